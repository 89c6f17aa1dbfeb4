/* Stand-in for umeng's social SDK, which no reachable registry serves (see UMSocialService). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, RENREN, SINA, QZONE, QQ, DOUBAN, TENCENT
}
