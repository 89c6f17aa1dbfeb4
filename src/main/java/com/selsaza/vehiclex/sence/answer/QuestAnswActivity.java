/*
 * Question-and-answer home screen. It lists the seven fixed categories from QuesAnswer. A tap on
 * row i fetches QUESTION_LIST for the i-th group id and opens QuestListActivity2 only when the
 * result array is non-empty. The search button sends the typed keyword as a QUESTION_KEYWORD
 * fetch, passing a ready intent for QuestKeywordActivity along with it rather than starting that
 * screen here.
 */
package com.selsaza.vehiclex.sence.answer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.ListItem1Adapter;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.tools.CommonTool;

public class QuestAnswActivity  extends StepActivity {
	
	private EditText edit_query ;
	private ImageView btn_search ;
	private ListView list_query;
	/**
	 * Built from the title and sub-title tables plus seven icons, one per category row.
	 */
	private ListItem1Adapter mQueryAdapter;
	@Override
	public void createContent() {
		dataSource = QuesAnswer.getInstance();
		stepName = QueAnsStepData.QUESTION_MAIN;
		setStepActivity(this);	
		setContentView (R.layout.activity_qam_main);
	}

	@Override
	protected void setListener() {
		// The row position indexes straight into the QUESTION_CLASS_ID table, which relies on the
		// adapter rows being in that table's order.
		list_query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String groupId =QuesAnswer.getInstance().getItems(QueAnsStepData.QUESTION_CLASS_ID)[position];
				
				DataManager.getInstance().setOnRequestSuccessListener(
						new DataManager.OnRequestSuccessListener() {

							@Override
							public void onSuccess() {
								// A missing or empty QUESTION_LIST array counts as no data: a hint
								// is shown and no screen opens.
								if (QuesAnswer.getInstance().existingList.optJSONArray(QueAnsStepData.QUESTION_LIST) == null ||
										QuesAnswer.getInstance().existingList.optJSONArray(QueAnsStepData.QUESTION_LIST).length()==0) {
									AlertManager.getInstance().showHint( QuestAnswActivity.this, AlertManager.HintType.HT_FAILED, getString(R.string.no_more_data));
									return ;
								}
								Intent intent = new Intent (QuestAnswActivity.this, QuestListActivity2.class);
								// The next screen gets three step names (full, solved and unsolved
								// lists) and the group id of the tapped row.
								String[] steps = {QueAnsStepData.QUESTION_LIST, QueAnsStepData.QUESTION_SOLVED, QueAnsStepData.QUESTION_UN_SOLVED};
								intent.putExtra("step_array", steps);
								intent.putExtra("group_id", groupId);
								startActivity(intent);
								}
						});
				
				Bundle data = new Bundle ();
				data.putString("groupid", groupId);
				// Registers this activity under QUESTION_MAIN, then calls the two-argument
				// fetchList with no intent.
				QuesAnswer.getInstance().putActivity(QueAnsStepData.QUESTION_MAIN, QuestAnswActivity.this);
				QuesAnswer.getInstance().fetchList(QueAnsStepData.QUESTION_LIST, data);
				
			}
		});
		findViewById(R.id.back).setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String keyword = edit_query.getText().toString();
				// Only an exactly empty string is rejected, so whitespace-only input is still sent
				// as a keyword.
				if (keyword.equals("")) {
					AlertManager.getInstance().showHint( QuestAnswActivity.this, AlertManager.HintType.HT_FAILED, getString(R.string.please_input_your_quest));
				}else {
					Bundle data = new Bundle ();
					data.putString("keyword", keyword);
					Intent intent = new Intent (QuestAnswActivity.this, QuestKeywordActivity.class);
					intent.putExtra("keyword", keyword);
					QuesAnswer.getInstance().putActivity(QueAnsStepData.QUESTION_MAIN, QuestAnswActivity.this);
					// The intent goes to fetchList instead of being started here. QuesAnswer
					// passes it to DataManager.setContext for the QUESTION_KEYWORD listing step.
					QuesAnswer.getInstance().fetchList(QueAnsStepData.QUESTION_KEYWORD, data, intent);
					CommonTool.hiddenInputMethod(QuestAnswActivity.this, btn_search);//隐藏输入法
				}
			}
		});
	}

	@Override
	protected void findViews() {
		edit_query = (EditText)findViewById(R.id.edit_search);
		btn_search = (ImageView) findViewById(R.id.btn_serach);
		list_query = (ListView) findViewById(R.id.item_list_all);
		
	}

	@Override
	protected void initData() {
		// The icon array has to keep seven entries in the same order as the category titles so
		// each row gets its own icon.
		mQueryAdapter = new ListItem1Adapter(this, QuesAnswer.getInstance().getItems(QueAnsStepData.QUESTION_CLASS),
				QuesAnswer.getInstance().getItems(QueAnsStepData.QUESTION_SUB_CLASS),
				new int[]{R.drawable.icon_chose_buy, R.drawable.icon_maintain, R.drawable.icon_ensure, R.drawable.icon_decorate,
				R.drawable.icon_drive_ruel, R.drawable.icon_second_hand, R.drawable.icon_others});
		mQueryAdapter.setItemBackGround(R.drawable.btn_img_08_bg);
		list_query.setAdapter(mQueryAdapter);
	}

	@Override
	protected void free() {
		
	}
}
