/*
 * Shows the home screen, where four image buttons lead to car search, sales, questions and answers
 * and the personal centre, and a label shows the user's district. createContent loads main2 and
 * starts a banner request. If the reply holds a non-empty get_active_p array, the success listener
 * switches to the activep layout and reruns findViews, initData and setListener, so the buttons
 * and the location label are bound again on the new views. Sales and the personal centre need the
 * user_is_login flag; without it, login opens first and onActivityResult carries on from there.
 * The district name and id, whether located or picked, are kept in the LoginSenceManager
 * preferences, and car search reads the id back.
 */
package com.selsaza.vehiclex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentanex.location.LocationTool;

import com.selsaza.vehiclex.carcenter.CarSMatchDistinctActivity;
import com.selsaza.vehiclex.carcenter.CarSourceMainActivity;
import com.selsaza.vehiclex.carcenter.CarcenterDataManager;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.login.LoginActivity;
import com.selsaza.vehiclex.login.LoginSenceManager;
import com.selsaza.vehiclex.pcenter.PerCentreMainActivity;
import com.selsaza.vehiclex.sence.answer.QuesAnswer;
import com.selsaza.vehiclex.sence.answer.QuestAnswActivity;
import com.selsaza.vehiclex.sence.sales.SalesMainActivity;
import com.selsaza.vehiclex.tools.TimeCounter;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 首页<br>
 */
public class HomeActivity extends StepActivity {
	/**
	 * Set by findViews each time a layout is shown; setListener needs them to be non-null.
	 */
	private ImageView btn_buy, btn_sales, btn_answer, btn_set;
	/**
	 * Interval handed to the indicator's auto-scroll when the banner pager is shown.
	 */
	private int WAIT_MILLIONS=4000;
	private com.viewpagerindicator.CirclePageIndicator aIndicator;
	private android.support.v4.view.ViewPager aPager;
	private ActivipAdapter mAdapter;
	private TextView mTxtLocation;
	private LocationTool mLocationTool;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the three flows apart by
	 * these values, so they must stay distinct.
	 */
	public static final int RCODE_SALE = 80;
	public static final int RCODE_PCEN = 90;
	public static final int RCODE_GETDISTINCE = 0;
	
