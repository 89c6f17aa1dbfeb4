/*
 * Shows a price input with confirm and cancel buttons. Cancel dismisses the dialog, while confirm
 * only calls the registered listener, which can read the price through getEdit_pri(); confirm does
 * not dismiss the dialog itself.
 */
package com.selsaza.vehiclex.buy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.selsaza.vehiclex.R;

/**
 * 出价对话框：输入价格，点确定后交给OnConfirmClickListener处理
 */
public class SubmitPriceDialog extends Dialog {

	private EditText edit_pri;
	private OnConfirmClickListener mOnConfirmClickListener;

	public interface OnConfirmClickListener {
		void onClick();
	}

	public SubmitPriceDialog(Context context) {
		super(context);
		setTitle(R.string.input_you_orice);
		setContentView(R.layout.dialog_submit_price);
		edit_pri = (EditText) findViewById(R.id.edit_pri);
		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setOnConfirmClickListener must be called before the dialog is shown.
				mOnConfirmClickListener.onClick();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnConfirmClickListener(OnConfirmClickListener listener) {
		mOnConfirmClickListener = listener;
	}

	public EditText getEdit_pri() {
		return edit_pri;
	}
}
