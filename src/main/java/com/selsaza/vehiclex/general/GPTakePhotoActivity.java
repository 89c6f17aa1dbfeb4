/*
 * Lists the photo positions of one vehicle and marks each as taken or pending. One flag per
 * position is kept in a boolean array stored in GeneralPage.staticList under GPTAKEPHOTO_STATE.
 * GPTakePhotoIntentConfirmActivity sets a flag there after a successful upload, and onResume reads
 * the array back to relabel the rows. Tapping a row opens GPTakePhotoIntentActivity, passing the
 * row position as the request code. The complete button and the back key both lead to the main
 * board when step_to is STEP_TO_MAINBOARD.
 */
package com.selsaza.vehiclex.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.ItemNextItem4Adapter;
import com.selsaza.vehiclex.sence.mainboard.MBHomeActivity;

import org.json.JSONException;

/**
 * 通用拍照Activity
 * 
 * 
 */
public class GPTakePhotoActivity extends StepActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * STEP_TO selects what completeOpr does; only STEP_TO_MAINBOARD (0, also the default) has an
	 * action.
	 */
	public static final String STEP_TO = "stepTo";
	public static final int STEP_TO_MAINBOARD = 0;
	public static final String VID = "vid"; // 车辆id值
	/**
	 * Used both as an intent extra name and as the staticList key for the per-position state
	 * array.
	 */
	public static final String GPTAKEPHOTO_STATE = "GPTakePhoto_state"; // 拍照完成状态

	private ListView mListView;
	private int step_to; // 操作完成后所要执行的步骤动作
	/**
	 * One status label per photo position, indexed like the photo_index_key items.
	 */
	private String[] traceString; // 点击之后对应状态的标志文本
	private ItemNextItem4Adapter mAdapter;

	private String vid; // 车辆id
	private boolean[] gptakephoto_state; // 拍照完成状态

	private boolean[] clickedTrace;

	private TextView btn_cmoplete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		setContentView(R.layout.activity_gp_takephoto);
		dataSource = GeneralPage.getInstance();
		stepName = GPStepData.GP_TAKE_PHOTO_LIST;

		this.setStepActivity(this);
	}

	@Override
	protected void setListener() {

		btn_cmoplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				completeOpr();
			}
		});

		mListView.setOnItemClickListener(this);

	}

	@Override
	protected void findViews() {
		btn_cmoplete = (TextView) findViewById(R.id.btn_complete);

		this.mListView = (ListView) findViewById(R.id.list_item);
	}

	@Override
	protected void initData() {
		try {
			// 获取车辆id值
			if (GeneralPage.getInstance().existingList.has(GPStepData.GP_TAKE_PHOTO_LIST)) {
				vid = GeneralPage.getInstance().existingList.getJSONObject(
						GPStepData.GP_TAKE_PHOTO_LIST).getString(GPTakePhotoActivity.VID); // 获取车辆id
			} else {
				vid = getIntent().getStringExtra(GPTakePhotoActivity.VID);
			}

			// Where the state array comes from, in order: the array already in staticList, so
			// flags set after uploads survive, then the intent extra, then a new all-false array
			// sized by photo_index_key.
			if (GeneralPage.getInstance().staticList != null
					&& GeneralPage.getInstance().staticList
							.getBooleanArray(GPTAKEPHOTO_STATE) != null) {

				gptakephoto_state = GeneralPage.getInstance().staticList
						.getBooleanArray(GPTAKEPHOTO_STATE);
			} else {
				gptakephoto_state = getIntent().getBooleanArrayExtra(
						GPTAKEPHOTO_STATE);

				if (gptakephoto_state == null) {
					gptakephoto_state = new boolean[GeneralPage.getInstance()
							.getItems("photo_index_key").length];
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();

		}

		// A missing extra falls back to STEP_TO_MAINBOARD.
		step_to = getIntent().getIntExtra(STEP_TO, STEP_TO_MAINBOARD);

		traceString = new String[GeneralPage.getInstance().getItems(
				"photo_index_key").length];

		// gptakephoto_state must have at least as many entries as photo_index_key, since it is
		// indexed up to that length.
		for (int i = 0, j = GeneralPage.getInstance().getItems(
				"photo_index_key").length; i < j; i++) {
			if (gptakephoto_state[i]) {
				traceString[i] = getString(R.string.take_photo_complete);

			} else {
				traceString[i] = getString(R.string.click_take_photo);
			}
		}

		mAdapter = new ItemNextItem4Adapter(this, GeneralPage.getInstance()
				.getItems("photo_index_value"), traceString);

		mListView.setAdapter(mAdapter);

		// Stores the state array in staticList, where the confirm screen sets entry request_code
		// to true after a successful upload.
		GeneralPage.getInstance().staticList.putBooleanArray(
				GPTAKEPHOTO_STATE, gptakephoto_state);

		mAdapter.setClickedTextColor(getResources().getColor(R.color.darkorchid),
			gptakephoto_state.length, ItemNextItem4Adapter.COLOR_CHANGE.CONTENT);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// On return to this screen, each position flagged true gets the complete label and is
		// marked clicked in the adapter.
		if (GeneralPage.getInstance().staticList != null
				&& GeneralPage.getInstance().staticList
						.getBooleanArray(GPTAKEPHOTO_STATE) != null) {

			gptakephoto_state = GeneralPage.getInstance().staticList
					.getBooleanArray(GPTAKEPHOTO_STATE);

			for (int i = 0, j = gptakephoto_state.length; i < j; i++) {
				if (gptakephoto_state[i]) {
					traceString[i] = getString(R.string.take_photo_complete);
					mAdapter.clickedAction(i);

				}
			}

		}
		
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * The row position is both the request code and the index into photo_index_key. For example,
	 * tapping the third row sends REQUEST_CODE 2 and photo_index_key[2] as CODE_LOCATION.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GPTakePhotoIntentActivity.class);
		intent.putExtra(GPTakePhotoIntentActivity.REQUEST_CODE, position);

		intent.putExtra(GPTakePhotoIntentActivity.CODE_LOCATION,
				GeneralPage.getInstance().getItems("photo_index_key")[position]);
		intent.putExtra(GPTakePhotoIntentActivity.VID, vid);

		startActivityForResult(intent, position);

	}

	/**
	 * requestCode is the row position from onItemClick, so it indexes traceString directly; only a
	 * TAKED extra of true changes the label.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (data != null
				&& data.getBooleanExtra(GPTakePhotoIntentActivity.TAKED, false)) // 判断用户是否更改过
		{

			traceString[requestCode] = getString(R.string.take_photo_complete);
			mAdapter.notifyDataSetChanged();
		}

	}

	private void completeOpr() {

		Intent intent = new Intent();

		// For STEP_TO_MAINBOARD, FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
		// MBHomeActivity instead of stacking a new one; any other value does nothing.
		switch (step_to) {
		case STEP_TO_MAINBOARD:
			intent.setClass(this, MBHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// completeOpr runs first, then the key still goes to super, so default back handling
		// follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			completeOpr();

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void free() {

	}

}
