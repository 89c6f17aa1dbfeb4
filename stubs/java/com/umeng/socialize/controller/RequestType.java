/* Stand-in for umeng's social SDK, which no reachable registry serves (see UMSocialService). */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
