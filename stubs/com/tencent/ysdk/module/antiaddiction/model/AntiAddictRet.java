// Stand-in for Tencent's YSDK (a sign-in service), which can't be had here.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {

	public int ret;
	public String ruleFamily;
	public int type;
	public int modal;
	public String title;
	public String content;
	public String url;
}
