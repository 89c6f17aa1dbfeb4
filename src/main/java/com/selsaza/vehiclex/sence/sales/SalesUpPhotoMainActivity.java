/*
 * Runs a sales step in which four fixed photo slots must be filled for one vehicle id. Tapping a
 * slot stores it in clickedImg and opens ChosePhotoDialog. When the photo request returns
 * RESULT_OK, onActivityResult decodes the temporary photo, saves it as vid.position.jpg and asks
 * SalesVehicle to upload it. The DataManager success listener then shows the saved file in
 * clickedImg and marks that slot as having a photo. Save and continue proceeds only once all four
 * slots carry a true has_photo tag.
 */
package com.selsaza.vehiclex.sence.sales;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.ApplicationData;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.tools.CommonTool;
import com.selsaza.vehiclex.tools.ImageHelper;

import java.io.File;

import org.json.JSONArray;

public class SalesUpPhotoMainActivity extends StepActivity {
	/**
	 * Intent extra key for the mode; a missing extra is read as INPUT_MODEL_ADD.
	 */
	public static final String INPUT_MODEL = "input_model";
	public static final int INPUT_MODEL_ADD = 10;
	public static final int INPUT_MODEL_UPDATE = 20;
	public static final String VID = "vid";
	
	/**
	 * Position codes kept in each slot's position tag; they become the upload typeid and the
	 * middle of the file name, e.g. vid 1000032 with slot VC_R1 gives 1000032.1100.jpg.
	 */
	public static final String VC_L1 = "1000";
	public static final String VC_L2 = "1130";
	public static final String VC_R1 = "1100";
	public static final String VC_R2 = "1170";
	
	private int input_mode;
	private ImageView mL1;
	private ImageView mL2;
	private ImageView mR1;
	private ImageView mR2;
	private TextView mAction ;
	private TextView mBack;
	private TextView mSaveNext;
	
	private ChosePhotoDialog mChosePhotoDialog;
	/**
	 * Slot last tapped; onActivityResult and the upload success listener write into it, so its id
	 * is kept across recreation.
	 */
	private ImageView clickedImg;
	private Bitmap bmp;
	/**
	 * Path of the most recently saved photo, read back by the success listener to redisplay it.
	 */
	private String bmpLoc;
	/**
	 * Replaced in initData by the VID extra from the starting intent.
	 */
	public String vid="1000032"; 
	public void createContent() {
		dataSource = SalesVehicle.getInstance();
		stepName = "sales_up_photo_main";
		setStepActivity(this);
		setContentView(R.layout.sence_sale_photo_main);
	}
	
