// Stand-in for Tencent's YSDK (a sign-in service), which can't be had here.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.user.UserLoginRet;

public abstract class SimpleYsdkLoginCallback {

	public abstract void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController ysdkLoginController);

	public abstract void onYsdkLoginKickOut(UserLoginRet ret);
}
