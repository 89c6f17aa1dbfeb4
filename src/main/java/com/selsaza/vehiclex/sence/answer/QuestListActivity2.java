/*
 * Shows one question group in three swipeable tabs (all, resolved, unresolved), each a
 * RefreshListView whose rows come from a JSON array in QuesAnswer's shared existingList under the
 * key the intent gives for that tab. Each data request first installs a success listener on
 * DataManager and then calls QuesAnswer.fetchList for a key; when the reply arrives, the listener
 * reads that key back and rebuilds the tab's adapter. MPagerAdapter builds the pages as they are
 * needed, reusing cached arrays or fetching them. Pull-to-refresh reloads a tab, and "more"
 * appends pages counted per tab. A tag dropdown switches the filter between the whole group and
 * one tag, resetting paging and the cached tabs, and free() drops the shared keys.
 */
package com.selsaza.vehiclex.sence.answer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wegit.RefreshListView;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.NullDataAdapter;
import com.selsaza.vehiclex.adapter.Question1Adapter;
import com.selsaza.vehiclex.adapter.TextAdapter;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.tools.CommonTool;

import org.json.JSONException;

/**
 * 问题列表
 */
public class QuestListActivity2 extends StepActivity {
    /**
     * Intent extra holding the existingList keys for the all, resolved and unresolved tabs, in
     * that order; steps[i] is the key fetched and read for tab i.
     */
    public static final String STEP_ARRAY = "step_array";
    /**
     * Intent extra naming the question group; createContent throws if it is absent.
     */
    public static final String GROUP_ID = "group_id";
    public static final String TAG = "QuestListActivity2";
    private ViewPager mViewPager;
    private MPagerAdapter mPagerAdapter;
    /**
     * One list per tab, indexed by the FLAG_ constants; built once in findViews and added to or
     * removed from the pager as pages come and go.
     */
    private RefreshListView[] mListViews;
    private Handler mHandler;
    /**
     * The three tab keys read from STEP_ARRAY.
     */
    private String[] steps;
    /**
     * Per-tab adapters, replaced each time a page is loaded from existingList; an entry stays null
     * until that tab's rows have been built.
     */
    private Question1Adapter[] adapters;
    private ListView mTagListView;
    private TextView mCurrentQuesAlong;
    /**
     * Tag names shown in the dropdown; the entry at index 0 is treated as "all questions", so the
     * name at index n pairs with the id groupItemIDs[n - 1].
     */
    private String[] groupItems;
    /**
     * Tag ids, one position behind groupItems because the "all" entry has no id.
     */
    private String[] groupItemIDs;
    private TextView btn_all;
    private TextView btn_resoved;
    private TextView btn_unResoved;
    private TextView[] btns;
    private int clicledBtnRes;
    private int releasedBtnRes;
    private int tabSelectedRes;
    private int tabReleasedRes;
    /**
     * When false, every request sends tag_id instead of group_id.
     */
    private boolean all_question = true;// 是否为所有问题，非标签分类下的问题
    /**
     * Id of the selected tag, set only after a non-empty reply for that tag.
     */
    private String tag_id;
    private String group_id;
    private Animation mTagListInAnim;
    private Animation mTagListOutAnim;
    /**
     * Kept as fields so a tag change can reset all three page counters at once.
     */
    private UNSovedRefreshListener mUnSovedRefreshListener;
    private AllQuesRefreshListener mAllQuesRefreshListener;
    private ResovedRefreshListener mResovedRefreshListener;

    @Override
    public void createContent() {
        dataSource = QuesAnswer.getInstance();
        stepName = "question_list";
        setStepActivity(this);
        setContentView(R.layout.activity_qa_queslist2);
        steps = getIntent().getStringArrayExtra(STEP_ARRAY);
        group_id = getIntent().getStringExtra(GROUP_ID);
        if (group_id == null)
            throw new IllegalStateException("no group id");
    }

