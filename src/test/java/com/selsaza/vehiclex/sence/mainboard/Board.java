package com.selsaza.vehiclex.sence.mainboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.entering.EnterBaseInfoSelectActivity;

import org.robolectric.Robolectric;

/** Test helper for the dealer board's screens: the login, list rows, the pickers' results. */
public final class Board {
	/**
	 * Static helpers only.
	 */
	private Board() {
	}

	/** Starts the board as its launcher entry does. */
	public static MBLoginActivity start() {
		// An ACTION_MAIN intent starts the login screen the way the launcher does.
		return Robolectric.buildActivity(MBLoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	public static MBLoginActivity signIn(String username, String password) {
		MBLoginActivity login = start();
		((EditText) login.findViewById(R.id.email)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.sign_in_button).performClick();
		return login;
	}

	public static MBHomeActivity login(String username, String password) {
		signIn(username, password);
		// Stub.next waits for the home screen that a successful sign-in starts.
		return Stub.next(MBHomeActivity.class);
	}

	/** Clicks a row of a list (ListView or ExpandableListView flat position) as the user taps it. */
	public static void clickRow(AdapterView<?> list, int position) {
		// A real row view is passed instead of null, so a listener that reads the clicked view
		// gets one. The id is the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String cell(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Gives the screen that started a picker the result the picker finished with. */
	public static void answer(Activity caller, Activity picker) {
		// The picker's own intent is handed back with the result so that the caller can match it
		// to its request.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Taps a row of the screen that opens the item list, picks the items (confirming a multiple choice). */
	public static void select(Activity caller, int rowId, int... positions) {
		caller.findViewById(rowId).performClick();
		EnterBaseInfoSelectActivity picker = Stub.next(EnterBaseInfoSelectActivity.class);
		for (int p : positions) {
			clickRow((ListView) picker.findViewById(R.id.item_list), p);
		}
		// A single choice finishes the picker on the tap. A multiple choice stays open until
		// btn_continue confirms it.
		if (!picker.isFinishing()) {
			picker.findViewById(R.id.btn_continue).performClick();
		}
		answer(caller, picker);
	}
}
