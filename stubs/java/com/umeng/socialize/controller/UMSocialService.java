/*
 * Stand-in for umeng's social SDK (share to WeChat and others), which no reachable registry serves.
 * A plain stand-in: openShare shows a panel of the platforms that are left, and a choice shares nowhere.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMSocialService {
	private final Config config = new Config();
	private String shareContent;

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage image) {
	}

	public void openShare(Activity activity, boolean forceLogin) {
		List<String> names = new ArrayList<String>();
		for (SHARE_MEDIA media : config.platforms) {
			names.add(media.name());
		}
		new AlertDialog.Builder(activity).setTitle(shareContent)
				.setItems(names.toArray(new String[0]), null).show();
	}

	public static class Config {
		private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));

		public WXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
			return new WXHandler();
		}

		public WXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
			return new WXHandler();
		}

		public void removePlatform(SHARE_MEDIA... medias) {
			platforms.removeAll(Arrays.asList(medias));
		}

		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}

	public static class WXHandler {

		public void setWXTitle(String title) {
		}

		public void setCircleTitle(String title) {
		}
	}
}
