/*
 * Lists the questions matching a keyword passed in the intent, reading them from the QuesAnswer
 * cache under "question_keyword". Tapping a row looks up its topicid in that same cached array and
 * asks QuesAnswer to fetch "question_detail" along with an Intent for QuestDatailActivity. Pull to
 * refresh fetches the list again and reloads it. Loading more fetches the next page into
 * "question_keyword_more" and appends it to the cached array. Each request first sets its
 * callbacks on the shared DataManager, so those callbacks apply to that request.
 */
package com.selsaza.vehiclex.sence.answer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.example.wegit.RefreshListView;
import com.example.wegit.RefreshListView.RefreshListener;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.NullDataAdapter;
import com.selsaza.vehiclex.adapter.Question1Adapter;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.AlertManager.HintType;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.DataManager.OnRequestFailListener;
import com.selsaza.vehiclex.data.DataManager.OnRequestSuccessListener;
import com.selsaza.vehiclex.tools.CommonTool;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 问答--按关键字搜索的问题列表
 */
public class QuestKeywordActivity extends StepActivity{
	/**
	 * Intent extra key for the search text, also reused as the request parameter name.
	 */
	public static final String KEYWORD = "keyword";
	private RefreshListView mListView;
	private Question1Adapter adapter;
	private String keyword;
	private TextView mTitle;
	private AllQuesRefreshListener mAllQuesRefreshListener;
	@Override
	public void createContent() {
		dataSource = QuesAnswer.getInstance();
		stepName = "question_keyword";
		setStepActivity(this);
		setContentView(R.layout.activity_qa_queskeyword);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setOnOnItemListner("question_keyword");
	}
	
	/**
	 * The row position indexes the cached array directly, so the adapter's rows must match that
	 * array entry for entry and in order.
	 */
	private void setOnOnItemListner(final String step){
		mListView.setOnItemClickListener(new OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position,
            		long id) {
        		try {
    				Bundle info = new Bundle();
    				JSONArray questions= QuesAnswer.getInstance().existingList.getJSONArray(step);
    				String topicId = questions.getJSONObject(position).getString("topicid");
    				info.putString("topicid", topicId);
    				Intent intent = new Intent(QuestKeywordActivity.this, QuestDatailActivity.class);
    				// Registers this activity with QuesAnswer under "question_keyword" before the
    				// detail fetch that carries the Intent.
    				QuesAnswer.getInstance().putActivity("question_keyword", QuestKeywordActivity.this);
    				QuesAnswer.getInstance().fetchList("question_detail", info, intent);
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
        	}
        });
	};
	
	@Override
	protected void findViews() {
		mListView = (RefreshListView)findViewById(R.id.listview);
		// The refresh listener is attached here, so it exists as soon as the list view is found.
		mAllQuesRefreshListener=new AllQuesRefreshListener();
		mListView.setOnRefreshListener(mAllQuesRefreshListener);
		mTitle = (TextView)findViewById(R.id.txt_title);
	}

	@Override
	protected void initData() {
		Intent intend = getIntent();
		keyword = intend.getStringExtra(KEYWORD);
		mTitle.setText(keyword);
		try {
			JSONArray questions = null;
			// A missing key throws here; the exception is only printed and the list is left with
			// no adapter.
			questions = QuesAnswer.getInstance().existingList.getJSONArray("question_keyword");
			// An empty result shows a NullDataAdapter and removes the header and footer; on this
			// branch the adapter field stays null.
			if(questions.length()==0){
				mListView.setAdapter(new NullDataAdapter(this));
				mListView.removeHeaderFooter();
			}else{
				adapter = new Question1Adapter(this, QuesAnswer.getInstance().existingList.getJSONArray("question_keyword"));
				mListView.setAdapter(adapter);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void free(){
		if(QuesAnswer.getInstance().existingList.has("question_keyword")){
			QuesAnswer.getInstance().existingList.remove("question_keyword");
		}
	}
	
	/**
	 * cur_page holds the next page to request. It starts at 2, is set back to 2 after each
	 * refresh, and rises by one only after a page has been appended.
	 */
	class AllQuesRefreshListener implements RefreshListener{
		private int cur_page = 2;
		@Override
		public Object refreshing() {
			Bundle info = new Bundle();
			info.putString(KEYWORD, keyword);
			
			// On success the adapter reloads from the refetched cache entry, and paging starts
			// again from page 2.
			DataManager.getInstance().setOnRequestSuccessListener(new OnRequestSuccessListener() {
				
				@Override
				public void onSuccess() {
					adapter.reloadList(QuesAnswer.getInstance().existingList.optJSONArray("question_keyword"));
					mListView.finishRefreshing();
					cur_page = 2;
				}
			});
			DataManager.getInstance().showLoading(false);
			QuesAnswer.getInstance().putActivity("question_keyword", QuestKeywordActivity.this);
			QuesAnswer.getInstance().fetchList("question_keyword", info);
			// The result is unused; refreshed has an empty body.
			return null;
		}

		@Override
		public void refreshed(Object obj) {
			
		}

		@Override
		public void more() {
			Bundle info = new Bundle();
			info.putString(KEYWORD, keyword);
			// For example, after two successful loads cur_page is 4, so "4" is sent as the page.
			info.putString("page", cur_page+"");
			DataManager.getInstance().showLoading(false);
			DataManager.getInstance().setOnRequestSuccessListener(new OnRequestSuccessListener() {
				@Override
				public void onSuccess() {
					try {
						// Appends the new page to the end of the cached "question_keyword" array;
						// notifyDataSetChanged shows the new rows only if the adapter holds that
						// same array object.
						CommonTool.putJSONArray2Surfix(QuesAnswer.getInstance().existingList.getJSONArray("question_keyword"),
								QuesAnswer.getInstance().existingList.getJSONArray("question_keyword_more"));
						adapter.notifyDataSetChanged();
						mListView.finishFootView();
						cur_page++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			// On failure the footer is closed and a "no more data" hint is shown; cur_page is
			// unchanged, so the next attempt asks for the same page.
			DataManager.getInstance().setOnRequestFailListener(new OnRequestFailListener() {
				@Override
				public void onFail() {
					mListView.finishFootView();
					AlertManager.getInstance().showHint(QuestKeywordActivity.this, HintType.HT_FAILED, getString(R.string.no_more_data));
				}
			});
			
			DataManager.getInstance().showLoading(false);
			QuesAnswer.getInstance().putActivity("question_keyword", QuestKeywordActivity.this);
			QuesAnswer.getInstance().fetchList("question_keyword_more", info);
		}
	}
}
