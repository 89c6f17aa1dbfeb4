/*
 * Runs a chat thread for a vehicle. initData reads ooid and ouid from the launching intent,
 * requests BUY_CHAT_LIST, and keeps the reply's "message" array in data. ChatAcapter draws data,
 * putting entries whose own is "1" on the right and all others on the left. Sending posts the
 * typed text with ouid as BUY_CHAT_POST. Only after success is a local entry added to data and the
 * list redrawn, so data is the one array the adapter reads.
 */
package com.selsaza.vehiclex.buy;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.AlertManager.HintType;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.DataManager.OnRequestFailListener;
import com.selsaza.vehiclex.data.DataManager.OnRequestSuccessListener;
import com.selsaza.vehiclex.tools.CommonTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyVehicleChatActivity extends StepActivity {

	private ListView mListview;
	private EditText input_chat;
	private TextView btn_send;
	private String ouid;
	private String ooid;
	public static final String OOID = "ooid";
	public static final String OUID = "ouid";
	/**
	 * Starts empty so that getCount and later appends work before any reply arrives; initData's
	 * success callback replaces it with the fetched message array.
	 */
	private JSONArray data = new JSONArray();

	@Override
	public void createContent() {
		dataSource = BuyVehicleManager.getInstance();
		stepName = BuyStepData.BUY_CHAT_LIST;
		setStepActivity(this);
		setContentView(R.layout.sence_buy_chat);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		btn_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input that is only whitespace is rejected, but the text actually sent keeps its
				// leading and trailing spaces.
				if (input_chat.getText().toString().trim().equals("")) {
					AlertManager.getInstance().showHint(getApplicationContext(), HintType.HT_FAILED,
							getResources().getString(R.string._please_input_content));
				} else {
					final String text = input_chat.getText().toString();
					DataManager.getInstance().setOnRequestSuccessListener(new OnRequestSuccessListener() {

						@Override
						public void onSuccess() {
							// The sent message is added locally with own set to "1" so it shows on
							// the right, and its time comes from CommonTool.getDataTime.
							JSONObject info = new JSONObject();
							try {
								info.put("text", text);
								info.put("own", "1");
								info.put("time", CommonTool.getDataTime());
							} catch (JSONException e) {
								e.printStackTrace();
							}

							data.put(info);
							fetchCurrentChat();
							// The input box is cleared only on success, so after a failure the
							// text stays for another try.
							input_chat.setText("");
						}
					});
					DataManager.getInstance().setOnRequestFailListener(new OnRequestFailListener() {

						@Override
						public void onFail() {
							AlertManager.getInstance().showHint(getApplicationContext(), HintType.HT_FAILED,
									getResources().getString(R.string._send_failed));

						}
					});
					DataManager.getInstance().showLoading(false);
					Bundle info = new Bundle();
					info.putString("text", text);
					// The post carries only the text and ouid.
					info.putString(OUID, ouid);
					// Registered under BUY_CHAT_LIST, the same key used when loading the history,
					// even though the request kind is BUY_CHAT_POST.
					BuyVehicleManager.getInstance().putActivity(BuyStepData.BUY_CHAT_LIST, BuyVehicleChatActivity.this);
					BuyVehicleManager.getInstance().fetchList(BuyStepData.BUY_CHAT_POST, info, null);
				}
			}
		});

	}

	protected void findViews() {
		mListview = (ListView) findViewById(R.id.mlistview);
		input_chat = (EditText) findViewById(R.id.char_cont);
		btn_send = (TextView) findViewById(R.id.btn_send);
	}

	protected void initData() {
		ooid = getIntent().getStringExtra(OOID);
		ouid = getIntent().getStringExtra(OUID);

		DataManager.getInstance().setOnRequestSuccessListener(new OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				// The reply is read from existingList under BUY_CHAT_LIST. A missing message array
				// becomes an empty one, so a later send still has an array to append to.
				data = BuyVehicleManager.getInstance().existingList.optJSONObject(BuyStepData.BUY_CHAT_LIST)
						.optJSONArray("message");
				if (data == null) {
					data = new JSONArray();
				}
				// With no history, no adapter is set here; fetchCurrentChat creates one when the
				// first message is sent.
				if (data.length() == 0) {
					AlertManager.getInstance().showHint(BuyVehicleChatActivity.this, HintType.HT_FAILED,
							getResources().getString(R.string.no_more_data));

				} else {
					fetchdata();
				}
			}
		});
		Bundle info = new Bundle();
		info.putString(OOID, ooid);
		info.putString(OUID, ouid);
		BuyVehicleManager.getInstance().putActivity(BuyStepData.BUY_CHAT_LIST, BuyVehicleChatActivity.this);
		BuyVehicleManager.getInstance().fetchList(BuyStepData.BUY_CHAT_LIST, info, null);

	}

	private void fetchdata() {
		mAdapter = new ChatAcapter();
		mListview.setAdapter(mAdapter);
	}

	// 追加消息到current
	private void fetchCurrentChat() {
		if (mAdapter == null) {
			mAdapter = new ChatAcapter();
			mListview.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Null until fetchdata or fetchCurrentChat builds it.
	 */
	private ChatAcapter mAdapter;

	class ChatAcapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the data field each time, so a replaced or extended array shows after
			// notifyDataSetChanged.
			return data == null ? 0 : data.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the JSON entry; getView reads rows straight
			// from data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject info = data.optJSONObject(position);
			ViewHolder holder = null;
			// Rows are reused; the holder stored as the view's tag saves repeated findViewById
			// lookups.
			if (convertView == null) {
				convertView = View.inflate(BuyVehicleChatActivity.this, R.layout.item_char_all, null);
				holder = new ViewHolder();
				holder.leftCont = (TextView) convertView.findViewById(R.id.txt_lcharter);
				holder.rigtCont = (TextView) convertView.findViewById(R.id.txt_rcharter);
				holder.leftlayou = (LinearLayout) convertView.findViewById(R.id.left_layout);
				holder.rigtlayou = (LinearLayout) convertView.findViewById(R.id.right_layout);
				holder.lefttime = (TextView) convertView.findViewById(R.id.left_time);
				holder.rigttime = (TextView) convertView.findViewById(R.id.rigt_time);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both sides are set on every call because a reused row may still show the other side.
			// The hidden side is INVISIBLE, so it keeps its space in the layout.
			if (info.optString("own").equals("1")) {
				holder.leftlayou.setVisibility(View.INVISIBLE);
				holder.rigtlayou.setVisibility(View.VISIBLE);
				holder.rigtCont.setText(info.optString("text"));
				holder.rigttime.setText(info.optString("time"));
			} else {
				holder.leftlayou.setVisibility(View.VISIBLE);
				holder.rigtlayou.setVisibility(View.INVISIBLE);
				holder.leftCont.setText(info.optString("text"));
				holder.lefttime.setText(info.optString("time"));
			}

			return convertView;
		}

	}

	static class ViewHolder {
		TextView leftCont, rigtCont, lefttime, rigttime;
		LinearLayout leftlayou, rigtlayou;
	}

	@Override
	protected void free() {

	}
}
