/*
 * Reacts to anti-addiction notices from the YSDK library by showing a limit message to the player
 * and reporting back once it is on screen. Both time-limit and login-limit notices go through the
 * same path: a success code check, then executeInstruction, which picks a native alert dialog or a
 * web page in a popup window by the notice type. A class-level flag stops a second notice from
 * opening while one is still shown, and only the dialog or popup button clears it. When the notice
 * asks for it, that button also logs the user out. Closing the real-name registration window
 * cancels the login and reopens the login view.
 */
package com.quicksdk.apiadapter.tencent.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.UserAdapter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * Registered for both anti-addiction notices and the registration-window close event, so one
 * object handles both callback kinds.
 */
public class YsdkAntiAddictListener implements AntiAddictListener, AntiRegisterWindowCloseListener{
    public final static String TAG = ActivityAdapter.TAG;

    /**
     * Static, so the one-at-a-time rule holds across every instance of this listener. It is set
     * before a dialog or popup opens and cleared only by its button.
     */
    public static boolean mAntiAddictExecuteState = false;
    private Activity mainActivity;

    public YsdkAntiAddictListener(Activity activity){
        mainActivity=activity;
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret)
    {
        // A nonzero result code is ignored, so failed lookups never show anything to the player.
        if(ret.ret==0)
        {
            switch (ret.ruleFamily){
                case "xg_guset":
                case "xg_alltime_noplaytime":
                case "xg_holiday_noplay":
                case "xg_work_tip":
                case "xg_holiday_tip":
                case "xg_work_noplay":
                default:
                    //不论ruleFamily为何值，都执行防沉迷指令
                    executeInstruction(ret);
                    break;
            }
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret)
    {
        // Same success gate as the time-limit notice; both notices share executeInstruction.
        if(ret.ret==0)
        {
            switch (ret.ruleFamily){
                case "xg_guset":
                case "xg_alltime_noplaytime":
                case "xg_holiday_noplay":
                case "xg_work_tip":
                case "xg_holiday_tip":
                case "xg_work_noplay":
                default:
                    //不论ruleFamily为何值，都执行防沉迷指令
                    executeInstruction(ret);
                    break;
            }
        }
    }

    private void executeInstruction(final AntiAddictRet ret) {
        // Copied into a final local so the anonymous click handlers can still read it after this
        // method returns. A value of 1 makes dismissal log the user out.
        final int modal = ret.modal;

        Log.d(TAG, "executeInstruction: type == " + ret.type);

        // Types 1 and 2 show the title and content in an alert dialog, and type 3 loads ret.url in
        // a web popup. Any other type shows nothing and is not reported.
        switch (ret.type) {
            case 1:
            case 2:
                // While another notice is open, this one is dropped rather than queued.
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;

                    AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
                    dialog.setTitle(ret.title);
                    dialog.setMessage(ret.content);
                    dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (modal == 1) {
                                // 强制用户下线
                                Log.d(TAG, "onClick: 强制用户下线");
                                UserAdapter.getInstance().logout(mainActivity);
                            }
                            changeExecuteState(false);
                        }
                    });
                    // Without this, the back key could close the dialog without running onClick.
                    // The flag would then stay true and block every later notice.
                    dialog.setCancelable(false);
                    dialog.show();

                    // Reported only after the dialog is shown. Notices dropped by the flag are
                    // never reported.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;

                    //根据包名获取前端页面的id
                    //动态获取layout中的布局信息
                    int layoutId = mainActivity.getResources().getIdentifier(
                            "pop_window_web_layout", "layout", mainActivity.getPackageName());
                    View popwindowView = View.inflate(mainActivity, layoutId, null);

                    //获取控件pop_window_webview的id
                    int webViewId = mainActivity.getResources().getIdentifier(
                            "pop_window_webview", "id", mainActivity.getPackageName());

                    //获取控件pop_window_close的id
                    int closeBtnId = mainActivity.getResources().getIdentifier(
                            "pop_window_close", "id", mainActivity.getPackageName());

                    Log.d(TAG, "layoutResId====" + layoutId);
                    Log.d(TAG, "webViewResId====" + webViewId);
                    Log.d(TAG, "closeButtonResId====" + closeBtnId);

                    WebView webView = popwindowView.findViewById(webViewId);

                    Button close_btn = popwindowView.findViewById(closeBtnId);

                    WebSettings settings = webView.getSettings();

                    settings.setJavaScriptEnabled(true);


                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // Sized at a fixed 1000 by 1000 pixels, whatever the screen density.
                    final PopupWindow popupWindow = new PopupWindow(
                            popwindowView,
                            1000,
                            1000);
                    popupWindow.setTouchable(true);
                    // Touches outside the window do not dismiss it. The close button handler is
                    // the one shown path that clears the flag.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (modal == 1) {
                                // 强制用户下线
                                Log.d(TAG, "onClick: 强制用户下线1");
                                UserAdapter.getInstance().logout(mainActivity);
                            }
                            // The popup is dismissed before the flag is cleared, so a new notice
                            // cannot open while this one is still on screen.
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(
                            popwindowView, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(
                            ret, System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * Static so the anonymous handlers reset the shared class-level flag, not per-instance state.
     */
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    @Override
    public void onWindowClose() {
        Log.d(TAG, "实名认证弹窗关闭,请重新登录游戏");
        Log.d(TAG, "发出一次登录取消通知");
        UserAdapter.getInstance().loginCanceled();
        UserAdapter.getInstance().showLoginView();

    }

}