    @Override
    protected void setListener() {
        setOnOnItemListner(0, steps[0]);
        setOnOnItemListner(1, steps[1]);
        setOnOnItemListner(2, steps[2]);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestListActivity2.this.finish();
            }
        });
        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0, true);
                setNegitiveBtnsBac(0);
            }
        });
        btn_resoved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1, true);
                setNegitiveBtnsBac(1);
            }
        });
        btn_unResoved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2, true);
                setNegitiveBtnsBac(2);
            }
        });
        mTagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The tag list has a header view at row 0, so pos 1 maps to tag entry 0; for
                // example, pos 3 gives position 2, the name groupItems[2] and the id
                // groupItemIDs[1].
                final int position = pos - 1;
                mTagListView.startAnimation(mTagListOutAnim);
                mTagListView.setVisibility(View.INVISIBLE);
                // the header view is not a tag
                if (position < 0)
                    return;
                // Installed before the fetch below so it handles that reply, which it reads from
                // existingList under "question_list_temp".
                DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                    @Override
                    public void onSuccess() {
                        try {
                            // An empty result leaves the current rows and filter untouched and
                            // only shows a hint.
                            if (QuesAnswer.getInstance().existingList.getJSONArray("question_list_temp").length() == 0) {
                                AlertManager.getInstance().showHint(QuestListActivity2.this, AlertManager.HintType.HT_FAILED,
                                        getString(R.string.no_more_data));
                            } else {
                                // Copies the fetched rows into "question_list", then shows tab 0
                                // and rebuilds its adapter from that array.
                                QuesAnswer.getInstance().existingList.put("question_list", QuesAnswer.getInstance()
                                        .existingList.optJSONArray("question_list_temp"));
                                mViewPager.setCurrentItem(0, true);
                                adapters[0].reloadList(QuesAnswer.getInstance().existingList.getJSONArray("question_list"));
                                mListViews[0].setAdapter(adapters[0]); // 列表可能正显示着“暂无数据”
                                // A new filter means paging starts again from page 2 on every tab.
                                mAllQuesRefreshListener.cur_page = mResovedRefreshListener.cur_page = mUnSovedRefreshListener.cur_page = 2;
                                if (position == 0) {
                                    all_question = true;
                                    mCurrentQuesAlong.setText("全部");
                                } else {
                                    all_question = false;
                                    tag_id = groupItemIDs[position - 1];
                                    mCurrentQuesAlong.setText(groupItems[position]);
                                }
                                // Dropping the cached resolved and unresolved arrays makes
                                // reloadPos and instantiateItem fetch them again with the new
                                // filter instead of showing old rows.
                                QuesAnswer.getInstance().existingList.remove("question_solved");
                                QuesAnswer.getInstance().existingList.remove("question_unsolved");
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mPagerAdapter.reloadPos(1);
                                    }
                                };
                                // Posting defers the reload, and the success listener it installs,
                                // until this callback has returned. Only tab 1 is reloaded here;
                                // tab 2 is fetched the next time its page is instantiated.
                                mHandler.post(runnable);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Row 0 fetches the whole group by groupid, and other rows fetch one tag by tagid.
                // all_question and tag_id change only in the success callback, and only for a
                // non-empty reply.
                if (position == 0) {
                    Bundle info = new Bundle();
                    info.putString("groupid", group_id);
                    DataManager.getInstance().showNoEventTransProgress(true);
                    QuesAnswer.getInstance().putActivity("question_list", QuestListActivity2.this);
                    QuesAnswer.getInstance().fetchList("question_list_temp", info);
                } else {
                    Bundle info = new Bundle();
                    info.putString("tagid", groupItemIDs[position - 1]);
                    DataManager.getInstance().showNoEventTransProgress(true);
                    QuesAnswer.getInstance().putActivity("question_list", QuestListActivity2.this);
                    QuesAnswer.getInstance().fetchList("question_list_temp", info);
                }
            }
        });
        // The title text toggles the tag dropdown, sliding it in or out.
        mCurrentQuesAlong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTagListView.getVisibility() == View.VISIBLE) {
                    mTagListView.setVisibility(View.INVISIBLE);
                    mTagListView.startAnimation(mTagListOutAnim);
                } else {
                    mTagListView.setVisibility(View.VISIBLE);
                    mTagListView.startAnimation(mTagListInAnim);
                }
            }
        });
    }

    /**
     * Opens a question's detail when a row of tab flag is tapped, using the rows stored under
     * step.
     */
    private void setOnOnItemListner(final int flag, final String step) {
        mListViews[flag].setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the tag dropdown if it is open, so a row tap never leaves it covering the
                // list.
                if (mTagListView.getVisibility() == View.VISIBLE) {
                    mTagListView.startAnimation(mTagListOutAnim);
                    mTagListView.setVisibility(View.INVISIBLE);
                }
                try {
                    Bundle info = new Bundle();
                    // position is used directly as the index into the tab's array; a position with
                    // no matching entry throws JSONException, which is only logged.
                    String topicid = QuesAnswer.getInstance().existingList.getJSONArray(step).getJSONObject(position)
                            .getString("topicid");
                    info.putString("topicid", topicid);
                    Intent intent = new Intent(QuestListActivity2.this, QuestDatailActivity.class);
                    QuesAnswer.getInstance().putActivity("question_list", QuestListActivity2.this);
                    // The intent for QuestDatailActivity is handed to fetchList along with the
                    // topic id rather than started here.
                    QuesAnswer.getInstance().fetchList("question_detail", info, intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void findViews() {
        mListViews = new RefreshListView[3];
        adapters = new Question1Adapter[3];
        btns = new TextView[3];
        mAllQuesRefreshListener = new AllQuesRefreshListener();
        mResovedRefreshListener = new ResovedRefreshListener();
        mUnSovedRefreshListener = new UNSovedRefreshListener();
        // Each list gets its own listener object, so each tab keeps a separate page counter.
        mListViews[0] = new RefreshListView(QuestListActivity2.this);
        mListViews[0].setOnRefreshListener(mAllQuesRefreshListener);
        mListViews[1] = new RefreshListView(QuestListActivity2.this);
        mListViews[1].setOnRefreshListener(mResovedRefreshListener);
        mListViews[2] = new RefreshListView(QuestListActivity2.this);
        mListViews[2].setOnRefreshListener(mUnSovedRefreshListener);
        for (int i = 0; i < mListViews.length; i++) {
            mListViews[i].setDivider(getResources().getDrawable(R.drawable.trans_bac_i));
            // A cache color hint of 0 (transparent) stops the list from filling a solid color
            // behind rows while scrolling.
            mListViews[i].setCacheColorHint(0);
        }
        // btns mirrors the named button fields in tab order, so setNegitiveBtnsBac can index them.
        btns[0] = btn_all = (TextView) findViewById(R.id.btn_all_quest);
        btns[1] = btn_resoved = (TextView) findViewById(R.id.btn_resove_ques);
        btns[2] = btn_unResoved = (TextView) findViewById(R.id.btn_nusorve_ques);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTagListView = (ListView) findViewById(R.id.taglist);
        mCurrentQuesAlong = (TextView) findViewById(R.id.action);
    }

    /**
     * Backgrounds for the chosen tab's button, indexed left, middle, right.
     */
    private int[] nagBtnBacs = { R.drawable.img_nag_left, R.drawable.img_nag_middle, R.drawable.img_nag_right };

    /**
     * Backgrounds for the unchosen buttons, with the same indexing.
     */
    private int[] nagBtnBacsl = { R.drawable.img_nag_left_l, R.drawable.img_nag_middle_l, R.drawable.img_nag_right_l };

    /**
     * Gives button pos its drawable from nagBtnBacs and the other two theirs from nagBtnBacsl; a
     * pos outside 0 to 2 changes nothing.
     */
    private void setNegitiveBtnsBac(int pos) {
        switch (pos) {
            case 0:
                btns[0].setBackgroundResource(nagBtnBacs[0]);
                btns[1].setBackgroundResource(nagBtnBacsl[1]);
                btns[2].setBackgroundResource(nagBtnBacsl[2]);
                break;
            case 1:
                btns[0].setBackgroundResource(nagBtnBacsl[0]);
                btns[1].setBackgroundResource(nagBtnBacs[1]);
                btns[2].setBackgroundResource(nagBtnBacsl[2]);
                break;
            case 2:
                btns[0].setBackgroundResource(nagBtnBacsl[0]);
                btns[1].setBackgroundResource(nagBtnBacsl[1]);
                btns[2].setBackgroundResource(nagBtnBacs[2]);
                break;

        }
    }

    @Override
    protected void initData() {
        clicledBtnRes = R.color.transparent;
        releasedBtnRes = R.color.transparent;
        tabSelectedRes = R.drawable.bar_pointer;
        tabReleasedRes = R.color.transparent;
        // Once the adapter is set, the pager can instantiate its pages, and each one either uses
        // cached rows or starts a fetch.
        mPagerAdapter = new MPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // Created on this thread and later used to post the tab-1 reload after a tag change.
        mHandler = new Handler();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the button highlight in step with swipes.
                setNegitiveBtnsBac(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Finds the index of group_id in question_class_id and splits the entries at that same
        // index in the sub-class name and id lists. For example, if group_id is the third id,
        // index 2 of both lists is split. If no id matches, both arrays stay null.
        int pos = 0;
        for (String groupid : QuesAnswer.getInstance().getItems("question_class_id")) {
            if (groupid.equals(group_id)) {
                String res = QuesAnswer.getInstance().getItems("question_sub_class")[pos];
                String ids = QuesAnswer.getInstance().getItems("question_sub_class_id")[pos];
                groupItems = CommonTool.splitStringWithPauseMark(res);
                groupItemIDs = CommonTool.splitStringWithPauseMark(ids);
                break;
            }
            pos++;
        }
        // Added before setAdapter because older ListView versions accept header views only before
        // an adapter is set; this header is why the tag click handler subtracts one.
        mTagListView.addHeaderView(View.inflate(this, R.layout.pure_imageheader, null));
        mTagListView.setAdapter(new TextAdapter(this, groupItems, R.drawable.btn_img_20_you_sel,
                R.drawable.btn_img_20_you_sel));
        // Slide animations for showing and hiding the tag dropdown.
        mTagListInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        mTagListOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
    }

    @Override
    protected void free() {
        if (QuesAnswer.getInstance().existingList.has(steps[0]))
            QuesAnswer.getInstance().existingList.remove(steps[0]);
        if (QuesAnswer.getInstance().existingList.has(steps[1]))
            QuesAnswer.getInstance().existingList.remove(steps[1]);
        if (QuesAnswer.getInstance().existingList.has(steps[2]))
            QuesAnswer.getInstance().existingList.remove(steps[2]);
        if (QuesAnswer.getInstance().existingList.has("question_list_temp"))
            QuesAnswer.getInstance().existingList.remove("question_list_temp");
        if (QuesAnswer.getInstance().existingList.has("question_keyword_more"))
            QuesAnswer.getInstance().existingList.remove("question_keyword_more");
    }

    /**
     * Refresh listener for the unresolved tab. cur_page is the next page that more() asks for: it
     * starts at 2, refreshing() resets it to 2, and only a successful more() advances it, so two
     * successful loads leave it at 4.
     */
    class UNSovedRefreshListener implements RefreshListView.RefreshListener {
        private int cur_page = 2;

        @Override
        public Object refreshing() {
            cur_page = 2;
            refreshingOpr(FLAG_UNS);
            return null;
        }

        @Override
        public void refreshed(Object obj) {

        }

        @Override
        public void more() {
            moreOpr(FLAG_UNS, cur_page, new SuccessListener() {
                @Override
                public void onSuccess() {
                    cur_page++;
                }
            });
        }
    }

    /**
     * Same paging scheme as the unresolved listener, applied to the resolved tab.
     */
    class ResovedRefreshListener implements RefreshListView.RefreshListener {
        private int cur_page = 2;

        @Override
        public Object refreshing() {
            cur_page = 2;
            refreshingOpr(FLAG_RES);
            return null;
        }

        @Override
        public void refreshed(Object obj) {

        }

        @Override
        public void more() {
            moreOpr(FLAG_RES, cur_page, new SuccessListener() {
                @Override
                public void onSuccess() {
                    cur_page++;
                }
            });
        }
    }

    /**
     * Same paging scheme, applied to the all-questions tab.
     */
    class AllQuesRefreshListener implements RefreshListView.RefreshListener {
        private int cur_page = 2;

        @Override
        public Object refreshing() {
            cur_page = 2;
            refreshingOpr(FLAG_ALL);
            return null;
        }

        @Override
        public void refreshed(Object obj) {

        }

        @Override
        public void more() {
            moreOpr(FLAG_ALL, cur_page, new SuccessListener() {
                @Override
                public void onSuccess() {
                    cur_page++;
                }
            });
        }
    }

    /**
     * Tab indices; the same values index steps, adapters and mListViews, which lets the pager's
     * position switches reuse them.
     */
    private static final int FLAG_ALL = 0;
    private static final int FLAG_RES = 1;
    private static final int FLAG_UNS = 2;

    /**
     * Reloads one tab's first page: installs the success listener, builds the filter bundle and
     * fetches into steps[flag].
     */
    private void refreshingOpr(final int flag) {
        DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
            @Override
            public void onSuccess() {
                // optJSONArray gives null instead of throwing when the key is absent.
                adapters[flag].reloadList(QuesAnswer.getInstance().existingList.optJSONArray(steps[flag]));
                mListViews[flag].finishRefreshing();
                // An empty result swaps in the placeholder adapter and removes the list's header
                // and footer.
                if (adapters[flag].getCount() == 0) {
                    mListViews[flag].setAdapter(new NullDataAdapter(QuestListActivity2.this));
                    mListViews[flag].removeHeaderFooter();
                }
            }
        });
        Log.i(TAG, "net operation");
        Bundle info = new Bundle();
        if (all_question)
            info.putString("groupid", group_id);
        else
            info.putString("tagid", tag_id);
        // The all tab sends no solve value; resolved sends "true" and unresolved sends "false".
        switch (flag) {
            case FLAG_RES:
                info.putString("solve", "true");
                break;
            case FLAG_UNS:
                info.putString("solve", "false");
                break;
        }
        DataManager.getInstance().showLoading(false);
        DataManager.getInstance().showNoEventTransProgress(true);
        QuesAnswer.getInstance().putActivity("question_list", QuestListActivity2.this);
        QuesAnswer.getInstance().fetchList(steps[flag], info);
    }

    /**
     * Fetches page number page of one tab into "question_keyword_more" with the same filter and
     * solve values as a refresh. The caller's listener runs only after the adapter has been
     * reloaded, so the page counter advances only on success.
     */
    private void moreOpr(final int flag, int page, final SuccessListener listener) {
        Bundle info = new Bundle();
        info.putString("page", String.valueOf(page));
        switch (flag) {
            case FLAG_RES:
                info.putString("solve", "true");
                break;
            case FLAG_UNS:
                info.putString("solve", "false");
                break;
        }
        if (all_question)
            info.putString("groupid", group_id);
        else
            info.putString("tagid", tag_id);
        DataManager.getInstance().showLoading(false);
        DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
            @Override
            public void onSuccess() {
                try {
                    // Passes the tab's array and the fetched page to
                    // CommonTool.putJSONArray2Surfix, then reloads the adapter from the tab's
                    // array.
                    CommonTool.putJSONArray2Surfix(
                            QuesAnswer.getInstance().existingList.getJSONArray(steps[flag]),
                            QuesAnswer.getInstance().existingList.getJSONArray("question_keyword_more"));
                    adapters[flag].reloadList(QuesAnswer.getInstance().existingList.getJSONArray(steps[flag]));
                    mListViews[flag].finishFootView();
                    listener.onSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // On failure the footer is closed and a hint shown; the counter is not advanced, so the
        // next more() asks for the same page.
        DataManager.getInstance().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
            @Override
            public void onFail() {
                mListViews[flag].finishFootView();
                AlertManager.getInstance().showHint(QuestListActivity2.this, AlertManager.HintType.HT_FAILED,
                        getString(R.string.no_more_data));
            }
        });
        DataManager.getInstance().showLoading(false);
        DataManager.getInstance().showNoEventTransProgress(true);
        QuesAnswer.getInstance().putActivity("question_list", QuestListActivity2.this);
        QuesAnswer.getInstance().fetchList("question_keyword_more", info);
    }

    /**
     * Callback that moreOpr runs after a page has been added, letting each refresh listener bump
     * its own counter.
     */
    interface SuccessListener {
        void onSuccess();
    }

    /**
     * Serves the three lists as pager pages; each page's key object is the list view itself.
     */
    class MPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mListViews.length;
        }

        /**
         * Rebuilds one tab's adapter from cached rows if steps[position] exists, or otherwise
         * fetches them first; same loading path as instantiateItem, but without adding the view.
         */
        public void reloadPos(final int position) {
            if (QuesAnswer.getInstance().existingList.has(steps[position])) {
                try {
                    adapters[position] = new Question1Adapter(QuestListActivity2.this,
                            QuesAnswer.getInstance().existingList.getJSONArray(steps[position]));
                    // No rows: shows the placeholder adapter and removes the header and footer.
                    if (adapters[position].getCount() == 0) {
                        mListViews[position].setAdapter(new NullDataAdapter(QuestListActivity2.this));
                        mListViews[position].removeHeaderFooter();
                    } else {
                        mListViews[position].setAdapter(adapters[position]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                    @Override
                    public void onSuccess() {
                        try {
                            adapters[position] = new Question1Adapter(QuestListActivity2.this,
                                    QuesAnswer.getInstance().existingList.getJSONArray(steps[position]));
                            if (adapters[position].getCount() == 0) {
                                mListViews[position].setAdapter(new NullDataAdapter(QuestListActivity2.this));
                                mListViews[position].removeHeaderFooter();
                            } else {
                                mListViews[position].setAdapter(adapters[position]);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Log.i(TAG, "net operation");
                Bundle info = new Bundle();
                if (all_question)
                    info.putString("groupid", group_id);
                else
                    info.putString("tagid", tag_id);
                // Switching on position with FLAG_ values works because tab indices equal those
                // flags.
                switch (position) {
                    case FLAG_RES:
                        info.putString("solve", "true");
                        break;
                    case FLAG_UNS:
                        info.putString("solve", "false");
                        break;
                }
                DataManager.getInstance().showNoEventTransProgress(true);
                QuesAnswer.getInstance().putActivity("question_list", QuestListActivity2.this);
                QuesAnswer.getInstance().fetchList(steps[position], info);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the list itself, so identity is the match.
            return view == object;
        }

        @Override
        public void destroyItem(View collection, int position, Object o) {
            ViewPager viewPager = (ViewPager) collection;
            viewPager.removeView(mListViews[position]);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            Log.i(TAG, steps[position]);
            ((ViewPager) container).addView(mListViews[position]);
            // Cached rows are used as they are; a missing key triggers a request with the current
            // filter.
            if (QuesAnswer.getInstance().existingList.has(steps[position])) {
                try {
                    adapters[position] = new Question1Adapter(QuestListActivity2.this,
                            QuesAnswer.getInstance().existingList.getJSONArray(steps[position]));
                    if (adapters[position].getCount() == 0) {
                        mListViews[position].setAdapter(new NullDataAdapter(QuestListActivity2.this));
                        mListViews[position].removeHeaderFooter();
                    } else {
                        mListViews[position].setAdapter(adapters[position]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                    @Override
                    public void onSuccess() {
                        try {
                            adapters[position] = new Question1Adapter(QuestListActivity2.this,
                                    QuesAnswer.getInstance().existingList.getJSONArray(steps[position]));
                            if (adapters[position].getCount() == 0) {
                                mListViews[position].setAdapter(new NullDataAdapter(QuestListActivity2.this));
                                mListViews[position].removeHeaderFooter();
                            } else {
                                mListViews[position].setAdapter(adapters[position]);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Log.i(TAG, "net operation");
                Bundle info = new Bundle();
                if (all_question)
                    info.putString("groupid", group_id);
                else
                    info.putString("tagid", tag_id);
                switch (position) {
                    case FLAG_RES:
                        info.putString("solve", "true");
                        break;
                    case FLAG_UNS:
                        info.putString("solve", "false");
                        break;
                }
                DataManager.getInstance().showNoEventTransProgress(true);
                QuesAnswer.getInstance().putActivity("question_list", QuestListActivity2.this);
                QuesAnswer.getInstance().fetchList(steps[position], info);
            }
            // The list view is also the key object that isViewFromObject checks.
            return mListViews[position];
        }

    }
}
