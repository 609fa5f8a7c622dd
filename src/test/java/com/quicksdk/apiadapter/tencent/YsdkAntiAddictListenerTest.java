/*
 * Drives the anti-addiction listener through the calls YSDK would make. A time-limit notice shows
 * one non-cancelable alert, is reported back to YSDK and, when confirmed, logs the game out. A
 * login-limit notice opens a popup that loads the notice's URL. Notices with an error show
 * nothing. Closing the real-name window cancels login and reopens the login UI.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YsdkAntiAddictListenerTest extends HostTestSupport {

	/**
	 * ret 0 makes a valid notice and 1 an error; the other fields fill the alert or the popup.
	 */
	private static AntiAddictRet notice(int ret, int type) {
		AntiAddictRet notice = new AntiAddictRet();
		notice.ret = ret;
		notice.ruleFamily = "xg_work_tip";
		notice.type = type;
		notice.modal = 1;
		notice.title = "健康游戏";
		notice.content = "今日游戏时间已到";
		notice.url = "https://example.com/limit";
		return notice;
	}

	@Test
	public void timeLimitAlertLogsOutAndFreesTheNextNotice() {
		AntiAddictRet first = notice(0, 1);
		YSDKApi.antiAddictListener.onTimeLimitNotify(first);
		// A second notice while the first alert is up must not show another dialog.
		YSDKApi.antiAddictListener.onTimeLimitNotify(notice(0, 1));

		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(alert).isCancelable());
		assertEquals("健康游戏", shadowOf(alert).getTitle());
		assertEquals("今日游戏时间已到", shadowOf(alert).getMessage());
		// Only the first notice is reported to YSDK as executed.
		assertSame(first, YSDKApi.antiAddictExecuted);

		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets any work posted by the click run before events is checked.
		idle();
		assertEquals(Arrays.asList("logout:success"), events);

		// Once the alert has been handled, a new notice shows again, so the one-alert guard has
		// been reset.
		YSDKApi.antiAddictListener.onTimeLimitNotify(notice(0, 2));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void loginLimitOpensTheWebPopup() {
		YSDKApi.antiAddictListener.onLoginLimitNotify(notice(0, 3));

		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup's WebView and close button are found by their ids in the adapter's layout.
		WebView webView = popup.getContentView().findViewById(R.id.pop_window_webview);
		assertEquals("https://example.com/limit", shadowOf(webView).getLastLoadedUrl());

		Button close = popup.getContentView().findViewById(R.id.pop_window_close);
		close.performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void noticeWithErrorShowsNothing() {
		YSDKApi.antiAddictListener.onTimeLimitNotify(notice(1, 1));
		YSDKApi.antiAddictListener.onLoginLimitNotify(notice(1, 3));

		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void closingRealNameWindowCancelsAndReopensLogin() {
		// Cleared so the assertion shows that the close handler reopened the login UI.
		YSDKApi.loginUiOpen = false;

		YSDKApi.antiRegisterWindowCloseListener.onWindowClose();

		assertEquals(Arrays.asList("login:cancel"), events);
		assertTrue(YSDKApi.loginUiOpen);
	}
}
