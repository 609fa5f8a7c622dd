/*
 * Runs one whole host session and prints what the game and YSDK see instead of asserting anything.
 * A QQ account is put on the device, the adapter is created and logs in, a new role is reported,
 * and then the user logs out. The game's notifiers print each outcome, including the decoded
 * token.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.util.Base64;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays the host game under Robolectric, outside the normal test run.
 * mvn -B -q test -Dtest=LoginExample
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// UserAdapterTest expects landscape to give a SENSOR_LANDSCAPE login UI.
		AppConfig.getInstance().setConfigValue("screenOrientation", "landscape");
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			public void onSuccess(UserInfo info) {
				System.out.println("game: login success, uid = " + info.getUID() + ", name = "
						+ info.getUserName() + ", token = " + info.getToken() + " = "
						+ new String(Base64.decode(info.getToken(), Base64.NO_WRAP)));
			}

			public void onFailed(String message, String trace) {
				System.out.println("game: login failed: " + message);
			}

			public void onCancel() {
				System.out.println("game: login canceled");
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			public void onSuccess() {
				System.out.println("game: logout success");
			}

			public void onFailed(String message, String trace) {
				System.out.println("game: logout failed: " + message);
			}
		});

		UserLoginRet player = new UserLoginRet();
		player.flag = 0;
		// Platform 1 is QQ, so the game sees the user name QQ_A1B2C3.
		player.platform = 1;
		player.open_id = "A1B2C3";
		player.pf = "desktop_m_qq-2001-android";
		player.pf_key = "pfkey-123";
		player.access_token = "access-456";
		// Flag 0 lets the login UI hand this account on at once.
		YSDKApi.loginRecord = player;

		// onCreate comes first, as in the host, so the YSDK listeners are registered before login.
		ActivityAdapter.getInstance().onCreate(activity);
		UserAdapter.getInstance().login(activity);

		GameRoleInfo role = new GameRoleInfo();
		role.setServerID("1");
		role.setServerName("Server 1");
		role.setGameRoleID("r1001");
		role.setGameRoleName("Hero");
		// Create time is in Unix seconds and is reported to YSDK as a long.
		role.setRoleCreateTime("1700000000");
		role.setGameRoleLevel("30");
		UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
		System.out.println("YSDK: role reported = " + YSDKApi.gameRoleInfo);
		System.out.println("YSDK: anti-addiction timing started = " + YSDKApi.antiAddictGameStarted);

		UserAdapter.getInstance().logout(activity);
		// Prints false when logout also signed YSDK out, because a cleared record has flag -1.
		System.out.println("YSDK: signed in after logout = " + (YSDKApi.loginRecord.flag == 0));
	}
}
