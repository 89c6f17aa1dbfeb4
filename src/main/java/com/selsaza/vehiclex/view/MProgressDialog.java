/*
 * Dialog in the transbac style that shows a message in the dialog_myprogress layout; the static
 * show method builds one, makes it cancelable and displays it.
 */
package com.selsaza.vehiclex.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;

public class MProgressDialog extends Dialog {

	private Context mActivity;
	/**
	 * Both stay 0 in this class, so show resizes the window only if a subclass sets them.
	 */
	protected int screenWidth = 0;
	protected int screenHeight = 0;
	private TextView txt_message;
	private RelativeLayout layout_mainLayout;
	private String message;

	public MProgressDialog(Context activity, String msg) {

		super(activity, R.style.transbac);
		this.mActivity = activity;
		message = msg;
		// The content must be set before initView, so that its findViewById calls find the views.
		setContentView(R.layout.dialog_myprogress);
		initView();

	}

	private void initView() {
		txt_message = (TextView) findViewById(R.id.text_msg);
		layout_mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		txt_message.setText(message);
	}

	public static MProgressDialog show(Context activity, String msg) {
		MProgressDialog dialog = new MProgressDialog(activity, msg);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	public void show() {
		super.show();
		if (screenWidth != 0 && screenHeight != 0) {
			getWindow().setLayout(screenWidth, screenHeight);
		}
	}

}
