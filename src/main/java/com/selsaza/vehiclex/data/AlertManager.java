/*
 * Shows and hides the app's blocking progress indicators and builds short toast hints. One shared
 * instance holds the current ProgressDialog and TransProgressBar, so callers must use
 * getInstance() for show and dismiss to pair up; DataManager opens one of the two before a request
 * and closes it on reply, failure or timeout. The progress methods are synchronized, while the
 * toast methods keep no state.
 */
package com.selsaza.vehiclex.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.wegit.TransProgressBar;
import com.selsaza.vehiclex.R;

public class AlertManager {

	public enum HintType{
		HT_SUCCESS, HT_LOADING, HT_FAILED
	}
	
	private static AlertManager instance = null;
	
	private ProgressDialog processDialog = null;
	private TransProgressBar transProgressBar;

	private AlertManager(){}
	
	public static synchronized AlertManager getInstance(){
		if(instance == null){
			instance = new AlertManager();
		}
		return instance;
	}
	
	public synchronized void showProcess(Context context){
		showProcess(context, null, null);
	}
	
	/**
	 * The dialog is indeterminate and cancelable, so a back press cancels it and runs ocl if
	 * given; the field keeps only the latest dialog, which dismiss() closes.
	 */
	public synchronized void showProcess(Context context, String text, DialogInterface.OnCancelListener ocl){
		String str = text == null ? "正在读取数据" : text;
		processDialog = ProgressDialog.show(context, null, str, true, true);
		if(ocl != null){
			processDialog.setOnCancelListener(ocl);
		}
	}
	
	/**
	 * A bar still showing is reused, even from another activity; otherwise a new one is built for
	 * this activity.
	 */
	public synchronized void showTransProgress(Activity activity, DialogInterface.OnCancelListener dialogInfCancelListener){
		if (transProgressBar == null || !transProgressBar.isShowing()) {
			transProgressBar = new TransProgressBar(activity);
		}
		transProgressBar.show();
		if(dialogInfCancelListener != null){
			transProgressBar.setOnCancelListener(dialogInfCancelListener);
		}
	}
	
	public synchronized void dismissTransProgress(){
		if(transProgressBar != null && transProgressBar.isShowing()){
			transProgressBar.dismiss();
			// Dropping the reference makes the next showTransProgress build a fresh bar.
			transProgressBar = null;
		}
	}
	
	public synchronized void dismiss(){
		if(processDialog != null){
			processDialog.hide();
			processDialog.dismiss();
			processDialog = null;
		}
	}
	
	/**
	 * Success and failure hints are centered and get an icon at index 0 of the toast's default
	 * view, which must be a LinearLayout for the cast. Loading hints use the long duration at the
	 * default position. A null ht throws NullPointerException at the switch.
	 */
	public void showHint(Context context, HintType ht, String text){
		Toast toast;
		switch (ht) {
		case HT_SUCCESS:
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			LinearLayout toastView = (LinearLayout) toast.getView();
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.ic_tab_chosen_selected);
            toastView.addView(imageView, 0);
			break;
		case HT_LOADING:
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			break;
		case HT_FAILED:
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			LinearLayout fView = (LinearLayout) toast.getView(); 
            ImageView fimageView = new ImageView(context); 
            fimageView.setImageResource(android.R.drawable.ic_dialog_alert); 
            fView.addView(fimageView, 0);
			break;
		default:
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			break;
		}
		toast.show();
	}
	
	class TakePhotoToast extends Toast {

		public TakePhotoToast(Context context) {
			super(context);
			
		}
		
		
		
	}
	
	/**
	 * Shows the toast_take_photo layout centered in place of a text toast.
	 */
	public void showPhotoToast(Context context){
		TakePhotoToast takePhotoToast = new TakePhotoToast(context);
		View view = View.inflate(context, R.layout.toast_take_photo, null);
		takePhotoToast.setView(view);
		takePhotoToast.setGravity(Gravity.CENTER, 0, 0);
		takePhotoToast.show();
	}
	
	
}
