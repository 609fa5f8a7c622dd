// Stand-in for Tencent's YSDK (a sign-in service), which can't be had here.
package com.tencent.ysdk.api;

import android.app.Activity;

import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.SimpleYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps one login record, the account signed in on this device, which a test or the example
 * sets, and keeps what the adapter hands or tells it so that a test can look.
 */
public class YSDKApi {

	public static UserLoginRet loginRecord = new UserLoginRet();
	public static YsdkLoginConfig loginConfig;
	public static SimpleYsdkLoginCallback loginCallback;
	public static boolean loginUiOpen;
	public static UserListener userListener;
	public static AntiAddictListener antiAddictListener;
	public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
	public static List<Object> gameRoleInfo;
	public static AntiAddictRet antiAddictExecuted;
	public static boolean antiAddictGameStarted;

	/** Opens the login UI; a signed-in account is handed on at once, else the UI stays open. */
	public static void loginWithUi(YsdkLoginConfig config, Activity activity,
			SimpleYsdkLoginCallback callback) {
		loginConfig = config;
		loginCallback = callback;
		loginUiOpen = true;
		if (loginRecord.flag == 0) {
			UserLoginRet ret = new UserLoginRet();
			getLoginRecord(ret);
			callback.onYsdkLoginSuccess(ret, new IYsdkLoginController() {
				public void onGameLoginSuccess() {
					loginUiOpen = false;
				}
			});
		}
	}

	public static void getLoginRecord(UserLoginRet ret) {
		ret.flag = loginRecord.flag;
		ret.ret = loginRecord.ret;
		ret.msg = loginRecord.msg;
		ret.platform = loginRecord.platform;
		ret.pf = loginRecord.pf;
		ret.pf_key = loginRecord.pf_key;
		ret.open_id = loginRecord.open_id;
		ret.access_token = loginRecord.access_token;
	}

	public static void logout() {
		loginRecord = new UserLoginRet();
	}

	public static String getPf() {
		return loginRecord.pf;
	}

	public static String getPfKey() {
		return loginRecord.pf_key;
	}

	/** Answers whether an account is signed in to switch to. */
	public static boolean switchUser(boolean useWakeupAccount) {
		return loginRecord.flag == 0;
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		antiAddictListener = listener;
	}

	public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
		antiRegisterWindowCloseListener = listener;
	}

	public static void reportGameRoleInfo(String serverId, String serverName, String roleId,
			String roleName, long roleCTime, long roleLevel, long roleLevelMTime,
			HashMap<String, String> extMap) {
		gameRoleInfo = Arrays.<Object>asList(serverId, serverName, roleId, roleName, roleCTime,
				roleLevel, roleLevelMTime, extMap);
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		antiAddictExecuted = ret;
	}

	public static void setAntiAddictGameStart() {
		antiAddictGameStarted = true;
	}
}
