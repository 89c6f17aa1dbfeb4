/*
 * Shows eight photo slots for one vehicle and uploads or removes a photo per slot. Each ImageView
 * carries tags for its placeholder drawable, its type id, a has-photo flag and, once a photo
 * exists, the server's vfid. A tap opens ChosePhotoDialog, and when a slot holds a photo the
 * dialog also offers delete, which sends "sales_remove_photo". A RESULT_OK in onActivityResult
 * saves the temp image and sends "sales_upload_photo". Both requests report back through listeners
 * set on the DataManager singleton before fetchList is called, and clickedImg carries the tapped
 * slot from the click to the reply.
 */
package com.selsaza.vehiclex.sence.sales;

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

/**
 * 
 * 销售：拍摄并上传更多车辆照片的界面
 */
public class SalesUpPhotoMoreV2Activity extends StepActivity {

	/**
	 * Intent extra key for the vehicle id; initData overwrites the vid field with this extra,
	 * which is null when the extra is absent.
	 */
	public static final String VID = "vid";
	public String vid = "1000032";

	/**
	 * Intent extra choosing add or update mode; initData treats a missing extra as
	 * INPUT_MODEL_ADD.
	 */
	public static final String INPUT_MODEL = "input_model";
	public static final int INPUT_MODEL_ADD = 10;
	public static final int INPUT_MODEL_UPDATE = 20;

	private int input_mode;
	private TextView mBack,mAction;
	private ImageView mR1m, mR2m, mR3m, mR4m, mL1m, mL2m, mL3m, mL4m;

	/**
	 * imageViews, typeids and resouece are parallel arrays of eight: indexes 0-3 hold the L slots,
	 * 4-7 the R slots, and one index picks a view, its type id and its placeholder.
	 */
	private ImageView[] imageViews;
	private int[] resouece;
	
	/**
	 * Slot tapped most recently; the delete callback and onActivityResult both read it, so a slot
	 * must have been tapped before either runs.
	 */
	private ImageView clickedImg;

	private String[] typeids;
	/**
	 * Type ids sent with uploads and used in local file names, e.g. the L1 slot of vid V is saved
	 * as V.1070.jpg.
	 */
	public static final String VC_R1M = "1030", VC_R2M = "1040", VC_R3M = "1080", VC_R4M = "1090",
			VC_L1M = "1070", VC_L2M = "1050", VC_L3M = "1060", VC_L4M = "1110";
	private ChosePhotoDialog mChosePhotoDialog;

	@Override
	public void createContent() {
		dataSource = SalesVehicle.getInstance();
		stepName = "sales_up_photo_more";
		setStepActivity(this);
		setContentView(R.layout.sence_sale_photo_more);
	}

