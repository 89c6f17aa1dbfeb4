/*
 * Shows one owner's or one dealer's contact details together with that party's vehicles, and opens
 * a vehicle's detail screen when a row is tapped. onCreate reads the target ids and source id from
 * the Intent, then starts one background task using the stored login, either a session or an
 * account with a hashed password. Each task posts its result back to the UI thread. There it fills
 * the header text views and replaces the contents of mVehicle, which also backs the list adapter,
 * so taps and rows stay aligned by position.
 */
package com.selsaza.vehiclex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.bean.DealerInfoRetData;
import com.selsaza.vehiclex.data.bean.OwnInfoRetData;
import com.selsaza.vehiclex.data.bean.OwnVehicleInfo;
import com.selsaza.vehiclex.net.ChejtAPI;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.tools.Asserts;
import com.selsaza.vehiclex.tools.CommonHelper;
import com.selsaza.vehiclex.tools.ImageLoader;
import com.selsaza.vehiclex.tools.MD5;
import com.selsaza.vehiclex.tools.URLManager;
import com.selsaza.vehiclex.view.BaseArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class OwnInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Single list shared by the adapter, both fetch tasks and onItemClick; it is replaced in place
	 * (clear plus addAll), never reassigned, so the adapter keeps seeing the same instance.
	 */
	private ArrayList<OwnVehicleInfo> mVehicle;
	private String mOid;
	private String mDid;
	private String mBackName;
	/**
	 * Defaults to 50 when the extra is absent; 50 selects the owner lookup, any other value the
	 * dealer lookup, and the value is forwarded unchanged to the detail screen.
	 */
	private int mSourceId;
	
	private TextView mName;
	private TextView mPhone;
	private TextView mEmail;
	private TextView mAddress;
	private TextView mTitle;
	private ListView mListView;
	private RecommendListViewAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.owner_info_activity);
		mOid = getIntent().getStringExtra("oid");
		mDid = getIntent().getStringExtra("did");
		mBackName = getIntent().getStringExtra("back");
		mSourceId = getIntent().getIntExtra("sourceid", 50);
		
		mVehicle=new ArrayList<OwnVehicleInfo>();
		// Must exist before initView, which attaches it to the list view.
		mAdapter=new RecommendListViewAdapter(this, R.layout.car_show_item, mVehicle);
		
		initView();
    	String account=prefe.getString("user_account", "");
    	String passwd=prefe.getString("user_passwd", "");
    	String oid=prefe.getString("user_oid", "");
    	String session=prefe.getString("user_session", "");
    	// Session login is tried first and needs both a stored oid and session; otherwise account,
    	// password and oid are all required; if neither holds, no request is made and the screen
    	// stays empty.
    	if(!CommonHelper.isEmpty(oid)&& !CommonHelper.isEmpty(session)){
			//use session
    		if(mSourceId == 50){
    			// Task parameters are positional: target id, own oid, session, account, password;
    			// null fills the slots of the unused login method.
    			new GetOwnInfoTask().execute(mOid,oid,session,null,null);
    		}else{
    			new GetDealerInfoTask().execute(mDid,oid,session,null,null);
    		}
		}else if(!CommonHelper.isEmpty(account)&& !CommonHelper.isEmpty(passwd)&& !CommonHelper.isEmpty(oid)){
			//use account,password
			if(mSourceId == 50){
				// The stored password is sent as its MD5 hex digest, and the session slot is null.
				new GetOwnInfoTask().execute(mOid,oid,null,account,MD5.hexdigest(passwd));
			}else{
				new GetDealerInfoTask().execute(mDid,oid,null,account,MD5.hexdigest(passwd));
			}
		}
	}
	
	
	private void initView(){
		mListView = (ListView)findViewById(android.R.id.list);
		mName = (TextView)findViewById(R.id.name);
		mPhone = (TextView)findViewById(R.id.telphone);
		mEmail = (TextView)findViewById(R.id.email);
		mAddress = (TextView)findViewById(R.id.address);
		mTitle= (TextView)findViewById(R.id.title);
		
		TextView back=(TextView)findViewById(R.id.back);
		back.setText(mBackName);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OwnInfoActivity.this.finish();
			}
		});
		
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * Owner layout hides the address line and leaves the title unchanged; setDealerViewText below
	 * does the reverse, hiding email and setting the title to the dealer name.
	 */
	private void setViewText(OwnInfoRetData info){
		mName.setText(info.fullname);
		mPhone.setText(getString(R.string.home_telphone)+info.phone);
		mEmail.setText(getString(R.string.email)+info.email);
		mAddress.setVisibility(View.GONE);
	}
	
	private void setDealerViewText(DealerInfoRetData info){
		mName.setText(info.fullname);
		mPhone.setText(getString(R.string.home_telphone)+info.phone);
		mEmail.setVisibility(View.GONE);
		mAddress.setText(getString(R.string.address)+info.address);
		mTitle.setText(info.name);
	}
	
	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread; the tr field
	 * carries a caught failure from one to the other.
	 */
	private class GetOwnInfoTask extends AsyncTask<String, Void, OwnInfoRetData>{
		private Throwable tr;
		@Override
		protected void onPreExecute() {
		}
	    @Override
	    protected OwnInfoRetData doInBackground(String... params) {
	    	String ooid = params[0];
	    	String oid =params[1];
	    	String session = params[2];
	    	String account =params[3];
	    	String passwd = params[4];
	        OwnInfoRetData result = null;
	        ChejtAPI api =new ChejtAPI();
	        try {
	        	result= api.getOwnInfoData(ooid,oid,session,account,passwd);
	        } catch (ChejtException e) {
	        	// On failure result stays null and only the root cause is kept for onPostExecute.
	        	tr = Asserts.getRootCause(e);
	        }
        	return result;
	    }
	    protected void onPostExecute(OwnInfoRetData result) {
	    	// code 1 means success; on failure a network error takes precedence over an API error,
	    	// and if there is neither a result nor an exception nothing is shown.
	    	if (result!=null && result.code == 1) {
	    		setViewText(result);
	    		mVehicle.clear();
	    		mVehicle.addAll(result.vehicle);
	    		mAdapter.notifyDataSetChanged();
	    	}else{
	    		if(tr !=null){
	    			showNetConectError(tr);
	    		}else if(result!=null){
	    			showApiError(result.msg, result.desc);
	    		}
	    	}
		}
	}	
	/**
	 * Same flow as GetOwnInfoTask, but the first parameter is the dealer id and success fills the
	 * dealer layout.
	 */
	private class GetDealerInfoTask extends AsyncTask<String, Void, DealerInfoRetData>{
		private Throwable tr;
		@Override
		protected void onPreExecute() {
		}
	    @Override
	    protected DealerInfoRetData doInBackground(String... params) {
	    	String did = params[0];
	    	String oid =params[1];
	    	String session = params[2];
	    	String account =params[3];
	    	String passwd = params[4];
	        DealerInfoRetData result = null;
	        ChejtAPI api =new ChejtAPI();
	        try {
	        	result= api.getDealerInfoData(did,oid,session,account,passwd);
	        } catch (ChejtException e) {
	        	tr = Asserts.getRootCause(e);
	        }
        	return result;
	    }
	    protected void onPostExecute(DealerInfoRetData result) {
	    	if (result!=null && result.code == 1) {
	    		setDealerViewText(result);
	    		mVehicle.clear();
	    		mVehicle.addAll(result.vehicle);
	    		mAdapter.notifyDataSetChanged();
	    	}else{
	    		if(tr !=null){
	    			showNetConectError(tr);
	    		}else if(result!=null){
	    			showApiError(result.msg, result.desc);
	    		}
	    	}
		}
	}
	
	/**
	 * Caches a row's child views, found once in createViewHolder, so bindView can reach them
	 * without searching again.
	 */
	private static class ViewHolder {
	    TextView title;
	    TextView year;
	    TextView course;
	    TextView price; 
	    TextView time;
	    ImageView image;
	}
	private class RecommendListViewAdapter extends BaseArrayAdapter<OwnVehicleInfo>{
		public RecommendListViewAdapter(Context context, int layout,List<OwnVehicleInfo> array) {
			super(context, layout, array);
		}
		@Override
		public Object createViewHolder(View view,OwnVehicleInfo data) {
			ViewHolder vh = new ViewHolder();
			vh.title = (TextView)view.findViewById(R.id.title);
			vh.year = (TextView)view.findViewById(R.id.year);
			vh.course= (TextView)view.findViewById(R.id.course);
			vh.price = (TextView)view.findViewById(R.id.price);
			vh.time = (TextView)view.findViewById(R.id.time);
			vh.image = (ImageView)view.findViewById(R.id.image);
			return vh;
		}

		@Override
		public void bindView(OwnVehicleInfo data,int position,View view) {
			ViewHolder holder = (ViewHolder)getViewHolder(view,data);
			
			// Title joins brand, model and trim with single spaces, e.g. "X", "Y", "Z" becomes "X
			// Y Z".
			holder.title.setText(data.brand_chs + " " + data.model_chs + " "+ data.trim_chs);
			holder.year.setText(getString(R.string.year) + data.year);
			holder.course.setText(getString(R.string.course) + data.kilometre + "公里");
			holder.price.setText(data.quote + "元");
			holder.time.setText(getString(R.string.update_time) + data.time);
			// Image URL is the host prefix, then the vehicle id, a slash and the file name.
			String filename = URLManager.host("http://image.vehicle-photos.example/vehicles/") + data.vid + "/" + data.filename;
			if(!CommonHelper.isEmpty(filename)){
				// Tagging the view with its URL lets the later callback find the view that still
				// shows this URL; if the row was rebound to another URL, findViewWithTag returns
				// no match and the late bitmap is dropped.
				holder.image.setTag(filename);
				Bitmap bt = ImageLoader.getInstance().loadDrawable(filename, true,
						new ImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap bt, String imageUrl) {
								ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageBitmap(bt);
								}
							}
						});
				// A non-null return means the bitmap was already available and is shown at once;
				// otherwise only the callback sets it.
				if (bt != null) {
					holder.image.setImageBitmap(bt);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes mVehicle directly because it is the adapter's backing list.
		OwnVehicleInfo r =mVehicle.get(position);
		// The detail screen gets a title of brand and model, the vehicle id and this screen's
		// source id.
		startActivity(new Intent(mContext, CarDetailActivity.class)
			.putExtra("back", getString(R.string.back))
			.putExtra("title", r.brand_chs +" "+ r.model_chs)
			.putExtra("vid", r.vid)
			.putExtra("sourceid", mSourceId)
			.putExtra("from", "carDetail"));
	}
}
