/*
 * Shows the cached photo.jpg for one position and offers retake, cancel or save. A retake runs the
 * camera again, then resizes the new shot and writes it back over photo.jpg. Save builds upload
 * parameters: the stored credentials, the cache file path, the vehicle id and the part code. It
 * also registers a success listener on DataManager and calls GeneralPage.fetchList with an intent
 * that returns to the list carrying TAKED. On success, the listener sets this position's flag in
 * the shared state array and deletes the cached file.
 */
package com.selsaza.vehiclex.general;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.ApplicationData;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.tools.CommonTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPTakePhotoIntentConfirmActivity extends StepActivity {

	private String part_code;
	private TextView text_title;
	private TextView btn_cancel;
	private TextView btn_rephoto;
	private TextView btn_savePost;
	private ImageView img_car;
	private Bitmap bitmap;

	/**
	 * These keys share their string values with GPTakePhotoIntentActivity's REQUEST_CODE and VID
	 * constants, which is how its extras arrive here.
	 */
	public static final String REQUEST_CODE = "rCode";
	public static final String PART_CODE = "pCode";
	public static final String VID = "vid";

	private String vid;

	private int request_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		setContentView(R.layout.activity_gp_takephoto_confirm);
		dataSource = GeneralPage.getInstance();
		stepName = GPStepData.GP_TAKE_PHOTO_CONFIRM;

		this.setStepActivity(this);
	}

	@Override
	protected void setListener() {
		btn_rephoto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ApplicationData.deleteCacheFile(); // 删除错误的文件

				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				it.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(ApplicationData
								.getApplicationCacheDir() + "photo.jpg"))); // 打开拍照界面
				// A retake comes back with request code 0, which this class's onActivityResult
				// handles.
				startActivityForResult(it, GPTakePhotoIntentActivity.REQUEST_TAKE_PIC);

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Goes back to the existing list screen through CLEAR_TOP, then deletes the cached
				// photo.
				Intent intent = new Intent(GPTakePhotoIntentConfirmActivity.this,
						GPTakePhotoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);

				ApplicationData.deleteCacheFile();
			}
		});

		// 保存本次编辑信息， 然后完成保存操作
		btn_savePost.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				savePostOpr();
			}
		});

	}

	/**
	 * The success listener has to be registered before fetchList is called. The returned intent
	 * carries TAKED true and CLEAR_TOP back to the list.
	 */
	private void savePostOpr() {

		Intent intent = new Intent();

		// 执行数据保存， 当保存信息完成之后，通知用来上一个页面需要更新信息
		intent.putExtra(GPTakePhotoIntentActivity.TAKED, true); // 标志图片拍照上传已完成
		intent.setClass(this, GPTakePhotoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		SharedPreferences  pref = PreferenceManager.getDefaultSharedPreferences(
				this);
		
		// set parameters
		Bundle params = new Bundle();
		
		// Credentials come from the default SharedPreferences and are empty strings when absent.
		params.putString("username",
				pref.getString("username", ""));
		
		params.putString("password",
				pref.getString("password", ""));
		
		params.putString("file", ApplicationData.getApplicationCacheDir()+"photo.jpg");
		
		params.putString(GPTakePhotoIntentConfirmActivity.VID, vid);
		
		// typeid carries the part code, which is the photo_index_key entry of the tapped row.
		params.putString("typeid", part_code);
		
		DataManager.OnRequestSuccessListener onSuccessListener = new DataManager.OnRequestSuccessListener() {
			
			@Override
			public void onSuccess() {
				// request_code equals the list row position, so this flags the right entry in the
				// array that GPTakePhotoActivity.onResume reads. staticList must already hold that
				// array.
				GeneralPage.getInstance().staticList
						.getBooleanArray(GPTakePhotoActivity.GPTAKEPHOTO_STATE)[request_code] = true;

				File file = new File(ApplicationData.getApplicationCacheDir()
						+ "photo.jpg");

				// 删除最后一次保存的文件
				if (file.exists())
					file.delete();

				// 对bitmap操作完之后，需要马上回收保存的信息
				if (bitmap != null) {
					bitmap.recycle();
					System.gc();
				}
			}
		};
		
		DataManager.getInstance().setOnRequestSuccessListener(onSuccessListener);
	
		
		GeneralPage.getInstance().putActivity(GPStepData.GP_TAKE_PHOTO_CONFIRM, this);
	
		// The return intent and the parameters go to fetchList under the GP_TAKE_PHOTO_LIST step
		// name.
		GeneralPage.getInstance().fetchList(GPStepData.GP_TAKE_PHOTO_LIST,
				params, intent);
	}

	@Override
	protected void findViews() {
		text_title = (TextView) findViewById(R.id.title);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_rephoto = (TextView) findViewById(R.id.btn_rephoto);
		btn_savePost = (TextView) findViewById(R.id.btn_save_post);
		img_car = (ImageView) findViewById(R.id.img);
	}

	@Override
	protected void initData() {
		// Loads the photo.jpg written by GPTakePhotoIntentActivity for preview.
		bitmap = CommonTool.getDirFile(ApplicationData.getApplicationCacheDir(),
				"photo.jpg"); // 需要进行读文件操作
		img_car.setImageBitmap(bitmap);
		// Defaults to 0 and indexes photo_index_value for the title.
		request_code = getIntent().getIntExtra(REQUEST_CODE, 0);
		text_title.setText(GeneralPage.getInstance().getItems("photo_index_value")[request_code]);

		part_code = getIntent().getStringExtra(PART_CODE);
		
		vid = getIntent().getStringExtra(VID);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (resultCode == RESULT_OK) {

			if (resultCode != RESULT_CANCELED) {
				String state = Environment.getExternalStorageState();

				if (!state.equals(Environment.MEDIA_MOUNTED)) {
					CommonTool.showToast(this,
							getString(R.string.no_sdcard));
					return;
				}

				// inSampleSize 2 decodes at half width and height, a quarter of the pixels; for
				// example, 3264x2448 becomes 1632x1224.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2; // 设置较小的内存参数
				Bitmap bitmap0 = BitmapFactory.decodeFile(ApplicationData
						.getApplicationCacheDir() + "photo.jpg", opts);
				if (bitmap0 == null) {
					return; // 照片缺失或无法读取
				}

				// The resized copy replaces the preview and is written back over photo.jpg, so a
				// later save uploads the processed image.
				bitmap = CommonTool.resizeBitmap(bitmap0);

				// 对bitmap0操作完之后，需要马上回收保存的信息
				if (bitmap0 != null) {
					bitmap0.recycle();
					System.gc();
				}

				img_car.setImageBitmap(bitmap);

				FileOutputStream out = null;
				String path = ApplicationData.getApplicationCacheDir();
				String fileName = path + "photo.jpg";

				try {
					out = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.flush();
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}

	}

	@Override
	protected void free() {

	}

}
