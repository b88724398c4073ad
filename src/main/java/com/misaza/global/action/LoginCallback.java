/*
 * Handles the THIRD_LOGIN reply sent by loginWithHeldAuth, which completes the login of a
 * third-party account that checkRegister found unregistered. Both outcomes are reported through
 * AccountManager's login notification. Both outcomes also pass null to withThirdLogin afterwards,
 * clearing the held third-party auth.
 */
package com.misaza.global.action;

import com.misaza.global.OnResultListener;
import com.misaza.global.account.AccountManager;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.LoginResponse;

final class LoginCallback implements TypedResponseCallback<LoginResponse> {
    final LoginResponse loginResult;

    LoginCallback(LoginResponse loginResult) {
        this.loginResult = loginResult;
    }


    @Override
    public LoginResponse newModel() {
        // Returns the caller's prepared response, which already carries the platform's userType,
        // rather than a new object.
        return getLoginResult();
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_FAILED, errorMsg);
        AccountManager.getInstance().withThirdLogin(null);
    }

    @Override
    public void onSuccess(LoginResponse response, boolean logged) {

        AccountManager.getInstance().withAccount(response);
        AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_SUCCESS, response.getMsg());
        AccountManager.getInstance().withThirdLogin(null);
    }

    public LoginResponse getLoginResult() {
        return loginResult;
    }


}
