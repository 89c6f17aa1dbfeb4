/*
 * Shows a paged, pull-to-refresh list of car listings that can be filtered by district, brand
 * model, year and source. Each filter button opens a picker for a result, and onActivityResult
 * stores the chosen value in one of the _c_ fields, highlights that button and reruns the search
 * from page zero. query hands PullRefreshHelper an operator that sends the current page and
 * filters through the CarcenterDataManager singleton. That singleton's existingList holds the
 * "car_serch" and "car_source_local" arrays, which the adapter and the item click handler share.
 * Scrolling to the end loads the next page, and pulling down restarts at page zero.
 */
package com.selsaza.vehiclex.carcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.buy.BuyVehicleSummaryActivity;
import com.selsaza.vehiclex.buy.CarSourceAdapter;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.entering.EnterBaseInfoSelectActivity;
import com.selsaza.vehiclex.entering.EnterDataManager;
import com.selsaza.vehiclex.login.LoginSenceManager;
import com.selsaza.vehiclex.sence.sales.SalesMatchBrandActivity;
import com.selsaza.vehiclex.sence.sales.SalesVehicle;
import com.selsaza.vehiclex.tools.PullRefreshHelper;

import org.json.JSONException;

public class CarSourceMainActivity extends StepActivity
{
	/**
	 * Request codes tell onActivityResult which picker returned, so each must differ from the
	 * others.
	 */
	private static final int RCODE_DISTINCT = 0;
	private static final int RCODE_CAR_MODEL = 1;
	private static final int RCODE_YEAR = 2;
	private static final int RCODE_RESOURCE = 3;
	private TextView mBtnDistinct;
	private TextView mBtnBrand;
	private TextView mBtnYear;
	private TextView mBtnSource;
	private PullToRefreshListView mListview;
	private String[] yearStatus ; 
	private String[] sourceStatus ;
	private CarSourceAdapter mAdapter;
	/**
	 * Zero-based page index sent with each search; clearLocal resets it and it grows by one each
	 * time the last row shows.
	 */
	private int _c_page = 0;
	/**
	 * Filter values sent with every search. They stay null until a picker returns one, except the
	 * district, which initData may preset from the stored location.
	 */
	private String _c_typeid;
	private String _c_year;
	private String _c_distince;
	private String _c_mid ;
	
	/**
	 * Names which filter button clickStatus should highlight.
	 */
	enum COND_BTN  //用于记录用户的搜索条件
	{
		C_DIST,
		C_BRAN,
		C_YEAR,
		C_SOUR;
	}
	
	@Override
	public void createContent()
	{
		// Binds the step to the car-center data manager and the search key before the layout is
		// inflated.
		dataSource = CarcenterDataManager.getInstance();
		stepName   = CenterStepData.CAR_SERCH;
		
		this.setStepActivity(this);	
		
		this.setContentView(R.layout.sence_carcenter_main);
	}

