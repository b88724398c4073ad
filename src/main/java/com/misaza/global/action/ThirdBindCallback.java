/*
 * Applies the THIRD_BIND reply sent by bindThirdAccount. On success it updates the current account
 * in place with the bound type and the uid from the reply, then reports the bind with that type;
 * on failure it reports type 0. Dialogs are closed either way.
 */
package com.misaza.global.action;

import android.app.Activity;

import com.misaza.global.OnResultListener;
import com.misaza.global.account.AccountManager;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.StorageHelper;

final class ThirdBindCallback implements TypedResponseCallback<LoginResponse> {
    final Activity activity;
    final int userType;

    ThirdBindCallback(Activity activity, int userType) {
        this.activity = activity;
        this.userType = userType;
    }

    @Override
    public LoginResponse newModel() {
        return createResult();
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        AccountManager.getInstance().notifyBindResult(OnResultListener.V_STATE_FAILED, errorMsg, 0);
        DialogManager.closeAllDialogs(activity);
    }

    public LoginResponse createResult() {
        return new LoginResponse();
    }


    @Override
    public void onSuccess(LoginResponse loginResult, boolean logged) {

        // Removes the secure entry under the game id, the one that ThirdAuthCallback's tourist
        // login writes its suid to.
        StorageHelper.clearSecure(activity, AccountManager.getInstance().getGameId());

        // The account object is changed directly, with no new withAccount call.
        AccountManager.getInstance().getAccount().setUserType(userType);
        AccountManager.getInstance().getAccount().setUid(loginResult.getUid());
        AccountManager.getInstance().notifyBindResult(OnResultListener.V_STATE_SUCCESS, loginResult.getMsg(), userType);
        DialogManager.closeAllDialogs(activity);
    }
}
