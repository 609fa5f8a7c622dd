// Stand-in for Tencent's YSDK (a sign-in service), which can't be had here.
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {

	void onGameLoginSuccess();
}
