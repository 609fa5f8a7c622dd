/*
 * Receives the user callbacks from the YSDK library and turns each one into actions on the login
 * adapter singleton. Login results are dispatched by their numeric flag. Success closes the login
 * view and, during a login with no stored user yet, completes it. Most failures show a tip and the
 * login view and then log the user out. Relation results are forwarded as strings through an
 * in-process local broadcast whose action is the app's package name. Wakeup results record the
 * platform and log out unless the flag marks the session as kept. The constructor fills the static
 * fields that sendResult and the dialogs use, so it must run before any callback arrives.
 */
package com.quicksdk.apiadapter.tencent.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.SdkAdapter;
import com.quicksdk.apiadapter.tencent.UserAdapter;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * 腾讯命令的返回监听
 */
public class YsdkCallback implements UserListener {
    private static final String TAG = ActivityAdapter.TAG;
    Context context;

    /**
     * Static and set only by the constructor. A later instance replaces the activity, action and
     * broadcast manager used by every caller.
     */
    private static LocalBroadcastManager lbm;
    public static Activity mainActivity;
    public static String LOCAL_ACTION;

    public YsdkCallback(Context cxt) {
        super();
        Log.d(TAG, "=>YsdkCallback");
        mainActivity = (Activity) cxt;
        // The broadcast action is the host package name. Receivers must register for that exact
        // action with LocalBroadcastManager to get results.
        LOCAL_ACTION = mainActivity.getPackageName();
        lbm = LocalBroadcastManager.getInstance(mainActivity.getApplicationContext());
    }
    /**
     * 将返回结果通过本地广播发送给请求者
     *
     * @param result 返回结果
     */
    public static void sendResult(String result) {
        Log.d(TAG, "=>sendResult");
        // If no instance has been constructed yet, the manager is null and the result is silently
        // dropped.
        if (lbm != null) {
            Intent local = new Intent(LOCAL_ACTION);
            local.putExtra("Result", result);
            Log.d(TAG, "=>sendResult...if result = " + result);
            lbm.sendBroadcast(local);
        }
    }

