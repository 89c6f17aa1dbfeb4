/*
 * Covers the photo checklist shown after publishing: choosing a position, taking a picture through
 * the camera intent, confirming and uploading it, and the row then reading 已完成. checklist() logs
 * in, calls GeneralPage.initSlot and opens the list for vehicle 1, after setUp has run Stub.reset
 * and Stub.memoryCard. No real camera or album runs. The test writes the JPEG to the camera's
 * output path itself, feeds each result back with receiveResult, and fetches the uploaded file
 * from the stub server. A last test builds three screens without input and checks their views.
 */
package com.selsaza.vehiclex.general;

import static com.selsaza.vehiclex.sence.mainboard.Board.cell;
import static com.selsaza.vehiclex.sence.mainboard.Board.clickRow;
import static com.selsaza.vehiclex.sence.mainboard.Board.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.entering.EnterMatchEvaluateActivity;
import com.selsaza.vehiclex.entering.EnterMatchHungUpActivity;
import com.selsaza.vehiclex.sence.mainboard.Board;
import com.selsaza.vehiclex.sence.mainboard.MBHomeActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoChecklistTest {

	@Before
	public void setUp() {
		Stub.reset();
		Stub.memoryCard();
	}

	/** The checklist as EnterReleaseBidActivity opens it after publishing, for the dealer's vehicle 1. */
	private static GPTakePhotoActivity checklist() {
		Board.login("xinyuan", "123456");
		GeneralPage.getInstance().initSlot();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPTakePhotoActivity.class).putExtra("vid", "1");
		return Robolectric.buildActivity(GPTakePhotoActivity.class, intent).setup().get();
	}

	@Test
	public void photoOfAPositionIsUploadedAndMarkedDone() throws Exception {
		GPTakePhotoActivity list = checklist();
		ListView rows = (ListView) list.findViewById(R.id.list_item);
		// The checklist has fourteen positions, and row 1 opens the position titled 左侧.
		assertEquals(14, rows.getAdapter().getCount());
		clickRow(rows, 1);
		GPTakePhotoIntentActivity position = Stub.next(GPTakePhotoIntentActivity.class);
		assertEquals("左侧", text(position, R.id.title));

		position.findViewById(R.id.btn_begin_take).performClick();
		// The camera intent is read only after the main looper has been advanced by 900 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		Intent camera = shadowOf(position).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// An 800×600 JPEG is written at the EXTRA_OUTPUT path, so a file exists where the screen
		// told the camera to save before the OK result is delivered.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(position).receiveResult(camera, Activity.RESULT_OK, null);

		// Confirming saves and posts the photo. A new checklist then shows row 1 as done while row
		// 0 still asks for a photo.
		GPTakePhotoIntentConfirmActivity confirm = Stub.next(GPTakePhotoIntentConfirmActivity.class);
		assertEquals("左侧", text(confirm, R.id.title));
		confirm.findViewById(R.id.btn_save_post).performClick();
		GPTakePhotoActivity after = Stub.next(GPTakePhotoActivity.class);
		ListView done = (ListView) after.findViewById(R.id.list_item);
		assertEquals("点击拍照", cell(done, 0, R.id.item_desc));
		assertEquals("已完成", cell(done, 1, R.id.item_desc));
		// Fetches the upload from the stub server. A JPEG's start-of-image marker begins with the
		// byte 0xFF.
		try (InputStream served = new URL(System.getProperty("vehiclex.server") + "/vehicles/1/1.1010.jpg").openStream()) {
			assertEquals(0xFF, served.read());
		}

		after.findViewById(R.id.btn_complete).performClick();
		Intent home = shadowOf(after).getNextStartedActivity();
		assertEquals(MBHomeActivity.class.getName(), home.getComponent().getClassName());
		// Completing returns to the board with CLEAR_TOP as the only flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
	}

	@Test
	public void anAlbumPictureWithoutAFileIsLeft() {
		clickRow((ListView) checklist().findViewById(R.id.list_item), 1);
		GPTakePhotoIntentActivity position = Stub.next(GPTakePhotoIntentActivity.class);
		position.findViewById(R.id.btn_album_import).performClick();
		Intent album = shadowOf(position).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// a picture the media provider has no file for
		shadowOf(position).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// No confirm screen is started for a picture that has no file.
		assertNull(shadowOf(position).getNextStartedActivity());
	}

	@Test
	public void takenResultMarksTheRowItWasStartedFor() {
		GPTakePhotoActivity list = checklist();
		ListView rows = (ListView) list.findViewById(R.id.list_item);
		clickRow(rows, 3);
		Intent position = shadowOf(list).getNextStartedActivity();
		// The result carries taked=true. Row 3, the one that started the position screen, turns
		// 已完成, and row 4 stays 点击拍照.
		shadowOf(list).receiveResult(position, Activity.RESULT_OK, new Intent().putExtra("taked", true));
		assertEquals("已完成", cell(rows, 3, R.id.item_desc));
		assertEquals("点击拍照", cell(rows, 4, R.id.item_desc));
	}

	@Test
	public void screensNothingStartsBuildWithTheirViews() throws Exception {
		// an appraisal with no bid yet: the missing highest / own / chosen bids show empty
		GeneralPage.getInstance().existingList.put("appraisal", new JSONObject().put("dealer", "鑫源二手车").put("user", "张三"));
		GPAppraisalStatusActivity status = Robolectric.buildActivity(GPAppraisalStatusActivity.class).setup().get();
		ListView rows = (ListView) status.findViewById(R.id.list_car_info);
		// Row 0 joins the dealer and the user with a slash.
		assertEquals("鑫源二手车/张三", cell(rows, 0, R.id.item_desc));
		assertEquals("", cell(rows, 6, R.id.item_desc));
		// The evaluation and hung-up screens build without intent extras and still have their
		// kilomter and edit_price fields.
		assertNotNull(Robolectric.buildActivity(EnterMatchEvaluateActivity.class).setup().get().findViewById(R.id.kilomter));
		assertNotNull(Robolectric.buildActivity(EnterMatchHungUpActivity.class).setup().get().findViewById(R.id.edit_price));
	}
}
