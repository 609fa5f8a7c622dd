/*
 * Holds the current account's YSDK platform, None until set, and logs a throwable's stack trace
 * under the adapter tag.
 */
package com.quicksdk.apiadapter.tencent;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;

public class SdkAdapter {

	private static final String TAG = ActivityAdapter.TAG;

	public static int platform = ePlatform.None.val();

	public static void printThrowableInfo(Throwable throwable) {
		Log.e(TAG, Log.getStackTraceString(throwable));
	}
}