    /**
     * 登录回调
     */
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.e(TAG,"=>OnLoginNotify　ret.flag　= " + ret.flag);
        // Each flag is a YSDK login result code. Failure branches mostly pair a tip with
        // showLoginView and letUserLogout, and the order of those two calls differs between
        // branches.
        switch (ret.flag) {
            case -1:
                Log.d(TAG, "=>OnLoginNotify eFlag_Error");
                UserAdapter.getInstance().showLoginView();
                UserAdapter.getInstance().letUserLogout();
                break;
            case 0:
                Log.d(TAG, "=>OnLoginNotify eFlag_Succ");
                Log.d(TAG, "=>UserAdapter.getInstance().isOnLogining()==" + UserAdapter.getInstance().isOnLogining());
                UserAdapter.getInstance().dismissLoginView();
                // Login is completed only while a login is in progress and no user info is stored
                // yet. A success notice that arrives after the user is already recorded just
                // closes the login view.
                if (UserAdapter.getInstance().isOnLogining() && UserAdapter.getInstance().getUserInfo(mainActivity) == null) {
                    Log.e("OnLoginNotify", "come in ");
                    UserAdapter.getInstance().letUserLogin();
                }
                break;
            case 3100:
                Log.d(TAG, "=>OnLoginNotify Login_TokenInvalid");
                UserAdapter.getInstance().letUserLogout();
                // The token is always cleared, but the tip and login view appear only if the user
                // was actively logging in. This avoids prompting during a background check.
                if (UserAdapter.getInstance().isOnLogining()) {
                    UserAdapter.getInstance().showToastTips("您尚未登录或者之前的登录已过期，请重试");
                    UserAdapter.getInstance().showLoginView();
                }
                break;
           //用户未完成实名认证
            case 3101:
                Log.d(TAG, "=>OnLoginNotify Login_NotRegisterRealName");
                // The dialog shown by showTips returns right away, so it and the login view are
                // shown together.
                showTips(mainActivity);
                UserAdapter.getInstance().showLoginView();
                UserAdapter.getInstance().letUserLogout();
                break;
            case 3103:
                Log.d(TAG, "=>OnLoginNotify Login_NeedRegisterRealName");
                UserAdapter.getInstance().showToastTips("用户需要实名认证,请实名认证后重试");
                // Unlike the other failures, this one closes the login view instead of reopening
                // it.
                UserAdapter.getInstance().dismissLoginView();
                UserAdapter.getInstance().letUserLogout();
                break;
            case 3104:
                Log.d(TAG, "=>OnLoginNotify Login_Free_Login_Auth_Failed");
                UserAdapter.getInstance().showToastTips("免登录校验失败，请重启重试");
                UserAdapter.getInstance().showLoginView();
                UserAdapter.getInstance().letUserLogout();
                break;
            case 1003:
                Log.d(TAG, "=>OnLoginNotify QQ_NetworkErr");
                UserAdapter.getInstance().showToastTips("QQ登录异常，请重试");
                UserAdapter.getInstance().showLoginView();
                UserAdapter.getInstance().letUserLogout();
                break;
            case 1002:
                Log.d(TAG, "=>OnLoginNotify QQ_LoginFail");
                UserAdapter.getInstance().showToastTips("QQ登录失败，请重试");
                UserAdapter.getInstance().showLoginView();
                UserAdapter.getInstance().letUserLogout();
                break;
            // No break here, so 1005 runs the 1004 handling too: both log and then show the error
            // dialog. Flag 2001 falls into 2000 and 1001 into 2002 in the same way.
            case 1005:
                Log.d(TAG, "=>OnLoginNotify QQ_NotSupportApi");
            case 1004:
                Log.d(TAG, "=>OnLoginNotify QQ_NotInstall");
                UserAdapter.getInstance().showLoginErrorDialog(ret);
                UserAdapter.getInstance().letUserLogout();
                break;
            case 2001:
                Log.d(TAG, "=>OnLoginNotify WX_NotSupportApi");
            case 2000:
                Log.d(TAG, "=>OnLoginNotify WX_NotInstall");
                UserAdapter.getInstance().showLoginErrorDialog(ret);
                UserAdapter.getInstance().letUserLogout();
                break;
            case 1001:
                Log.d(TAG, "=>c QQ_UserCancel");
            case 2002:
                Log.d(TAG, "=>OnLoginNotify WX_UserCancel");
                UserAdapter.getInstance().showToastTips("用户取消授权，请重试");
                UserAdapter.getInstance().loginCanceled();
                UserAdapter.getInstance().letUserLogout();
                UserAdapter.getInstance().showLoginView();
                break;
            case 2003:
                Log.d(TAG, "=>OnLoginNotify WX_UserDeny");
                UserAdapter.getInstance().showToastTips("用户拒绝了授权，请重试");
                UserAdapter.getInstance().loginCanceled();
                UserAdapter.getInstance().showLoginView();
                UserAdapter.getInstance().letUserLogout();
                break;
            case 2004:
                Log.d(TAG, "=>OnLoginNotify WX_LoginFail");
                UserAdapter.getInstance().showToastTips("微信登录失败，请重试");
                UserAdapter.getInstance().showLoginView();
                UserAdapter.getInstance().letUserLogout();
                break;
            case 3105:
                // 用户退出时，通知登出成功
                Log.d(TAG, "=>OnLoginNotify Login_User_Logout");
                UserAdapter.getInstance().letUserLogout();
                // The logout notifier is optional. Without a registered one, the logout happens
                // with no callback.
                if (QuickSDK.getInstance().getLogoutNotifier() != null) {
                    QuickSDK.getInstance().getLogoutNotifier().onSuccess();
                }

                break;
            // Unknown flags only reopen the login view. They do not log the user out.
            default:
                Log.d(TAG, "=>OnLoginNotify default = " + ret.flag);
                UserAdapter.getInstance().showLoginView();
                break;
        }
    }


    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        Log.d(TAG,"OnRelationNotify");
        // Only the string form is sent. Receivers get the Result extra as text, not the relation
        // object.
        String result = relationRet.toString();
        sendResult(result);
    }

    // 唤醒回调
    @Override
    public void OnWakeupNotify(final WakeupRet ret) {
        Log.d(TAG, "=>OnWakeupNotify");
        Log.d(TAG,"=>OnWakeupNotify " + ret.toString() + " flag = " + ret.flag);
        Log.d(TAG,"=>OnWakeupNotify " + ret.toString() + " msg = " + ret.msg);
        Log.d(TAG,"=>OnWakeupNotify " + ret.toString() + " platform = " + ret.platform);
        // Stored before the flag is tested, so every wakeup updates the platform, including those
        // that keep the session.
        SdkAdapter.platform = ret.platform;
        // Flag 3302 leaves the session unchanged. 3303 prompts about a different account, and 3301
        // and any other value call letUserLogout. So 3301 and, for example, 3304 reach the same
        // logout and differ only in what they log.
        if (3302 != ret.flag) {
            if (ret.flag == 3303) {
                Log.d(TAG, "=>OnWakeupNotify diff account");
                //账号不一致，提示用户
                UserAdapter.getInstance().showDiffLogin();
            } else if (ret.flag == 3301) {
                Log.d(TAG, "=>OnWakeupNotify need user login");
                //需要用户重新登录
                UserAdapter.getInstance().letUserLogout();
            } else {
                Log.d(TAG, "=>OnWakeupNotify logout");
                UserAdapter.getInstance().letUserLogout();
            }
        }
        Log.d(TAG, "<=OnWakeupNotify");
    }

    /**
     * A non-cancelable notice asking for real-name registration before playing. It carries no
     * callback, so it never changes the login state.
     */
    private void showTips(Activity activity) {
        String title = "游戏温馨提示";
        String info = "根据国家防沉迷的相关要求和腾讯最新的防沉迷策略，所有用户必须使用真实有效的实名信息进行实名认证，建议您完成实名认证再登录进行游戏";
        AlertDialog alertDialog = new  AlertDialog.Builder(activity).setTitle(title).setMessage(info).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The button only closes the dialog. Handling continues in OnLoginNotify without
                // waiting for it.
                dialogInterface.cancel();
            }
        }).create();

        alertDialog.show();
    }
}
