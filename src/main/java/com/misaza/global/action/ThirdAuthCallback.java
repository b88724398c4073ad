/*
 * Receives the outcome of the authorization started by startThirdFlow. Cancel and error report the
 * matching login state and close all dialogs. On success, a TOURIST login is finished here, and
 * any other platform is passed to checkRegister.
 */
package com.misaza.global.action;

import android.app.Activity;

import com.misaza.global.OnResultListener;
import com.misaza.global.account.AccountManager;
import com.misaza.global.feedback.FeedbackManager;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.third.Platform;
import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.StorageHelper;

final class ThirdAuthCallback implements ThirdAuthListener {

    final Activity activity;

    ThirdAuthCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform) {
        AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_CANCEL, null);
        DialogManager.closeAllDialogs(activity);
    }

    @Override
    public void onSuccess(Platform platform, AuthInfo authInfo) {
        // Feedback starts on every successful authorization, before either branch runs, even if
        // the tourist result turns out to be a failure.
        FeedbackManager.getInstance(activity).start();
        if (platform == Platform.TOURIST) {

            // The tourist flow delivers a finished login reply in the login_result extra, so no
            // request is made here; code 1 in it marks a failed login.
            LoginResponse result = (LoginResponse) authInfo.getExtra("login_result");

            if (result.getCode() == 1) {
                AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_FAILED, result.getMsg());
                DialogManager.closeAllDialogs(activity);
            } else {

                // The tourist suid is saved in secure storage under the game id, and
                // ThirdBindCallback clears this entry once a third-party account is bound.
                StorageHelper.saveSecureString(activity, AccountManager.getInstance().getGameId(), result.getSuid());

                result.setUserType(platform.getCode());

                AccountManager.getInstance().withAccount(result);
                AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_SUCCESS, result.getMsg());
                DialogManager.closeAllDialogs(activity);
            }
        } else {
            ThirdPartyLogin.checkRegister(activity, platform, authInfo);
        }
    }

    @Override
    public void onError(Platform platform, String errorMsg) {
        AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_FAILED, errorMsg);
        DialogManager.closeAllDialogs(activity);
    }
}
