// Stand-in for Tencent's YSDK (a sign-in service), which can't be had here.
package com.tencent.ysdk.module.user;

public interface UserListener {

	void OnLoginNotify(UserLoginRet ret);

	void OnRelationNotify(UserRelationRet relationRet);

	void OnWakeupNotify(WakeupRet ret);
}
