/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no reachable registry serves.
 * It is a FragmentActivity of support-v4 with the one member the app calls: getSupportActionBar().
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
