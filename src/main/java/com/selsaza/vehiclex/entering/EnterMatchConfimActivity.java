/*
 * A confirmation step in the vehicle-entry flow shows the entered vehicle's attributes in a list
 * and lets the user set four yes/no options with paired toggle buttons before submitting. The
 * StepActivity hooks createContent, findViews, initData and setListener build the screen, and
 * findViews relies on the layout that createContent sets. initData reads field titles from
 * EnterDataManager under the key "vehicle_info_confirm" and fills their values from the shared
 * vehicle. Toggle clicks update boolean flags and swap button backgrounds. The complete button
 * copies the flags onto the vehicle as strings and posts it with stored credentials and an intent
 * aimed at EnterReleaseBidActivity.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.ItemNextItem4Adapter;
import com.selsaza.vehiclex.sence.mainboard.MBHomeActivity;
import com.selsaza.vehiclex.sence.mainboard.MainBoard;

public class EnterMatchConfimActivity extends StepActivity {

	/**
	 * Each option starts as true. Clicks and the typeid 20 branch of initData change the flags,
	 * and completeOpr writes them onto the vehicle.
	 */
	private boolean flag_appraisal = true;
	/**
	 * True means the public bidding button is selected; completeOpr stores the inverse as
	 * privatee.
	 */
	private boolean flag_private = true;
	private boolean flag_website = true;
	private boolean flag_take_photo = true;

	/**
	 * Left and right halves of each toggle pair: the blue drawable marks the chosen side and the
	 * white one the other side.
	 */
	private int leftBlue = R.drawable.btn_left_ls;
	private int leftWhite = R.drawable.btn_left_bs;
	private int rigtBlue = R.drawable.btn_right_ls;
	private int rigtWhite = R.drawable.btn_right_bs;

	private ListView mListView;

	private ItemNextItem4Adapter maAdapter;

	private TextView btn_return;
	private TextView btn_complete;
	private TextView btn_giveup;
	private TextView btn_announce_bid;
	private TextView btn_notAnnounce_bid;
	private TextView btn_bid_public;
	private TextView btn_bid_protected;
	private TextView btn_announce2web;
	private TextView btn_notAnnounce2web;
	private TextView btn_takePhoto;
	private TextView btn_notTakePhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		// stepName uses the same key as fetchList, staticList and putActivity, so they all refer
		// to this step.
		dataSource = EnterDataManager.getInstance();
		stepName = "vehicle_info_confirm";
		setStepActivity(this);
		setContentView(R.layout.activity_et_confirm_carinfo);
	}

	@Override
	protected void findViews() {
		mListView = (ListView) findViewById(R.id.list_car_info);

		btn_return = (TextView) findViewById(R.id.back);
		btn_complete = (TextView) findViewById(R.id.btn_complete);
		btn_giveup = (TextView) findViewById(R.id.btn_giveup);

		btn_announce_bid = (TextView) findViewById(R.id.btn_dealer_bidding_release);
		btn_notAnnounce_bid = (TextView) findViewById(R.id.btn_dealer_bidding_not_release);
		btn_bid_public = (TextView) findViewById(R.id.btn_bidding_announce);
		btn_bid_protected = (TextView) findViewById(R.id.btn_bidding_not_announce);
		btn_announce2web = (TextView) findViewById(R.id.btn_announce_web);
		btn_notAnnounce2web = (TextView) findViewById(R.id.btn_not_announce_web);
		btn_takePhoto = (TextView) findViewById(R.id.btn_take_photo);
		btn_notTakePhoto = (TextView) findViewById(R.id.btn_not_take_photo);
	}

	@Override
	protected void initData() {
		EnterDataManager.getInstance().fetchList(
				"vehicle_info_confirm", null);
		String[] title = EnterDataManager.getInstance()
				.staticList.getBundle("vehicle_info_confirm")
				.getStringArray("field");

		// Indexes 0 to 7 are written below, so the title array must have at least eight entries;
		// any extra titles keep null values.
		String[] value = new String[title.length];
		value[0] = EnterDataManager.getInstance().getVehicle().getYear();

		value[1] = EnterDataManager.getInstance().getVehicle().getBrand_chs();

		value[2] = EnterDataManager.getInstance().getVehicle().getModel_chs();

		value[3] = EnterDataManager.getInstance().getVehicle().getTrim_chs();

		value[4] = EnterDataManager.getInstance().getVehicle().getSize();

		value[5] = EnterDataManager.getInstance().getVehicle()
				.getTransmission();
		// Colours fall back to not_assign when the option object is null or the colour is null or
		// empty, so an ecolor of "" shows not_assign rather than a blank row.
		if (EnterDataManager.getInstance().getVehicle().getOption() != null) {
			if (EnterDataManager.getInstance().getVehicle().getOption()
					.getEcolor() != null
					&& EnterDataManager.getInstance().getVehicle().getOption()
							.getEcolor().length() > 0) {
				value[6] = EnterDataManager.getInstance().getVehicle()
						.getOption().getEcolor();
			} else {
				value[6] = getString(R.string.not_assign);
			}

			if (EnterDataManager.getInstance().getVehicle().getOption()
					.getIcolor() != null
					&& EnterDataManager.getInstance().getVehicle().getOption()
							.getIcolor().length() > 0) {
				value[7] = EnterDataManager.getInstance().getVehicle()
						.getOption().getIcolor();
			} else {
				value[7] = getString(R.string.not_assign);
			}
		} else {
			value[6] = getString(R.string.not_assign);
			value[7] = getString(R.string.not_assign);
		}

		maAdapter = new ItemNextItem4Adapter(this, title, value,
				R.layout.item_next_item5);
		mListView.setAdapter(maAdapter);
		// A user whose typeid is 20 gets announce-bid forced on, with public/protected locked
		// unclickable and shown with protected selected (flag_private false). This matches the
		// typeid 20 branch of the announce click.
		if (MainBoard.getInstance().getUserInfo().optInt("typeid") == 20) {
			flag_appraisal = true;
			btn_announce_bid.setBackgroundResource(leftBlue);
			btn_notAnnounce_bid.setBackgroundResource(rigtWhite);
			btn_bid_public.setClickable(false);
			btn_bid_protected.setClickable(false);
			btn_bid_public.setBackgroundResource(leftWhite);
			btn_bid_protected.setBackgroundResource(rigtBlue);
			flag_private = false;
		}
	}

	/**
	 * Turns the flags into "true"/"false" strings. privatee is inverted: choosing public
	 * (flag_private true) stores "false", and choosing protected stores "true".
	 */
	private void completeOpr() {
		EnterDataManager.getInstance().getVehicle()
				.setAppraisal(flag_appraisal ? "true" : "false");
		EnterDataManager.getInstance().getVehicle()
				.setPrivatee(flag_private ? "false" : "true");
		EnterDataManager.getInstance().getVehicle()
				.setWebsite(flag_website ? "true" : "false");
		EnterDataManager.getInstance().getVehicle()
				.setTake_photo(flag_take_photo ? "true" : "false");
	}

	@Override
	protected void setListener() {
		btn_complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flags are copied onto the vehicle first, so the post below sends the current
				// toggle choices.
				completeOpr();

				EnterDataManager.getInstance().putActivity(
						"vehicle_info_confirm",
						EnterMatchConfimActivity.this);
				// Username and password come from the default SharedPreferences and become empty
				// strings when absent. They travel as params of the "release_bid" post together
				// with the intent.
				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(EnterMatchConfimActivity.this);
				Bundle params = new Bundle();

				params.putString("username", settings.getString("username", ""));
				params.putString("password", settings.getString("password", ""));
				Intent intent = new Intent(EnterMatchConfimActivity.this,
						EnterReleaseBidActivity.class);
				// Passes the photo choice on to the next screen as a boolean extra.
				intent.putExtra("take_photo", flag_take_photo);

				EnterDataManager.getInstance().putActivity(
						"vehicle_info_confirm",
						EnterMatchConfimActivity.this);
				EnterDataManager.getInstance().postVehicle(
						"release_bid", params, intent,
						EnterMatchConfimActivity.this, null);
			}
		});

		btn_giveup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnterMatchConfimActivity.this,
						MBHomeActivity.class);
				// CLEAR_TOP finishes every activity above an existing MBHomeActivity in the task,
				// which abandons this entry flow.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving this way skips completeOpr, so the toggle choices are not written to the
				// vehicle.
				finish();
			}
		});

		// For typeid 20 this restores the same locked state as initData. For other users it
		// re-enables the public/protected pair and resets it to public (flag_private true).
		btn_announce_bid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MainBoard.getInstance().getUserInfo().optInt("typeid") == 20) {
					flag_appraisal = true;
					btn_announce_bid.setBackgroundResource(leftBlue);
					btn_notAnnounce_bid.setBackgroundResource(rigtWhite);
					btn_bid_public.setClickable(false);
					btn_bid_protected.setClickable(false);
					btn_bid_public.setBackgroundResource(leftWhite);
					btn_bid_protected.setBackgroundResource(rigtBlue);
					flag_private = false;
				} else {
					flag_appraisal = true;
					btn_announce_bid.setBackgroundResource(leftBlue);
					btn_notAnnounce_bid.setBackgroundResource(rigtWhite);
					btn_bid_public.setClickable(true);
					btn_bid_protected.setClickable(true);
					btn_bid_public.setBackgroundResource(leftBlue);
					btn_bid_protected.setBackgroundResource(rigtWhite);
					flag_private = true;
				}
			}
		});

		// Turning off announce-bid disables the public/protected pair, shows both halves
		// unselected and clears flag_private, so privatee is stored as "true".
		btn_notAnnounce_bid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_appraisal = false;
				btn_announce_bid.setBackgroundResource(leftWhite);
				btn_notAnnounce_bid.setBackgroundResource(rigtBlue);
				btn_bid_public.setClickable(false);
				btn_bid_protected.setClickable(false);
				btn_bid_public.setBackgroundResource(leftWhite);
				btn_bid_protected.setBackgroundResource(rigtWhite);
				flag_private = false;
			}
		});

		// Only switches the public/protected selection, leaving the announce-bid flag as it is.
		btn_bid_public.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_private = true;
				btn_bid_public.setBackgroundResource(leftBlue);
				btn_bid_protected.setBackgroundResource(rigtWhite);
			}
		});

		btn_bid_protected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_private = false;
				btn_bid_public.setBackgroundResource(leftWhite);
				btn_bid_protected.setBackgroundResource(rigtBlue);
			}
		});

		// The website choice is independent of the bidding toggles and is stored through
		// setWebsite.
		btn_announce2web.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_website = true;
				btn_announce2web.setBackgroundResource(leftBlue);
				btn_notAnnounce2web.setBackgroundResource(rigtWhite);
			}
		});

		btn_notAnnounce2web.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_website = false;
				btn_announce2web.setBackgroundResource(leftWhite);
				btn_notAnnounce2web.setBackgroundResource(rigtBlue);
			}
		});

		// The photo choice is stored on the vehicle and is also sent as the take_photo intent
		// extra.
		btn_takePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_take_photo = true;
				btn_takePhoto.setBackgroundResource(leftBlue);
				btn_notTakePhoto.setBackgroundResource(rigtWhite);
			}
		});

		btn_notTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_take_photo = false;
				btn_takePhoto.setBackgroundResource(leftWhite);
				btn_notTakePhoto.setBackgroundResource(rigtBlue);
			}
		});
	}

	/**
	 * Nothing is held that needs releasing, so the hook is empty.
	 */
	@Override
	protected void free() {
	}
}
