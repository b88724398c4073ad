/*
 * Receives the outcome of the authorization started by startThirdBindFlow, which binds rather than
 * logs in. Cancel and error report a bind result with userType 0 and close dialogs. Success sends
 * the new auth to bindThirdAccount with the current account's access token, and ThirdBindCallback
 * then closes the dialogs when the bind request ends.
 */
package com.misaza.global.action;

import android.app.Activity;

import com.misaza.global.OnResultListener;
import com.misaza.global.account.AccountManager;
import com.misaza.global.third.Platform;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.ui.dialog.manger.DialogManager;

final class ThirdBindAuthCallback implements ThirdAuthListener {

    final Activity activity;

    ThirdBindAuthCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform) {
        // A cancel carries no message, only the cancel state.
        AccountManager.getInstance().notifyBindResult(OnResultListener.V_STATE_CANCEL, null, 0);
        DialogManager.closeAllDialogs(activity);
    }

    @Override
    public void onSuccess(Platform platform, AuthInfo authInfo) {
        // Reads the current account again here; startThirdBind checked it before authorization
        // began.
        ThirdPartyLogin.bindThirdAccount(activity, platform.getCode(), AccountManager.getInstance().getAccount().getAccessToken(), authInfo);
    }

    @Override
    public void onError(Platform platform, String errorMsg) {
        AccountManager.getInstance().notifyBindResult(OnResultListener.V_STATE_FAILED, errorMsg, 0);
        DialogManager.closeAllDialogs(activity);

    }
}