	@Override
	protected void setListener() {
		// Back just closes the screen; uploads and deletes have already been sent per slot.
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SalesUpPhotoMoreV2Activity.this.finish();
			}
		});
		mAction.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
		});
		// Every slot hands its own view to clickedOpr, which picks the dialog from that view's
		// has_photo tag.
		mL1m.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickedOpr(mL1m);
			}
		});
		mL2m.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickedOpr(mL2m);
			}
		});
		mL3m.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickedOpr(mL3m);
			}
		});
		mL4m.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickedOpr(mL4m);
			}
		});
		mR1m.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickedOpr(mR1m);
			}
		});
		mR2m.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickedOpr(mR2m);
			}
		});
		mR3m.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickedOpr(mR3m);
			}
		});
		mR4m.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickedOpr(mR4m);
			}
		});

	}

	@Override
	protected void findViews() {
		mBack = (TextView)findViewById(R.id.back);
		mAction = (TextView)findViewById(R.id.action);
		// initData writes into imageViews and typeids, so findViews has to run before it.
		imageViews = new ImageView[8];
		typeids = new String[8];
		imageViews[0] = mL1m = (ImageView) findViewById(R.id.img_l1);
		imageViews[1] = mL2m = (ImageView) findViewById(R.id.img_l2);
		imageViews[2] = mL3m = (ImageView) findViewById(R.id.img_l3);
		imageViews[3] = mL4m = (ImageView) findViewById(R.id.img_l4);
		imageViews[4] = mR1m = (ImageView) findViewById(R.id.img_r1);
		imageViews[5] = mR2m = (ImageView) findViewById(R.id.img_r2);
		imageViews[6] = mR3m = (ImageView) findViewById(R.id.img_r3);
		imageViews[7] = mR4m = (ImageView) findViewById(R.id.img_r4);
	}

	/**
	 * Remembers the slot, then builds the dialog; the delete handler is attached only when the
	 * slot already has a photo.
	 */
	private void clickedOpr(final ImageView imageView) {

		clickedImg = imageView;
		// The cast unboxes the has_photo tag, which initData sets on all eight views.
		if (((Boolean)clickedImg.getTag(R.id.has_photo))) {
			mChosePhotoDialog = new ChosePhotoDialog(this, true);
			mChosePhotoDialog.setOnBtnDeleteLinsterner(new ChosePhotoDialog.OnBtnDeleteLinsterner() {

				@Override
				public void onDelete() {
					// The listener sits on the shared DataManager and is registered before
					// fetchList, so it handles this removal reply.
					DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
						
						@Override
						public void onSuccess() {
							clickedImg.setTag(R.id.has_photo, false);
							// Puts back the placeholder drawable stored under the resouce tag.
							clickedImg.setImageResource((Integer)clickedImg.getTag(R.id.resouce));
							if(ApplicationData.ExistSDCard() ){
								// Same name pattern as onActivityResult saves: vehicle photo path
								// + vid + "." + typeid + ".jpg".
								File f = new File(ApplicationData.getVehiclePhotoPath() + vid +"." + clickedImg.getTag(R.id.position).toString() + "."+"jpg");
								if(f.exists()){
									f.delete();
								}
							}
							if (input_mode == INPUT_MODEL_UPDATE){
								// Rebuilds the cached photo array without entries whose typeid
								// equals this slot's, e.g. deleting slot "1070" keeps every other
								// entry.
								JSONArray array = SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle").optJSONArray("photo");
								JSONArray nArray = new JSONArray();
								for (int i = 0;i < array.length();i++){
									if (!array.optJSONObject(i).optString("typeid").equals(imageView.getTag(R.id.position))){
										nArray.put(array.optJSONObject(i));
									}
								}
								try {
									SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle").put("photo", nArray);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
					Bundle info = new Bundle();
					// The vfid tag is set by initData or by upload success, alongside has_photo
					// being true.
					info.putString("vfid", clickedImg.getTag(R.id.vfid).toString());
					SalesVehicle.getInstance().putActivity("sales_up_photo_more", SalesUpPhotoMoreV2Activity.this);
					SalesVehicle.getInstance().fetchList("sales_remove_photo", info, null);
				}
			});
		} else {
			mChosePhotoDialog = new ChosePhotoDialog(this, false);
		}
		mChosePhotoDialog.showDialog();

	}

	@Override
	protected void initData() {
		resouece = new int[8];
		vid = getIntent().getStringExtra(VID);
		typeids[0] = VC_L1M;
		typeids[1] = VC_L2M;
		typeids[2] = VC_L3M;
		typeids[3] = VC_L4M;
		typeids[4] = VC_R1M;
		typeids[5] = VC_R2M;
		typeids[6] = VC_R3M;
		typeids[7] = VC_R4M;

		resouece[0] = R.drawable.take_front;
		resouece[1] = R.drawable.take_right;
		resouece[2] = R.drawable.take_rightfront;
		resouece[3] = R.drawable.take_rearinterior;
		resouece[4] = R.drawable.take_rear;
		resouece[5] = R.drawable.take_rightrear;
		resouece[6] = R.drawable.take_tire;
		resouece[7] = R.drawable.take_trunk;

		// Gives every slot its placeholder, its type id and has_photo false before any cached
		// photos are applied.
		for (int i = 0; i < resouece.length; i++) {
			imageViews[i].setTag(R.id.resouce, resouece[i]);
			imageViews[i].setTag(R.id.position, typeids[i]);
			imageViews[i].setTag(R.id.has_photo, false);
		}
		// In add mode input_mode keeps its default 0, so every INPUT_MODEL_UPDATE branch is
		// skipped.
		int intent_mode = getIntent().getIntExtra(INPUT_MODEL, INPUT_MODEL_ADD);
		if (intent_mode == INPUT_MODEL_UPDATE){
			input_mode = INPUT_MODEL_UPDATE;
			if (SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle").has("photo")){
				JSONArray photos = SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle").optJSONArray("photo");
				if (photos != null && photos.length() > 0){
					for (int i = 0; i < resouece.length; i++) {
						SalesVehicle.getInstance().imgOpr(typeids[i], photos, imageViews[i],this);
					}
					try {
						JSONArray array = SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle").optJSONArray("photo");
						// Marks each slot whose type id appears in the cached photos and stores
						// that entry's vfid; if two entries share a typeid, the later one wins.
						for (int i = 0; i < imageViews.length; i++){
							for (int j = 0; j < array.length(); j++){
								if (typeids[i].equals(array.getJSONObject(j).getString("typeid"))){
									imageViews[i].setTag(R.id.has_photo, true);
									imageViews[i].setTag(R.id.vfid,array.getJSONObject(j).getString("vfid"));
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
		clickedImg = (ImageView) findViewById(savedInstanceState.getInt("clicked_img", View.NO_ID));
	}

	/**
	 * Kept as fields so the upload success callback can decode the saved file again.
	 */
	private String bmpLoc;
	private Bitmap bmp;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (resultCode == RESULT_OK) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// inSampleSize 2 halves width and height, e.g. a 4000x3000 capture decodes to
			// 2000x1500.
			option.inSampleSize = 2;
			bmp = BitmapFactory.decodeFile(ApplicationData.getTempPhotoPath() + "tmp.jpg", option);
			bmp = CommonTool.resizeBitmap(bmp);
			// The vehicle photo path is used only when it is non-empty and free space exceeds the
			// bitmap's byte count; otherwise the file goes to the app cache directory.
			if ((ApplicationData.getVehiclePhotoPath().length() > 0)
					&& ApplicationData.getSDFreeSize() > bmp.getByteCount()) {
				ImageHelper.savaBitmap(bmp, ApplicationData.getVehiclePhotoPath() + vid + "."
						+ clickedImg.getTag(R.id.position) + ".jpg");

				bmpLoc = ApplicationData.getVehiclePhotoPath() + vid + "." + clickedImg.getTag(R.id.position)
						+ ".jpg";
			} else {
				ImageHelper.savaBitmap(
						bmp,
						getCacheDir() + File.separator + vid + "."
								+ clickedImg.getTag(R.id.position) + ".jpg");

				bmpLoc = getCacheDir() + File.separator + vid + "."
						+ clickedImg.getTag(R.id.position) + ".jpg";
			}

			// On success the saved file is decoded at half size again and shown, and the vfid is
			// read from the "sales_upload_photo" reply stored in existingList.
			DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
				@Override
				public void onSuccess() {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 2;
					bmp = BitmapFactory.decodeFile(bmpLoc, opts);
					clickedImg.setImageBitmap(bmp);
					clickedImg.setTag(R.id.vfid, SalesVehicle.getInstance().existingList.optJSONObject("sales_upload_photo").optString("vfid"));
					clickedImg.setTag(R.id.has_photo, true);
					// In update mode the reply is appended to the cached photo list, creating the
					// array if absent, so a later delete can find it by typeid.
					if (input_mode == INPUT_MODEL_UPDATE){
						if (SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle").has("photo")){
							SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle").optJSONArray("photo").put(SalesVehicle.getInstance().existingList.optJSONObject("sales_upload_photo"));
						}else{
							try {
								JSONArray array = new JSONArray();
								array.put(SalesVehicle.getInstance().existingList.optJSONObject("sales_upload_photo"));
								SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle").put("photo", array);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
			// A failed upload leaves the slot unchanged and only shows the failure hint.
			DataManager.getInstance().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
				@Override
				public void onFail() {
					AlertManager.getInstance().showHint(SalesUpPhotoMoreV2Activity.this, AlertManager.HintType.HT_FAILED,
							getString(R.string.operate_fail));
				}
			});
			// The upload request carries the vehicle id, the slot's type id and the local file
			// path chosen above.
			Bundle info = new Bundle();
			info.putString("vid", vid);
			info.putString("typeid", clickedImg.getTag(R.id.position).toString());
			info.putString("file", bmpLoc);
			SalesVehicle.getInstance().putActivity("sales_up_photo_main", this);
			SalesVehicle.getInstance().fetchList("sales_upload_photo", info, null);
			System.gc();
		}
	}
}
