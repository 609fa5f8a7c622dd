// Stand-in for Tencent's YSDK (a sign-in service), which can't be had here.
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {

	void onTimeLimitNotify(AntiAddictRet ret);

	void onLoginLimitNotify(AntiAddictRet ret);
}
