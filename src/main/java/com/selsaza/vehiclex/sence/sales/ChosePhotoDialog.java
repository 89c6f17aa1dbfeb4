/*
 * showDialog lists camera and album, plus delete when withDelete is true, and the tapped index
 * picks the action. Index 0 starts the camera, 1 the gallery picker with a crop extra, and 2 calls
 * the delete listener.
 */
package com.selsaza.vehiclex.sence.sales;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.ApplicationData;

import java.io.File;

/**
 * 选择照片：拍照或从相册选取，照片存到 ApplicationData.getTempPhotoPath()+"tmp.jpg"，
 * 由调用的页面在 onActivityResult(RESULT_OK) 里读取；withDelete 时还可删除已有的照片
 */
public class ChosePhotoDialog {
	/**
	 * Request code the owner must match in onActivityResult.
	 */
	public static final int REQUEST_PHOTO = 1;
	private Activity owner;
	private boolean withDelete;
	private OnBtnDeleteLinsterner mOnBtnDeleteLinsterner;

	public interface OnBtnDeleteLinsterner {
		void onDelete();
	}

	public ChosePhotoDialog(Activity owner, boolean withDelete) {
		this.owner = owner;
		this.withDelete = withDelete;
	}

	public void setOnBtnDeleteLinsterner(OnBtnDeleteLinsterner listener) {
		mOnBtnDeleteLinsterner = listener;
	}

	public void showDialog() {
		// The item order must match the which checks in onClick.
		String[] items = withDelete ? new String[] { owner.getString(R.string.photo_camera),
				owner.getString(R.string.photo_album), owner.getString(R.string.photo_delete) }
				: new String[] { owner.getString(R.string.photo_camera), owner.getString(R.string.photo_album) };
		new AlertDialog.Builder(owner).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Camera and album both get the same file Uri in EXTRA_OUTPUT, so a new result
				// overwrites the previous tmp.jpg.
				Uri output = Uri.fromFile(new File(ApplicationData.getTempPhotoPath() + "tmp.jpg"));
				Intent intent;
				if (which == 0) {// 拍照
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				} else if (which == 1) {// 从相册选取，裁剪后存入临时文件
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					intent.putExtra("crop", "true");
				} else {
					// Reached only with withDelete, whose third item is delete, so
					// setOnBtnDeleteLinsterner must have been called.
					mOnBtnDeleteLinsterner.onDelete();
					return;
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
				owner.startActivityForResult(intent, REQUEST_PHOTO);
			}
		}).show();
	}
}
