/*
 * Lets the user attach vehicle photos to fourteen image slots (six large, eight small) and uploads
 * each photo as soon as it is taken, as one step of the sales flow. findViews tags each slot with
 * a position code, and initData marks every slot empty (add mode) or filled (update mode), loading
 * saved photos in update mode. Tapping a slot stores it in clickedImg and opens the photo dialog.
 * onActivityResult then shrinks the temporary image, saves it under vid and the slot's position,
 * and asks SalesVehicle to upload it. The DataManager success listener shows the image and marks
 * the slot filled. Save-and-next opens the description step only once all six large slots are
 * filled.
 */
package com.selsaza.vehiclex.sence.sales;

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

public class SalesUpPhotoMainV2Activity extends StepActivity {
    /**
     * INPUT_MODEL is the intent extra that carries INPUT_MODEL_ADD or INPUT_MODEL_UPDATE; VID is
     * the extra that carries the vehicle id, and both are passed on to the next step.
     */
    public static final String INPUT_MODEL = "input_model";
    public static final int INPUT_MODEL_ADD = 10;
    public static final int INPUT_MODEL_UPDATE = 20;
    public static final String VID = "vid";
    
    /**
     * Position codes for the slots: findViews stores them under the R.id.position tag, they become
     * part of each saved file name, they are sent as the upload's "typeid", and in update mode
     * they pick each slot's saved photo out of the photo array.
     */
    public static final String VC_L1  = "1000";
    public static final String VC_L2  = "1020";
    public static final String VC_L3  = "1120";
    public static final String VC_R1  = "1010";
    public static final String VC_R2  = "1100";
    public static final String VC_R3  = "1130";
    public static final String VC_L1M = "1070";
    public static final String VC_L2M = "1050";
    public static final String VC_L3M = "1060";
    public static final String VC_L4M = "1110";
    public static final String VC_R1M = "1030";
    public static final String VC_R2M = "1040";
    public static final String VC_R3M = "1080";
    public static final String VC_R4M = "1090";
    
    private ChosePhotoDialog mChosePhotoDialog;
    private TextView mBack;
    private TextView mAction;
    
    /**大图*/
    private ImageView mL1, mL2, mL3, mR1, mR2, mR3;
    /**小图*/
    private ImageView mL1m, mL2m, mL3m, mL4m, mR1m, mR2m, mR3m, mR4m;
    
    /**保存并下一步*/
    private TextView mSaveNext;
    
    /**
     * Starts as ADD or UPDATE from the intent and is switched to UPDATE once the next step has
     * been opened, which changes both closeOpr and the mode passed forward.
     */
    private int input_mode;
    /**
     * Replaced in initData by the VID extra, so this default is only used if initData never runs.
     */
    public String vid = "1000032";
    /**
     * The slot that is waiting for a photo; onActivityResult and the upload callback both read it
     * when they run.
     */
    private ImageView clickedImg;
    /**
     * bmp and bmpLoc are shared between onActivityResult and its success callback, which decodes
     * the file at bmpLoc again.
     */
    private Bitmap bmp;
    private String bmpLoc;
    
    @Override
    public void createContent() {
        dataSource = SalesVehicle.getInstance();
        stepName = "sales_up_photo_main";
        setStepActivity(this);
        setContentView(R.layout.sence_sale_photo_main_v2);
    }
    
    /**
     * In add mode it returns to SalesMainActivity, and CLEAR_TOP removes any activities above an
     * existing instance of it. In either mode this screen then finishes.
     */
    private void closeOpr() {
        if (input_mode == INPUT_MODEL_ADD) {
            Intent intent = new Intent(this, SalesMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through closeOpr so it acts the same as the on-screen back
        // view; returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeOpr();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void setListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeOpr();
            }
        });
        
