/*
 * Chat screen for one conversation. initData loads its messages for the CHATID extra through the
 * PCENTER_CHAT_LIST step, and ChatAcapter shows them from the data field. The send button posts
 * through PCENTER_POST_MSG; on success it appends a local copy marked own="1" to data rather than
 * reloading. data is the only state the adapter reads, so it must be set or appended to before the
 * adapter is created or notified.
 */
package com.selsaza.vehiclex.pcenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.tools.CommonTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerCenterChatActivity extends StepActivity {
	private ListView mListview;
	private ChatAcapter mAdapter;
	private TextView btn_send;
	
	private EditText input_chat;
	private String chatid;
	private String ouid;
	/**
	 * Each element holds "text", "own" and "time"; it starts empty and is replaced once the
	 * conversation loads.
	 */
	private JSONArray data = new JSONArray();
	
	/**
	 * These extra keys are also the Bundle keys that PerCenterManager reads for the chat requests.
	 */
	public static final String OUID="ouid";
	public static final String CHATID="chatid";
	
	@Override
	public void createContent() {
		this.dataSource = PerCenterManager.getInstance();
		this.stepName = PerCenterStepData.PCENTER_CHAT_LIST;
		this.setStepActivity(this);
		setContentView(R.layout.sence_buy_chat);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Whitespace-only input is rejected, but the text sent on the next line is not
				// trimmed.
				if(input_chat.getText().toString().trim().equals("")){
					AlertManager.getInstance().showHint(getApplicationContext(), 
							AlertManager.HintType.HT_FAILED,
							getResources().getString(R.string._please_input_content));
				}else{
					final String text = input_chat.getText().toString();
					DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
						
						@Override
						public void onSuccess() {
							// Builds the local copy of the sent message, with the device's time,
							// so it shows without a reload.
							JSONObject datainfo=new JSONObject();
				            try {
				            	
								datainfo.put("text",text);
								datainfo.put("own","1");
								datainfo.put("time",CommonTool.getDataTime());
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// an empty conversation has no adapter yet
							if(mAdapter == null){
								fetchdata();
							}
							// The count is read before the put, so it equals the index the new
							// message will take, e.g. 3 existing messages select row 3.
							mListview.setSelection(mAdapter.getCount());
							data.put(datainfo);
							mAdapter.notifyDataSetChanged();
							mAdapter.notifyDataSetInvalidated();
							input_chat.setText("");
							
						}
					});
					DataManager.getInstance().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
						
						@Override
						public void onFail() {
							AlertManager.getInstance().showHint(getApplicationContext(), 
									AlertManager.HintType.HT_FAILED,
									getResources().getString(R.string._send_failed));
							
						}
					});
					Bundle info=new Bundle();
					info.putString("text", text);
					info.putString("chatid",chatid);
					info.putString("ouid",ouid);
					// The activity is registered under the chat-list step although the request
					// goes out under the post step.
					PerCenterManager.getInstance().putActivity(PerCenterStepData.PCENTER_CHAT_LIST, PerCenterChatActivity.this);
					PerCenterManager.getInstance().fetchList(PerCenterStepData.PCENTER_POST_MSG,info, null);
				}
			}
		});

	}

	@Override
	protected void findViews() {
		
		input_chat=(EditText)findViewById(R.id.char_cont);
		mListview=(ListView)findViewById(R.id.mlistview);
        btn_send=(TextView)findViewById(R.id.btn_send);
	}

	@Override
	protected void initData() {
		this.chatid = getIntent().getStringExtra(CHATID);
		this.ouid = getIntent().getStringExtra(OUID);
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				
				// The chat-list answer is kept in existingList under the step name as a dictionary
				// whose "message" array holds the conversation.
				data = PerCenterManager.getInstance().existingList.optJSONObject(PerCenterStepData.PCENTER_CHAT_LIST).optJSONArray("message");
				if(data == null){
					data = new JSONArray();
				}
				
				// An empty conversation shows the no_more_data hint and leaves mAdapter null; the
				// first sent message creates it.
				if(data.length() == 0){
					AlertManager.getInstance().showHint(PerCenterChatActivity.this,
							AlertManager.HintType.HT_FAILED,getResources().getString(R.string.no_more_data));
				}else{
					fetchdata();
				}
				
			}
		});
		Bundle info=new Bundle();
		info.putString("chatid", chatid);
		PerCenterManager.getInstance().putActivity(PerCenterStepData.PCENTER_CHAT_LIST, PerCenterChatActivity.this);
		PerCenterManager.getInstance().fetchList(PerCenterStepData.PCENTER_CHAT_LIST,info, null);
	}

	@Override
	protected void free() {

	}
	
	/**
	 * Every call makes a fresh adapter; it reads the data field on each call, so it sees whichever
	 * array is current.
	 */
	private void fetchdata(){
		mAdapter=new ChatAcapter();
		mListview.setAdapter(mAdapter);
	}
	
	
	/**
	 * Rows map directly to indices in data; getItem and getItemId both just return the position.
	 */
	class ChatAcapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			JSONObject info = data.optJSONObject(position);
			
			
			ViewHolder holder ;
			// A recycled row reuses the ViewHolder stored in its tag, so the findViewById lookups
			// run once per row view.
			if(convertView == null){
				convertView = View.inflate(PerCenterChatActivity.this, R.layout.item_char_all, null);
				holder = new ViewHolder();
				holder.leftCont=(TextView)convertView.findViewById(R.id.txt_lcharter);
				holder.rigtCont=(TextView)convertView.findViewById(R.id.txt_rcharter);
				holder.leftlayou=(LinearLayout)convertView.findViewById(R.id.left_layout);
				holder.rigtlayou=(LinearLayout)convertView.findViewById(R.id.right_layout);
				holder.lefttime=(TextView)convertView.findViewById(R.id.left_time);
				holder.rigttime=(TextView)convertView.findViewById(R.id.rigt_time);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			// Own messages show on the right and others on the left; INVISIBLE rather than GONE
			// keeps the hidden side's space.
			if(info.optString("own").equals("1")){
				holder.leftlayou.setVisibility(View.INVISIBLE);
				holder.rigtlayou.setVisibility(View.VISIBLE);
				holder.rigtCont.setText(info.optString("text"));
				holder.rigttime.setText(info.optString("time"));
			}else{
				holder.leftlayou.setVisibility(View.VISIBLE);
				holder.rigtlayou.setVisibility(View.INVISIBLE);
				holder.leftCont.setText(info.optString("text"));
				holder.lefttime.setText(info.optString("time"));
				
			}
			return convertView;
		}
		
	}

	/**
	 * Caches a row's left and right bubbles, texts and times for reuse.
	 */
	static class ViewHolder {

		TextView leftCont;
		TextView rigtCont;
		LinearLayout leftlayou;
		LinearLayout rigtlayou;

		TextView lefttime;
		TextView rigttime;
	}

}
