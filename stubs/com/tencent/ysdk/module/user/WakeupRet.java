// Stand-in for Tencent's YSDK (a sign-in service), which can't be had here.
package com.tencent.ysdk.module.user;

public class WakeupRet {

	public int flag;
	public String msg;
	public int platform;
}
