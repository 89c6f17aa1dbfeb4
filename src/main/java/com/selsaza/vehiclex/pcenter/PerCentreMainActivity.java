/*
 * Personal-centre home screen. On start it fetches the "pcenter_home" step from PerCenterManager
 * and shows four string fields from the returned JSON. Two buttons open their screens directly.
 * Three others first fetch data and open a screen only from the request-success callback. Each
 * fetch follows the same order: register listeners on the shared DataManager singleton, register
 * this activity with a manager under "pcenter_home", then call fetchList.
 */
package com.selsaza.vehiclex.pcenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.login.LoginSenceManager;
import com.selsaza.vehiclex.sence.sales.SalesOwnerCarsActivity;
import com.selsaza.vehiclex.sence.sales.SalesVehicle;

import org.json.JSONObject;

public class PerCentreMainActivity extends StepActivity {

	private ImageView btnStored;
	private ImageView btnOffer;
	private ImageView btnVPwd;
	private ImageView btnMesg;
	private ImageView btnSource;
	
	private TextView usernaem;
	private TextView phone;
	private TextView vehiclnum;
	private TextView vsnapes;

	/**
	 * JSON for the "pcenter_home" step. It is assigned only in the initData success callback and
	 * stays null until that request succeeds, and fillUserInfo reads it.
	 */
	private JSONObject data;
	
	/**
	 * Binds this screen to the PerCenterManager singleton with the step name "pcenter_home" before
	 * the layout is inflated.
	 */
	@Override
	public void createContent() {
		dataSource = PerCenterManager.getInstance();
		stepName = "pcenter_home";
		setStepActivity(this);	
		setContentView (R.layout.sence_pcneter_main);
	}

	/**
	 * Attaches handlers to the fields assigned in findViews, so those fields must already be set
	 * when this runs.
	 */
	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Logging out only writes false to the "user_is_login" preference and closes this
				// screen; commit writes the change synchronously before finish is called.
				LoginSenceManager.getInstance().getPreferences(getApplicationContext()).edit().putBoolean("user_is_login", false).commit();
				finish();
			}
		});
		btnStored.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The success listener is registered before fetchList starts the request. On
				// success the list screen is opened with the step name passed in the "data_step"
				// extra.
				DataManager.getInstance().setOnRequestSuccessListener( new DataManager.OnRequestSuccessListener(){
					@Override
					public void onSuccess() {
						Intent intent = new Intent (PerCentreMainActivity.this, PCVehicleListActivity.class);
						intent.putExtra("data_step", "pcenter_strored_v");
						startActivity(intent);
					}
				});
				PerCenterManager.getInstance().putActivity("pcenter_home", PerCentreMainActivity.this);
				PerCenterManager.getInstance().fetchList("pcenter_strored_v", null, null);
			}
		});
		btnOffer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flow as the stored-vehicles button, but for the "pcenter_offer_list" step.
				DataManager.getInstance().setOnRequestSuccessListener( new DataManager.OnRequestSuccessListener(){
					@Override
					public void onSuccess() {
						Intent intent = new Intent (PerCentreMainActivity.this, PCVehicleListActivity.class);
						intent.putExtra("data_step", "pcenter_offer_list");
						startActivity(intent);
					}
				});
				PerCenterManager.getInstance().putActivity("pcenter_home", PerCentreMainActivity.this);
				PerCenterManager.getInstance().fetchList("pcenter_offer_list", null, null);
			}
		});
		// Opens the password screen directly, with no fetch.
		btnVPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (PerCentreMainActivity.this, PCModifyPwdActivity.class);
				startActivity(intent);
			}
		});
		btnMesg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (PerCentreMainActivity.this, PCMsgListActivity.class);
				startActivity(intent);
			}
		});
		btnSource.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断是否有数据
				SalesVehicle.getInstance().freeEnvi();
				// The vehicle-source button uses SalesVehicle, not PerCenterManager, and calls
				// freeEnvi on it first. On success it opens the owner-cars screen with
				// "item_click" set to false.
				DataManager.getInstance().setOnRequestSuccessListener( new DataManager.OnRequestSuccessListener () {
					
					@Override
					public void onSuccess() {
						Intent intent = new Intent (PerCentreMainActivity.this, SalesOwnerCarsActivity.class);
						intent.putExtra ("item_click", false);
						startActivity (intent);
					}
				});
				// When the "owner_cars" request returns no data, a failure hint is shown and no
				// screen opens.
				DataManager.getInstance().setOnNoDataReturnListener(new DataManager.OnNoDataReturnListener() {

					@Override
					public void noDataReturn() {
						AlertManager.getInstance().showHint (PerCentreMainActivity.this, AlertManager.HintType.HT_FAILED, getString(R.string.my_car_resource_no_data));
					}				
				  });
				  // Registers this activity with SalesVehicle, a separate manager from the one the
				  // other fetch buttons use, under the same "pcenter_home" name.
				  SalesVehicle.getInstance().putActivity("pcenter_home", PerCentreMainActivity.this);
				  SalesVehicle.getInstance().fetchList("owner_cars",null,null);
			}
		});
	}

	@Override
	protected void findViews() {
		btnStored = (ImageView) findViewById(R.id.vstored);
		btnOffer = (ImageView) findViewById(R.id.voffer);
		btnVPwd = (ImageView) findViewById(R.id.vverypwd);
		btnMesg = (ImageView) findViewById(R.id.vmsg);
		btnSource = (ImageView) findViewById (R.id.vsource);
		usernaem = (TextView) findViewById(R.id.dname);
    	phone = (TextView) findViewById(R.id.daddress);
    	vehiclnum = (TextView) findViewById(R.id.own_cnumbers);
    	vsnapes = (TextView) findViewById(R.id.own_psnaps);
	}

	/**
	 * Requests the home step. On success, the object under "pcenter_home" in the manager's
	 * existingList becomes data and is shown on screen.
	 */
	@Override
	protected void initData() {
		DataManager.getInstance().setOnRequestSuccessListener( new DataManager.OnRequestSuccessListener () {
			@Override
			public void onSuccess() {
				data = PerCenterManager.getInstance().existingList.optJSONObject("pcenter_home");
				fillUserInfo();
			}
		});
		PerCenterManager.getInstance().putActivity("pcenter_home", PerCentreMainActivity.this);
		PerCenterManager.getInstance().fetchList("pcenter_home", null, null);
	}

	@Override
	protected void free() {
		
	}
	/**
	 * optString gives blank text for any missing key, but data itself must be non-null when this
	 * runs.
	 */
	private void fillUserInfo () {
		usernaem.setText(data.optString("username"));
		phone.setText(data.optString("phone"));
		vehiclnum.setText(data.optString("vehicle"));
		vsnapes.setText(data.optString("snap"));
	}
}
