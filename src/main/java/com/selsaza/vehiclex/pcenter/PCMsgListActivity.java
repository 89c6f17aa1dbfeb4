/*
 * initData sets a success callback on the shared DataManager, registers this activity with
 * PerCenterManager under the message-list key, then asks it to fetch that list. When the callback
 * fires, the conversations are read from PerCenterManager's existingList by the same key. An empty
 * list shows a hint, and a fresh MsgAdapter is attached either way. Tapping a row opens the chat
 * screen with that conversation's chatid and ouid.
 */
package com.selsaza.vehiclex.pcenter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心：我的消息（会话列表），点击进入会话
 */
public class PCMsgListActivity extends StepActivity {
	private ListView mListview;
	private JSONArray data;

	@Override
	public void createContent() {
		this.dataSource = PerCenterManager.getInstance();
		this.stepName = PerCenterStepData.PCENTER_MSG_LIST;
		this.setStepActivity(this);
		setContentView(R.layout.sence_pcenter_msg_list);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// mListview must already be set by findViews. A click only happens once onSuccess has set
		// the adapter, so data is never read here before it is loaded.
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PCMsgListActivity.this, PerCenterChatActivity.class);
				intent.putExtra(PerCenterChatActivity.CHATID, data.optJSONObject(position).optString("chatid"));
				intent.putExtra(PerCenterChatActivity.OUID, data.optJSONObject(position).optString("ouid"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void findViews() {
		mListview = (ListView) findViewById(R.id.mlistview);
	}

	@Override
	protected void initData() {
		// The callback is set before fetchList, so a quick response still finds it.
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				data = PerCenterManager.getInstance().existingList.optJSONArray(PerCenterStepData.PCENTER_MSG_LIST);
				if (data.length() == 0) {
					AlertManager.getInstance().showHint(PCMsgListActivity.this,
							AlertManager.HintType.HT_FAILED, getResources().getString(R.string.no_more_data));
				}
				// Set even when the list is empty, replacing any adapter from an earlier callback.
				mListview.setAdapter(new MsgAdapter());
			}
		});
		PerCenterManager.getInstance().putActivity(PerCenterStepData.PCENTER_MSG_LIST, PCMsgListActivity.this);
		PerCenterManager.getInstance().fetchList(PerCenterStepData.PCENTER_MSG_LIST, null, null);
	}

	@Override
	protected void free() {
	}

	/**
	 * Reads the activity's data field directly, so it must only be attached after data is
	 * assigned.
	 */
	class MsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			return data.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(PCMsgListActivity.this, android.R.layout.simple_list_item_2, null);
			}
			// The first line joins username and time with two spaces, and the second shows the
			// item's text.
			JSONObject info = data.optJSONObject(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(info.optString("username") + "  " + info.optString("time"));
			((TextView) convertView.findViewById(android.R.id.text2)).setText(info.optString("text"));
			return convertView;
		}
	}
}
