package com.misaza.global.action;

import com.misaza.global.account.AccountManager2;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.LoginResponse;

/**
 * Completes a login made from the held third-party auth, and clears that auth whatever the
 * outcome.
 */
final class LoginCallback implements TypedResponseCallback<LoginResponse> {
    final LoginResponse loginResult;

    LoginCallback(LoginResponse loginResult) {
        this.loginResult = loginResult;
    }


    @Override
    public LoginResponse newModel() {
        // Returns the prepared object with userType already set, so the parsed response keeps the
        // platform code.
        return getLoginResult();
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        AccountManager2.getInstance().notifyLoginResult(-2, errorMsg);
        // Cleared after the failure is reported, so a retry must go through authorization again.
        AccountManager2.getInstance().withThirdLogin(null);
    }

    @Override
    public void onSuccess(LoginResponse response, boolean logged) {

        AccountManager2.getInstance().withAccount(response);
        AccountManager2.getInstance().notifyLoginResult(0, response.getMsg());
        AccountManager2.getInstance().withThirdLogin(null);
    }

    public LoginResponse getLoginResult() {
        return loginResult;
    }


}
