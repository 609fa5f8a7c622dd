/*
 * Feeds YsdkCallback the login, wakeup and relation notices YSDK sends and checks what the game
 * and YSDK see. Flag 1001 shows a toast, cancels login and reopens the UI. 1004 shows one dialog
 * that fails the login when dismissed. 3105 logs out. A wakeup with 3301 or 3303 drops the local
 * sign-in, while 3302 keeps it. Relation results go out as local broadcasts.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quicksdk.QuickSDK;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YsdkCallbackTest extends HostTestSupport {

	/**
	 * The message is notice plus the flag, for example notice 1004, which the failure event then
	 * carries.
	 */
	private static UserLoginRet loginNotice(int flag) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = flag;
		ret.msg = "notice " + flag;
		return ret;
	}

	private static WakeupRet wakeup(int flag) {
		WakeupRet ret = new WakeupRet();
		ret.flag = flag;
		// Platform 2 lets the test see the wakeup's platform copied into SdkAdapter.platform.
		ret.platform = 2;
		return ret;
	}

	@Test
	public void cancelToastsCancelsAndReopensLogin() {
		// login runs while no account is signed in, so the callback stays pending. signIn then
		// sets flag 0 so the test can see 1001 clear it. loginUiOpen is cleared so the test can
		// see the UI reopen.
		UserAdapter.getInstance().login(activity);
		signIn(1, "qq1");
		YSDKApi.loginUiOpen = false;

		YSDKApi.userListener.OnLoginNotify(loginNotice(1001));
		idle();

		assertEquals("用户取消授权，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("login:cancel"), events);
		assertEquals(-1, YSDKApi.loginRecord.flag);
		assertTrue(YSDKApi.loginUiOpen);
	}

	@Test
	public void qqNotInstalledShowsOneDialogAndFailsOnce() {
		YSDKApi.userListener.OnLoginNotify(loginNotice(1004));

		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("QQ"));
		// The single failure, carrying the notice's msg, arrives only after the dialog is
		// dismissed and the looper idles.
		dialog.dismiss();
		idle();
		assertEquals(Arrays.asList("login:failed:notice 1004"), events);
	}

	@Test
	public void userLogoutNoticeReachesTheGame() {
		YSDKApi.userListener.OnLoginNotify(loginNotice(3105));

		assertEquals(Arrays.asList("logout:success"), events);

		// With no logout notifier set, a 3105 notice must still sign YSDK out.
		QuickSDK.getInstance().setLogoutNotifier(null);
		signIn(1, "qq1");
		YSDKApi.userListener.OnLoginNotify(loginNotice(3105));
		assertEquals(-1, YSDKApi.loginRecord.flag);
	}

	@Test
	public void wakeupForOtherAccountWithoutLocalOneCancels() {
		YSDKApi.userListener.OnWakeupNotify(wakeup(3303));

		// The platform is taken from the wakeup before the dialog is answered.
		assertEquals(2, SdkAdapter.platform);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("login:cancel"), events);
		assertEquals(-1, YSDKApi.loginRecord.flag);
	}

	@Test
	public void wakeupKeepsTheLoginOnlyFor3302() {
		signIn(2, "wx1");
		YSDKApi.userListener.OnWakeupNotify(wakeup(3302));
		assertEquals(0, YSDKApi.loginRecord.flag);

		YSDKApi.userListener.OnWakeupNotify(wakeup(3301));
		assertEquals(-1, YSDKApi.loginRecord.flag);
	}

	@Test
	public void relationNoticeIsBroadcastUnderThePackageName() {
		final List<String> received = new ArrayList<String>();
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getStringExtra("Result"));
			}
		}, new IntentFilter(activity.getPackageName()));
		UserRelationRet ret = new UserRelationRet();
		ret.msg = "friends of qq1";

		YSDKApi.userListener.OnRelationNotify(ret);
		// LocalBroadcastManager delivers on the main looper, so idling is needed before checking.
		idle();

		assertEquals(Arrays.asList("friends of qq1"), received);
	}
}