        // Each listener passes its own view, because onActivityResult reads that view's position
        // tag to name the file and the upload.
        mL1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickedOpr(mL1);
            }
        });
        
        mL2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickedOpr(mL2);
            }
        });
        
        mL3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickedOpr(mL3);
            }
        });
        
        mR1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickedOpr(mR1);
            }
        });
        
        mR2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickedOpr(mR2);
            }
        });
        
        mR3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickedOpr(mR3);
            }
        });
        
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
        
        mSaveNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the six large slots are checked here; the eight small slots can be left
                // empty.
                if (!checkSubmitNeeded()) {
                    Toast.makeText(
                            SalesUpPhotoMainV2Activity.this,
                            getString(R.string.input_all_needed_item),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(SalesUpPhotoMainV2Activity.this, SalesVehicleDescriptionV2Activity.class);
                    intent.putExtra(INPUT_MODEL, input_mode);
                    intent.putExtra(VID, vid);
                    startActivity(intent);
                    // After the next step is opened, a later back press skips the relaunch of
                    // SalesMainActivity, and opening the next step again passes UPDATE.
                    input_mode = INPUT_MODEL_UPDATE;
                }

            }
        });
    }
    
	/**
	 * A new dialog is built on every tap. clickedImg is set first so the result can be matched to
	 * this slot.
	 */
	private void clickedOpr(ImageView img) {
		clickedImg = img;
		mChosePhotoDialog = new ChosePhotoDialog(this, false);
		mChosePhotoDialog.showDialog();
	}

    /**
     * Unboxes each large slot's has_photo tag, so initData must already have set those tags; it
     * sets them only for input modes 10 and 20.
     */
    private boolean checkSubmitNeeded() {
        return (Boolean)mL1.getTag(R.id.has_photo) && (Boolean)mL2.getTag(R.id.has_photo) &&
                (Boolean)mL3.getTag(R.id.has_photo) && (Boolean)mR1.getTag(R.id.has_photo) &&
                (Boolean)mR2.getTag(R.id.has_photo) && (Boolean)mR3.getTag(R.id.has_photo) ;
    }
    
    @Override
    protected void findViews() {
        mBack = (TextView) findViewById(R.id.back);

        mL1 = (ImageView) findViewById(R.id.img_lt);
        mL2 = (ImageView) findViewById(R.id.img_lb);
        mL3 = (ImageView) findViewById(R.id.img_lb2);
        mR1 = (ImageView) findViewById(R.id.img_rt);
        mR2 = (ImageView) findViewById(R.id.img_rb);
        mR3 = (ImageView) findViewById(R.id.img_rb2);
        
        mL1m = (ImageView)findViewById(R.id.img_l1);
        mL2m = (ImageView)findViewById(R.id.img_l2);
        mL3m = (ImageView)findViewById(R.id.img_l3);
        mL4m = (ImageView)findViewById(R.id.img_l4);
        mR1m = (ImageView)findViewById(R.id.img_r1);
        mR2m = (ImageView)findViewById(R.id.img_r2);
        mR3m = (ImageView)findViewById(R.id.img_r3);
        mR4m = (ImageView)findViewById(R.id.img_r4);
        
        // Position tags are set here, before initData runs; keyed tags let the position and
        // has_photo values live on the same view without clashing.
        mL1.setTag(R.id.position, VC_L1);
        mL2.setTag(R.id.position, VC_L2);
        mL3.setTag(R.id.position, VC_L3);
        mR1.setTag(R.id.position, VC_R1);
        mR2.setTag(R.id.position, VC_R2);
        mR3.setTag(R.id.position, VC_R3);
        mL1m.setTag(R.id.position, VC_L1M);
        mL2m.setTag(R.id.position, VC_L2M);
        mL3m.setTag(R.id.position, VC_L3M);
        mL4m.setTag(R.id.position, VC_L4M);
        mR1m.setTag(R.id.position, VC_R1M);
        mR2m.setTag(R.id.position, VC_R2M);
        mR3m.setTag(R.id.position, VC_R3M);
        mR4m.setTag(R.id.position, VC_R4M);
        
        mSaveNext = (TextView)findViewById(R.id.next_step_save);
    }
    
    @Override
    protected void initData() {
        vid = getIntent().getStringExtra(VID);
        // If the extra is missing, the screen is treated as add mode, and every slot starts
        // unfilled so save-and-next is blocked until the large slots get photos.
        if (getIntent().getIntExtra(INPUT_MODEL, INPUT_MODEL_ADD) == INPUT_MODEL_ADD) {
            input_mode = INPUT_MODEL_ADD;
            mL1.setTag(R.id.has_photo, false);
            mL2.setTag(R.id.has_photo, false);
            mL3.setTag(R.id.has_photo, false);
            mR1.setTag(R.id.has_photo, false);
            mR2.setTag(R.id.has_photo, false);
            mR3.setTag(R.id.has_photo, false);
            
            mL1m.setTag(R.id.has_photo, false);
            mL2m.setTag(R.id.has_photo, false);
            mL3m.setTag(R.id.has_photo, false);
            mL4m.setTag(R.id.has_photo, false);
            mR1m.setTag(R.id.has_photo, false);
            mR2m.setTag(R.id.has_photo, false);
            mR3m.setTag(R.id.has_photo, false);
            mR4m.setTag(R.id.has_photo, false);
        } else if (getIntent().getIntExtra(INPUT_MODEL, INPUT_MODEL_ADD) == INPUT_MODEL_UPDATE) {
            // Update mode treats every slot as already filled, so save-and-next passes at once
            // even before any saved photo is shown.
            input_mode = INPUT_MODEL_UPDATE;
            mL1.setTag(R.id.has_photo, true);
            mL2.setTag(R.id.has_photo, true);
            mL3.setTag(R.id.has_photo, true);
            mR1.setTag(R.id.has_photo, true);
            mR2.setTag(R.id.has_photo, true);
            mR3.setTag(R.id.has_photo, true);
            
            mL1m.setTag(R.id.has_photo, true);
            mL2m.setTag(R.id.has_photo, true);
            mL3m.setTag(R.id.has_photo, true);
            mL4m.setTag(R.id.has_photo, true);
            mR1m.setTag(R.id.has_photo, true);
            mR2m.setTag(R.id.has_photo, true);
            mR3m.setTag(R.id.has_photo, true);
            mR4m.setTag(R.id.has_photo, true);
            
            // optJSONObject returns null when the key is missing or is not an object, so this
            // check protects the chained calls below.
            if (SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle") != null &&
                    SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle").has("photo")) {
                JSONArray photoList = SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle").optJSONArray("photo");
                if (photoList != null && photoList.length() > 0) {
                    // Each slot is passed its own position code together with the whole photo
                    // array.
                    SalesVehicle.getInstance().imgOpr(VC_L1, photoList, mL1, this);
                    SalesVehicle.getInstance().imgOpr(VC_L2, photoList, mL2, this);
                    SalesVehicle.getInstance().imgOpr(VC_L3, photoList, mL3, this);
                    SalesVehicle.getInstance().imgOpr(VC_R1, photoList, mR1, this);
                    SalesVehicle.getInstance().imgOpr(VC_R2, photoList, mR2, this);
                    SalesVehicle.getInstance().imgOpr(VC_R3, photoList, mR3, this);
                    SalesVehicle.getInstance().imgOpr(VC_L1M, photoList, mL1m, this);
                    SalesVehicle.getInstance().imgOpr(VC_L2M, photoList, mL2m, this);
                    SalesVehicle.getInstance().imgOpr(VC_L3M, photoList, mL3m, this);
                    SalesVehicle.getInstance().imgOpr(VC_L4M, photoList, mL4m, this);
                    SalesVehicle.getInstance().imgOpr(VC_R1M, photoList, mR1m, this);
                    SalesVehicle.getInstance().imgOpr(VC_R2M, photoList, mR2m, this);
                    SalesVehicle.getInstance().imgOpr(VC_R3M, photoList, mR3m, this);
                    SalesVehicle.getInstance().imgOpr(VC_R4M, photoList, mR4m, this);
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
            // The view id is stored instead of the view, because a rebuilt activity has new view
            // objects; onRestoreInstanceState looks the id up again.
            outState.putInt("clicked_img", clickedImg.getId());
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If nothing was saved, View.NO_ID is looked up, and findViewById returns null for it, so
        // clickedImg stays null.
        clickedImg = (ImageView) findViewById(savedInstanceState.getInt("clicked_img", View.NO_ID));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Only RESULT_OK is handled and requestCode is not checked; on any other result the slot
        // is left unchanged.
        if (resultCode == RESULT_OK) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // inSampleSize 2 halves width and height, leaving a quarter of the pixels, for example
            // 4000x3000 is decoded as 2000x1500.
            option.inSampleSize = 2;
            bmp = BitmapFactory.decodeFile(
                    ApplicationData.getTempPhotoPath() + "tmp.jpg", option);
            bmp = CommonTool.resizeBitmap(bmp);
            // The photo directory is used only when its path is non-empty and the reported free
            // space is larger than the bitmap's in-memory byte count; otherwise the app cache
            // directory is used. With vid "1000032" and slot mL1, the file is named
            // 1000032.1000.jpg.
            if (ApplicationData.getVehiclePhotoPath().length() > 0
                    && ApplicationData.getSDFreeSize() > bmp.getByteCount()) {
                ImageHelper.savaBitmap(bmp,
                        ApplicationData.getVehiclePhotoPath() + vid + "."
                                + clickedImg.getTag(R.id.position) + ".jpg");
                bmpLoc = ApplicationData.getVehiclePhotoPath() + vid + "."
                        + clickedImg.getTag(R.id.position) + ".jpg";
            } else {
                ImageHelper.savaBitmap(bmp, getCacheDir()
                        + File.separator
                        + vid
                        + "."
                        + clickedImg.getTag(R.id.position)
                        + ".jpg");
                bmpLoc = getCacheDir() + File.separator + vid
                        + "." + clickedImg.getTag(R.id.position) + ".jpg";
            }

            // The listeners are set on the shared DataManager before the upload starts, so they
            // replace whatever listeners were there before. The callback reads clickedImg and
            // bmpLoc when it runs, not their values at this point.
            DataManager.getInstance().setOnRequestSuccessListener(
                    new DataManager.OnRequestSuccessListener() {

                        public void onSuccess() {
                            // The photo is shown by decoding the saved file again at half size
                            // rather than by reusing bmp.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            bmp = BitmapFactory.decodeFile(
                                    bmpLoc, options);
                            clickedImg.setImageBitmap(bmp);
                            // The slot is marked filled only after a successful upload, so
                            // save-and-next depends on the uploads succeeding, not just on photos
                            // being taken.
                            clickedImg.setTag(R.id.has_photo, true);
                        }
                    });

            DataManager.getInstance().setOnRequestFailListener(
                    new DataManager.OnRequestFailListener() {

                        public void onFail() {
                            AlertManager
                                    .getInstance()
                                    .showHint(
                                            SalesUpPhotoMainV2Activity.this,
                                            AlertManager.HintType.HT_FAILED,
                                            getString(R.string.operate_fail));
                        }
                    });

            // The upload parameters are the vehicle id, the slot's position code as typeid, and
            // the path of the saved file.
            Bundle dataBundle = new Bundle();
            dataBundle.putString("vid", vid);
            dataBundle.putString("typeid", clickedImg.getTag(R.id.position).toString());
            dataBundle.putString("file", bmpLoc);

            // The activity is registered under the same name as stepName in createContent, before
            // the upload request is sent.
            SalesVehicle.getInstance().putActivity("sales_up_photo_main",
                    SalesUpPhotoMainV2Activity.this);
            SalesVehicle.getInstance().fetchList("sales_upload_photo",
                    dataBundle, null);
            // Asks the VM to collect garbage after the large bitmaps have been decoded and saved;
            // the call is only a hint.
            System.gc();
        }
    }
}
