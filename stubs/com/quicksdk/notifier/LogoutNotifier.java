// Stand-in for the host framework that loads this adapter (com.quicksdk), which can't be had here.
package com.quicksdk.notifier;

public interface LogoutNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
