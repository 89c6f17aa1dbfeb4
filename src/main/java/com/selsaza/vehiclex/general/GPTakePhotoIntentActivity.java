/*
 * Photographs one vehicle position, showing a reference image and title indexed by the request
 * code. The user either shoots with the camera, which writes straight into the cache file
 * photo.jpg, or picks an image from the gallery. In both cases onActivityResult decodes the image,
 * resizes it with CommonTool and writes it as JPEG to the cache photo.jpg. It then opens
 * GPTakePhotoIntentConfirmActivity with the position code, vehicle id and request code. The
 * confirm screen reads the photo from that file itself.
 */
package com.selsaza.vehiclex.general;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.ApplicationData;
import com.selsaza.vehiclex.tools.CommonTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**用于通用拍照，具体部位拍照界面
 * 
 *
 */
public class GPTakePhotoIntentActivity extends StepActivity {
	
	/**
	 * Carries the list row position; it indexes the photo_located resources and the
	 * photo_index_value titles.
	 */
	public static final String REQUEST_CODE = "rCode";    //部位定义
	public static final String CODE_LOCATION = "located";
	/**
	 * Extra name read by GPTakePhotoActivity.onActivityResult to decide whether a row shows as
	 * complete.
	 */
	public static final String TAKED = "taked";
	public static final String VID = "vid";
	
	/**
	 * Request codes telling camera results apart from gallery results in onActivityResult.
	 */
	public static final int REQUEST_TAKE_PIC = 0;
	public static final int REQUEST_IMPORT_PIC = 1;

	private TextView btn_takePhoto;
	private ImageView img_car;
	private TextView text_title;
	private TextView btn_cancel;
	private TextView btn_import;
	
	private ImageView img_take_help;

	private int request_code;
	private String location; //部位定义
	private String vid;
	
	private boolean taked; 
	
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void createContent() {
		setContentView(R.layout.activity_gp_takephoto_intent);
		dataSource = GeneralPage.getInstance();
		stepName = GPStepData.GP_TAKE_PHOTO_POSITION;

		this.setStepActivity(this);
	}

