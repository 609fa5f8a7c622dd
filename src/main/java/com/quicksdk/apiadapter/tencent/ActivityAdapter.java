/*
 * Shares one adapter that remembers the game's Activity and gives YSDK its user, anti-addiction
 * and real-name-window listeners, each built on that Activity; getCtx returns null until onCreate
 * has run.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.tencent.callback.YsdkAntiAddictListener;
import com.quicksdk.apiadapter.tencent.callback.YsdkCallback;
import com.tencent.ysdk.api.YSDKApi;

public class ActivityAdapter {

	public static final String TAG = "channel.tencent";

	private Activity ctx;

	public static ActivityAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	/**
	 * Class loading defers creating the one adapter until the first getInstance call.
	 */
	private static class AdapterHolder {
		private static ActivityAdapter adapter = new ActivityAdapter();
	}

	public Activity getCtx() {
		return ctx;
	}

	/**
	 * 游戏主Activity创建时由框架调用，向YSDK注册监听
	 */
	public void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
		ctx = activity;
		YSDKApi.setUserListener(new YsdkCallback(activity));
		YsdkAntiAddictListener antiAddictListener = new YsdkAntiAddictListener(activity);
		YSDKApi.setAntiAddictListener(antiAddictListener);
		YSDKApi.setAntiRegisterWindowCloseListener(antiAddictListener);
	}
}
