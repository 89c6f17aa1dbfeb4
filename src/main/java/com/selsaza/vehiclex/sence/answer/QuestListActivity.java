/*
 * Shows three tabbed question lists: all, solved and unsolved. Each tab has its own ListView,
 * adapter and QuesAnswer cache key ("question_list", "question_solved", "question_unsolved").
 * Pressing a tab button calls initListView, which shows that tab's list, marks its indicator and
 * fills the list. A cached key fills it directly; a missing key is fetched and the adapter is
 * built in the success callback. Lists are therefore loaded only when a tab is first selected. Row
 * taps fetch the question detail by topicid, and free drops all three cache keys.
 */
package com.selsaza.vehiclex.sence.answer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.Question1Adapter;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.DataManager.OnRequestSuccessListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 问答--选中列表
 */
public class QuestListActivity extends StepActivity{

	/**
	 * These arrays, together with adapters, btns and tabs, are indexed by the FLAG constants and
	 * are created with size 3 in findViews.
	 */
	private ListView[] mListViews;
	private Question1Adapter[] adapters;
	private TextView btn_all;
	private TextView btn_resoved;
	private TextView btn_unResoved;
	private TextView[] btns;
	private ImageView[] tabs;
	/**
	 * The flags are the indexes into the four per-tab arrays.
	 */
	private static final int FLAG_ALL = 0;
	private static final int FLAG_RES = 1;
	private static final int FLAG_UNS = 2;
	
	//item锁定时背景
	private int clicledBtnRes;
	
	//item按下/松开时背景
	private int releasedBtnRes;
	
	//选中/非选中时的标识
	private int tabSelectedRes;
	private int tabReleasedRes;
	
	private TextView null_falg;

	@Override
	public void createContent() {
		dataSource = QuesAnswer.getInstance();
		stepName = "question_list";
		setStepActivity(this);
		setContentView(R.layout.activity_qa_queslist);
	}

