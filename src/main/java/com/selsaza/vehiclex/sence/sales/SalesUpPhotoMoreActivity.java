/*
 * Shows ten photo slots for one vehicle, lets the user delete a slot's photo or upload a new one,
 * and keeps the shared SalesVehicle photo list in step with the server. findViews builds the
 * imageViews array. initData then tags each slot by index with a placeholder drawable, a typeid
 * code and a has-photo flag, and in update mode marks slots already present in existingList.
 * Tapping a slot stores it in clickedImg and opens ChosePhotoDialog, whose delete action sends
 * "sales_remove_photo". onActivityResult saves the returned temporary image as vid.typeid.jpg and
 * sends "sales_upload_photo". Both requests register their DataManager listeners before sending,
 * and the callbacks act on clickedImg, so that field must still point at the tapped slot when they
 * run.
 */
package com.selsaza.vehiclex.sence.sales;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.ApplicationData;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.tools.CommonTool;
import com.selsaza.vehiclex.tools.ImageHelper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public class SalesUpPhotoMoreActivity extends StepActivity {
	/**
	 * Intent extra key for the vehicle id, read into vid by initData.
	 */
	public static final String VID = "vid";
	/**
	 * Ten typeid codes, paired by index with imageViews in initData; the code is sent as "typeid"
	 * and forms part of each photo's file name.
	 */
	public static final String VC_L1 = "1010";
	public static final String VC_L2 = "1030";
	public static final String VC_L3 = "1040";
	public static final String VC_L4 = "1080";
	public static final String VC_L5 = "1110";
	public static final String VC_R1 = "1020";
	public static final String VC_R2 = "1050";
	public static final String VC_R3 = "1060";
	public static final String VC_R4 = "1090";
	public static final String VC_R5 = "1120";
	/**
	 * Intent extra key for the mode; a missing extra counts as INPUT_MODEL_ADD.
	 */
	public static final String INPUT_MODEL = "input_model";
	public static final int INPUT_MODEL_ADD = 10;
	public static final int INPUT_MODEL_UPDATE = 20;
	private int input_mode;
	private String bmpLoc;
	/**
	 * Placeholder drawable per slot, stored in each view's resouce tag so a deleted slot can be
	 * reset.
	 */
	private int[] resouece;
	private TextView mBack;
	private TextView mAction;
	private ImageView mL1;
	private ImageView mL2;
	private ImageView mL3;
	private ImageView mL4;
	private ImageView mL5;
	private ImageView mR1;
	private ImageView mR2;
	private ImageView mR3;
	private ImageView mR4;
	private ImageView mR5;
	private Bitmap bmp;
	private String[] typeids;
	private ImageView[] imageViews;
	private ChosePhotoDialog mChosePhotoDialog;
	/**
	 * Slot last tapped; set by clickedOpr or restored by onRestoreInstanceState, and read by every
	 * later callback and by onActivityResult.
	 */
	private ImageView clickedImg;
	/**
	 * Replaced in initData by the intent extra, and null if that extra is absent; used in every
	 * photo file name and upload request.
	 */
	public String vid = "1000032";

	@Override
	public void createContent() {
		// Uses the SalesVehicle singleton as this step's data source, under the step name given on
		// the next line.
		dataSource = SalesVehicle.getInstance();
		stepName = "sales_up_photo_more";
		setStepActivity(this);
		setContentView(R.layout.sence_sale_photo_more);
	}

	@Override
	protected void setListener() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SalesUpPhotoMoreActivity.this.finish();
			}
		});
		mAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Each of the ten slots passes its own view to clickedOpr, which makes it the current
		// clickedImg.
		mL1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				clickedOpr(mL1);

			}
		});
		mL2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedOpr(mL2);
			}
		});
		mL3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedOpr(mL3);
			}
		});
		mL4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedOpr(mL4);
			}
		});
		mL5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedOpr(mL5);
			}
		});
		mR1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedOpr(mR1);
			}
		});
		mR2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedOpr(mR2);
			}
		});
		mR3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedOpr(mR3);
			}
		});
		mR4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedOpr(mR4);
			}
		});
		mR5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedOpr(mR5);
			}
		});

	}

	@Override
	protected void findViews() {
		mBack = (TextView) findViewById(R.id.back);
		mAction = (TextView) findViewById(R.id.action);
		// Indexes 0 to 9 must match the typeids and resouece indexes in initData; for example
		// index 5 is img_r1, paired there with VC_R1 and take_leftrear.
		imageViews = new ImageView[10];
		this.typeids = new String[10];
		imageViews[0] = mL1 = (ImageView) findViewById(R.id.img_l1);
		imageViews[1] = mL2 = (ImageView) findViewById(R.id.img_l2);
		imageViews[2] = mL3 = (ImageView) findViewById(R.id.img_l3);
		imageViews[3] = mL4 = (ImageView) findViewById(R.id.img_l4);
		imageViews[4] = mL5 = (ImageView) findViewById(R.id.img_l5);
		imageViews[5] = mR1 = (ImageView) findViewById(R.id.img_r1);
		imageViews[6] = mR2 = (ImageView) findViewById(R.id.img_r2);
		imageViews[7] = mR3 = (ImageView) findViewById(R.id.img_r3);
		imageViews[8] = mR4 = (ImageView) findViewById(R.id.img_r4);
		imageViews[9] = mR5 = (ImageView) findViewById(R.id.img_r5);

	}

	private void clickedOpr(final ImageView imageView) {
		this.clickedImg = imageView;
		// Unboxes the has_photo tag, so initData must already have tagged every slot; otherwise
		// the tag is null and unboxing throws.
		if ((Boolean) clickedImg.getTag(R.id.has_photo)) {
			mChosePhotoDialog = new ChosePhotoDialog(SalesUpPhotoMoreActivity.this,
					true);
			// Only a slot that already has a photo gets a delete action.
			mChosePhotoDialog
					.setOnBtnDeleteLinsterner(new ChosePhotoDialog.OnBtnDeleteLinsterner() {

						@Override
						public void onDelete() {
							// The listener is registered on the DataManager singleton before the
							// remove request is sent, so it is in place when the response arrives.
							DataManager.getInstance()
									.setOnRequestSuccessListener(
											new DataManager.OnRequestSuccessListener() {

												@Override
												public void onSuccess() {
													// On success the slot goes back to its placeholder
													// from the resouce tag and is flagged as empty.
													clickedImg.setTag(
															R.id.has_photo,
															false);
													clickedImg
															.setImageResource((Integer) clickedImg.getTag(R.id.resouce));
													if (ApplicationData
															.ExistSDCard()) {
														// Builds the same path that onActivityResult uses
														// for the saved photo; for example vid 1000032 and
														// slot VC_L1 give photo path + "1000032.1010.jpg".
														File f = new File(
																ApplicationData
																		.getVehiclePhotoPath()
																		+ vid
																		+ "."
																		+ clickedImg
																				.getTag(R.id.position)
																		+ "."
																		+ "jpg");
														if (f.exists()) {
															f.delete();
														}
													}
													// In update mode the cached photo array is rebuilt
													// without entries whose typeid equals this slot's
													// code, and the copy replaces the old array.
													if (input_mode == INPUT_MODEL_UPDATE) {
														JSONArray array = SalesVehicle
																.getInstance().existingList
																.optJSONObject(
																		"sales_source_vehicle")
																.optJSONArray(
																		"photo");
														JSONArray nArray = new JSONArray();
														for (int i = 0; i < array
																.length(); i++) {
															if (!array
																	.optJSONObject(
																			i)
																	.optString(
																			"typeid")
																	.equals(imageView
																			.getTag(R.id.position))) {
																nArray.put(array
																		.optJSONObject(i));
															}
														}
														try {
															SalesVehicle
																	.getInstance().existingList
																	.optJSONObject(
																			"sales_source_vehicle")
																	.put("photo",
																			nArray);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												}
											});
							// The request carries the slot's vfid tag, which was set from the
							// server data in initData or after an upload.
							Bundle info = new Bundle();
							info.putString("vfid",
									clickedImg.getTag(R.id.vfid)
											.toString());
							SalesVehicle
									.getInstance()
									.putActivity(
											"sales_up_photo_more",
											SalesUpPhotoMoreActivity.this);
							SalesVehicle.getInstance()
									.fetchList(
											"sales_remove_photo",
											info, null);
						}
					});

		} else {
			mChosePhotoDialog = new ChosePhotoDialog(
					SalesUpPhotoMoreActivity.this, false);
		}
		mChosePhotoDialog.showDialog();

	}

	@Override
	protected void initData() {
		resouece = new int[10];
		// Runs after findViews, because the loop below writes tags onto imageViews.
		vid = getIntent().getStringExtra(VID);

		typeids[0] = VC_L1;
		typeids[0] = VC_L1;
		typeids[1] = VC_L2;
		typeids[2] = VC_L3;
		typeids[3] = VC_L4;
		typeids[4] = VC_L5;
		typeids[5] = VC_R1;
		typeids[6] = VC_R2;
		typeids[7] = VC_R3;
		typeids[8] = VC_R4;
		typeids[9] = VC_R5;

		resouece[0] = R.drawable.take_left;
		resouece[1] = R.drawable.take_rear;
		resouece[2] = R.drawable.take_rightrear;
		resouece[3] = R.drawable.take_tire;
		resouece[4] = R.drawable.take_rearinterior;
		resouece[5] = R.drawable.take_leftrear;
		resouece[6] = R.drawable.take_right;
		resouece[7] = R.drawable.take_rightfront;
		resouece[8] = R.drawable.take_trunk;
		resouece[9] = R.drawable.take_dashboard;
		// Every slot starts as empty. Only the update-mode scan below sets has_photo to true and
		// adds a vfid.
		for (int i = 0; i < 10; i++) {
			imageViews[i].setTag(R.id.resouce, resouece[i]);
			imageViews[i].setTag(R.id.position, typeids[i]);
			imageViews[i].setTag(R.id.has_photo, false);
		}
		// input_mode is set only here. In add mode it keeps its default 0, so the UPDATE checks in
		// the callbacks fail and the cached list is left alone.
		if (this.getIntent().getIntExtra(INPUT_MODEL, INPUT_MODEL_ADD) == INPUT_MODEL_UPDATE) {// /edit
			// -info
			input_mode = INPUT_MODEL_UPDATE;
			if (SalesVehicle.getInstance().existingList.optJSONObject(
					"sales_source_vehicle").has("photo")) {
				JSONArray photos = SalesVehicle.getInstance().existingList
						.optJSONObject("sales_source_vehicle").optJSONArray(
								"photo");
				if (photos != null && photos.length() > 0) {
					for (int i = 0; i < 10; i++) {
						// Passes each slot's typeid, the photo array and the view to
						// SalesVehicle.imgOpr.
						SalesVehicle.getInstance().imgOpr(typeids[i], photos,
								imageViews[i], this);
					}
					// /update view tag is has photo
					try {
						JSONArray array = SalesVehicle.getInstance().existingList
								.optJSONObject("sales_source_vehicle")
								.optJSONArray("photo");
						// For each slot, scans every cached entry; a matching typeid marks the
						// slot and stores its vfid. If two entries match, the later one's vfid
						// wins. A missing key throws and ends the whole scan, so later slots stay
						// unflagged.
						for (int i = 0; i < 10; i++) {
							for (int j = 0; j < array.length(); j++) {
								if (typeids[i].equals(array.getJSONObject(j)
										.getString("typeid"))) {
									imageViews[i].setTag(R.id.has_photo, true);
									imageViews[i].setTag(R.id.vfid, array
											.getJSONObject(j).getString("vfid"));
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		}

	}

	@Override
	protected void free() {

	}

	/** 相机打开时页面可能被重建，记住点击的是哪张图 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (clickedImg != null) {
			outState.putInt("clicked_img", clickedImg.getId());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Looks the tapped slot up again by the view id saved in onSaveInstanceState.
		clickedImg = (ImageView) findViewById(savedInstanceState.getInt(
				"clicked_img", View.NO_ID));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code is handled the same way, and only RESULT_OK is acted on.
		if (resultCode == Activity.RESULT_OK) {

			BitmapFactory.Options option = new BitmapFactory.Options();
			// inSampleSize 2 halves each dimension, so a 4000x3000 capture decodes as 2000x1500, a
			// quarter of the pixels, before resizeBitmap runs.
			option.inSampleSize = 2;
			bmp = BitmapFactory.decodeFile(
					ApplicationData.getTempPhotoPath() + "tmp.jpg", option);
			bmp = CommonTool.resizeBitmap(bmp);
			// Saves to the vehicle photo path when that path is non-empty and free space exceeds
			// the bitmap's byte count, otherwise to the app cache dir. For example, a 1000x750
			// ARGB_8888 bitmap needs more than 3,000,000 bytes free.
			if (ApplicationData.getVehiclePhotoPath().length() > 0
					&& ApplicationData.getSDFreeSize() > bmp.getByteCount()) {

				ImageHelper.savaBitmap(bmp, ApplicationData
						.getVehiclePhotoPath()
						+ vid
						+ "."
						+ clickedImg.getTag(R.id.position)
						+ ".jpg");
				// bmpLoc keeps the chosen path for the upload request and for the success
				// callback.
				bmpLoc = ApplicationData.getVehiclePhotoPath()
						+ vid
						+ "."
						+ this.clickedImg.getTag(R.id.position)
						+ ".jpg";

			} else {
				ImageHelper.savaBitmap(bmp, getCacheDir()
						+ File.separator
						+ vid
						+ "."
						+ clickedImg.getTag(R.id.position)
						+ ".jpg");
				bmpLoc = getCacheDir()
						+ File.separator
						+ vid
						+ "."
						+ clickedImg.getTag(R.id.position)
						+ ".jpg";
			}

			DataManager.getInstance().setOnRequestSuccessListener(
					new DataManager.OnRequestSuccessListener() {

						@Override
						public void onSuccess() {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							opts.inSampleSize = 2;
							// Decodes the saved file again at half scale for display, and takes
							// the new vfid from the "sales_upload_photo" response in existingList.
							bmp = BitmapFactory.decodeFile(bmpLoc, opts);
							clickedImg.setImageBitmap(bmp);
							clickedImg
									.setTag(R.id.vfid, SalesVehicle
											.getInstance().existingList
											.optJSONObject("sales_upload_photo")
											.optString("vfid"));
							clickedImg.setTag(R.id.has_photo, true);
							// In update mode, appends the upload record to the cached photo array,
							// or creates the array if it does not exist, so a later delete in
							// clickedOpr can filter it out.
							if (input_mode == INPUT_MODEL_UPDATE)

								if (SalesVehicle.getInstance().existingList
										.optJSONObject(
												"sales_source_vehicle").has(
												"photo")) {
									SalesVehicle
											.getInstance()
											.existingList
											.optJSONObject("sales_source_vehicle")
											.optJSONArray("photo")
											.put(SalesVehicle
													.getInstance().existingList
													.optJSONObject("sales_upload_photo"));
								} else {
									try {
										JSONArray array = new JSONArray();
										array.put(SalesVehicle
												.getInstance().existingList
												.optJSONObject("sales_upload_photo"));
										SalesVehicle.getInstance().existingList
												.optJSONObject(
														"sales_source_vehicle")

												.put("photo", array);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

						}
					});
			DataManager.getInstance().setOnRequestFailListener(
					new DataManager.OnRequestFailListener() {

						@Override
						public void onFail() {
							// On failure only a hint is shown, and the slot keeps its old image
							// and tags.
							AlertManager.getInstance().showHint(
									SalesUpPhotoMoreActivity.this,
									AlertManager.HintType.HT_FAILED,
									SalesUpPhotoMoreActivity.this
											.getString(R.string.operate_fail));
						}
					});
			// The upload sends the vehicle id, the slot's typeid and the saved file path. The
			// activity is registered under "sales_up_photo_main" before the request.
			Bundle info = new Bundle();
			info.putString("vid", vid);
			info.putString("typeid", clickedImg.getTag(R.id.position)
					.toString());
			info.putString("file", bmpLoc);
			SalesVehicle.getInstance().putActivity("sales_up_photo_main", this);
			SalesVehicle.getInstance().fetchList("sales_upload_photo", info,
					null);
			// Asks the JVM to collect garbage after decoding the large bitmap.
			System.gc();
		}

	}

}
