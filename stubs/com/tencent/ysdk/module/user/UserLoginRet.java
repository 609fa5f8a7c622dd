// Stand-in for Tencent's YSDK (a sign-in service), which can't be had here.
package com.tencent.ysdk.module.user;

public class UserLoginRet {

	/** 0 for a login; -1 until a login fills it. */
	public int flag = -1;
	public int ret;
	public String msg;
	public int platform;
	public String pf;
	public String pf_key;
	public String open_id;
	public String access_token;

	public String getAccessToken() {
		return access_token;
	}
}
