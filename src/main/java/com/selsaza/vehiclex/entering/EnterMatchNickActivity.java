/*
 * Shows the list of parts, labelled by the "index_value" items, for which per-part entries can be
 * recorded. initData resets the vehicle's nick array to NICK_PART_NUMBER empty slots, one per list
 * position. Tapping a row opens EnterMatchNickPartActivity for that position. On return, the row
 * is marked when its slot holds a Nick and unmarked when the slot is null. Continue registers this
 * activity under "nick" and fetches the "price" list for EnterMatchPriceActivity.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.ItemNextItem1Adapter;
import com.selsaza.vehiclex.data.bean.Nick;

public class EnterMatchNickActivity extends StepActivity implements OnItemClickListener{

	private TextView btn_return;
	private TextView top_continue;
	private ListView mListView;
	private ItemNextItem1Adapter mAdapter;
	/**
	 * Size of the nick array, and so the limit on list positions: a position at or beyond it would
	 * index past the array here and in EnterMatchNickPartActivity.
	 */
	public static final int NICK_PART_NUMBER = 29;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void createContent() {
		setContentView(R.layout.activity_et_nick);
		dataSource = EnterDataManager.getInstance();
		stepName = "nick";
		setStepActivity(this);
	}

	@Override
	protected void findViews() {
		
		btn_return = (TextView)findViewById(R.id.back);
		top_continue = (TextView)findViewById(R.id.action);
		mListView = (ListView)findViewById(R.id.list_nick);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_continue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				continueOpr();
			}
		});
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void free() {
	
	}
	@Override
	protected void initData() {
		mAdapter = new ItemNextItem1Adapter(this, EnterDataManager.getInstance().getItems("index_value"));
		mListView.setAdapter(mAdapter);
		// The highlight colour is set up along with the number of "index_key" items.
		mAdapter.setClickedTextColor(getResources().getColor(R.color.darkorchid), EnterDataManager.getInstance().getItems("index_key").length);
		
		// Each time initData runs, every earlier part entry is discarded.
		EnterDataManager.getInstance().getVehicle().setNick(new Nick[NICK_PART_NUMBER]);
	}
	private void continueOpr() {
		Intent intent = new Intent(EnterMatchNickActivity.this, EnterMatchPriceActivity.class);
		EnterDataManager.getInstance().putActivity("nick", this);
		EnterDataManager.getInstance().fetchList("price", null, intent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The position is saved in this field because onActivityResult reads the slot from it
		// rather than from the request code.
		clicked_item = position;
		
		Intent intent = new Intent(EnterMatchNickActivity.this, EnterMatchNickPartActivity.class);
		// The part screen reads "number" to choose both its title and the nick slot it edits.
		intent.putExtra("number", position);
		intent.putExtra("rCode", position);
		startActivityForResult(intent, position);
	}
	
	private int clicked_item;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This runs for every result, whatever the result code or data, and reads the slot the
		// part screen left behind.
		Nick nick = EnterDataManager.getInstance().getVehicle().getNick()[clicked_item];
		if (nick != null) {
			mAdapter.clickedAction(clicked_item);
		}else {
			mAdapter.removeAction(clicked_item);
		}
	}
}
