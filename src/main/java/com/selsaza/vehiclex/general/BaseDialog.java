/*
 * A Dialog that lets one outside listener take over key-down handling. When a listener is set, its
 * return value alone decides whether the key was consumed, and Dialog's own handling is skipped.
 * When none is set, keys go to Dialog as usual.
 */
package com.selsaza.vehiclex.general;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * <P>
 * Description:主要是用于在 dialog弹出后 对按键监听
 * </P>
 * 
 */
public class BaseDialog extends Dialog {
    /**
     * Only one listener is held; setting another replaces it, and setting null restores the
     * default handling.
     */
    private onKeyDownListner monKeyDownListner;

    // 按键监听接口
    public interface onKeyDownListner {
        public boolean onKeyDown(int keyCode, KeyEvent event);
    }

    // 设置监听
    public void setOnKeyDownListener(onKeyDownListner mListner) {
        monKeyDownListner = mListner;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != monKeyDownListner) {
            return monKeyDownListner.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
