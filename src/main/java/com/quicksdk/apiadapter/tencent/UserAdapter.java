/*
 * Adapts the QuickSDK user interface to the YSDK login library. login(Activity) opens the YSDK
 * login UI, and its success callback runs letUserLogin, which reads the cached login record and
 * either reports failure or builds a UserInfo. That UserInfo carries a Base64 JSON token and a
 * prefixed user name and is sent through Connect.login with a wrapping notifier that starts the
 * anti-addiction timer once the game is told of success. The class is used as a lazy singleton and
 * keeps the current UserInfo, the last reported role, the login activity and an in-progress flag
 * between calls.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.SimpleYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;

import org.json.JSONObject;

public class UserAdapter implements IUserAdapter {

	private static final String TAG = ActivityAdapter.TAG;

	private Dialog dialog = null;
	// 是否正在登录中
	private boolean isOnLogining = false;

	/**
	 * Set only by login(Activity); showToastTips does nothing until it is set.
	 */
	private Activity mActivity = null;

	/**
	 * Written by isLogined from the login record's platform; starts as the None value.
	 */
	public static int platform = ePlatform.None.val();

	private GameRoleInfo roleInfo;

	private UserInfo userInfo;

	private boolean isSkmLogin;

	/**
	 * Recomputed by setLoginType during each successful login, and decides whether the user name
	 * gets the QQ_ or WX_ prefix.
	 */
	private boolean isQQUser = true; // 是否是QQ登录

	@Override
	public void login(Activity activity) {
		Log.d(TAG, "login");
		// A null activity is logged and ignored, so no notifier is called and mActivity keeps its
		// earlier value.
		if (activity == null) {
			Log.e(TAG, "login failed, the activity is null");
			return;
		}

		mActivity = activity;
		callYSDKlogin(activity);
	}

	/**
	 * Collects up to ten agreement entries from the AppConfig keys agreementContentPart1 to
	 * agreementContentPart10 and their _url twins, e.g. agreementContentPart3 plus
	 * agreementContentPart3_url. A pair is kept only if both values are non-empty, and because the
	 * map is keyed by the message text, two parts with the same text keep only the later URL.
	 */
	private HashMap<String, String> getPrivacyInfo() {
		HashMap<String, String> privacyInfoMap = new HashMap<String, String>();
		String agreementContentPartName = "";
		for (int i = 1; i <= 10; i++) {
			agreementContentPartName = "agreementContentPart" + i;
			String msg = AppConfig.getInstance().getConfigValue(agreementContentPartName);
			String url = AppConfig.getInstance().getConfigValue(
					agreementContentPartName + "_url");
			if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(url)) {
				privacyInfoMap.put(msg, url);
			}
		}
		return privacyInfoMap;

	}

	/**
	 * Builds the YSDK login UI config with auto-login and phone login enabled, no close button,
	 * and the coupon view bound to the caller's activity class. Only the exact config value
	 * landscape selects sensor landscape; any other value gives sensor portrait.
	 */
	private void callYSDKlogin(Activity activity) {

		String screenOrientation = AppConfig.getInstance().getConfigValue(
				"screenOrientation");
		Log.d(TAG, "callYSDKlogin: screenOrientation == " + screenOrientation);
		YsdkLoginConfig loginConfig = new YsdkLoginConfig.Builder()
				.configYsdkAutoLogin(true)
				.configPhoneLoginPlatform(true)
				.configCouponViewShownInActivityClassName(
						activity.getClass().getName())
				.configPrivacyInfo(getPrivacyInfo())
				.configShowCloseButton(false)
				.configLoginUiOrientation(
						screenOrientation.equals("landscape") ? YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_LANDSCAPE
								: YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_PORTRAIT)
				.create();
		YSDKApi.loginWithUi(loginConfig, activity,
				new SimpleYsdkLoginCallback() {

					@Override
					public void onYsdkLoginSuccess(UserLoginRet ret,
							IYsdkLoginController ysdkLoginController) {
						// The new login record is processed first, and only afterwards is YSDK
						// told that the game side has finished, which lets its login box close.
						letUserLogin();
						// 调用这句回调表示游戏通知ysdk登录框可以关闭了
						ysdkLoginController.onGameLoginSuccess();
					}

					@Override
					public void onYsdkLoginKickOut(UserLoginRet ret) {
						// A kick-out only logs out of YSDK; no QuickSDK notifier is called here.
						letUserLogout();
					}
				});

	}

	/**
	 * 检查本地缓存是否有有效的登录记录
	 */
	public boolean isLogined() {
		UserLoginRet ret = new UserLoginRet();
		// getLoginRecord fills the passed object in place, and the static platform is refreshed as
		// a side effect of this check.
		YSDKApi.getLoginRecord(ret);
		UserAdapter.platform = ret.platform;
		Log.e(TAG, "isLogined " + ret.flag);

		// 登录成功时 flag 为 0
		return ret.flag == 0;
	}

	/**
	 * 是否正在登录
	 */
	public boolean isOnLogining() {
		return isOnLogining;
	}

	public void setOnLogining(boolean isOnLogining) {
		this.isOnLogining = isOnLogining;
	}

	/**
	 * 把吐司放在UI线程显示
	 * 
	 * @param msg
	 */
	public void showToastTips(final String msg) {
		// Without an activity from login(Activity) the message is dropped; the toast is posted to
		// the UI thread so callers may be on any thread.
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	public void showLoginView() {
		// Reopens the YSDK login UI on the activity held by ActivityAdapter rather than on
		// mActivity.
		Activity activity = ActivityAdapter.getInstance().getCtx();
		callYSDKlogin(activity);
	}

	/**
	 * 对话框居中并略向下偏移，背景透明且无蒙层
	 */
	private void setDialog(Dialog popupDialog, Activity activity) {

		Window window = popupDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = activity.getWindowManager();

		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		// With CENTER gravity, y shifts the dialog down from the middle by a tenth of the screen
		// height, e.g. 1920 px gives 192.
		int paddingY = (int) (metrics.heightPixels * 0.1);
		wl.y = paddingY;

		// 背景与蒙层设置为透明
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setDimAmount(0);

		// Applies the changed y offset to the window.
		window.setAttributes(wl);

	}

	public void setLoginType(boolean isQQUser) {
		this.isQQUser = isQQUser;
	}

	@Override
	public void logout(Activity activity) {

		Log.d(TAG, "logout");
		userInfo = null;
		roleInfo = null;

		// Success is reported after the YSDK logout without any check, so this method has no
		// failure path.
		letUserLogout();
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			Log.d(TAG, "logout successed");
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo,
			boolean createRole) {
		Log.d(TAG, "setGameRoleInfo");
		this.roleInfo = gameRoleInfo;
		String serverId = gameRoleInfo.getServerID();// 服务器ID
		String serverName = gameRoleInfo.getServerName();// 区服名称
		String roleId = gameRoleInfo.getGameRoleID();// 角色ID
		String roleName = gameRoleInfo.getGameRoleName();// 角色名称
		long roleCTime = 0L;// 角色创建时间
		long roleLevel = 0L;// 角色等级
		long roleLevelMTime = System.currentTimeMillis() / 1000;// 角色等级变化时间
		HashMap<String, String> extMap = null;
		// Creation time falls back to the current time in seconds when it cannot be parsed, e.g.
		// for an empty string, while an unparseable level stays 0.
		try {
			roleCTime = Long.parseLong(gameRoleInfo.getRoleCreateTime());
		} catch (Exception e) {
			roleCTime = System.currentTimeMillis() / 1000;
		}
		try {
			roleLevel = Long.parseLong(gameRoleInfo.getGameRoleLevel());
		} catch (Exception e) {
		}

		Log.d(TAG, "zoneId====" + serverId);
		Log.d(TAG, "zoneName====" + serverName);
		Log.d(TAG, "roleId====" + roleId);
		Log.d(TAG, "roleName====" + roleName);
		Log.d(TAG, "roleInfo.getRoleCreateTime()====" + gameRoleInfo.getRoleCreateTime());
		Log.d(TAG, "roleInfo.getGameRoleLevel()====" + gameRoleInfo.getGameRoleLevel());
		Log.d(TAG, "roleCTime====" + roleCTime);
		Log.d(TAG, "roleLevel====" + roleLevel);
		Log.d(TAG, "roleLevelMTime====" + roleLevelMTime);
		Log.d(TAG, "extraData====" + extMap);

		// The role is reported with a null extra-data map.
		YSDKApi.reportGameRoleInfo(serverId, serverName, roleId, roleName,
				roleCTime, roleLevel, roleLevelMTime, extMap);

	}

	public GameRoleInfo getGameRoleInfo() {
		return this.roleInfo;
	}

	/**
	 * Holder-class idiom: the instance is created when getInstance first loads AdapterHolder, and
	 * JVM class initialization makes that creation happen once.
	 */
	public static UserAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static UserAdapter adapter = new UserAdapter();
	}

	/**
	 * Reads the login record cached by YSDK and routes it. A nonzero ret, a nonzero flag on QQ or
	 * WX, or any other platform logs out of YSDK and reports onFailed with the record's message.
	 * Only a QQ or WX record with flag 0 goes on to login(UserLoginRet). The in-progress flag is
	 * cleared first, whatever the outcome.
	 */
	public void letUserLogin() {
		Log.d(TAG, "letUserLogin");
		isOnLogining = false;

		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		Log.d(TAG, "letUserLogin platform = " + ret.platform);

		if (ret.ret != 0) {
			letUserLogout();
			if (QuickSDK.getInstance().getLoginNotifier() != null) {
				Log.d(TAG, "login failed" + ret.msg);
				QuickSDK.getInstance().getLoginNotifier()
						.onFailed(ret.msg, "");
			}
			return;
		}

		if (ret.platform == ePlatform.QQ.val()) {
			if (ret.flag != 0) {
				letUserLogout();
				if (QuickSDK.getInstance().getLoginNotifier() != null) {
					Log.d(TAG, "qq login failed" + ret.msg);
					QuickSDK.getInstance().getLoginNotifier()
							.onFailed(ret.msg, "");
				}

			} else {
				login(ret);
			}

		} else if (ret.platform == ePlatform.WX.val()) {
			if (ret.flag != 0) {
				letUserLogout();
				if (QuickSDK.getInstance().getLoginNotifier() != null) {
					Log.d(TAG, "wx login failed" + ret.msg);
					QuickSDK.getInstance().getLoginNotifier()
							.onFailed(ret.msg, "");
				}
			} else {
				login(ret);
			}
		} else {
			letUserLogout();
			if (QuickSDK.getInstance().getLoginNotifier() != null) {
				QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg, "");
			}
		}
	}

	/**
	 * 用户登出接口
	 */
	public void letUserLogout() {
		YSDKApi.logout();
	}

	/**
	 * Builds the token as Base64 with NO_WRAP, so it is a single line, of a JSON object holding
	 * pf, access_token, pf_key and platform wx or qq. A JSON error is only logged, so the token is
	 * then built from whichever keys were already put.
	 */
	private void login(UserLoginRet ret) {
		Activity activity = ActivityAdapter.getInstance().getCtx();
		userInfo = new UserInfo();
		JSONObject json = new JSONObject();
		try {
			YSDKApi.getPf();
			YSDKApi.getPfKey();
			json.put("pf", ret.pf);
			json.put("access_token", ret.getAccessToken());
			json.put("pf_key", ret.pf_key);
			if (ret.platform == ePlatform.WX.val()) {

				json.put("platform", "wx");
			} else if (ret.platform == ePlatform.QQ.val()) {
				json.put("platform", "qq");
			
			}
		} catch (Exception ex) {
			Log.e(TAG, "login Exception = " + ex.getMessage());
			ex.printStackTrace();
		}

		String token = Base64.encodeToString(json.toString().getBytes(),
				Base64.NO_WRAP);
		userInfo.setToken(token);
		userInfo.setUID(ret.open_id);
		setLoginType(ret.platform == ePlatform.QQ.val());
		// Only QQ gets the QQ_ prefix; a WX record with open_id abc yields WX_abc.
		String userName = isQQUser ? "QQ_" + ret.open_id : "WX_" + ret.open_id;
		userInfo.setUserName(userName);
		Log.d(TAG, "=>login uid = " + ret.open_id);
		// Records the platform for SdkAdapter before the server login starts.
		SdkAdapter.platform = ret.platform;
		// Wrapping the game's notifier means the anti-addiction timer starts only when Connect
		// reports success.
		TenLoginNotifier notifier = new TenLoginNotifier(QuickSDK
				.getInstance().getLoginNotifier());
		Connect.getInstance().login(activity, userInfo, notifier);
	}

	public void dismissLoginView() {
		Log.d(TAG, "dismissLoginView");
		// Nulling the field after dismiss makes repeated calls no-ops.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void showLoginErrorDialog(final UserLoginRet ret) {

		Log.d(TAG, "showLoginErrorDialog");
		final Activity activity = ActivityAdapter.getInstance().getCtx();
		AlertDialog.Builder diaBuilder = new AlertDialog.Builder(activity);
		diaBuilder.setTitle("提示");

		String platFormMsg = "";
		String appDesp = "";
		// Flags 1004 and 1005 produce QQ not-installed and version-too-low messages, and 2000 and
		// 2001 do the same for WX. Any other flag reports failure at once without a dialog.
		switch (ret.flag) {

		case 1004:
			appDesp = "QQ";
			platFormMsg = String.format("您的手机没有安装%s，", appDesp);
			break;
		case 1005:
			appDesp = "QQ";
			platFormMsg = String.format("您的%s版本太低，", appDesp);
			break;

		case 2000:
			appDesp = "微信";
			platFormMsg = String.format("您的手机没有安装%s，", appDesp);
			break;
		case 2001: // 微信版本过低
			appDesp = "微信";
			platFormMsg = String.format("您的%s版本太低，", appDesp);
			break;

		default:
			loginFailed(ret.msg);
			return;
		}
		String msg = String.format("%s请到官网下载最新版本的%s后再进行登录", platFormMsg, appDesp);
		diaBuilder.setMessage(msg);
		// 设置确定按钮
		diaBuilder.setPositiveButton("确定", null);
		final AlertDialog dia = diaBuilder.create();
		dia.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.d(TAG, "login failed" + ret.msg);
				loginFailed(ret.msg);
			}
		});
		dia.show();
	}

	public boolean isSkmLogin() {
		return isSkmLogin;
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	/**
	 * 展示异账号登录的界面
	 */
	public void showDiffLogin() {
		Log.d(TAG, "showDiffLogin");
		final Activity ctx = ActivityAdapter.getInstance().getCtx();
		// With no activity the account conflict is resolved by logging out, without notifying
		// anyone.
		if (ctx == null) {
			UserAdapter.getInstance().letUserLogout();
			return;
		}

		// 提示用户是否切换
		ctx.runOnUiThread(new Runnable() {

			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle("异账号提示");
				builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");

				builder.setPositiveButton("本地账号",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 使用本地缓存
								boolean ret = YSDKApi.switchUser(false);
								// A false result from switchUser is treated as a cancel: YSDK is
								// logged out and onCancel is reported.
								if (!ret) {
									UserAdapter.getInstance().letUserLogout();
									loginCanceled();
								}
							}
						});

				builder.setNeutralButton("拉起账号",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 使用拉起授权的票据
								boolean ret = YSDKApi.switchUser(true);
								// Same failure handling as the local-account button.
								if (!ret) {
									UserAdapter.getInstance().letUserLogout();
									loginCanceled();
								}
							}
						});
				builder.show();
			}
		});
	}

	/**
	 * Unlike login(UserLoginRet), this passes the game's notifier directly, so success here does
	 * not start the anti-addiction timer.
	 */
	public void loginSuccessed(Activity activity, String userID,
			String userName, String token) {
		Log.d(TAG, "login successed");

		userInfo = new UserInfo();
		userInfo.setUID(userID);
		userInfo.setUserName(userName);
		userInfo.setToken(token);

		Connect.getInstance()
				.login(activity, userInfo,
						QuickSDK.getInstance().getLoginNotifier());
	}

	/**
	 * arg must be non-null, since its message is read for the notifier.
	 */
	public void loginFailed(Throwable arg) {
		Log.e(TAG, "login failed");
		SdkAdapter.printThrowableInfo(arg);

		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(arg.getMessage(), "");
		}
	}

	public void loginFailed(String arg) {
		// The toast appears only if login(Activity) stored an activity; a null message is sent to
		// the notifier as an empty string.
		showToastTips(arg);
		Log.e(TAG, "login failed content：" + arg);

		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance()
					.getLoginNotifier().onFailed((arg == null) ? "" : arg, "");
		}
	}

	public void loginCanceled() {
		Log.d(TAG, "login canceled");

		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	/**
	 * Works like loginSuccessed but reports through the switch-account notifier.
	 */
	public void switchAccountSuccessed(Activity activity, String userID,
			String userName, String token) {
		Log.d(TAG, "switchAccount successed");

		userInfo = new UserInfo();
		userInfo.setUID(userID);
		userInfo.setUserName(userName);
		userInfo.setToken(token);

		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	public void switchAccountFailed(String arg) {
		Log.e(TAG, "switchAccount failed content：" + arg);

		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK
					.getInstance()
					.getSwitchAccountNotifier()
					.onFailed((arg == null) ? "" : arg, "");
		}
	}

	public void switchAccountCanceled() {
		Log.d(TAG, "switchAccount canceled");

		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void logoutSuccessed() {
		Log.d(TAG, "logout successed");

		// Clears only the user; unlike logout(Activity), the role info and the YSDK session are
		// left as they are.
		userInfo = null;

		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	public void logoutFailed(Throwable arg) {
		Log.e(TAG, "logout failed");
		SdkAdapter.printThrowableInfo(arg);

		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(arg.getMessage(), "");
		}
	}

	public void logoutFailed(String arg) {
		Log.e(TAG, "logout failed content：" + arg);

		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance()
					.getLogoutNotifier().onFailed((arg == null) ? "" : arg, "");
		}
	}

	/**
	 * Decorates a LoginNotifier; when the wrapped notifier is null every callback is a no-op,
	 * including the anti-addiction start.
	 */
	private class TenLoginNotifier implements LoginNotifier {

		private LoginNotifier notifier;

		public TenLoginNotifier(LoginNotifier notifier) {
			super();
			this.notifier = notifier;
		}

		@Override
		public void onSuccess(UserInfo info) {
			if (notifier != null) {
				Log.d(TAG, "TenLoginNotifier...notifier.onSuccess ? "
						+ (info == null));
				notifier.onSuccess(info);
				// 进入游戏，防沉迷开始计时
				YSDKApi.setAntiAddictGameStart();
			}
		}

		@Override
		public void onFailed(String message, String trace) {
			if (notifier != null) {
				Log.d(TAG, "TenLoginNotifier...notifier.onFailed");
				notifier.onFailed(message, trace);
			}
		}

		@Override
		public void onCancel() {
			if (notifier != null) {
				Log.d(TAG, "TenLoginNotifier...notifier.onCancel");
				notifier.onCancel();
			}
		}

	}

}
