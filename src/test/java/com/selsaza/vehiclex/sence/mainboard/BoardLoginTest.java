/*
 * Robolectric tests of the dealer board's sign-in, driven through the Board helpers against the
 * stub server. A good login stores the user info and opens the menu, and the saved account is
 * filled in the next time the login screen starts. Another account gets the new-version dialog,
 * and empty, short or wrong credentials leave errors on the fields without opening any screen.
 */
package com.selsaza.vehiclex.sence.mainboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.entering.EnterHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BoardLoginTest {

	@Before
	public void setUp() {
		// Clears stub state and saved data left by other tests before any screen is built.
		Stub.reset();
	}

	@Test
	public void dealerSignsInToTheMenuAndOpensVehicleEntry() {
		MBHomeActivity home = Board.login("xinyuan", "123456");
		// A successful login leaves the user info on the MainBoard singleton; no alert means there
		// is no version prompt.
		assertEquals("1000001", MainBoard.getInstance().getUserInfo().optString("uid"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ListView menu = (ListView) home.findViewById(R.id.list_main);
		// The menu has nine entries; clicking row 2 starts the vehicle-entry home.
		assertEquals(9, menu.getAdapter().getCount());

		Board.clickRow(menu, 2);
		assertEquals(EnterHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// the account is kept, the password as its MD5, and filled in next time signs in again
		assertEquals("e10adc3949ba59abbe56e057f20f883e", PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("password", ""));
		// A fresh login screen reads the saved account, so tapping sign in without typing reaches
		// the menu again.
		MBLoginActivity again = Board.start();
		assertEquals("xinyuan", Board.text(again, R.id.email));
		again.findViewById(R.id.sign_in_button).performClick();
		Stub.next(MBHomeActivity.class);
	}

	@Test
	public void otherServerVersionOffersTheUpdate() {
		Board.login("guangben", "123456");
		// This account's login answer carries a different server version, so an alert titled for
		// the new version is shown.
		assertEquals("新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void missingShortOrWrongCredentialsAreRefused() {
		MBLoginActivity login = Board.signIn("", "");
		EditText email = (EditText) login.findViewById(R.id.email);
		EditText password = (EditText) login.findViewById(R.id.password);
		// Empty fields fail locally with an error on each field; a short password fails only the
		// password, and the email error is cleared.
		assertEquals("此项必填", email.getError().toString());
		assertEquals("此项必填", password.getError().toString());

		email.setText("xinyuan");
		password.setText("12");
		login.findViewById(R.id.sign_in_button).performClick();
		assertEquals("密码太短", password.getError().toString());
		assertNull(email.getError());

		password.setText("654321");
		login.findViewById(R.id.sign_in_button).performClick();
		// Wrong credentials fail only after the server answers, so the test waits for the password
		// error; no screen is started.
		Stub.until(() -> password.getError() != null);
		assertEquals("登录失败，用户名或密码错误", password.getError().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
