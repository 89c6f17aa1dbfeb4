/*
 * Walks the dealer's vehicle-entry wizard from the main board through sales info, type, year,
 * brand, model, size, trim, general data, options, history, documents, condition, damage, price
 * and confirmation. It then checks the record the data manager holds under release_bid. Each
 * step's continue starts the next screen, which Stub.next returns, and screens started for a
 * result are answered through Board.answer. Other tests open single screens with start() to check
 * input rules: kilometres and date limits, both buttons of the evaluation screen, the plain text
 * picker, and publishing a price after addVehicle completes a prepared vehicle. Entry state lives
 * in the EnterDataManager singleton, which later screens and the assertions read.
 */
package com.selsaza.vehiclex.entering;

import static com.selsaza.vehiclex.sence.mainboard.Board.cell;
import static com.selsaza.vehiclex.sence.mainboard.Board.clickRow;
import static com.selsaza.vehiclex.sence.mainboard.Board.select;
import static com.selsaza.vehiclex.sence.mainboard.Board.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.general.GPDataPickerActivity;
import com.selsaza.vehiclex.general.GPGetStringActivity;
import com.selsaza.vehiclex.general.GPTakePhotoActivity;
import com.selsaza.vehiclex.sence.mainboard.Board;
import com.selsaza.vehiclex.sence.mainboard.MBHomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehicleEntryTest {

	@Before
	public void setUp() {
		Stub.reset();
	}

	private static void type(android.app.Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Builds the screen from an explicit intent to its own class that carries no extras.
	 */
	private static <T extends android.app.Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	@Test
	public void dealerEntersAVehicleStepByStep() throws Exception {
		MBHomeActivity home = Board.login("xinyuan", "123456");
		// Row 2 of the board's main list opens the entry home screen, and its continue starts the
		// wizard.
		clickRow((ListView) home.findViewById(R.id.list_main), 2);
		Stub.next(EnterHomeActivity.class).findViewById(R.id.btn_continue).performClick();

		EnterSalesInfoActivity sales = Stub.next(EnterSalesInfoActivity.class);
		select(sales, R.id.layout_property, 0);
		select(sales, R.id.layout_dest, 1);
		assertEquals("私车", text(sales, R.id.text_property));
		sales.findViewById(R.id.btn_continue).performClick();
		// Takes the first type and the first year. The size title below joins the year, brand and
		// model chosen into 2013大众帕萨特.
		clickRow((ListView) Stub.next(EnterMatchTypeActivity.class).findViewById(R.id.list_item), 0);
		clickRow((ListView) Stub.next(EnterMatchYearActivity.class).findViewById(R.id.list_item), 0);

		EnterMatchBrandActivity brand = Stub.next(EnterMatchBrandActivity.class);
		ListView international = (ListView) brand.findViewById(R.id.list_international_brand);
		// International and domestic brands are separate lists, headed by 大众 and 吉利.
		assertEquals("大众", cell(international, 0, R.id.item_name));
		assertEquals("吉利", cell((ListView) brand.findViewById(R.id.list_independent_brand), 0, R.id.item_name));
		clickRow(international, 0);
		ListView models = (ListView) Stub.next(EnterMatchModelActivity.class).findViewById(R.id.list_item);
		assertEquals(2, models.getAdapter().getCount());
		clickRow(models, 0);
		EnterMatchSizeActivity size = Stub.next(EnterMatchSizeActivity.class);
		assertEquals("2013大众帕萨特", text(size, R.id.list_title));
		clickRow((ListView) size.findViewById(R.id.list_item), 0);
		Stub.next(EnterMatchTrimActivity.class).finish(); // back, and the same size again
		clickRow((ListView) size.findViewById(R.id.list_item), 0);
		EnterMatchTrimActivity trim = Stub.next(EnterMatchTrimActivity.class);
		// Trims sit in an ExpandableListView, and flat row 1 is clicked.
		clickRow((ExpandableListView) trim.findViewById(R.id.list_item), 1);

		EnterMatchGeneralActivity general = Stub.next(EnterMatchGeneralActivity.class);
		ListView rows = (ListView) general.findViewById(R.id.item_list);
		// General rows come from the chosen trim: rows 3, 6, 7 and 11 hold its version, drive,
		// size class and price.
		assertEquals("2.0TSI 自动豪华版", cell(rows, 3, R.id.item_desc));
		assertEquals("前轮驱动", cell(rows, 6, R.id.item_desc));
		assertEquals("中型车", cell(rows, 7, R.id.item_desc));
		assertEquals("25.98万", cell(rows, 11, R.id.item_desc));
		general.findViewById(R.id.btn_continue).performClick();

		EnterMatchOptionActivity option = Stub.next(EnterMatchOptionActivity.class);
		select(option, R.id.layout_about_license, 0);
		// Passing two indexes picks both options. The text joins them with a comma as 真皮座椅,天窗, and
		// the record's equip field keeps the same string.
		select(option, R.id.layout_taffic_insure, 0, 1);
		assertEquals("真皮座椅,天窗", text(option, R.id.txt_traffic_insure));
		option.findViewById(R.id.btn_continue).performClick();

		EnterMatchHistoryActivity history = Stub.next(EnterMatchHistoryActivity.class);
		type(history, R.id.kilomter, "58000");
		history.findViewById(R.id.edit_name).performClick();
		GPDataPickerActivity date = Stub.next(GPDataPickerActivity.class);
		((DatePicker) date.findViewById(R.id.date_picker)).updateDate(2012, 9, 1);
		date.findViewById(R.id.btn_continue).performClick();
		Board.answer(history, date);
		// DatePicker months count from 0, so updateDate(2012, 9, 1) is shown as 2012-10-1.
		assertEquals("2012-10-1", text(history, R.id.edit_name));
		history.findViewById(R.id.btn_continue).performClick();

		EnterMatchDocumentActivity document = Stub.next(EnterMatchDocumentActivity.class);
		// License indexes 1 and 2 end up joined as 机动车登记证,行驶证 in the record's license field.
		select(document, R.id.layout_about_license, 1, 2);
		select(document, R.id.layout_paid_tax, 0);
		document.findViewById(R.id.layout_break_rules).performClick();
		GPGetStringActivity ticket = Stub.next(GPGetStringActivity.class);
		// The amount typed in the string picker comes back as the record's ticket, 200.
		type(ticket, R.id.edit_input_line, "200");
		ticket.findViewById(R.id.btn_continue).performClick();
		Board.answer(document, ticket);
		document.findViewById(R.id.btn_continue).performClick();
		EnterMatchConditionActivity condition = Stub.next(EnterMatchConditionActivity.class);
		// Colour index 1 is 黑色, which shows again as row 6 on the confirm screen.
		select(condition, R.id.layout_entirety_color, 1);
		condition.findViewById(R.id.btn_continue).performClick();

		EnterMatchNickActivity nick = Stub.next(EnterMatchNickActivity.class);
		clickRow((ListView) nick.findViewById(R.id.list_nick), 0);
		EnterMatchNickPartActivity part = Stub.next(EnterMatchNickPartActivity.class);
		// Damage row 0 opens the part screen for 发动机盖. Its cost of 300 is stored as the first nick
		// entry, with index 11 and describe 凹陷.
		assertEquals("发动机盖", text(part, R.id.title_view));
		select(part, R.id.layout_evaluate_level, 0);
		type(part, R.id.edit_money, "300");
		part.findViewById(R.id.btn_continue).performClick();
		Board.answer(nick, part);
		// The damage screen moves on through its action button, not through a continue button.
		nick.findViewById(R.id.action).performClick();

		EnterMatchPriceActivity price = Stub.next(EnterMatchPriceActivity.class);
		type(price, R.id.edit_price_car_bill, "259800");
		price.findViewById(R.id.btn_continue).performClick();
		EnterMatchConfimActivity confirm = Stub.next(EnterMatchConfimActivity.class);
		assertEquals("黑色", cell((ListView) confirm.findViewById(R.id.list_car_info), 6, R.id.item_desc));
		// Completing the confirm screen opens the bid release screen, and the saved record is then
		// read from EnterDataManager.
		confirm.findViewById(R.id.btn_complete).performClick();

		Stub.next(EnterReleaseBidActivity.class);
		// The new record is expected to carry vid 22.
		JSONObject added = EnterDataManager.getInstance().existingList.getJSONObject("release_bid");
		assertEquals("22", added.getString("vid"));
		assertEquals("帕萨特", added.getString("model_chs"));
		// Fields from several steps are joined with spaces so that one assertion covers them:
		// property and destination, colour, equipment, kilometres and the production date.
		assertEquals("私车 外迁 黑色 真皮座椅,天窗 58000 2012-10-1", String.join(" ", added.getString("property"),
				added.getString("destination"), added.getString("ecolor"), added.getString("equip"),
				added.getString("kilometre"), added.getString("product")));
		assertEquals("机动车登记证,行驶证|购置税|200", added.getString("license") + "|" + added.getString("tax") + "|"
				+ added.getString("ticket"));
		// price_invoice keeps the bill price typed on the price screen, 259800.
		assertEquals("很好(9成) 259800 true", added.getString("quality") + " " + added.getString("price_invoice") + " "
				+ added.getString("appraisal"));
		assertEquals("11 凹陷 300", added.getJSONArray("nick").getJSONObject(0).getString("index") + " "
				+ added.getJSONArray("nick").getJSONObject(0).getString("describe") + " "
				+ added.getJSONArray("nick").getJSONObject(0).getString("cost"));
	}

	@Test
	public void historyChecksTheKilometresAndTheDateRange() {
		EnterMatchHistoryActivity history = start(EnterMatchHistoryActivity.class);
		// 5万 is refused as a kilometre value, which gives the first toast.
		type(history, R.id.kilomter, "5万");
		history.findViewById(R.id.btn_continue).performClick();
		assertEquals("请输入有效的行驶里程", ShadowToast.getTextOfLatestToast());
		type(history, R.id.kilomter, "");
		history.findViewById(R.id.action).performClick();
		// An empty kilometre field, sent through the action button, gives a second toast, and
		// neither button has started a screen.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(history).getNextStartedActivity());

		history.findViewById(R.id.edit_name).performClick();
		GPDataPickerActivity product = Stub.next(GPDataPickerActivity.class);
		DatePicker picker = (DatePicker) product.findViewById(R.id.date_picker);
		// Month 11 is December, so this is 1989-12-31, outside the allowed range, and it gives
		// toast three.
		picker.updateDate(1989, 11, 31);
		assertEquals("日期不在有效范围内", ShadowToast.getTextOfLatestToast());
		picker.updateDate(2012, 9, 1);
		product.findViewById(R.id.btn_continue).performClick();
		Board.answer(history, product);

		// the registration date can't be before the production date
		history.findViewById(R.id.edit_vincode).performClick();
		GPDataPickerActivity register = Stub.next(GPDataPickerActivity.class);
		picker = (DatePicker) register.findViewById(R.id.date_picker);
		// 2011-01-01 is earlier than the production date 2012-10-1 set above, so it gives toast
		// four.
		picker.updateDate(2011, 0, 1);
		assertEquals(4, ShadowToast.shownToastCount());
		picker.updateDate(2012, 8, 30); // the production year, a day before it
		assertEquals(5, ShadowToast.shownToastCount());
		// 2013-01-01 is accepted and is stored both in the field and as the vehicle history's
		// register date.
		picker.updateDate(2013, 0, 1);
		register.findViewById(R.id.btn_continue).performClick();
		Board.answer(history, register);
		assertEquals("2013-1-1", text(history, R.id.edit_vincode));
		assertEquals("2013-1-1", EnterDataManager.getInstance().getVehicle().getHistory().getRegister());
	}

	@Test
	public void evaluateContinuesFromEitherButton() {
		EnterMatchEvaluateActivity evaluate = start(EnterMatchEvaluateActivity.class);
		// Both the action button and continue go to EnterMatchGeneralActivity. Each check takes
		// its start off the queue, so the second check sees only its own.
		for (int button : new int[] { R.id.action, R.id.btn_continue }) {
			evaluate.findViewById(button).performClick();
			assertEquals(EnterMatchGeneralActivity.class.getName(),
					shadowOf(evaluate).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void datePickerOpenedPastItsMaximumInThatYearRefusesToContinue() {
		// The dates are eight-digit strings. DATE 20120601 lies after MAX_DATE 20120301, so
		// continue shows 不合法的日期范围 and the picker stays open.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GPDataPickerActivity.class)
				.putExtra(GPDataPickerActivity.MIN_DATE, "19900101").putExtra(GPDataPickerActivity.MAX_DATE, "20120301")
				.putExtra(GPDataPickerActivity.DATE, "20120601");
		GPDataPickerActivity date = Robolectric.buildActivity(GPDataPickerActivity.class, i).setup().get();
		date.findViewById(R.id.btn_continue).performClick();
		assertEquals("不合法的日期范围", ShadowToast.getTextOfLatestToast());
		assertFalse(date.isFinishing());
	}

	@Test
	public void textPickerOpenedPlainTakesText() {
		EditText line = (EditText) start(GPGetStringActivity.class).findViewById(R.id.edit_input_line);
		// With no extras, the text picker's line keeps plain text input.
		assertEquals(InputType.TYPE_CLASS_TEXT, line.getInputType());
	}

	/**
	 * Logs in, sets tid 121 and year 2013 on the shared vehicle, and optionally turns photos off
	 * with btn_not_take_photo. It then completes the confirm screen and returns the release
	 * screen.
	 */
	private EnterReleaseBidActivity addVehicle(boolean photos) throws Exception {
		Board.login("xinyuan", "123456");
		EnterDataManager.getInstance().getVehicle().setTid("121");
		EnterDataManager.getInstance().getVehicle().setYear("2013");
		EnterMatchConfimActivity confirm = start(EnterMatchConfimActivity.class);
		if (!photos) {
			confirm.findViewById(R.id.btn_not_take_photo).performClick();
		}
		confirm.findViewById(R.id.btn_complete).performClick();
		return Stub.next(EnterReleaseBidActivity.class);
	}

	@Test
	public void publishingAskingPriceOpensThePhotoChecklist() throws Exception {
		EnterReleaseBidActivity release = addVehicle(true);
		String vid = EnterDataManager.getInstance().existingList.getJSONObject("release_bid").getString("vid");
		release.findViewById(R.id.action).performClick();
		// An empty price is refused with 请输入数字, and 9.8万 draws a second toast. No screen is
		// started.
		assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
		type(release, R.id.edit_price, "9.8万");
		release.findViewById(R.id.action).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(release).getNextStartedActivity());

		type(release, R.id.edit_price, "98000");
		type(release, R.id.edit_descr, "一手车");
		release.findViewById(R.id.action).performClick();
		GPTakePhotoActivity photos = Stub.next(GPTakePhotoActivity.class);
		assertEquals(vid, photos.getIntent().getStringExtra("vid"));
		JSONObject published = EnterDataManager.getInstance().existingList.getJSONObject("release_bid");
		// Publishing adds quote, describe and a public flag of 1 to the same release_bid record,
		// and the checklist receives that record's vid.
		assertEquals(vid + " 98000 一手车 1", published.getString("vid") + " " + published.getString("quote") + " "
				+ published.getString("describe") + " " + published.getString("public"));
	}

	@Test
	public void publishingWithoutPhotosReturnsToTheBoard() throws Exception {
		EnterReleaseBidActivity release = addVehicle(false);
		type(release, R.id.edit_price, "98000");
		release.findViewById(R.id.action).performClick();
		// The start is awaited with peek, which leaves it queued for the get that follows.
		Stub.until(() -> shadowOf(release).peekNextStartedActivity() != null);
		Intent next = shadowOf(release).getNextStartedActivity();
		assertEquals(MBHomeActivity.class.getName(), next.getComponent().getClassName());
		// The board is reopened with FLAG_ACTIVITY_CLEAR_TOP as its only flag, so the entry
		// screens stacked above the board are cleared.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
	}

}
