/* Stand-in for umeng's social SDK, which no reachable registry serves (see UMSocialService). */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}
}