	/**
	 * Passes every tick straight to TimeCounter and adds no behaviour of its own.
	 */
	class AcTimeCounter extends TimeCounter{
		public AcTimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished, int percent) {
			super.onTick(millisUntilFinished,percent);
		}
	}
	
	@Override
	protected void setListener() {
		// Car search sets its listeners on the shared DataManager before the request starts, so
		// the reply or the timeout reaches this screen; CarSourceMainActivity opens only on
		// success.
		this.btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Every button calls cancelAdLoading first, so HTTP work still running for this
				// activity, such as the banner fetch, is cancelled before the next step.
				cancelAdLoading();
				DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {	
					@Override
					public void onSuccess() {
						Intent intent = new Intent(HomeActivity.this,CarSourceMainActivity.class);
						startActivity(intent);
					}
				});
				
				//返回超时设置
				DataManager.getInstance().setRequestTimeoutListener(new DataManager.RequestTimeoutListener() {	
					@Override
					public void timeout() {
						AlertManager.getInstance().
							showHint(HomeActivity.this, AlertManager.HintType.HT_FAILED,
							getResources().getString(R.string.server_busy_try_later));
					}
				});
				
				//开启新的网络线程
				Bundle info = new Bundle();
				// The search always asks for page "0"; districtid is added only when a non-empty
				// id was stored by locating or picking, otherwise the request goes without that
				// key.
				info.putString("page", "0");
				if(LoginSenceManager.getInstance().getPreferences(HomeActivity.this).getString(
						HomeStepData.LOCATED_DISTICT_ID, "").length()>0){
					info.putString("districtid", 
							LoginSenceManager.getInstance().getPreferences(HomeActivity.this).getString(
									HomeStepData.LOCATED_DISTICT_ID, ""));
				}
				// Registers this activity under the "car_serch" step before fetchList is called
				// with the same step string.
				CarcenterDataManager.getInstance().putActivity("car_serch",
						HomeActivity.this);
				CarcenterDataManager.getInstance().fetchList(
						"car_serch",
						info,null);
			}
		});
		

		this.btn_answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancelAdLoading();
				Intent intent = new Intent(HomeActivity.this, QuestAnswActivity.class);
				startActivity(intent);
			}
		});
		this.btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancelAdLoading();
				// The login flag is read on each click rather than cached. If it is false,
				// LoginActivity opens with RCODE_PCEN and onActivityResult checks the flag again.
				if(LoginSenceManager.getInstance().getPreferences(getApplicationContext()).getBoolean("user_is_login", false)){
					Intent intent = new Intent();
					intent.setClass(HomeActivity.this,PerCentreMainActivity.class);
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(HomeActivity.this,LoginActivity.class);
					startActivityForResult(intent,RCODE_PCEN);
				}
			}
		});
		this.btn_sales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancelAdLoading();
				// Same pattern as the personal centre button, but with RCODE_SALE and
				// SalesMainActivity.
				if(LoginSenceManager.getInstance().getPreferences(getApplicationContext()).getBoolean("user_is_login", false)){
					Intent intent = new Intent();
					intent.setClass(HomeActivity.this,SalesMainActivity.class);
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(HomeActivity.this,LoginActivity.class);
					startActivityForResult(intent,RCODE_SALE);
				}
			}
		});
	}
	
	/**
	 * Stops any earlier LocationTool before making a new one, because findViews, and so this
	 * method, runs again when the banner layout replaces main2.
	 */
	private void locationOpr(){
		if (mLocationTool != null) {
			mLocationTool.stop();
		}
		mLocationTool = new LocationTool(this);
		mLocationTool.setOnOverListener(new LocationTool.OnLocateOverListener() {
			
			@Override
			public void onSuccess(String distinct) {
				// The name and the id that CarcenterDataManager maps it to are saved in one
				// commit, so the buy button's districtid matches the label shown.
				mTxtLocation.setText(distinct);
				SharedPreferences sp = LoginSenceManager.getInstance().getPreferences(HomeActivity.this);
				sp.edit().putString(HomeStepData.LOCATED_DISTICT, distinct)
					.putString(HomeStepData.LOCATED_DISTICT_ID, CarcenterDataManager.getInstance()
							.getDistinctId(distinct)).commit();
			}
			
			@Override
			public void onFailed() {
				mTxtLocation.setText("定位失败");
			}
		});
		mLocationTool.location();
		
		// Tapping the label opens the district picker; disable_no_limit true is passed so it
		// cannot return without a district, and the reply comes back under RCODE_GETDISTINCE.
		mTxtLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,CarSMatchDistinctActivity.class);
				intent.putExtra("disable_no_limit", true);//不允许无区划返回
				
				HomeActivity.this.startActivityForResult(intent, RCODE_GETDISTINCE);
			}
		});
	}
	
	/**
	 * Returns true without inflating anything, so no menu items appear.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private void activipCall(){
		DataManager.getInstance().showLoading(false);
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {	
			@Override
			public void onSuccess() {
				// A missing or empty get_active_p array returns early and the screen stays on
				// main2 with no pager.
				if (!HomeVehicleManager.getInstance().existingList.has("get_active_p")
						|| HomeVehicleManager.getInstance().existingList.optJSONArray("get_active_p").length()==0) {
					return;
				}
				
				// Setting a new layout replaces all views, so findViews, initData and setListener
				// must run again before any view is used; otherwise the fields would still point
				// at the old views.
				setContentView(R.layout.activep);
				findViews();
				initData();
				setListener();
				
				// The pager and indicator exist only in activep. The adapter gets the same
				// get_active_p array checked above, and setViewPager runs after setAdapter.
				aPager = (ViewPager)findViewById(R.id.pager);
				aIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
				aIndicator.setAutoScroll(true,WAIT_MILLIONS);
				mAdapter=new ActivipAdapter(HomeActivity.this,HomeVehicleManager.getInstance().
						existingList.optJSONArray("get_active_p"));
				aPager.setAdapter(mAdapter);
				aIndicator.setViewPager(aPager);
			}
		});
		
		//返回超时设置
		DataManager.getInstance().setRequestTimeoutListener(new DataManager.RequestTimeoutListener() {	
			// A timed-out banner request shows a hint but leaves the main2 layout in place.
			@Override
			public void timeout() {
				AlertManager.getInstance().showHint(HomeActivity.this, 
                        AlertManager.HintType.HT_FAILED, HomeActivity.this.getString(R.string.can_not_get_activity));
			}
		});
		
		DataManager.getInstance().setRewardString(getString(R.string.get_activity_info));
		// Registers this activity for the GET_ACTIVE_P step before fetchList; info and intent are
		// null, and HomeVehicleManager's banner branch reads neither.
		HomeVehicleManager.getInstance().putActivity(HomeStepData.GET_ACTIVE_P, this);
		HomeVehicleManager.getInstance().fetchList(HomeStepData.GET_ACTIVE_P, null, null);
	}
	
	private void cancelAdLoading(){
		DataManager.getInstance().cancelAsyncHttp(this);
	}
	
	/* (non-Javadoc)
	 * @see com.selsaza.vehiclex.StepActivity#findViews()
	 */
	@Override
	protected void findViews() {
		// Runs for main2 and again for activep, so these ids must exist in both layouts or
		// setListener would call on null views.
		this.btn_buy = (ImageView) findViewById(R.id.btn_buy);
		this.btn_sales = (ImageView) findViewById(R.id.btn_sale);
		this.btn_answer = (ImageView) findViewById(R.id.btn_answer);
		this.btn_set = (ImageView) findViewById(R.id.btn_set);
		
		this.mTxtLocation = (TextView) findViewById(R.id.txt_location);
		// Starts locating each time views are looked up, so the label on the current layout gets
		// the result.
		locationOpr();
	}

	/* (non-Javadoc)
	 * @see com.selsaza.vehiclex.StepActivity#initData()
	 */
	@Override
	protected void initData() {
		
	}

	/* (non-Javadoc)
	 * @see com.selsaza.vehiclex.StepActivity#createContent()
	 */
	@Override
	public void createContent() {		
		// main2 is shown first; the banner layout replaces it only after a non-empty reply.
		setContentView(R.layout.main2);

		activipCall();
		
		getSupportActionBar().hide();
	}

	/* (non-Javadoc)
	 * @see com.selsaza.vehiclex.StepActivity#free()
	 */
	@Override
	protected void free() {
		// Assumes findViews has already run, since mLocationTool is set only there.
		mLocationTool.stop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back exits by killing the process rather than finishing; MobclickAgent.onKillProcess is
		// called first so the analytics agent can save its data.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			MobclickAgent.onKillProcess(this);
			android.os.Process.killProcess(android.os.Process.myPid());
		    result = true;
		 }else{
		    result = super.onKeyDown(keyCode, event);
		 }
		 return result;
	}
	
	@Override
	protected void onResume() {
		//get the data of the answer of question
		System.gc();
		QuesAnswer.getInstance();
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. Each login branch reads the stored flag instead, so a
		// cancelled login simply leaves the user on this screen.
		if(requestCode == RCODE_SALE){
			
			if(LoginSenceManager.getInstance().getPreferences(getApplicationContext()).getBoolean("user_is_login", false)){
				Intent inten = new Intent();
				inten.setClass(this,SalesMainActivity.class);
				this.startActivity(inten);
			}
		}
		else if(requestCode == RCODE_PCEN){
			if(LoginSenceManager.getInstance().getPreferences(getApplicationContext()).getBoolean("user_is_login", false)){
				Intent inten = new Intent();
				inten.setClass(this,PerCentreMainActivity.class);
				this.startActivity(inten);
			}
		}
		else if(requestCode == RCODE_GETDISTINCE && data != null){
			String distinct = data.getStringExtra("distinct");
			String distinctid = data.getStringExtra("distinctid");
			mTxtLocation.setText(distinct);
			SharedPreferences sp = LoginSenceManager.getInstance().getPreferences(HomeActivity.this);
			sp.edit().putString(HomeStepData.LOCATED_DISTICT, distinct)
				.putString(HomeStepData.LOCATED_DISTICT_ID, distinctid).commit();
		}
	}
}
