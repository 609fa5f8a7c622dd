/*
 * Gives every adapter test a fresh session before it runs. YSDK's sign-in and the listener's
 * static state are cleared, and the game's notifiers are replaced. Each notifier call is appended
 * to events as name:outcome, plus the message or user name when there is one, so tests can assert
 * the exact order of calls.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.tencent.callback.YsdkAntiAddictListener;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Plays the host: a game activity, the game's notifiers, and ActivityAdapter.onCreate. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestSupport {

	protected final List<String> events = new ArrayList<String>();
	protected UserInfo user;
	protected Activity activity;

	@Before
	public void startHost() {
		// This static field outlives a test, so it is reset before the listeners are rebuilt.
		YsdkAntiAddictListener.mAntiAddictExecuteState = false;
		// Clears any account signed in by an earlier test.
		YSDKApi.logout();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		QuickSDK.getInstance().setLoginNotifier(new Recorder("login"))
				.setLogoutNotifier(new Recorder("logout"))
				.setSwitchAccountNotifier(new Recorder("switch"));
		// Registers the listeners that tests then call through YSDKApi.userListener and
		// antiAddictListener.
		ActivityAdapter.getInstance().onCreate(activity);
	}

	/** Signs an account in on this device, as YSDK keeps it. */
	protected static UserLoginRet signIn(int platform, String openId) {
		// Flag 0 marks the record as signed in, and the other fields come from openId: qq1 gives
		// pf-qq1, key-qq1 and token-qq1, which tests read back through token().
		UserLoginRet ret = new UserLoginRet();
		ret.flag = 0;
		ret.platform = platform;
		ret.open_id = openId;
		ret.pf = "pf-" + openId;
		ret.pf_key = "key-" + openId;
		ret.access_token = "token-" + openId;
		YSDKApi.loginRecord = ret;
		return ret;
	}

	protected static JSONObject token(UserInfo info) throws Exception {
		// The adapter's token is Base64 of a JSON object holding platform, access_token, pf and
		// pf_key.
		return new JSONObject(new String(Base64.decode(info.getToken(), Base64.NO_WRAP)));
	}

	protected static void idle() {
		// Runs tasks waiting on the main looper, so their effects show before assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * SwitchAccountNotifier extends LoginNotifier, so one class serves as the login, logout and
	 * switch notifier.
	 */
	private class Recorder implements SwitchAccountNotifier, LogoutNotifier {

		private final String name;

		Recorder(String name) {
			this.name = name;
		}

		public void onSuccess(UserInfo info) {
			user = info;
			events.add(name + ":success:" + info.getUserName());
		}

		public void onSuccess() {
			events.add(name + ":success");
		}

		public void onFailed(String message, String trace) {
			events.add(name + ":failed:" + message);
		}

		public void onCancel() {
			events.add(name + ":cancel");
		}
	}
}