	@Override
	protected void setListener() {
		// Each list is bound to the cache key it displays, so row positions index the matching
		// array.
		setOnOnItemListner(FLAG_ALL, "question_list");
		setOnOnItemListner(FLAG_RES, "question_solved");
		setOnOnItemListner(FLAG_UNS, "question_unsolved");
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initListView(FLAG_ALL);
			}
		});
		btn_resoved.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initListView(FLAG_RES);
			}
		});
		btn_unResoved.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initListView(FLAG_UNS);
			}
		});
	}
	
	/**
	 * As in the keyword screen, the row position indexes the cached array for the step, so rows
	 * must match that array in order.
	 */
	private void setOnOnItemListner(int flag,final String step){
		mListViews[flag].setOnItemClickListener(new OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position,
            		long id) {
        		try {
        			Bundle info = new Bundle();
        			JSONArray questions= QuesAnswer.getInstance().existingList.getJSONArray(step);
        			String topicId = questions.getJSONObject(position).getString("topicid");
        			info.putString("topicid", topicId);
        			Intent intent = new Intent(QuestListActivity.this, QuestDatailActivity.class);
        			QuesAnswer.getInstance().putActivity("question_list", QuestListActivity.this);
        			QuesAnswer.getInstance().fetchList("question_detail", info, intent);
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
        	}
        });
	};

	@Override
	protected void findViews() {
        // The arrays are created here, so findViews must run before setListener and initData.
        mListViews = new ListView[3];
        adapters = new Question1Adapter[3];
        btns = new TextView[3];
        tabs = new ImageView[3];
        
        mListViews[0] = (ListView)findViewById(R.id.item_list_all);
		mListViews[1] = (ListView)findViewById(R.id.item_list_resoved);
		mListViews[2] = (ListView)findViewById(R.id.item_list_unsoved);
		btns[0] = btn_all = (TextView)findViewById(R.id.btn_all_quest);
		btns[1] = btn_resoved = (TextView)findViewById(R.id.btn_resove_ques);
		btns[2] = btn_unResoved = (TextView)findViewById(R.id.btn_nusorve_ques);
		tabs[0] = ((ImageView)findViewById(R.id.img_tab1));
		tabs[1] = ((ImageView)findViewById(R.id.img_tab2));
		tabs[2] = ((ImageView)findViewById(R.id.img_tab3));
		null_falg = (TextView)findViewById(R.id.txt_null_flag);
	}

	@Override
	protected void initData() {
		// Both button backgrounds are transparent, so only the indicator image shows which tab is
		// selected.
		clicledBtnRes = R.color.transparent;
		releasedBtnRes = R.color.transparent;
		tabSelectedRes = R.drawable.bar_pointer;
		tabReleasedRes = R.color.transparent;
		initListView(FLAG_ALL);
	}

	private void initListView(int position){
		// Every list except the selected one is set to GONE; a position outside 0 to 2 hides all
		// three and matches no switch case.
		for(int i=0;i< mListViews.length ;i++){
			if(i == position){
				mListViews[i].setVisibility(View.VISIBLE);
				btns[i].setBackgroundResource(clicledBtnRes);
				tabs[i].setImageResource(tabSelectedRes);
			}else{
				mListViews[i].setVisibility(View.GONE);
				btns[i].setBackgroundResource(releasedBtnRes);
				tabs[i].setImageResource(tabReleasedRes);
			}
		}
		switch(position){
		case FLAG_ALL:
			setAdapter(FLAG_ALL, "question_list");
			break;
		case FLAG_RES:
			setAdapter(FLAG_RES, "question_solved");
			break;
		case FLAG_UNS:
			setAdapter(FLAG_UNS, "question_unsolved");
			break;
		}
	}
	
	/**
	 * There are three cases. If the key is cached and the list has an adapter, only the shared
	 * empty-state label is updated from the adapter count. If the key is cached but the list has
	 * no adapter, an adapter is built and the label is left as it is. If the key is missing, the
	 * list is fetched.
	 */
	private void setAdapter(final int flag,final String step){
		if(QuesAnswer.getInstance().existingList.has(step)){
			try {
				if(mListViews[flag].getAdapter()!=null){
					if(mListViews[flag].getAdapter().getCount()>0){
						// The label is shared by all tabs, so it is reset on every tab switch to
						// match the visible list.
						null_falg.setVisibility(View.GONE);
					}else{
						null_falg.setVisibility(View.VISIBLE);
					}
				}else{
					adapters[flag] = new Question1Adapter(QuestListActivity.this,QuesAnswer.getInstance().existingList.getJSONArray(step));
					mListViews[flag].setAdapter(adapters[flag]);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			DataManager.getInstance().setOnRequestSuccessListener(new OnRequestSuccessListener() {
				@Override
				public void onSuccess() {
					try {
						// For example, an empty "question_solved" array shows the label, while
						// three entries hide it before the adapter is set.
						if(QuesAnswer.getInstance().existingList.getJSONArray(step).length()==0){
							null_falg.setVisibility(View.VISIBLE);
						}else{
							null_falg.setVisibility(View.INVISIBLE);
						}
						adapters[flag] = new Question1Adapter(QuestListActivity.this,QuesAnswer.getInstance().existingList.getJSONArray(step));
						mListViews[flag].setAdapter(adapters[flag]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			// The request sends a null Bundle, so no extra parameters are passed.
			QuesAnswer.getInstance().putActivity("question_list", this);
			QuesAnswer.getInstance().fetchList(step, null);
		}
	}
	@Override
	protected void free(){
		// Removing all three keys means a later visit finds none of them and fetches each list
		// again.
		if(QuesAnswer.getInstance().existingList.has("question_list")){
			QuesAnswer.getInstance().existingList.remove("question_list");
		}
		
		if(QuesAnswer.getInstance().existingList.has("question_solved")){
			QuesAnswer.getInstance().existingList.remove("question_solved");
		}
		
		if(QuesAnswer.getInstance().existingList.has("question_unsolved")){
			QuesAnswer.getInstance().existingList.remove("question_unsolved");
		}
	}
	
	/**
	 * Pages map to the three lists: instantiateItem selects the tab and returns its ListView as
	 * the page key, and isViewFromObject compares by identity.
	 */
	class MPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return mListViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 ==arg1;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			initListView(position);
			return mListViews[position];
		}
	}
}
