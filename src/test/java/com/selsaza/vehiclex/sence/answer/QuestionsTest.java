/*
 * Robolectric tests of the question-and-answer screens, run against the stub data: the category
 * list on QuestAnswActivity, each category's QuestListActivity2 with its three tabs, paging and
 * reloading, tag filtering, the question detail, the loading bar, and keyword search. setUp resets
 * the shared state and builds the categories screen fresh, so each test starts there. The list
 * helpers unwrap the pull-to-refresh list's header/footer adapter, so counts and positions refer
 * to data rows only. The loading-bar tests point DataManager at a local socket so that the test
 * itself decides when and whether the server answers.
 */
package com.selsaza.vehiclex.sence.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wegit.RefreshListView;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.adapter.NullDataAdapter;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
	/**
	 * The categories screen built in setUp; the helpers open category and search screens from its
	 * views.
	 */
	private QuestAnswActivity main;

	@Before
	public void setUp() {
		// Both resets run before the activity is built, because setup already fills the category
		// list that the first assertion counts.
		Stub.reset();
		// The QuesAnswer singleton outlives a single test, so its slots are reinitialised here;
		// the timeout test later reads its existingList.
		QuesAnswer.getInstance().initSlot();
		// as HomeActivity's answer button starts it: no extras
		main = Robolectric.buildActivity(QuestAnswActivity.class).setup().get();
	}

	/** the data adapter behind the pull header and the footer */
	private static ListAdapter rows(ListView list) {
		// Once the list has a header or footer, getAdapter returns a HeaderViewListAdapter, so for
		// example 10 rows plus a header and a footer report 12; unwrapping gives the plain data
		// adapter.
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int count(ListView list) {
		// -1 means no adapter yet, which keeps it apart from an empty list, so a wait such as
		// count == 5 can't pass before the tab has loaded.
		return rows(list) == null ? -1 : rows(list).getCount();
	}

	private static JSONObject row(ListView list, int i) {
		return (JSONObject) rows(list).getItem(i);
	}

	/**
	 * Reads the private mListViews array by reflection; index 0 is the "all" tab, 1 "solved" and 2
	 * "unsolved", as the tests use them, and renaming that field breaks every test here.
	 */
	private static RefreshListView tab(QuestListActivity2 list, int i) throws Exception {
		Field f = QuestListActivity2.class.getDeclaredField("mListViews");
		f.setAccessible(true);
		return ((RefreshListView[]) f.get(list))[i];
	}

	/** taps a category and waits for its list screen, whose "solved" tab loads at once */
	private QuestListActivity2 openCategory(int i) throws Exception {
		ListView categories = (ListView) main.findViewById(R.id.item_list_all);
		// Passes a null view; the position alone selects category i.
		categories.performItemClick(null, i, i);
		QuestListActivity2 list = Stub.next(QuestListActivity2.class);
		RefreshListView solved = tab(list, 1);
		// Returns only after the solved tab has an adapter, so callers never race the first load.
		Stub.until(() -> rows(solved) != null);
		return list;
	}

	private static void clickFooter(ListView list) {
		// Takes the outer adapter on purpose: its last position is the footer, which rows() would
		// hide.
		ListAdapter a = list.getAdapter();
		a.getView(a.getCount() - 1, null, list).performClick();
	}

	private static void pullDown(ListView list) {
		// A drag from y = 5 to y = 600 over 100 ms, sent as down, move and up, pulls the list far
		// enough past its top to start a refresh.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	private QuestKeywordActivity search(String keyword) {
		((EditText) main.findViewById(R.id.edit_search)).setText(keyword);
		main.findViewById(R.id.btn_serach).performClick();
		return Stub.next(QuestKeywordActivity.class);
	}

	@Test
	public void sevenCategoriesAndACategoryOpensItsQuestions() throws Exception {
		// The categories screen shows its seven categories straight after setup.
		assertEquals(7, count((ListView) main.findViewById(R.id.item_list_all)));

		QuestListActivity2 list = openCategory(0);
		// The first category passes group id "10" to the list screen in the GROUP_ID extra.
		assertEquals("10", list.getIntent().getStringExtra(QuestListActivity2.GROUP_ID));
		RefreshListView all = tab(list, 0);
		assertEquals(10, count(all));
		assertEquals("第一次买车选手动挡还是自动挡？", row(all, 0).getString("subject"));
	}

	@Test
	public void tabsFilterBySolvedState() throws Exception {
		QuestListActivity2 list = openCategory(0);
		RefreshListView solved = tab(list, 1);
		// Seven of the first page's questions are solved, and each of them has at least one reply.
		assertEquals(7, count(solved));
		for (int i = 0; i < 7; i++)
			assertTrue(row(solved, i).getInt("reply") > 0);

		// The unsolved tab loads only when its button is tapped, hence the wait for its five rows,
		// each with zero replies.
		list.findViewById(R.id.btn_nusorve_ques).performClick();
		RefreshListView unsolved = tab(list, 2);
		Stub.until(() -> count(unsolved) == 5);
		for (int i = 0; i < 5; i++)
			assertEquals(0, row(unsolved, i).getInt("reply"));
	}

	@Test
	public void footerAppendsTheNextPageAndPullingDownReloads() throws Exception {
		RefreshListView all = tab(openCategory(0), 0);
		clickFooter(all);
		// The footer appends the second page, 10 + 2 = 12 rows; checking rows 1 and 11 shows the
		// first page kept its order and the new rows came after it.
		Stub.until(() -> count(all) == 12);
		assertEquals("全款和贷款买车哪个划算？", row(all, 1).getString("subject"));
		assertEquals("十万左右买什么车比较好？", row(all, 11).getString("subject"));

		clickFooter(all);
		// A third page doesn't exist: the tap shows the "no more data" toast and leaves the 12
		// rows unchanged.
		Stub.until(() -> main.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, count(all));

		pullDown(all);
		// Pulling down replaces the list with the first page again (10 rows) instead of adding to
		// it.
		Stub.until(() -> count(all) == 10);
	}

	@Test
	public void aTagNarrowsTabAll() throws Exception {
		QuestListActivity2 list = openCategory(0);
		TextView current = (TextView) list.findViewById(R.id.action);
		// Tapping the current-tag label opens the tag list.
		current.performClick();
		ListView tags = (ListView) list.findViewById(R.id.taglist);
		tags.performItemClick(null, 2, 2); // header, 全部, 报价
		RefreshListView all = tab(list, 0);
		// Choosing the tag reloads the "all" tab with its three questions, each carrying tagid
		// 100001, and the solved tab with its one question.
		Stub.until(() -> count(all) == 3);
		assertEquals("报价", current.getText().toString());
		for (int i = 0; i < 3; i++)
			assertEquals("100001", row(all, i).getString("tagid"));
		RefreshListView solved = tab(list, 1);
		Stub.until(() -> count(solved) == 1);
	}

	@Test
	public void anEmptyTabShowsNoData() throws Exception {
		// Category 6, the last of the seven, has no solved questions; the tab then shows
		// NullDataAdapter with neither the pull header nor the footer.
		RefreshListView solved = tab(openCategory(6), 1);
		assertTrue(rows(solved) instanceof NullDataAdapter);
		assertEquals(0, solved.getHeaderViewsCount() + solved.getFooterViewsCount());
	}

	@Test
	public void aTapOpensTheQuestionWithItsReplies() throws Exception {
		RefreshListView solved = tab(openCategory(0), 1);
		// Data rows start after the header, so the first question sits at position
		// getHeaderViewsCount().
		solved.performItemClick(null, solved.getHeaderViewsCount(), 0);
		QuestDatailActivity detail = Stub.next(QuestDatailActivity.class);
		assertEquals("外地经销商买车能在本地上牌吗？", ((TextView) detail.findViewById(R.id.text_cont)).getText().toString());
		// The detail screen shows the question's amount field (41) and its reply count in its
		// header, with the replies in its own list.
		assertEquals("41", ((TextView) detail.findViewById(R.id.text_amount)).getText().toString());
		assertEquals("回复(1)", ((TextView) detail.findViewById(R.id.text_reply)).getText().toString());
		ListView replies = (ListView) detail.findViewById(R.id.item_list_all);
		assertEquals("可以，带好发票和合格证回本地车管所上牌。", row(replies, 0).getString("content"));
	}

	/** taps the list's first tag (its request going to server, if given) and gives the loading bar it shows */
	private static Dialog tag(QuestListActivity2 list, ServerSocket server) throws Exception {
		// With a server, DataManager's private apiURL is redirected to the local socket so the tag
		// request reaches it; with null, apiURL is left as it stands.
		if (server != null) {
			Field url = DataManager.class.getDeclaredField("apiURL");
			url.setAccessible(true);
			url.set(DataManager.getInstance(), "http://127.0.0.1:" + server.getLocalPort());
		}
		list.findViewById(R.id.action).performClick();
		((ListView) list.findViewById(R.id.taglist)).performItemClick(null, 2, 2);
		// The bar must already be showing when the tap returns, before any answer arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** a loading bar that the user cancelled is not shown again for another screen */
	@Test
	public void aCancelledLoadingBarIsNotShownAgain() throws Exception {
		// Shows the bar for the list screen, cancels it as the user would, then asks for a bar on
		// the categories screen; the bar the user cancelled must appear in the shown dialogs
		// exactly once.
		AlertManager.getInstance().showTransProgress(openCategory(0), DataManager.getInstance());
		Dialog bar = ShadowDialog.getLatestDialog();
		bar.cancel();
		AlertManager.getInstance().showTransProgress(main, DataManager.getInstance()); // back on the categories
		AlertManager.getInstance().dismissTransProgress();
		assertEquals(1, Collections.frequency(ShadowDialog.getShownDialogs(), bar));
	}

	/** the server drops the connection, then answers only after the ten seconds: the bar goes, the next tap loads */
	@Test
	public void aFailedOrTimedOutLoadTakesItsBarAway() throws Exception {
		QuestListActivity2 list = openCategory(0);
		// Port 0 lets the system choose a free port, which tag() then reads.
		try (ServerSocket server = new ServerSocket(0)) {
			Dialog bar = tag(list, server);
			// Accepting and closing at once without answering is a dropped connection; the bar has
			// to go away.
			server.accept().close();
			Stub.until(() -> !bar.isShowing());
			Dialog late = tag(list, server);
			try (Socket s = server.accept()) {
				// Advances the main looper's clock by 11 seconds, past the ten-second limit,
				// without waiting in real time; the bar must already be gone while the request is
				// still open.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
				assertFalse(late.isShowing());
				// A valid answer then arrives after the timeout; the remaining steps check that
				// the screen still loads normally after it.
				s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n{\"return\":{\"code\":0}}".getBytes());
			}
		}
		// A third tap, no longer held by the test's socket, sets the label to the tag and fills
		// the tag's solved tab in QuesAnswer's existingList.
		tag(list, null);
		Stub.until(() -> "报价".equals(((TextView) list.findViewById(R.id.action)).getText().toString()));
		Stub.until(() -> QuesAnswer.getInstance().existingList.has("question_solved")); // the tag's solved tab
	}

	@Test
	public void keywordResultsHaveMorePages() throws Exception {
		QuestKeywordActivity found = search("车");
		assertEquals("车", ((TextView) found.findViewById(R.id.txt_title)).getText().toString());
		RefreshListView list = (RefreshListView) found.findViewById(R.id.listview);
		// Searching for "车" gives a first page of 10 rows; the footer adds 4 more, and every
		// subject contains the keyword.
		assertEquals(10, count(list));
		clickFooter(list);
		Stub.until(() -> count(list) == 14);
		for (int i = 0; i < 14; i++)
			assertTrue(row(list, i).getString("subject").contains("车"));
	}

	@Test
	public void aKeywordMatchingNothingShowsNoDataAndAnEmptyOneAHint() {
		// A keyword that matches nothing gives a result screen showing NullDataAdapter.
		RefreshListView list = (RefreshListView) search("火星").findViewById(R.id.listview);
		assertTrue(rows(list) instanceof NullDataAdapter);

		((EditText) main.findViewById(R.id.edit_search)).setText("");
		main.findViewById(R.id.btn_serach).performClick();
		// An empty keyword opens no result screen and shows a toast asking for a question instead.
		assertEquals(main.getString(R.string.please_input_your_quest), ShadowToast.getTextOfLatestToast());
	}
}
