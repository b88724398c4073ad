/*
 * Acts on the CHECK_REG reply sent by checkRegister after a successful third-party authorization.
 * A status of 0 holds the auth for a later loginWithHeldAuth. Any other status means the account
 * can log in at once, so its token, openid and extra are cached for tryAutoLogin and a THIRD_LOGIN
 * request is made. A network failure reports a failed login and closes dialogs.
 */
package com.misaza.global.action;

import android.app.Activity;

import com.misaza.global.OnResultListener;
import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.login.StatusResponse;
import com.misaza.global.third.Platform;
import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.util.StorageHelper;

import org.json.JSONObject;

final class ThirdRegisterCallback implements TypedResponseCallback<StatusResponse> {
    final AuthInfo thirdAuth;
    final Activity activity;
    final Platform platform;
    /**
     * The extras already converted to JSON by checkRegister, reused here so that the cached extra
     * string and the sent one are the same.
     */
    final JSONObject extra;

    ThirdRegisterCallback(AuthInfo thirdAuth, Activity activity, Platform platform, JSONObject extra) {
        this.thirdAuth = thirdAuth;
        this.activity = activity;
        this.platform = platform;
        this.extra = extra;
    }

    @Override
    public StatusResponse newModel() {
        // Each request gets a new, empty StatusResponse.
        return createResult();
    }


    @Override
    public void onFailure(int statusCode, String errorMsg) {
        AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_FAILED, errorMsg);
        DialogManager.closeAllDialogs(activity);
    }

    public StatusResponse createResult() {
        return new StatusResponse();
    }


    @Override
    public void onSuccess(StatusResponse registerResult, boolean logged) {
        // Status 0: the auth is held in AccountManager and the caller gets 2, and can later
        // finish with loginWithHeldAuth.
        if (registerResult.getStatus() == 0) {
            AccountManager.getInstance().withThirdLogin(thirdAuth);
            AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_UNREGISTER, registerResult.getMsg());
            DialogManager.closeAllDialogs(activity);
        } else {
            // These are the same keys tryAutoLogin reads; for a platform code of 5 they are
            // hg.account.type.5, hg.account.type.5openid and hg.account.type.5extra.
            String thirdAuthKey = "hg.account.type." + platform.getCode();
            // The credentials are cached before the login reply arrives, so they stay stored even
            // if that login fails.
            StorageHelper.putEncryptedPref(activity, thirdAuthKey, thirdAuth.getAccessToken());
            StorageHelper.putEncryptedPref(activity, thirdAuthKey + "openid", thirdAuth.getOpenId());
            StorageHelper.putEncryptedPref(activity, thirdAuthKey + "extra", extra.toString());

            RequestParams requestParams = new RequestParams();
            requestParams.put("userType", platform.getCode());
            requestParams.put("cToken", thirdAuth.getAccessToken());
            requestParams.put("cUid", thirdAuth.getOpenId());
            requestParams.put("extra", extra.toString());

            LoginResponse result = new LoginResponse();
            result.setUserType(platform.getCode());

            // On this path dialogs stay open until RegisterLoginCallback, given this callback as
            // parent, closes them through its activity.
            HttpHelper.requestWithCallback(activity, Endpoints.Api.THIRD_LOGIN.getUrl(), requestParams, new RegisterLoginCallback(this, result));

        }
    }
}
