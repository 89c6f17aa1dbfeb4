/* Stand-in for umeng's social SDK, which no reachable registry serves (see UMSocialService). */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
