/* Stand-in for umeng's social SDK, which no reachable registry serves (see UMSocialService). */
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
