/*
 * Finishes the login that ThirdRegisterCallback starts for an already registered third-party
 * account. It stores the account on success and reports either outcome through AccountManager. It
 * keeps the parent callback only to reach its activity, whose dialogs are closed after either
 * result.
 */
package com.misaza.global.action;

import com.misaza.global.OnResultListener;
import com.misaza.global.account.AccountManager;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.ui.dialog.manger.DialogManager;

class RegisterLoginCallback implements TypedResponseCallback<LoginResponse> {
    final ThirdRegisterCallback parent;
    final LoginResponse loginResult;

    /**
     * The loginResult passed in already carries userType, and newModel returns this same object.
     */
    RegisterLoginCallback(ThirdRegisterCallback parent , LoginResponse loginResult) {
        this.parent = parent;
        this.loginResult = loginResult;
    }

    @Override
    public LoginResponse newModel() {
        return getLoginResult();
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {

        // The held third-party auth is left as it is here, unlike in LoginCallback.
        AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_FAILED, errorMsg);
        DialogManager.closeAllDialogs(parent.activity);
    }

    @Override
    public void onSuccess(LoginResponse response, boolean logged) {

        AccountManager.getInstance().withAccount(response);
        AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_SUCCESS, response.getMsg());

        DialogManager.closeAllDialogs(parent.activity);
    }

    public LoginResponse getLoginResult() {
        return loginResult;
    }

}
