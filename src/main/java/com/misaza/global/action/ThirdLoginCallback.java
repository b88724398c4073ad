/*
 * Handles the THIRD_LOGIN reply for an automatic login that tryAutoLogin makes from cached
 * credentials. Success stores the account, starts feedback, reports success and closes dialogs.
 * Failure reports nothing and instead falls back to a full authorization.
 */
package com.misaza.global.action;

import android.app.Activity;

import com.misaza.global.OnResultListener;
import com.misaza.global.account.AccountManager;
import com.misaza.global.feedback.FeedbackManager;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.third.Platform;
import com.misaza.global.ui.dialog.manger.DialogManager;

final class ThirdLoginCallback implements TypedResponseCallback<LoginResponse> {
    final LoginResponse loginResult;
    final Activity activity;
    final Platform platform;

    ThirdLoginCallback(LoginResponse loginResult, Activity activity, Platform platform) {
        this.loginResult = loginResult;
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public LoginResponse newModel() {
        // Returns the caller's response with userType already set.
        return getLoginResult();
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        // The cached token, openid and extra stay stored; startThirdFlow asks the platform to
        // authorize again, and its ThirdAuthCallback reports the final result.
        ThirdPartyLogin.startThirdFlow(activity, platform);
    }

    @Override
    public void onSuccess(LoginResponse response, boolean logged) {
        FeedbackManager.getInstance(activity).start();

        AccountManager.getInstance().withAccount(response);
        AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_SUCCESS, response.getMsg());

        DialogManager.closeAllDialogs(activity);
    }

    public LoginResponse getLoginResult() {
        return loginResult;
    }


}
