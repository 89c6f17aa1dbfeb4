/*
 * Base for the app's screens: onCreate sets up one reusable Toast, a progress dialog, the default
 * SharedPreferences and a context. The class then offers helpers that report network and API
 * failures and show dialogs. Subclasses must call super.onCreate before using any helper, because
 * the helpers work on these fields. Reusing the single Toast means a new message replaces the text
 * of the one on screen instead of queuing another.
 */
package com.selsaza.vehiclex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.tools.CommonHelper;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.conn.HttpHostConnectException;

public class BaseActivity extends Activity{
	protected ProgressDialog progressDialog;
	protected Toast mToast;
	protected Context mContext;
	protected SharedPreferences prefe;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created with empty text; each helper sets the message before calling show.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		mContext = this;
		prefe = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		progressDialog = new ProgressDialog(this);
	}
	
	/**
	 * Refused connections and unknown hosts always show the not-connected message. Any other
	 * throwable shows its own message, or that same not-connected message when
	 * CommonHelper.isEmpty reports its message empty.
	 */
	protected void showNetConectError(Throwable t){
		if(t instanceof ConnectException 
				|| t instanceof HttpHostConnectException 
				|| t instanceof UnknownHostException){//网络没连接,服务器不通
			mToast.setText(getString(R.string.not_connect_internet));
		}else{
			mToast.setText(CommonHelper.isEmpty(t.getMessage())?getString(R.string.not_connect_internet):t.getMessage());
		}
		mToast.show();
	}
	
	/**
	 * Shows the first non-empty of msg, then desc, falling back on the unknown error string. For
	 * example, msg "" and desc "timeout" shows "timeout".
	 */
	protected void showApiError(String msg, String desc){
		String toast = "";
		if(!CommonHelper.isEmpty(msg)){
			toast = msg;
		}else if(!CommonHelper.isEmpty(desc)){
			toast = desc;
		}else{
			toast = getString(R.string.unknow_error);
		}
		mToast.setText(toast);
		mToast.show();
	};
	
	protected void showToast(String msg){
		mToast.setText(msg);
		mToast.show();
	}
	
	protected void showToast(int msg){
		mToast.setText(msg);
    	mToast.show();
	}
	
	/**
	 * Reuses the one dialog built in onCreate, so each call replaces the message and cancel
	 * listener of the last call. Touching outside does not dismiss it, but cancelling it another
	 * way, such as with the back key, calls cancelLstn.
	 */
	protected void showProgressDialog(DialogInterface.OnCancelListener cancelLstn, String msg){
		if(progressDialog!=null){
        	progressDialog.setCanceledOnTouchOutside(false);
        	progressDialog.setOnCancelListener(cancelLstn);
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
	}
	
	protected void dismissProgressDialog(){
		if(progressDialog!=null){
	    	progressDialog.dismiss();
		}
	}
	
	/**
	 * A button is added only when its listener is non-null, so passing both as null gives a dialog
	 * with no buttons. The buttons use the platform OK and Cancel labels.
	 */
	protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener posiLstn, DialogInterface.OnClickListener negaLstn, boolean cancelable){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title).setMessage(msg);
		if(posiLstn!=null){
			builder.setPositiveButton(android.R.string.ok, posiLstn);
		}
		if(negaLstn!=null){
			builder.setNegativeButton(android.R.string.cancel, negaLstn);
		}
		builder.setCancelable(cancelable);
		builder.show();
	}
	/**
	 * Follows the same rule as the overload above, but a null button text falls back on the
	 * platform OK or Cancel string. Text given for a button whose listener is null is ignored.
	 */
	protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener posiLstn, String posiBtnText, DialogInterface.OnClickListener negaLstn, String negaBtnText, boolean cancelable){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title).setMessage(msg);
		if(posiLstn!=null){
			builder.setPositiveButton(posiBtnText==null?getString(android.R.string.ok):posiBtnText, posiLstn);
		}
		if(negaLstn!=null){
			builder.setNegativeButton(negaBtnText==null?getString(android.R.string.cancel):negaBtnText, negaLstn);
		}
		builder.setCancelable(cancelable);
		builder.show();
		}
}
