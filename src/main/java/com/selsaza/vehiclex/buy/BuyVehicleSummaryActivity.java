/*
 * Shows a summary of one vehicle for sale and lets the user act on it. initData reads the vehicle
 * and dealer IDs from the launching intent and requests the "v_summary" step from
 * BuyVehicleManager. When DataManager reports success, the JSON response is read from
 * BuyVehicleManager's existingList and initValue fills the image pager and text fields from it.
 * The favourite, message and offer buttons send the user to LoginActivity unless the stored
 * "user_is_login" flag is set; favourite and offer then send their own requests through the same
 * manager. free removes the cached summary entry.
 */
package com.selsaza.vehiclex.buy;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.login.LoginActivity;
import com.selsaza.vehiclex.login.LoginSenceManager;
import com.selsaza.vehiclex.tools.CommonTool;
import com.selsaza.vehiclex.tools.URLManager;
import com.selsaza.vehiclex.view.MarqueeView;
import com.selsaza.vehiclex.view.PicShowerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyVehicleSummaryActivity extends StepActivity{

	/**
	 * Summary value fields, filled from the response in initValue.
	 */
	private MarqueeView  txt_billp,txt_size,ecolor,kilos,owner,hope_priece,transmission,icolor,distince;
	private PicShowerViewPager mViewflippler;
	private TextView  mtxtProgress,ownername,ownerdesc,txt_cname,txt_car_num;
	private RelativeLayout lay_detail,lay_post,lay_owner;
	/**
	 * Response for this vehicle, set only in the success callback; it stays null until then, so
	 * handlers that read it check for null first.
	 */
	private JSONObject data;
	private TextView btn_callSaler;
	private SubmitPriceDialog offerDialog;
	private ImageView btnStore,btnLMEG,btnOffer;
	private String vid,did; // 车辆ID, 经销商ID
	private ImageView img_owner_more;
	/**
	 * Intent extra keys. A false value under OWNER_CAN_CLICKABLE hides the owner arrow and
	 * disables the owner row even when a dealer is present.
	 */
	public static final String VID = "vid";
	public static final String DID = "did"; //经销商ID
	public static final String OWNER_CAN_CLICKABLE = "owner_can_clickable";

	private boolean owner_can_clickable = true;
	
	@Override
	public void createContent() {
		// May finish this activity and forward to the Meizu variant before the layout is set;
		// initData checks isFinishing for that case.
		meizuComplile();
		dataSource = BuyVehicleManager.getInstance();
		stepName = "v_summary";
		setStepActivity(this);
		setContentView(R.layout.sence_buy_summary);
	}

	private void meizuComplile() {
		String device = Build.DEVICE;
		// 首先检查是否为魅族设备
		if (device.equals("mx2") || device.equals("mx3")) {
			// Changing the target class on the received intent keeps all of its extras, so the
			// Meizu activity sees the same vid, did and owner flag.
			Intent intent = getIntent();
			intent.setClass(this, BuyVehicleSummaryActivityMeizu.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 查看车辆详情
		lay_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data == null) return; // 摘要还没有返回
				Intent intent = new Intent(BuyVehicleSummaryActivity.this, BuyVehicleDetailActivity.class);
				intent.putExtra("info", data.toString());
				startActivity(intent);
			}
		});
		// 查看价格历史
		lay_post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuyVehicleSummaryActivity.this, BuyVehiclePriceHistoryActivity.class);
				intent.putExtra(VID, vid);
				startActivity(intent);
			}
		});
		
		lay_owner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the owner page only when a non-empty dealer ID came in the launching
				// intent.
				if((did !=null)&&(!did.equals(""))){
					Intent intent = new Intent(BuyVehicleSummaryActivity.this, BuyVehicleOwnerActivity.class);
					intent.putExtra("did", did);
					startActivity(intent);
				}
			}
		});
		
		btn_callSaler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, so the app
				// needs the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+ "400-000-0000"));
				startActivity(intent);
			}
		});
		
		btnStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login state is read from LoginSenceManager's preferences; with no stored flag
				// the default false sends the user to login.
				if (!LoginSenceManager.getInstance().getPreferences(getApplicationContext()).getBoolean("user_is_login", false)){
					loginOpr(); 
				}else {
					// The success hint is registered before fetchList is called, so it is in place
					// when this favourite request completes.
					DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
						@Override
						public void onSuccess() {
							AlertManager.getInstance().showHint(getApplicationContext(), AlertManager.HintType.HT_SUCCESS, getResources().getString(R.string.fav_ok));
						}
					});
					Bundle info = new Bundle();
					info.putString(VID, vid);
					// The activity is registered under "v_summary" again before each request, as
					// initData also does.
					BuyVehicleManager.getInstance().putActivity("v_summary", BuyVehicleSummaryActivity.this);
					BuyVehicleManager.getInstance().fetchList("store_s_vehicle", info, null);
				}
			}
		});
		
		btnLMEG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginSenceManager.getInstance().getPreferences(getApplicationContext()).getBoolean("user_is_login", false)){
					loginOpr(); 
				}else if (data != null) {
					Intent intent = new Intent(BuyVehicleSummaryActivity.this, BuyVehicleChatActivity.class);
					intent.putExtra("ooid", data.optString("oid"));
					intent.putExtra("ouid", data.optString("uid"));
					startActivity(intent);
				}
			}
		});
		
		btnOffer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginSenceManager.getInstance().getPreferences(getApplicationContext()).getBoolean("user_is_login", false)){
					loginOpr(); 
				}else {
					// A new dialog is built on each tap, so the confirm callback always refers to
					// the dialog currently shown.
					offerDialog = new SubmitPriceDialog(BuyVehicleSummaryActivity.this);
					offerDialog.setOnConfirmClickListener(new SubmitPriceDialog.OnConfirmClickListener() {						
						@Override
						public void onClick() {
							// An empty or whitespace-only price only shows a hint and sends
							// nothing; the dialog stays open.
							if(offerDialog.getEdit_pri().getText().toString().trim().equals("")){
								AlertManager.getInstance().showHint(getApplicationContext(), AlertManager.HintType.HT_FAILED, getResources().getString(R.string.input_you_orice));
							}else {
								DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
									@Override
									public void onSuccess() {
										AlertManager.getInstance().showHint(getApplicationContext(), AlertManager.HintType.HT_SUCCESS, getResources().getString(R.string.operate_success));
										offerDialog.dismiss();
									}
								});
								Bundle info = new Bundle();
								info.putString("vid", vid);
								// The price is sent as trimmed text, without checking that it is a
								// number.
								info.putString("price", offerDialog.getEdit_pri().getText().toString().trim());
								BuyVehicleManager.getInstance().putActivity("v_summary", BuyVehicleSummaryActivity.this);
								BuyVehicleManager.getInstance().fetchList("buy_offer_price", info, null);
							}
						}
					});
					offerDialog.show();
				}
			}
		});
	}
	/**
	 * Opens the login screen; nothing here runs the requested action again after login.
	 */
	private void loginOpr(){
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}
	@Override
	protected void findViews() {
		txt_billp = (MarqueeView) findViewById(R.id.txt_billp);
		txt_size= (MarqueeView) findViewById(R.id.txt_size);
		ecolor= (MarqueeView) findViewById(R.id.ecolor);
		kilos= (MarqueeView) findViewById(R.id.kilos);
		owner= (MarqueeView) findViewById(R.id.owner);
		hope_priece= (MarqueeView) findViewById(R.id.hope_priece);
		transmission= (MarqueeView) findViewById(R.id.transmission);
		icolor= (MarqueeView) findViewById(R.id.icolor);
		distince= (MarqueeView) findViewById(R.id.distince);
		mViewflippler = (PicShowerViewPager) findViewById(R.id.img_imgshower);
		mtxtProgress = (TextView) findViewById(R.id.txt_pic_pos);
		ownername= (TextView) findViewById(R.id.txt_carowner);
		ownerdesc= (TextView) findViewById(R.id.txt_description);
		txt_cname= (TextView) findViewById(R.id.txt_cname);
		txt_car_num= (TextView) findViewById(R.id.tv_car_num);
		lay_detail= (RelativeLayout) findViewById(R.id.lay_detail);
		lay_post= (RelativeLayout) findViewById(R.id.lay_post);
		lay_owner= (RelativeLayout) findViewById(R.id.lay_owner);
		btn_callSaler=(TextView) findViewById(R.id.call_owner);
		btnStore= (ImageView) findViewById(R.id.post_store);
		btnLMEG= (ImageView) findViewById(R.id.post_lmsg);
		btnOffer= (ImageView) findViewById(R.id.post_price);
		img_owner_more = (ImageView) findViewById(R.id.img_owner_more);
	}

	@Override
	protected void initData() {
		
		if (isFinishing()) return; // 已转到魅族版本，由它读取
		// Reads the response from existingList under the same "v_summary" key that fetchList was
		// given, then fills the views.
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				data = BuyVehicleManager.getInstance().existingList.optJSONObject("v_summary");
				initValue();
			}
		});
		Bundle info = new Bundle();
		vid = getIntent().getStringExtra(VID);
		did = getIntent().getStringExtra(DID);
		// Defaults to true when the extra is absent, so the owner row stays usable.
		owner_can_clickable = getIntent().getBooleanExtra(OWNER_CAN_CLICKABLE, true);
		info.putString(VID, getIntent().getStringExtra(VID));
		BuyVehicleManager.getInstance().putActivity("v_summary", BuyVehicleSummaryActivity.this);
		BuyVehicleManager.getInstance().fetchList("v_summary", info, null);
	}
	
	private void initValue() {
		JSONArray array = data.optJSONArray("image");
		// This local vid comes from the response and shadows the field taken from the intent;
		// image URLs are built from the response value.
		String vid = data.optString("vid");
		List<String> imgurls = new ArrayList<String>(data.length());
		// With no "image" array the pager still gets an empty list.
		if (null != array) {
			try {
				for (int i = 0; i < array.length(); i++) {
					// A non-object entry throws and ends the loop, but URLs collected before it
					// are still shown.
					imgurls.add(URLManager.getInstance().getURL(array.getJSONObject(i), vid));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mViewflippler.fetchImages(imgurls, mtxtProgress);
		// Joins brand, model and trim, with two spaces after the brand, e.g. "A  B C".
		txt_cname.setText(data.optString("brand_chs")+" "+" "+data.optString("model_chs")+" "+data.optString("trim_chs"));
		txt_car_num.setText(data.optString("vid"));
		// Prices and mileage pass through CommonTool.formatInt and get the 万 unit appended.
		txt_billp.setText(CommonTool.formatInt(data.optString("price_invoice"))+"万");
		// setFlags overwrites all paint flags instead of adding strike-through to the existing
		// ones.
		txt_billp.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG ); //取消线显示
		txt_size.setText(data.optString("size"));
		ecolor.setText(data.optString("ecolor"));
		kilos.setText(CommonTool.formatInt(data.optString("kilometre"))+"万公里");
		// Keeps the first ten characters of "time"; a shorter string throws
		// StringIndexOutOfBoundsException.
		owner.setText(data.optString("time").substring(0,10));
		hope_priece.setText(CommonTool.formatInt(data.optString("quote"))+"万");
		transmission.setText(data.optString("transmission"));
		icolor.setText(data.optString("icolor"));
		distince.setText(data.optString("district"));
		
		// With no dealer the private seller's name is shown and the owner row is disabled, because
		// there is no dealer page to open.
		if(data.optString("dealer").equals("")){
			ownername.setText(data.optString("vname") == null ? "" : data.optString("vname"));
			lay_owner.setClickable(false);
			img_owner_more.setVisibility(View.INVISIBLE);
		}else{
			ownername.setText(data.optString("dealer"));
		}
		
		// Applied after the dealer check, so the caller's flag can disable the row even when a
		// dealer exists.
		if (!owner_can_clickable) {
			lay_owner.setClickable(false);
			img_owner_more.setVisibility(View.INVISIBLE);
		}
		
		ownerdesc.setText(data.optString("describe"));
		
	}
	
	@Override
	protected void free() {
		// Drops the cached summary so that a later summary screen does not read this vehicle's
		// entry from existingList.
		BuyVehicleManager.getInstance().existingList.remove("v_summary");
	}
	
}
