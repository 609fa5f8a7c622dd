// Stand-in for Tencent's YSDK (a sign-in service), which can't be had here.
package com.tencent.ysdk.module.user;

public class UserRelationRet {

	public String msg;

	@Override
	public String toString() {
		return msg;
	}
}
