/*
 * Full-screen gallery of a vehicle's photos, passed in through the Intent, with a counter title
 * and an optional delete action. Each selection shows a progress bar through mHandler and loads
 * the photo. The loader's callback, or an immediate cached hit, sends a message that hides the bar
 * again. Item size depends on the title bar height and the visible window frame, so it is computed
 * after layout in onResume. The adapter is then refreshed so items are rebuilt at that size.
 * Deleting runs a background request and, on success, removes the photo locally, re-selects,
 * retitles, and closes the screen once no photos remain.
 */
package com.selsaza.vehiclex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.bean.BaseRetData;
import com.selsaza.vehiclex.data.bean.CarInfoPhoto;
import com.selsaza.vehiclex.net.ChejtAPI;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.tools.Asserts;
import com.selsaza.vehiclex.tools.ImageLoader;
import com.selsaza.vehiclex.tools.URLManager;
import com.selsaza.vehiclex.view.gallery.CustomGallery;

import java.util.ArrayList;

public class PhotosInfoActivity extends BaseActivity{

	private ImageAdapter photoAdapter;
	private CustomGallery gallery;
	private ArrayList<CarInfoPhoto> mPhotos;
	private LinearLayout progressLayout;
	private RelativeLayout titleRelative;
	/**
	 * Static so the static getWindowVisibleDisplayFrame can reach it; it is set at the end of
	 * onCreate and must be set before that method runs.
	 */
	private static View visibleView;
	private String mFrom;
	private int mIndex;
	/**
	 * Cached count used in titles; it is refreshed after a successful delete because mPhotos
	 * shrinks.
	 */
	private int mPhotosSize;
	/**
	 * Item size used by getView; both stay 0 until the post in onResume calls initContentView.
	 */
	private int contentWidth;
	private int contentHeight;
	private TextView mTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.photos_info_activity);
		
		mPhotos = (ArrayList<CarInfoPhoto>) getIntent().getSerializableExtra("photos");
		// The "photos" extra must hold a list, since its size is read immediately.
		mPhotosSize = mPhotos.size();
		mIndex =getIntent().getIntExtra("index", 0);
		mFrom = getIntent().getStringExtra("from");
		
		initView();
		
		visibleView = getWindow().findViewById(android.R.id.content); 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 标题栏高度和可见区域要等布局之后才有，然后按它们重排图片
		titleRelative.post(new Runnable() {
			@Override
			public void run() {
				initContentView();
				photoAdapter.notifyDataSetChanged();
			}
		});
		
	}
	private void initView() {
		titleRelative = (RelativeLayout) findViewById(R.id.title_layout);
		mTitle = (TextView) findViewById(R.id.title);
		photoAdapter = new ImageAdapter(this, mPhotos);
		gallery = (CustomGallery)findViewById(R.id.gallery);
		progressLayout = (LinearLayout) findViewById(R.id.progressBar_layout);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// Shows the progress bar; it is hidden by a SUCCESS message, sent at once on a
				// cached hit or later from the load callback.
				mHandler.sendEmptyMessage(DOWNLOAD_IMG_START);
				int i = 0;
				if(mPhotosSize ==0){
					i=0;
				}else{
					// Counter is 1-based, e.g. position 2 of 5 photos gives "图片(3/5)".
					i=position + 1;
				}
				mTitle.setText("图片"+"("+ i +"/" + mPhotosSize +")");
				String url = URLManager.host("http://image.vehicle-photos.example/vehicles/") + mPhotos.get(position).vid + "/"+mPhotos.get(position).filename;
				Bitmap bmp =ImageLoader.getInstance().loadDrawable(url, false,false, new ImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bt, String imageUrl) {
						mHandler.sendEmptyMessage(DOWNLOAD_IMG_SUCCESS);
					}
				});
				
				if(bmp!=null){
					mHandler.sendEmptyMessage(DOWNLOAD_IMG_SUCCESS);
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		gallery.setAdapter(photoAdapter);
		gallery.setSelection(mIndex);
		mTitle.setText("图片"+"("+ (mPhotosSize==0?"0":"1/" + mPhotosSize )+")");
		
		TextView back=(TextView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotosInfoActivity.this.finish();
			}
		});
		TextView action=(TextView)findViewById(R.id.action);
		// "sale" enables delete, "car" hides the action, and any other value leaves the layout's
		// own visibility.
		if(mFrom.equals("sale")){
			action.setVisibility(View.VISIBLE);
			action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAlertDialog(getString(R.string.sure_delete_pic),"",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes whichever photo is selected when the user confirms,
							// identified by its fid.
							int index=gallery.getSelectedItemPosition();
							new photopDeleteTask().execute(mPhotos.get(index).fid);
						}
					},new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					},false);
				}
			});
		}else if(mFrom.equals("car")){
			action.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 获取窗口的可见区域
	 * @return
	 */
	public static Rect getWindowVisibleDisplayFrame() {
		Rect outRect = new Rect();
		visibleView.getWindowVisibleDisplayFrame(outRect);
		return outRect;
	}
	private void initContentView(){
		DisplayMetrics displayM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayM);
		//控件的长宽
		contentWidth = displayM.widthPixels;
		// Example: a 1920 px tall screen, a 144 px title bar and a visible frame top of 72 give an
		// item height of 1920 − 144 − 72 = 1704.
		contentHeight = displayM.heightPixels - titleRelative.getHeight()
				- getWindowVisibleDisplayFrame().top;
	}
	
	 /**
	  * getItem returns the position itself; getView builds a fresh ImageView on each call, tagged
	  * with its URL and sized to the content area.
	  */
	 public class ImageAdapter extends BaseAdapter {
		    int mGalleryItemBackground;
		    private Context mContext;
		    private ArrayList<CarInfoPhoto> mMps;

		    public ImageAdapter(Context context,ArrayList<CarInfoPhoto> mps) {
		        mContext = context;
		        mMps = mps;
		    }
		    public int getCount() {
		        return mMps.size();
		    }

		    public Object getItem(int position) {
		        return position;
		    }

		    public long getItemId(int position) {
		        return position;
		    }

		    public View getView(final int position, View convertView, ViewGroup parent) {
		        ImageView image = new ImageView(mContext);
		        try{
		        	String url = URLManager.host("http://image.vehicle-photos.example/vehicles/") + mMps.get(position).vid + "/"+mMps.get(position).filename;
		        	if(url!=null && !url.equals("")){
			    		image.setTag(url);
						Bitmap bt = ImageLoader.getInstance().loadDrawable(url, false,false , new ImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(Bitmap bt,String imageUrl) {
										// The tag lookup finds the view still showing this URL;
										// either way the progress bar is hidden once the bitmap
										// arrives.
										ImageView	imageViewByTag = (ImageView) gallery.findViewWithTag(imageUrl);
										if(imageViewByTag!=null){
											imageViewByTag.setImageBitmap(bt);
										}
										mHandler.sendEmptyMessage(DOWNLOAD_IMG_SUCCESS);
									}
								});
						if(bt!=null){
							image.setImageBitmap(bt);
							mHandler.sendEmptyMessage(DOWNLOAD_IMG_SUCCESS);
						}
			    	}else{
			    		// COMPLETE hides the progress bar the same way SUCCESS does.
			    		mHandler.sendEmptyMessage(DOWNLOAD_IMG_COMPLETE);
			    	}
			        image.setAdjustViewBounds(true);
					image.setLayoutParams(new Gallery.LayoutParams(
			        		contentWidth,
			        		contentHeight));
		        }catch (Exception e) {
					e.printStackTrace();
				}
		        return image;
		    }
		}
	 
	 private class photopDeleteTask extends AsyncTask<String, Void, BaseRetData>{
			private Throwable tr;
			private String fid;
			@Override
			protected void onPreExecute() {
				showProgressDialog(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the progress dialog cancels the task with interruption, so
						// onPostExecute is not called.
						photopDeleteTask.this.cancel(true);
					}
				}, getString(R.string.delete_ing));
			}
		    @Override
		    protected BaseRetData doInBackground(String... params) {
		    	// fid is kept in a field so onPostExecute can find the matching photo.
		    	fid=params[0];
		    	// Login values are read from the default shared preferences under the same keys
		    	// OwnInfoActivity reads.
		    	SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
		    	String account=prefe.getString("user_account", "");
		    	String passwd=prefe.getString("user_passwd", "");
		    	String oid=prefe.getString("user_oid", "");
		    	String session=prefe.getString("user_session", "");
		    	BaseRetData result = null;
		        ChejtAPI api =new ChejtAPI();
		        try {
		        	result=api.photopDelete(fid,oid,session,account,passwd);
		        } catch (ChejtException e) {
		        	tr = Asserts.getRootCause(e);
		        }
	        	return result;
		    }
		    protected void onPostExecute(BaseRetData result) {
		    	dismissProgressDialog();
		    	if (result!=null && result.code == 1) {
		    		Toast.makeText(mContext, R.string.delete_pic_ok, Toast.LENGTH_SHORT).show();
		    		// The loop breaks before i++, so i ends as the removed item's index, or equals
		    		// length if no photo matched; removing inside the for-each is followed at once
		    		// by break.
		    		int i=0,length=mPhotos.size();
		    		for(CarInfoPhoto item:mPhotos){
		    			if(fid.equals(item.fid)){
		    				mPhotos.remove(item);
		    				break;
		    			}
		    			i++;
		    		}
		    		if(i!=length){
			    		// Re-setting the adapter and selecting i shows the photo that moved into
			    		// the removed slot.
			    		gallery.setAdapter(photoAdapter);
				    	gallery.setSelection(i);
				    	photoAdapter.notifyDataSetChanged();
				    	mPhotosSize = mPhotos.size();
				    	// When the last photo was removed, the numerator stays i, the new last
				    	// position. Example with 5 photos: deleting index 4 gives "4/4", and
				    	// deleting index 1 gives "2/4".
				    	mTitle.setText("图片"+"("+ (mPhotosSize==0?"0/0":(i==length-1?i:i+1) + "/" + mPhotosSize )+")");
				    	if(mPhotosSize==0){
				    		PhotosInfoActivity.this.finish();
				    	}
		    		}
		    	}else{
		    		if(tr !=null){
		    			showNetConectError(tr);
		    		}else if(result!=null){
		    			showApiError(result.msg, result.desc);
		    		}
		    	}
			}
	 }
	 
	 /* handler */
		private final int DOWNLOAD_IMG_COMPLETE = 1;
		private final int DOWNLOAD_IMG_START = 2;
		private final int DOWNLOAD_IMG_SUCCESS = 3;
		/**
		 * Created with the activity on the main thread, so handleMessage runs on the UI thread
		 * even when loader callbacks send from elsewhere.
		 */
		public Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// START shows the progress bar; COMPLETE and SUCCESS both hide it.
				case DOWNLOAD_IMG_COMPLETE:
					progressLayout.setVisibility(View.GONE);
					break;
				case DOWNLOAD_IMG_SUCCESS:
					progressLayout.setVisibility(View.GONE);
					break;
				case DOWNLOAD_IMG_START:
					progressLayout.setVisibility(View.VISIBLE);
					break;
				}
				super.handleMessage(msg);
			}
		};
}
