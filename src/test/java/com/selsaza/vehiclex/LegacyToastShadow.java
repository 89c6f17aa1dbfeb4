package com.selsaza.vehiclex;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toast.makeText as apps targeting SDK 19 get it: with its text view layout (a LinearLayout), to which
 * AlertManager.showHint adds its icon. Robolectric's own makeText gives a toast without a view.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		// Robolectric's makeText still builds the toast. It then gets an empty LinearLayout as its
		// view, so code that adds to getView() has a parent to add to.
		Toast toast = ShadowToast.makeText(context, text, duration);
		toast.setView(new LinearLayout(context));
		return toast;
	}
}
