// Stand-in for the host framework that loads this adapter (com.quicksdk), which can't be had here.
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

/**
 * Plays the host server's check of a signed-in user: it needs a UID and a token.
 */
public class Connect {

	private static final Connect instance = new Connect();

	public static Connect getInstance() {
		return instance;
	}

	public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
		if (notifier == null) {
			return;
		}
		if (TextUtils.isEmpty(userInfo.getUID()) || TextUtils.isEmpty(userInfo.getToken())) {
			notifier.onFailed("user has no uid or token", "");
		} else {
			notifier.onSuccess(userInfo);
		}
	}
}