	@Override
	protected void setListener()
	{
		//点击 +号 
		this.findViewById(R.id.action).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Pending requests for this screen are cancelled before leaving it for the model
				// search.
				DataManager.getInstance().cancelAsyncHttp(CarSourceMainActivity.this);
				Intent intent = new Intent(CarSourceMainActivity.this , CarSearchModelActivity.class);
				startActivity(intent);
			}
		});
		
		// 点击 回退 
		this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				CarSourceMainActivity.this.finish();
			
			}
		});
			
		
		mBtnDistinct.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CarSourceMainActivity.this , CarSMatchDistinctActivity.class);
				startActivityForResult(intent, RCODE_DISTINCT);
			}
		});
		
		mBtnBrand.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The brand picker opens only after the brand list request succeeds, so the
				// listener is registered before the fetch starts. "return_mid" asks the picker to
				// send back the model id that onActivityResult reads.
				DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener()
				{	
					@Override
					public void onSuccess() 
					{
						Intent mIntent = new Intent(CarSourceMainActivity.this, SalesMatchBrandActivity.class);
						mIntent.putExtra("return_mid", true);
						startActivityForResult(mIntent, RCODE_CAR_MODEL);
					}
				});
				SalesVehicle.getInstance().putActivity("sales_infos_main", CarSourceMainActivity.this);
				SalesVehicle.getInstance().fetchList("sales_match_brand", null, null);
			}
		});
		
		mBtnYear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				EnterDataManager.getInstance().startForResult2SelectItem(CarSourceMainActivity.this,  RCODE_YEAR, "year" ,EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE ,
						CarSourceMainActivity.this.getResources().getString(R.string.car_s_market_year) ,yearStatus);
			}
		});
		
		mBtnSource.setOnClickListener(new  View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				EnterDataManager.getInstance().startForResult2SelectItem(CarSourceMainActivity.this, RCODE_RESOURCE,
						"source", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,CarSourceMainActivity.this.getResources().getString(R.string.car_s_market_sour) ,sourceStatus);
				
			}
		});
		
		//列表项的点击监听;	
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) 
			{
				//根据item项来跳转到车源详情;
				Intent intent = new Intent(CarSourceMainActivity.this, BuyVehicleSummaryActivity.class);
				// The pull-to-refresh list counts its header row as position 0, so the tapped row
				// sits at position - 1 in the "car_source_local" array; tapping the first listing
				// reads index 0.
				intent.putExtra("vid", CarcenterDataManager.getInstance().existingList.optJSONArray("car_source_local").optJSONObject(position-1).optString("vid"));
				intent.putExtra("did",CarcenterDataManager.getInstance().existingList.optJSONArray("car_source_local").optJSONObject(position-1).optString("did") );
				startActivity(intent);
			}
		});
		
		// A pull-down drops the local list and restarts from page zero, the same reset that
		// query(true) does.
		mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() 
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) 
			{	
				//point to the header.
				clearLocal();		
				query(false);
			}
		});
		
		mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() 
		{	
			@Override
			public void onLastItemVisible() {
				// Requests the next page for the same list; with page 0 shown, this asks for page
				// 1.
				++_c_page;//页码加一;
				query(false);
			}
		});
	}

	
	@Override
	protected void findViews() 
	{	
		// setListener dereferences these views, so this must run before it.
		mBtnDistinct = (TextView) findViewById(R.id.btn_distinct_sel);
		mBtnBrand    = (TextView) findViewById(R.id.btn_brand_sel);
		mBtnYear     = (TextView) findViewById(R.id.btn_year_sel);
		mBtnSource   = (TextView) findViewById(R.id.btn_source_sel);
		mListview    = (PullToRefreshListView) findViewById(R.id.mlistview);
	}
	
	@Override
	protected void initData() {
		//对区域和搜索项的值进行判断;
		if(LoginSenceManager.getInstance().getPreferences(CarSourceMainActivity.this).getString("located_distict_id", "").length()>0)//为空的时候说明没有定位;
		{
			
			_c_distince = LoginSenceManager.getInstance().getPreferences(CarSourceMainActivity.this).getString("located_distict_id", "");				
			mBtnDistinct.setText(LoginSenceManager.getInstance().getPreferences(CarSourceMainActivity.this).getString("located_distict", ""));
		}	
		
		/**
		 * 通过已存在list;
		 */
		mAdapter = new CarSourceAdapter(this);
		mListview.setAdapter(mAdapter);
		
		// The adapter is first filled from the last stored search result, so the list has rows
		// while the new request runs. That array is then copied under the local key that the item
		// click handler reads.
		mAdapter.fetchData(CarcenterDataManager.getInstance().existingList.optJSONArray("car_serch"));
		
		try {
			CarcenterDataManager.getInstance().existingList.put("car_source_local" , CarcenterDataManager.getInstance().existingList.optJSONArray("car_serch"));
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		// Restarts at page zero, which removes the local copy made just above.
		query(true);
	}
	
	@Override
	protected void free() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A picker closed without a result delivers null data, and the filters and list are then
		// left unchanged. Any non-null result, whatever its request code, reruns the search from
		// page zero.
		if(null != data)
		{
			switch(requestCode)
			{
			
				case RCODE_DISTINCT://区域搜索;
					_c_distince = data.getStringExtra("distinctid");
					clickStatus(COND_BTN.C_DIST,data.getStringExtra("distinct"));
					break;
				case RCODE_CAR_MODEL:
					_c_mid = data.getStringExtra("mid");
					clickStatus(COND_BTN.C_BRAN,data.getStringExtra("model_chs"));
					break;
				case RCODE_YEAR:
					
					_c_year = data.getStringExtra("selected_value");
					// The 不限 choice clears the year filter to an empty string and restores the
					// button's default label.
					if(_c_year.equals("不限")){
						_c_year = "";
						clickStatus(COND_BTN.C_YEAR,"年份");
					}else{
						clickStatus(COND_BTN.C_YEAR,data.getStringExtra("selected_value"));
					}
					break;
				case RCODE_RESOURCE:
					String source = data.getStringExtra("selected_value");
					// Each source label maps to a type code. A label not listed here leaves the
					// previous code in place, while the button still shows the new label.
					if(source.equals("不限")){
						_c_typeid = "";
					}else if(source.equals("经销商")){
						_c_typeid = "20";
					}else if(source.equals("4S店")){
						_c_typeid = "10";
					}else if(source.equals("个人")){
						_c_typeid = "50";
					}
					clickStatus(COND_BTN.C_SOUR,data.getStringExtra("selected_value"));
					break;
			}
			query(true);
		}
	}
	
	/**
	 * Forgets the accumulated list and rewinds paging, so the next query starts over at page 0.
	 */
	private void clearLocal()
	{
		CarcenterDataManager.getInstance().existingList.remove("car_source_local");
		_c_page = 0;
	}
	
	/**
	 * 按当前条件查询车源，可先清空本地的值
	 * 
	 *@param	是否先清空本地的值
	 */
	private void query(boolean fresh)
	{	
		/* Prepare for operate */
		if(fresh)  clearLocal();
		
		/* The operator that requests the current page */
		PullRefreshHelper.NetOperator operator = new PullRefreshHelper.NetOperator()
		{
			@Override
			public void operate()	// 在这里进行传参，并且调用了数据交换层的下载列表
			{
				// Every filter is sent as a string, and any filter not yet chosen is null;
				// CarcenterDataManager turns these into request fields.
				Bundle mBundle = new Bundle();
				mBundle.putString("page", _c_page+"");
				mBundle.putString("typeid",_c_typeid);
				mBundle.putString("year",_c_year);
				mBundle.putString("mid", _c_mid);
				mBundle.putString("districtid", _c_distince);
				// Registers this activity under the search tag before fetching, so the data
				// manager can reach it when the response arrives.
				CarcenterDataManager.getInstance().putActivity("car_serch", CarSourceMainActivity.this);
				CarcenterDataManager.getInstance().fetchList("car_serch",mBundle, null);
			}	
		};
		
		/* Passing the parameters */
		PullRefreshHelper.getInstance().setOnEmptyResultListener(new PullRefreshHelper.OnEmptyResultListener()
		{
			@Override
			public void onEmpty()
			{
				AlertManager.getInstance().showHint(CarSourceMainActivity.this, AlertManager.HintType.HT_FAILED, "没有查找到匹配车型");
			}
		});
		// The helper receives the list view, the result and local keys in the shared existingList,
		// the operator that requests a page, and the adapter to fill.
		PullRefreshHelper.getInstance().doQrery(mListview, CenterStepData.CAR_SERCH, CenterStepData.CAR_SOURCE_LOCAL, 
												CarcenterDataManager.getInstance().existingList, operator, mAdapter);
	}
	
	/**
	 * <p> 用于控制 车专按钮的显示状态;
	 * @param 输入为 需要显示的按钮类型;COND_BTN
	 */
	public void clickStatus(COND_BTN conp, String text)
	{
		// Only one button is highlighted at a time: all four get the normal background, then the
		// chosen one is marked and relabelled. Filters set earlier keep their values in the fields
		// and in later queries even when their button is no longer highlighted.
		TextView cTextView = null;
		switch(conp)
		{
			case C_DIST :
					cTextView = mBtnDistinct;
					break;
			case C_BRAN :
					cTextView = mBtnBrand;
					break;
			case C_YEAR :
					cTextView = mBtnYear;
					break;
			case C_SOUR:
					cTextView = mBtnSource;
					break;
			default:
					break;
		}
		
		if(null != cTextView)
		{
			mBtnDistinct.setBackgroundResource(R.drawable.btn_img_28_pinpai_nor);
			mBtnBrand.setBackgroundResource(R.drawable.btn_img_28_pinpai_nor);
			mBtnYear.setBackgroundResource(R.drawable.btn_img_28_pinpai_nor);
			mBtnSource.setBackgroundResource(R.drawable.btn_img_28_pinpai_nor);
			cTextView.setBackgroundResource(R.drawable.btn_img_28_pinpai_sel);
			cTextView.setText(text);
		}
	}
}