	/**
	 * In add mode, goes to SalesMainActivity with CLEAR_TOP so activities above it are removed; in
	 * update mode it only finishes this screen.
	 */
	private void closeOpr(){
		if(input_mode == INPUT_MODEL_ADD){
			Intent intent = new Intent(this, SalesMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);					
		}
		finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed here so it follows the same path as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            closeOpr();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
	
	protected void setListener() {
		mBack.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				closeOpr();
			}
		} );
		mAction.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent( SalesUpPhotoMainActivity.this, SalesUpPhotoMoreActivity.class );
				// Update mode is forwarded only when set; otherwise the next screen gets no mode
				// extra.
				if ( input_mode == INPUT_MODEL_UPDATE ) intent.putExtra( INPUT_MODEL, INPUT_MODEL_UPDATE );
				intent.putExtra( VID, vid );
				startActivity( intent );
			}
		} );
		/*左上角图片*/
		mL1.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				clickedOpr( mL1 );
			}
		} );
		/*左下角图片*/
		mL2.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				clickedOpr( mL2 );
			}
		} );
		/*右上角图片*/
		mR1.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				clickedOpr( mR1 );
			}
		} );
		/*右下角图片*/
		mR2.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				clickedOpr( mR2 );
			}
		} );
		/*保存并继续*/
		mSaveNext.setOnClickListener( new View.OnClickListener() {
			/*判断照片是否已经存在*/
			public void onClick(View v) {
				if ( checkSubmitNeeded() ){
					Intent intent = new Intent( SalesUpPhotoMainActivity.this, 
												SalesVehicleDescriptionActivity.class );
					intent.putExtra( INPUT_MODEL, input_mode );
					intent.putExtra( VID, vid );
					startActivity( intent );
					// After the first advance, this screen counts as an update: closing no longer
					// returns to SalesMainActivity and a later advance passes update mode on.
					input_mode = INPUT_MODEL_UPDATE;
				} else {
					Toast.makeText(SalesUpPhotoMainActivity.this, getString(R.string.input_all_needed_item),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * The dialog's result arrives in onActivityResult, which writes into the slot remembered here.
	 */
	private void clickedOpr( ImageView clickImg ){
		clickedImg = clickImg;
		mChosePhotoDialog = new ChosePhotoDialog( this, false );
		mChosePhotoDialog.showDialog();
	}
	/*判断所有照片已经加载*/
	private boolean checkSubmitNeeded(){ 
		// Each has_photo tag is set in initData and set to true after a successful upload; the &&
		// stops at the first slot still false.
		return (Boolean)mL1.getTag( R.id.has_photo ) &&
			  (Boolean)mL2.getTag( R.id.has_photo ) &&
			  (Boolean)mR1.getTag( R.id.has_photo ) &&
			  (Boolean)mR2.getTag( R.id.has_photo );
	}

	protected void findViews() {
		mBack =  (TextView) findViewById( R.id.back );
		mAction = (TextView) findViewById( R.id.action );
		mL1 = (ImageView) this.findViewById( R.id.img_lt );
		mL2 = (ImageView) this.findViewById( R.id.img_lb );
		mR1 = (ImageView) this.findViewById( R.id.img_rt );
		mR2 = (ImageView) this.findViewById( R.id.img_rb );
		// Position tags tie each view to its code for file names and upload typeid.
		mL1.setTag( R.id.position, VC_L1 );
		mL2.setTag( R.id.position, VC_L2 ); 
		mR1.setTag( R.id.position, VC_R1 );
		mR2.setTag( R.id.position, VC_R2 );
		mSaveNext = (TextView) this.findViewById( R.id.btn_save_next );
	}
	
	protected void initData() {
		this.vid = getIntent().getStringExtra(VID);
		// Add mode starts every slot empty; update mode assumes every slot is filled and loads
		// existing images.
		if ( getIntent().getIntExtra( INPUT_MODEL, INPUT_MODEL_ADD ) == INPUT_MODEL_ADD ){
			input_mode = INPUT_MODEL_ADD;
			mL1.setTag( R.id.has_photo, false );
			mL2.setTag( R.id.has_photo, false );
			mR1.setTag( R.id.has_photo, false );
			mR2.setTag( R.id.has_photo, false  );
		} else if ( getIntent().getIntExtra(INPUT_MODEL, INPUT_MODEL_ADD) == INPUT_MODEL_UPDATE ){
			input_mode = INPUT_MODEL_UPDATE;
			mL1.setTag( R.id.has_photo, true );
			mL2.setTag( R.id.has_photo, true  );
			mR1.setTag( R.id.has_photo, true  );
			mR2.setTag( R.id.has_photo, true  );
			// Existing images are loaded only when the cached record has a non-empty photo array,
			// each slot through imgOpr keyed by its position code.
			if( SalesVehicle.getInstance().existingList.optJSONObject( "sales_source_vehicle" ) != null ){
				if( SalesVehicle.getInstance().existingList.optJSONObject( "sales_source_vehicle" ).has("photo") ){
					JSONArray photos = SalesVehicle.getInstance().existingList.optJSONObject( "sales_source_vehicle" ).optJSONArray("photo");
					if( photos != null && photos.length() > 0 ){
						SalesVehicle.getInstance().imgOpr( VC_L1, photos, mL1, this );
						SalesVehicle.getInstance().imgOpr( VC_L2, photos, mL2, this );
						SalesVehicle.getInstance().imgOpr( VC_R1, photos, mR1, this );
						SalesVehicle.getInstance().imgOpr( VC_R2, photos, mR2, this );
					}
				}
			}
		}
	}
	
	protected void free() {
		
	}
	
	/*相机打开时页面可能被重建，记住点击的是哪张图*/
	protected void onSaveInstanceState( Bundle outState ){
		super.onSaveInstanceState( outState );
		// Only the view id is saved; onRestoreInstanceState looks the view up again.
		if ( clickedImg != null ) outState.putInt( "clicked_img", clickedImg.getId() );
	}
	
	protected void onRestoreInstanceState( Bundle savedInstanceState ){
		super.onRestoreInstanceState( savedInstanceState );
		// With no saved id, View.NO_ID is looked up.
		clickedImg = (ImageView) findViewById( savedInstanceState.getInt( "clicked_img", View.NO_ID ) );
	}
	
	protected void onActivityResult( int requestCode, int resultCode, Intent data ){
		// Any other result code leaves the slot unchanged.
		if ( resultCode == Activity.RESULT_OK ) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// inSampleSize 2 decodes at half width and height, a quarter of the pixels, before
			// CommonTool.resizeBitmap.
			option.inSampleSize = 2;
			bmp = BitmapFactory.decodeFile(ApplicationData.getTempPhotoPath() + "tmp.jpg", option);
			bmp = CommonTool.resizeBitmap(bmp);
			// Uses the vehicle photo path when one is set and the reported free space exceeds the
			// bitmap's byte count, otherwise the app cache directory; bmpLoc names the same file
			// that was written.
			if ( ApplicationData.getVehiclePhotoPath().length() > 0 &&
					ApplicationData.getSDFreeSize() > bmp.getByteCount())
			{
				ImageHelper.savaBitmap(bmp, ApplicationData.getVehiclePhotoPath()
						+  vid + "." + clickedImg.getTag( R.id.position ) + ".jpg");
				bmpLoc = ApplicationData.getVehiclePhotoPath()
						+  vid + "." + clickedImg.getTag( R.id.position ) + ".jpg";
			} 
			else
			{
				ImageHelper.savaBitmap(bmp, getCacheDir() + File.separator
						+ vid + "." + clickedImg.getTag( R.id.position ) + ".jpg");
				bmpLoc = getCacheDir() + File.separator
						+ vid + "." + clickedImg.getTag( R.id.position ) + ".jpg";
				
			}
			
			// Listeners are set again for each photo, and clickedImg is read when the reply
			// arrives, so the slot shown is whichever is held at that moment.
			DataManager.getInstance().setOnRequestSuccessListener( new DataManager.OnRequestSuccessListener(){
				public void onSuccess() {
					BitmapFactory.Options of = new BitmapFactory.Options();
					of.inSampleSize = 2;
					bmp =BitmapFactory.decodeFile(bmpLoc, of);
					clickedImg.setImageBitmap(bmp);
					clickedImg.setTag( R.id.has_photo, true );
				}
			} ); 
			
			DataManager.getInstance().setOnRequestFailListener( new DataManager.OnRequestFailListener(){
				public void onFail() {
					AlertManager.getInstance().showHint(SalesUpPhotoMainActivity.this, 
							AlertManager.HintType.HT_FAILED,
							getString(R.string.operate_fail));
				}
			});
			
			// Upload parameters: vehicle id, position code as typeid, and the local file path.
			Bundle vu = new Bundle();
			vu.putString("vid", vid );
			vu.putString("typeid", clickedImg.getTag( R.id.position ).toString() );
			vu.putString("file", bmpLoc );
			
			// Registers this activity under its step name before the sales_upload_photo request is
			// sent.
			SalesVehicle.getInstance().putActivity( "sales_up_photo_main", this );
			SalesVehicle.getInstance().fetchList( "sales_upload_photo", vu, null );
			
			System.gc();
		}
	}
}
