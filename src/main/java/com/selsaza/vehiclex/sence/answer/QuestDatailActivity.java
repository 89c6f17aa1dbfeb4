/*
 * Shows the details of one question from the shared QuesAnswer cache entry "question_detail": its
 * subject, view count, reply count, formatted time and, when present, its replies. findViews must
 * assign the views before setListener and initData use them. free deletes the cached entry, so
 * each visit depends on a new fetch having filled it.
 */
package com.selsaza.vehiclex.sence.answer;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.QuestionRepleyAdapter;
import com.selsaza.vehiclex.tools.CommonTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答--问题详情
 */
public class QuestDatailActivity extends StepActivity{

	private ListView list_query;
	private QuestionRepleyAdapter mQueryAdapter;
	private TextView mQuestion;
	private TextView mView;
	private TextView mReply;
	private TextView mFavor;

	@Override
	public void createContent() {
		// The step name matches the cache key that initData reads and free removes.
		dataSource = QuesAnswer.getInstance();
		stepName = "question_detail";
		setStepActivity(this);
		setContentView(R.layout.activity_qa_quesdetail);
	}
	
	@Override
	protected void setListener() {
		// The item handler has an empty body, so tapping a reply does nothing.
		list_query.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
	        		long id) {
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void findViews() {
		list_query = (ListView)findViewById(R.id.item_list_all);
		mQuestion = (TextView)findViewById(R.id.text_cont);
		mView = (TextView)findViewById(R.id.text_amount);
		mReply = (TextView)findViewById(R.id.text_reply);
		mFavor = (TextView)findViewById(R.id.text_favor);
	}

	@Override
	protected void initData() {
		JSONObject info;
		try {
			// A missing entry or field throws JSONException, which is only printed, so every view
			// from the failing field on keeps its layout text.
			info = QuesAnswer.getInstance().existingList.getJSONObject("question_detail");
			mQuestion.setText(info.getString("subject"));
			mView.setText(info.getString("view"));
			// For example, a "reply" value of "5" shows as the reply string followed by "(5)".
			mReply.setText(getString(R.string.reply) + "(" + info.getString("reply") + ")");
			mFavor.setText(CommonTool.getRefreshTime(info.getString("time")));
			// "replies" is optional; without it no adapter is set and the list stays empty.
			if(info.has("replies")){
				mQueryAdapter = new QuestionRepleyAdapter(this, info.getJSONArray("replies"));
				list_query.setAdapter(mQueryAdapter);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void free(){
		// Checking with has first keeps remove from running on an absent key.
		if(QuesAnswer.getInstance().existingList.has("question_detail")){
			QuesAnswer.getInstance().existingList.remove("question_detail");
		}
	}
}
