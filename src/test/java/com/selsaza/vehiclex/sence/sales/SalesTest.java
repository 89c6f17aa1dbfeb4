/*
 * End-to-end Robolectric tests of selling a car against the stub server, whose base URL comes from
 * Stub.reset. The app's screens are brought up by hand: started() captures the Intent the app
 * launched, and open() builds that activity from it. Pickers are not run at all: pick() taps the
 * row, takes the for-result request and feeds back an Intent shaped like that picker's answer.
 * Photos are made by writing a JPEG where the camera's EXTRA_OUTPUT points and then delivering
 * RESULT_OK. What got saved is checked on the server itself, by posting JSON actions to its
 * app.php and fetching files from its image host.
 */
package com.selsaza.vehiclex.sence.sales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.HomeActivity;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.data.ApplicationData;
import com.selsaza.vehiclex.entering.EnterBaseInfoSelectActivity;
import com.selsaza.vehiclex.entering.EnterDataManager;
import com.selsaza.vehiclex.general.GPDataPickerActivity;
import com.selsaza.vehiclex.general.GPGetStringActivity;
import com.selsaza.vehiclex.login.LoginActivity;
import com.selsaza.vehiclex.pcenter.PerCentreMainActivity;
import com.selsaza.vehiclex.view.BrandAdapter;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Selling a car with the stub server: the sales home, a listing by model (V2) and by VIN (V1), the seller's vehicles. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {
	/**
	 * A JSON fragment identifying the demo account, spliced into server requests; it is the same
	 * account that logIn types in.
	 */
	private static final String DEMO = "\"account\":\"demo\",\"oid\":\"1\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"";
	/**
	 * The stub server's base URL for this test; post() and image() build their URLs on it.
	 */
	private String base;

	@Before
	public void setUp() {
		base = Stub.reset();
		Stub.memoryCard();
	}

	// ---- helpers -------------------------------------------------------------------------------------------

	private static String name(Intent i) {
		// Explicit Intents name a class; implicit ones such as the camera or the gallery have no
		// component, so their action is used instead, which lets one matcher handle both.
		return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
	}

	/** Waits until the app has started `type` (the latest start) and gives its Intent. */
	private static Intent started(Class<?> type) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Waits until the latest start matches, takes it and clears the queue, so a second
		// started(SalesMainActivity.class) in the same test can't match an older Intent.
		Stub.until(() -> app.peekNextStartedActivity() != null && type.getName().equals(name(app.peekNextStartedActivity())));
		Intent intent = app.getNextStartedActivity();
		app.clearNextStartedActivities();
		return intent;
	}

	/** Waits until the app has started `type` and brings it up, as the system would. */
	private static <T extends Activity> T open(Class<T> type) {
		// Builds the screen from the captured Intent, so its extras such as "vid" or "input_model"
		// reach it.
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/** Waits until `from` has asked `what` (a class or an action) for a result. */
	private static IntentForResult asked(Activity from, String what) {
		// Matches the latest for-result request by class name or by action, through name().
		Stub.until(() -> shadowOf(from).peekNextStartedActivityForResult() != null
				&& what.equals(name(shadowOf(from).peekNextStartedActivityForResult().intent)));
		return shadowOf(from).getNextStartedActivityForResult();
	}

	/** Clicks a row of `screen`, which opens the picker `picker`; hands back `result` as the picker would. */
	private static void pick(Activity screen, int row, Class<?> picker, Intent result) {
		screen.findViewById(row).performClick();
		IntentForResult a = asked(screen, picker.getName());
		// The code handed back as the result code is the "request_code" extra of the request,
		// otherwise "rCode", otherwise 0; receiveResult pairs it with the original request through
		// that request's Intent.
		shadowOf(screen).receiveResult(a.intent, a.intent.getIntExtra("request_code", a.intent.getIntExtra("rCode", 0)), result);
	}

	private static Intent text(String s) {
		// The text picker answers in a "data" extra; the date picker answers in "date" as
		// yyyymmdd.
		return new Intent().putExtra("data", s);
	}

	private static Intent date(String yyyymmdd) {
		return new Intent().putExtra("date", yyyymmdd);
	}

	/** EnterBaseInfoSelectActivity's answer: the list of `key` with `value` selected. */
	private static Intent choice(String key, String value) {
		// Rebuilds the select picker's answer: every item for the key, a parallel "true"/"false"
		// array and the chosen value. For example, items [上海, 北京, 广州] and value 北京 give status
		// [false, true, false]. A value not in the list gives all "false" but is still sent as
		// selected_value.
		String[] items = EnterDataManager.getInstance().getItems(key);
		String[] status = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			status[i] = String.valueOf(items[i].equals(value));
		}
		return new Intent().putExtra("items", items).putExtra("status", status).putExtra("selected_value", value);
	}

	private static final Class<?> DATE = GPDataPickerActivity.class;
	private static final Class<?> TEXT = GPGetStringActivity.class;
	private static final Class<?> SELECT = EnterBaseInfoSelectActivity.class;

	/** The required rows after the model, through the general pickers. */
	private static void fillRequired(Activity s) {
		// Seven rows that the save step requires. The price given here, 125000, is the one later
		// shown as "125000 元".
		pick(s, R.id.license_time, DATE, date("20120315"));
		pick(s, R.id.license_addr, SELECT, choice("district", "北京"));
		pick(s, R.id.drived_kilos, TEXT, text("36000"));
		pick(s, R.id.vehicle_color, SELECT, choice("ecolor", "黑色"));
		pick(s, R.id.sale_price, TEXT, text("125000"));
		pick(s, R.id.vehicle_used, SELECT, choice("property", "私车"));
		pick(s, R.id.time_proteced, SELECT, choice("maintenance", "4S店保养"));
	}

	/** Takes the photo of a slot with the camera (the test writes the picture where the camera app would). */
	private static void shoot(Activity screen, int slot) throws Exception {
		shoot(screen, slot, MediaStore.ACTION_IMAGE_CAPTURE);
	}

	/** The photo of a slot from the camera or (Intent.ACTION_GET_CONTENT) the gallery, which writes it to the output. */
	private static void shoot(Activity screen, int slot, String from) throws Exception {
		// The camera writes to the output file, so the result has no data Intent; the screen
		// processes the photo asynchronously and marks the slot with the has_photo tag when it is
		// done.
		shadowOf(screen).receiveResult(takePicture(screen, slot, from).intent, Activity.RESULT_OK, null);
		Stub.until(() -> Boolean.TRUE.equals(screen.findViewById(slot).getTag(R.id.has_photo)));
	}

	/** Opens the camera or the gallery for a slot; the picture is written to the output, the result not yet given. */
	private static IntentForResult takePicture(Activity screen, int slot, String from) throws Exception {
		screen.findViewById(slot).performClick();
		// The slot's source dialog lists the camera as item 0 and the gallery as item 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(from.equals(MediaStore.ACTION_IMAGE_CAPTURE) ? 0 : 1);
		IntentForResult app = asked(screen, from);
		Uri out = app.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The screen must point every source, camera or gallery, at the temp file tmp.jpg; the
		// test then writes an 800×600 JPEG at quality 90 there, in place of the real app.
		assertEquals(ApplicationData.getTempPhotoPath() + "tmp.jpg", out.getPath());
		try (OutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		return app;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String str(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	/** Clicks the row of `list` whose record has `key` = `value`. */
	private static void clickRow(ListView list, String key, String value) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// BrandAdapter exposes its records through getJsonDataSet rather than getItem; other
			// adapters return the JSONObject from getItem.
			Object row = a instanceof BrandAdapter ? ((BrandAdapter) a).getJsonDataSet()[i] : a.getItem(i);
			if (((JSONObject) row).optString(key).equals(value)) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		// Fails the test at once if no record matches, instead of carrying on without the click.
		throw new AssertionError("no row " + value);
	}

	private String post(String param) throws Exception {
		// Sends one form field, param, holding the JSON request; the "\A" delimiter makes the
		// Scanner return the whole response body as a single token.
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/app.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("param=" + URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	/** demo's vehicles as the server keeps them. */
	private JSONArray own() throws Exception {
		return new JSONObject(post("{\"action\":\"get\",\"result\":\"listing\",\"category\":\"own\"," + DEMO + "}"))
				.getJSONArray("data");
	}

	private JSONObject vehicle(String vid) throws Exception {
		JSONArray all = own();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("vid").equals(vid)) {
				return all.getJSONObject(i);
			}
		}
		// Null means the server no longer has the vehicle, which the deletion test relies on.
		return null;
	}

	private boolean inMarket(String vid) throws Exception {
		// Searches the raw market listing for the vid exactly as the server formats it, with a
		// space after the colon; the closing quote keeps "5" from matching "51".
		return post("{\"action\":\"get\",\"result\":\"listing\",\"category\":\"marketesc\"}").contains("\"vid\": \"" + vid + "\"");
	}

	/** The bytes the image host serves at the path, or null (404). */
	private byte[] image(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		// Any status other than 200 gives null, so a deleted photo shows up as null rather than as
		// an exception.
		if (c.getResponseCode() != 200) {
			return null;
		}
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	private static LoginActivity logIn(Intent intent) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.info0)).setText("demo");
		((EditText) login.findViewById(R.id.info14)).setText("123456");
		// Logging in succeeds when the login screen finishes itself, so the test waits for that
		// before going on.
		click(login, R.id.login);
		Stub.until(login::isFinishing);
		return login;
	}

	private static SalesMainActivity salesHome() {
		logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		return Robolectric.buildActivity(SalesMainActivity.class).setup().get();
	}

	// ---- jobs ----------------------------------------------------------------------------------------------

	@Test
	public void saleButtonOpensTheSalesHomeWithItsTwoWaysIntoSelling() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Without a login, the sale button first asks LoginActivity for a result with RCODE_SALE;
		// passing that screen's own result code back makes home continue to the sales home. The
		// second tap goes there directly.
		click(home, R.id.btn_sale); // not logged in: log in first
		IntentForResult login = asked(home, LoginActivity.class.getName());
		assertEquals(HomeActivity.RCODE_SALE, login.requestCode);
		shadowOf(home).receiveResult(login.intent, shadowOf(logIn(login.intent)).getResultCode(), null);
		SalesMainActivity sales = open(SalesMainActivity.class);
		click(home, R.id.btn_sale); // logged in: straight there
		open(SalesMainActivity.class);

		click(sales, R.id.btn_sale_by_model);
		open(SalesInfosMainV2Activity.class);
		// Starting a sale by model resets the shared SalesVehicle, so its tid is still null.
		assertNull(SalesVehicle.getInstance().getVehicle().getTid()); // a fresh vehicle
		click(sales, R.id.btn_sale_by_vin);
		open(SalesVinSearchActivity.class);
	}

	@Test
	public void newListingByModelWithPhotosIsPublished() throws Exception {
		SalesMainActivity home = salesHome();
		click(home, R.id.btn_sale_by_model);
		SalesInfosMainV2Activity infos = open(SalesInfosMainV2Activity.class);
		click(infos, R.id.next_step_save); // nothing filled in
		assertEquals(str(R.string.input_all_needed_item), ShadowToast.getTextOfLatestToast());

		click(infos, R.id.model_name); // brand -> model -> trim
		IntentForResult brandAsk = asked(infos, SalesMatchBrandActivity.class.getName());
		SalesMatchBrandActivity brands = Robolectric.buildActivity(SalesMatchBrandActivity.class, brandAsk.intent).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.list);
		// Choosing a brand swaps the same ListView's BrandAdapter for the model list, so the test
		// waits for the swap before picking a model.
		clickRow(list, "brand_chs", "大众");
		Stub.until(() -> !(list.getAdapter() instanceof BrandAdapter));
		clickRow(list, "model_chs", "帕萨特");
		IntentForResult trimAsk = asked(brands, SalesMatchTrimActivity.class.getName());
		SalesMatchTrimActivity trims = Robolectric.buildActivity(SalesMatchTrimActivity.class, trimAsk.intent).setup().get();
		clickRow((ListView) trims.findViewById(R.id.list), "trim_chs", "1.8TSI 手动舒适版");
		// Results travel back in reverse order: the trim screen answers the brand screen, which
		// then answers the info screen.
		shadowOf(brands).receiveResult(trimAsk.intent, shadowOf(trims).getResultCode(), shadowOf(trims).getResultIntent());
		shadowOf(infos).receiveResult(brandAsk.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
		assertEquals("大众 帕萨特 1.8TSI 手动舒适版", shown(infos, R.id.txt_model_name));

		fillRequired(infos);
		pick(infos, R.id.inner_color, SELECT, choice("icolor", "深色")); // optional rows
		assertEquals("125000 元", shown(infos, R.id.txt_sale_price));
		click(infos, R.id.next_step_save);
		SalesUpPhotoMainV2Activity photos = open(SalesUpPhotoMainV2Activity.class);
		String vid = photos.getIntent().getStringExtra("vid");
		JSONObject v = vehicle(vid);
		// The first save creates the vehicle on the server with the picked values, and "public" is
		// "0": stored but not listed.
		assertEquals(Arrays.asList("111", "帕萨特", "125000", "36000", "北京", "11", "黑色", "深色", "私车", "4S店保养", "0"),
				Arrays.asList(v.getString("tid"), v.getString("model_chs"), v.getString("quote"), v.getString("kilometre"),
						v.getString("district"), v.getString("districtid"), v.getString("ecolor"), v.getString("icolor"),
						v.getString("property"), v.getString("maintenance"), v.getString("public")));

		int[] required = { R.id.img_lt, R.id.img_lb, R.id.img_lb2, R.id.img_rt, R.id.img_rb };
		for (int slot : required) {
			shoot(photos, slot);
		}
		// Five slots are taken but img_rb2 is also required, so saving is refused; after it and
		// one optional gallery photo, the server holds 5 + 1 + 1 = 7 photos.
		click(photos, R.id.next_step_save); // one required photo missing
		assertEquals(str(R.string.input_all_needed_item), ShadowToast.getTextOfLatestToast());
		shoot(photos, R.id.img_rb2);
		shoot(photos, R.id.img_l1, Intent.ACTION_GET_CONTENT); // an optional one, from the gallery
		assertEquals(7, vehicle(vid).getJSONArray("photo").length());
		// The file the image host serves for slot 1000 must be byte-identical to the copy the app
		// keeps in its vehicle photo folder.
		byte[] served = image("/vehicles/" + vid + "/" + vid + ".1000.jpg"); // the upload comes back from the image host
		assertArrayEquals(Files.readAllBytes(Paths.get(ApplicationData.getVehiclePhotoPath() + vid + ".1000.jpg")), served);

		click(photos, R.id.next_step_save);
		SalesVehicleDescriptionV2Activity price = open(SalesVehicleDescriptionV2Activity.class);
		// Announcing needs the hoped price; the screen refuses with a toast until it is filled.
		click(price, R.id.btn_announce); // the required price is empty
		assertEquals("填写必选项", ShadowToast.getTextOfLatestToast());
		((EditText) price.findViewById(R.id.edit_hope_price)).setText("259800");
		// Saving goes back to the sales home with FLAG_ACTIVITY_CLEAR_TOP and stores the price,
		// but the vehicle stays off the market.
		click(price, R.id.btn_save); // saved, not listed
		assertTrue((started(SalesMainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("259800", vehicle(vid).getString("price_invoice"));
		assertFalse(inMarket(vid));
		// Announcing lists it: it appears in the market listing and "public" becomes "1". The
		// summary lists all 7 images and keeps the quote entered on the first screen.
		click(price, R.id.btn_announce); // 立即上架
		started(SalesMainActivity.class);
		assertTrue(inMarket(vid));
		assertEquals("1", vehicle(vid).getString("public"));
		JSONObject summary = new JSONObject(post("{\"action\":\"vehicle\",\"result\":\"vehicle\",\"category\":\"info\",\"vid\":\""
				+ vid + "\"}")).getJSONArray("data").getJSONObject(0); // the vehicle summary's answer
		assertEquals(7, summary.getJSONArray("image").length());
		assertEquals("125000", summary.getString("quote"));
	}

	@Test
	public void newListingByVinWithMorePhotosIsPublishedWithTheSellersContact() throws Exception {
		click(salesHome(), R.id.btn_sale_by_vin);
		SalesVinSearchActivity search = open(SalesVinSearchActivity.class);
		((EditText) search.findViewById(R.id.search_edit)).setText("LSVCD23T0E00000"); // 15 characters
		click(search, R.id.search_btn);
		assertEquals(str(R.string.vin_length_not_ennough), ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_edit)).setText("LSVCD23T0E0000009");
		click(search, R.id.search_btn);
		ListView matches = (ListView) search.findViewById(R.id.list);
		// The match list gets its adapter only when the server answers, hence the wait; only the
		// start of the price line is checked.
		Stub.until(() -> matches.getAdapter() != null);
		assertEquals(1, matches.getAdapter().getCount());
		View match = matches.getAdapter().getView(0, null, matches);
		assertEquals("2012 大众 帕萨特 1.8TSI 手动舒适版", shown(match, R.id.main_info));
		assertTrue(shown(match, R.id.left_info).startsWith("出厂价: 19.98万"));
		matches.performItemClick(null, 0, 0);
		SalesInfosMainActivity infos = open(SalesInfosMainActivity.class);
		assertEquals("大众 帕萨特 1.8TSI 手动舒适版", shown(infos, R.id.txt_model_name)); // the model is filled in
		fillRequired(infos);
		click(infos, R.id.next_step_save);
		SalesUpPhotoMainActivity photos = open(SalesUpPhotoMainActivity.class);
		String vid = photos.getIntent().getStringExtra("vid");
		assertEquals("111", vehicle(vid).getString("tid"));
		// The info screen is still open behind the photos. Saving it again updates the same vid on
		// the server, and the photo screen is opened with input_model 20.
		pick(infos, R.id.drived_kilos, TEXT, text("37000")); // saved again: the vehicle is updated
		click(infos, R.id.next_step_save);
		assertEquals(20, open(SalesUpPhotoMainActivity.class).getIntent().getIntExtra("input_model", 0));
		assertEquals("37000", vehicle(vid).getString("kilometre"));
		for (int slot : new int[] { R.id.img_lt, R.id.img_lb, R.id.img_rt, R.id.img_rb }) {
			shoot(photos, slot);
		}

		// Photos from the "more" screen are stored as slot 1010; deleting one through the dialog's
		// item 2 removes the file from the image host, which answers 404, and leaves the four main
		// photos on the server.
		click(photos, R.id.action); // more photos: one taken, then deleted
		SalesUpPhotoMoreActivity more = open(SalesUpPhotoMoreActivity.class);
		shoot(more, R.id.img_l1);
		String extra = "/vehicles/" + vid + "/" + vid + ".1010.jpg";
		assertTrue(image(extra).length > 0);
		click(more, R.id.img_l1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 删除照片
		Stub.until(() -> Boolean.FALSE.equals(more.findViewById(R.id.img_l1).getTag(R.id.has_photo)));
		assertNull(image(extra));
		assertEquals(4, vehicle(vid).getJSONArray("photo").length());

		click(photos, R.id.btn_save_next);
		SalesVehicleDescriptionActivity desc = open(SalesVehicleDescriptionActivity.class);
		// The contact screen checks in a fixed order: the name first, then the phone, then the
		// mail.
		click(desc, R.id.btn_save_next);
		assertEquals(str(R.string.input_correct_name), ShadowToast.getTextOfLatestToast());
		pick(desc, R.id.layout_name, TEXT, text("张先生"));
		pick(desc, R.id.layout_phone, TEXT, text("1390000"));
		// An invalid phone is refused as soon as it comes back from the picker: a toast is shown
		// and the field is left empty.
		assertEquals(str(R.string.input_correct_phone), ShadowToast.getTextOfLatestToast()); // a bad phone number
		assertEquals("", shown(desc, R.id.txt_phone));
		pick(desc, R.id.layout_phone, TEXT, text("13900000002"));
		click(desc, R.id.btn_save_next);
		assertEquals(str(R.string.input_correct_mail), ShadowToast.getTextOfLatestToast());
		pick(desc, R.id.layout_other, TEXT, text("zhang@example.com"));
		((EditText) desc.findViewById(R.id.edit_descrip)).setText("一手车，按时保养。");
		click(desc, R.id.btn_save_next);
		// Finishing the contact screen publishes directly: back to the sales home with
		// FLAG_ACTIVITY_CLEAR_TOP, the contact details saved, "public" set to "1" and the vehicle
		// in the market.
		assertTrue((started(SalesMainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		JSONObject v = vehicle(vid);
		assertEquals(Arrays.asList("一手车，按时保养。", "张先生", "13900000002", "zhang@example.com", "1"), Arrays.asList(
				v.getString("describe"), v.getString("fullname"), v.getString("phone"), v.getString("email"), v.getString("public")));
		assertTrue(inMarket(vid));
	}

	@Test
	public void browsingAVehicleShowsItsPriceInTheUnitItWasEnteredIn() {
		// Fills the shared SalesVehicle through the V2 screen; each info screen opened in browse
		// mode (input_model 30) must show the same price with its unit.
		SalesVehicle.getInstance().freeEnvi(); // a new listing, as the sales home starts one
		fillRequired(Robolectric.buildActivity(SalesInfosMainV2Activity.class).setup().get());
		for (Class<? extends Activity> type : Arrays.asList(SalesInfosMainActivity.class, SalesInfosMainV2Activity.class,
				SalesInfosMainV2ActivityCopy1.class)) {
			Intent browse = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("input_model", 30);
			assertEquals("125000 元", shown(Robolectric.buildActivity(type, browse).setup().get(), R.id.txt_sale_price));
		}
	}

	@Test
	public void photoIsSavedWhenTheScreenWasRecreatedOrTheCardIsFull() throws Exception {
		logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		ActivityController<SalesUpPhotoMainV2Activity> screen = Robolectric.buildActivity(SalesUpPhotoMainV2Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), SalesUpPhotoMainV2Activity.class).putExtra("vid", "5")).setup();
		IntentForResult camera = takePicture(screen.get(), R.id.img_lt, MediaStore.ACTION_IMAGE_CAPTURE);
		// Recreating the screen while the camera is open means the result reaches a new instance,
		// which must still find the output file and save the photo.
		SalesUpPhotoMainV2Activity photos = screen.recreate().get(); // e.g. turned while the camera is open
		shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Stub.until(() -> Boolean.TRUE.equals(photos.findViewById(R.id.img_lt).getTag(R.id.has_photo)));
		// Registers the external storage as 100000 blocks with none free; the next photo must
		// still be saved, leaving three on the server for vehicle 5.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
		shoot(photos, R.id.img_lb);
		assertEquals(3, vehicle("5").getJSONArray("photo").length());
	}

	@Test
	public void deletingTheOnlyPhotoOfAVehicleBeingEditedEmptiesItsPhotoList() throws Exception {
		logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// Puts a vehicle in the sales_source_vehicle slot so the "more" screens treat it as being
		// edited. The test keeps this reference, so the screens must update its "photo" array in
		// place.
		JSONObject edited = new JSONObject().put("vid", "5").put("photo", new JSONArray()); // its photos so far: none
		SalesVehicle.getInstance().existingList.put("sales_source_vehicle", edited);
		// Both "more" screens run the same steps; each ends with the photo list back at zero, so
		// the second starts from the same state as the first.
		for (Class<? extends Activity> type : Arrays.asList(SalesUpPhotoMoreActivity.class, SalesUpPhotoMoreV2Activity.class)) {
			Activity more = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
					.putExtra("vid", "5").putExtra("input_model", 20)).setup().get();
			shoot(more, R.id.img_l1);
			assertEquals(1, edited.getJSONArray("photo").length());
			click(more, R.id.img_l1);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 删除照片
			Stub.until(() -> Boolean.FALSE.equals(more.findViewById(R.id.img_l1).getTag(R.id.has_photo)));
			assertEquals(0, edited.getJSONArray("photo").length());
		}
		// The SalesVehicle singleton outlives the test, so the slot is removed and no other test
		// sees it.
		SalesVehicle.getInstance().existingList.remove("sales_source_vehicle");
	}

	@Test
	public void ownVehiclesFromThePersonalCentreAndDeletingOne() throws Exception {
		logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		PerCentreMainActivity centre = Robolectric.buildActivity(PerCentreMainActivity.class).setup().get();
		// Waits until the centre shows the dealer name, meaning its user data has loaded, before
		// opening the vehicle list.
		Stub.until(() -> shown(centre, R.id.dname).length() > 0);
		click(centre, R.id.vsource);
		SalesOwnerCarsActivity own = open(SalesOwnerCarsActivity.class);
		ListView list = (ListView) own.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(Arrays.asList("丰田 卡罗拉 1.6L GL 手动", "70000公里  2012年  上海", "7.80万"),
				Arrays.asList(shown(row, R.id.txt_top), shown(row, R.id.txt_bot), shown(row, R.id.txt_pri)));
		// Each row shows model, mileage/year/place and price; its delete button stays invisible
		// until edit mode.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_del).getVisibility());

		// Edit mode turns the action into "finish" and shows delete on each rebuilt row.
		click(own, R.id.action); // edit
		assertEquals(str(R.string.finish), shown(own, R.id.action));
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_del).getVisibility());
		row.findViewById(R.id.btn_del).performClick();
		// Deleting the first vehicle removes it from the list, from the server, from the market
		// and from the image host.
		Stub.until(() -> list.getAdapter().getCount() == 1);
		assertEquals("比亚迪 F3 1.5L 手动舒适型", shown(list.getAdapter().getView(0, null, list), R.id.txt_top));
		assertNull(vehicle("5"));
		assertFalse(inMarket("5"));
		assertNull(image("/vehicles/5/5.1000.jpg"));
	}
}