	@Override
	protected void setListener() {
		
		btn_takePhoto.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				ApplicationData.deleteCacheFile();	//删除错误的文件
				mHandler = new Handler();
				
				// The help image stays up and cancel is disabled for 900 ms before the camera
				// opens; the runnable restores both.
				img_take_help.setVisibility(View.VISIBLE);
				btn_cancel.setClickable(false);
				
				Runnable r = new Runnable() {

					@Override
					public void run() {
						
						img_take_help.setVisibility(View.GONE);
						btn_cancel.setClickable(true);
						
						//启动拍照功能前，首先删除上次拍的照片
						ApplicationData.deleteCacheFile();
						Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						
						// EXTRA_OUTPUT makes the camera app write the full image to the cache
						// photo.jpg, which onActivityResult reads from disk rather than from the
						// returned intent.
						it.putExtra(MediaStore.EXTRA_OUTPUT, 
								Uri.fromFile(new File(ApplicationData.getApplicationCacheDir()+"photo.jpg")));	//打开拍照界面				
						startActivityForResult(it, REQUEST_TAKE_PIC);
					}
				};
								
				mHandler.postDelayed(r, 900);
				
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				finish();
			}
		});
		
		//从相册中导入
		btn_import.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			     intent.setType("image/*");
			     
			    startActivityForResult(intent,REQUEST_IMPORT_PIC);  
			}
		});
	
	}

	@Override
	protected void findViews() {
		btn_takePhoto = (TextView) findViewById(R.id.btn_begin_take);
		
		text_title = (TextView)findViewById(R.id.title);
		btn_cancel = (TextView)findViewById(R.id.btn_cancel);
		btn_import = (TextView)findViewById(R.id.btn_album_import);
		img_car =  (ImageView) findViewById(R.id.img_car);
		
		img_take_help = (ImageView) findViewById(R.id.alert_img);
	}

	@Override
	protected void initData() {
		
		// request_code defaults to 0 and must be a valid index into both photo_located and
		// photo_index_value.
		request_code = getIntent().getIntExtra(REQUEST_CODE, 0);
		location =  getIntent().getStringExtra(CODE_LOCATION);
		vid = getIntent().getStringExtra(VID);
		
		img_car.setImageResource(GeneralPage.getInstance().getResource(
				"photo_located")[request_code]);
		text_title.setText(GeneralPage.getInstance().getItems("photo_index_value")[request_code]);
		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Only a RESULT_OK outcome is processed; a cancelled camera or picker leaves the screen
		// unchanged.
		if(resultCode == RESULT_OK) { 
				
		if(resultCode != RESULT_CANCELED) {
			
            Bitmap bitmap = null;
            String filePath = null;
            
			if (requestCode == REQUEST_TAKE_PIC) {
				// 判断存储卡是否可以用，可用进行存储
				String state = Environment.getExternalStorageState();
				
				// The camera branch needs mounted external storage; without it a toast is shown
				// and nothing more happens.
				if (!state.equals(Environment.MEDIA_MOUNTED)) {
					CommonTool.showToast(GPTakePhotoIntentActivity.this, getString(R.string.no_sdcard));
					return ;
				}
				
				filePath = ApplicationData.getApplicationCacheDir()+"photo.jpg";
				bitmap = BitmapFactory.decodeFile(ApplicationData.getApplicationCacheDir()+"photo.jpg");
			}else if(requestCode == REQUEST_IMPORT_PIC) {   //从相册中提取照片				
				            
	            try { 
	            	// The Uri is resolved to a file path through the MediaStore DATA column. Any
	            	// exception, such as a null result intent or a missing column, is only printed
	            	// and leaves bitmap null.
	            	Uri originalUri = data.getData();        //获得图片的uri  
			        String[] proj = {MediaStore.Images.Media.DATA};  
			        Cursor cursor = managedQuery(originalUri, proj, null, null, null);   
			         int colum_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
			              //将光标移至开头 ，这个很重要，不小心很容易引起越界  
			        cursor.moveToFirst();  
			              //最后根据索引值获取图片路径  
			        filePath = cursor.getString(colum_index);
			        
			        cursor.moveToFirst();
		            String slectedPicPath = cursor.getString(colum_index);
		            bitmap= BitmapFactory.decodeFile(slectedPicPath);
			     }  
			     catch (Exception e)  
			     { e.printStackTrace();  }  
			}
			
			// Ends here when nothing could be decoded, so the confirm screen is never opened
			// without a bitmap.
			if (bitmap == null) {
				return; // 没有取到照片
			}
			bitmap = CommonTool.resizeBitmap(bitmap);
			
			FileOutputStream out = null;
			
			try
			  { 
				// Whatever the source, the resized image is written to the cache photo.jpg. A
				// gallery original is only read, never overwritten.
				if(!filePath.equals(ApplicationData.getApplicationCacheDir()+"photo.jpg"))
				   filePath = ApplicationData.getApplicationCacheDir()+"photo.jpg"; 
				 
				 File f = new File(filePath); 
				 
				 //删除上一次保存的文件
				 if(f.exists())
					 f.delete();
				 
				 out = new FileOutputStream(filePath);   
				 
				// A FileNotFoundException is only printed, and the flow still goes on to open the
				// confirm screen.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); 
			  }
			  catch (FileNotFoundException e)
			  {
			    e.printStackTrace();
			  }
			  finally
			  {
			    try
			    {
					if (out != null) {
						out.flush();
						out.close();
					}
			    }
			    catch (IOException e)
			    {
					e.printStackTrace();
			    }
			  }
			
	        //对bitmap操作完之后，需要马上回收保存的信息
	        if (bitmap!= null) {  
	        	// The bitmap is no longer needed here because the confirm screen reloads the image
	        	// from the file.
	        	bitmap.recycle();  
	            System.gc();  
	        } 

			Intent intent = new Intent(this, GPTakePhotoIntentConfirmActivity.class);
									
			// The confirm screen's REQUEST_CODE and VID use the same strings, "rCode" and "vid",
			// so these extras match its getters; location travels as PART_CODE.
			intent.putExtra(GPTakePhotoIntentConfirmActivity.PART_CODE, location);
			intent.putExtra(VID, vid);
			intent.putExtra(REQUEST_CODE, request_code);
			
			startActivityForResult(intent, request_code);
		}
		}
		
	}


	@Override
	protected void free() {

	}
	

	
}
