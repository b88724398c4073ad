/*
 * Drives third-party login and binding by sending requests whose reply callbacks chain into the
 * next step. loginWithType first tries tryAutoLogin with credentials cached in encrypted prefs
 * under keys built from the platform code, and otherwise starts platform authorization through
 * startThirdFlow. After authorization, checkRegister asks whether the account is registered, and
 * an unregistered one is held until loginWithHeldAuth. Binding checks for a logged-in account,
 * authorizes with a bind callback and sends THIRD_BIND with the game account's access token.
 * queryBind asks the server for the current bind state.
 */
package com.misaza.global.action;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.third.Platform;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.util.LinkTextUtil;
import com.misaza.global.util.Preconditions;
import com.misaza.global.util.ResourceIds;
import com.misaza.global.util.StorageHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方的登录、绑定相关操作
 */
public class ThirdPartyLogin {

    /**
     * 使用暂存的第三方授权信息登录，并将授权信息缓存到本地
     * @param activity 当前的Activity
     */
    public static void loginWithHeldAuth(Activity activity) {
        // Reads the auth that ThirdRegisterCallback holds when checkRegister finds the account
        // unregistered; without it the login fails at once with no message.
        AuthInfo auth = AccountManager.getInstance().getThirdLogin();

        if (auth == null) {
            AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_FAILED, null);
            return;
        }

        JSONObject extraJson = new JSONObject();
        // Each extra is copied into a JSON object; an entry that JSONObject rejects is skipped and
        // the rest are kept.
        for (Map.Entry<String, Object> entry : auth.getExtras().entrySet()) {
            try {
                extraJson.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Caches the credentials under the same keys that tryAutoLogin reads, before the request
        // is sent, so they remain even if this login fails.
        String thirdAuthKey = "hg.account.type." + auth.getPlatform().getCode();
        StorageHelper.putEncryptedPref(activity, thirdAuthKey, auth.getAccessToken());
        StorageHelper.putEncryptedPref(activity, thirdAuthKey + "openid", auth.getOpenId());
        StorageHelper.putEncryptedPref(activity, thirdAuthKey + "extra", extraJson.toString());

        RequestParams requestParams = new RequestParams();
        // userType carries the platform code; checkRegister and tryAutoLogin send the same four
        // request fields.
        requestParams.put("userType", auth.getPlatform().getCode());
        requestParams.put("cToken", auth.getAccessToken());
        requestParams.put("cUid", auth.getOpenId());
        requestParams.put("extra", extraJson.toString());

        // The reply model is created with userType set, and LoginCallback's newModel returns this
        // object.
        LoginResponse result = new LoginResponse();
        result.setUserType(auth.getPlatform().getCode());

        // LoginCallback reports the outcome and clears the held auth on both success and failure.
        HttpHelper.requestWithCallback(activity, Endpoints.Api.THIRD_LOGIN.getUrl(), requestParams, new LoginCallback(result));
    }

    /**
     * 通过用户类型直接进行第三方登录，会优先检测本地缓存是否存在之前登录账号
     * @param activity 当前的Activity
     * @param userType 用户类型
     */
    public static void loginWithType(Activity activity, int userType) {

        Platform platform = Platform.fromCode(userType);
        // fromCode gives null for an unknown code; the method then returns without starting any
        // flow or notifying a result.
        if (platform == null) {
            Preconditions.checkState(platform != null, "userType is not support!");
            return;
        }

        // tryAutoLogin returns true once a cached-token request is sent, not when the login
        // succeeds; its own failure path falls back to startThirdFlow.
        if (tryAutoLogin(activity, platform)) {
            return;
        } else {
            startThirdFlow(activity, platform);
        }
    }

    /**
     * 查询游戏账号与第三方账号绑定关系
     *
     * @param activity 当前的Activity
     * @param listener 回调接口
     */
    public static void queryBind(Activity activity, OnResultListener listener) {
        // Without a logged-in account no request is sent, and the listener gets a failed state
        // with the localized login-first message.
        if (AccountManager.getInstance().getAccount() == null) {
            Intent data = new Intent();
            data.putExtra("state", OnResultListener.V_STATE_FAILED);
            data.putExtra("msg", activity.getString(ResourceIds.getResourceId(activity, R.string.hg_str_login_before)));
            if (listener != null) {
                listener.onResult(data);
            }
            return;
        }

        String accessToken = AccountManager.getInstance().getAccount().getAccessToken();
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", accessToken);

        HttpHelper.requestWithCallback(activity, Endpoints.Api.QUERY_BIND.getUrl(), requestParams,  new QueryBindCallback(listener));
    }

    /**
     * 启动第三方授权流程，如果本地没有之前的授权信息，就要走授权流程
     * @param activity 当前的Activity
     * @param platform 平台
     */
    static void startThirdFlow(Activity activity, Platform platform) {
        // The platform's authorization result goes to ThirdAuthCallback, which logs in rather than
        // binds.
        ThirdController.login(activity, platform, new ThirdAuthCallback(activity));
    }

    /**
     * 绑定第三方账号，未登录时直接返回失败并关闭对话框
     * @param activity 当前的Activity
     * @param userType 用户类型
     */
    public static void startThirdBind(Activity activity, int userType) {

        // The account check comes before the platform check. So with no account, even an unknown
        // userType reports the login-first failure with type 0 and closes dialogs.
        if (AccountManager.getInstance().getAccount() == null) {
            AccountManager.getInstance().notifyBindResult(OnResultListener.V_STATE_FAILED, activity.getString(ResourceIds.getResourceId(activity, R.string.hg_str_login_before)), 0);

            DialogManager.closeAllDialogs(activity);
            return;
        }

        Platform platform = Platform.fromCode(userType);
        if (platform == null) {
            Preconditions.checkState(platform != null, "userType is not support!");
            return;
        }

        startThirdBindFlow(activity, platform);
    }

    /**
     * 绑定第三方账户至游戏账户
     *
     * @param activity    当前的Activity
     * @param userType    用户类型
     * @param accessToken 游戏账户accessToken
     * @param thirdAuth   第三方账户授权信息
     */
    static void bindThirdAccount(Activity activity, int userType, String accessToken, AuthInfo thirdAuth) {

        // Same conversion of extras as in loginWithHeldAuth; extras that fail are dropped.
        JSONObject extraJson = new JSONObject();
        for (Map.Entry<String, Object> entry : thirdAuth.getExtras().entrySet()) {
            try {
                extraJson.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("userType", userType);
        // accessToken is the game account's token passed in by ThirdBindAuthCallback, while cToken
        // and cUid are the third-party auth's token and openid.
        requestParams.put("accessToken", accessToken);
        requestParams.put("cToken", thirdAuth.getAccessToken());
        requestParams.put("cUid", thirdAuth.getOpenId());
        requestParams.put("extra", extraJson.toString());

        // ThirdBindCallback gets userType so that it can set it on the account and report it on
        // success.
        HttpHelper.requestWithCallback(activity, Endpoints.Api.THIRD_BIND.getUrl(), requestParams, new ThirdBindCallback(activity, userType));
    }

    /**
     * 检查第三方账号的注册状态，根据结果暂存授权信息或直接登录
     * @param activity 当前的Activity
     * @param platform 平台
     * @param thirdAuth 第三方授权信息
     */
    static void checkRegister(Activity activity, Platform platform, AuthInfo thirdAuth) {

        // Extras are converted once, and the JSON object is passed on to ThirdRegisterCallback,
        // which reuses it for caching and for the login request.
        JSONObject extraJson = new JSONObject();
        for (Map.Entry<String, Object> entry : thirdAuth.getExtras().entrySet()) {
            try {
                extraJson.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("userType", platform.getCode());
        requestParams.put("cToken", thirdAuth.getAccessToken());
        requestParams.put("cUid", thirdAuth.getOpenId());
        requestParams.put("extra", extraJson.toString());

        HttpHelper.requestWithCallback(activity, Endpoints.Api.CHECK_REG.getUrl(), requestParams, new ThirdRegisterCallback(thirdAuth, activity, platform, extraJson));
    }

    /**
     * 尝试自动登录，如果找到之前登录账户信息直接登录
     * @param activity 当前的Activity
     * @param platform 平台
     */
    private static boolean tryAutoLogin(Activity activity, Platform platform) {
        String thirdAuthKey = "hg.account.type." + platform.getCode();
        // All three values come from encrypted prefs written by loginWithHeldAuth or
        // ThirdRegisterCallback.
        String accessToken = StorageHelper.getEncryptedPref(activity, thirdAuthKey);
        String openId = StorageHelper.getEncryptedPref(activity, thirdAuthKey + "openid");
        String extra = StorageHelper.getEncryptedPref(activity, thirdAuthKey + "extra");

        // Only the token decides whether a cache exists; openid and extra are sent as read, even
        // if empty.
        if (LinkTextUtil.isEmpty(accessToken)) {
            return false;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("userType", platform.getCode());
        requestParams.put("cToken", accessToken);
        requestParams.put("cUid", openId);
        requestParams.put("extra", extra);

        LoginResponse result = new LoginResponse();
        result.setUserType(platform.getCode());

        // ThirdLoginCallback falls back to startThirdFlow if this login fails.
        HttpHelper.requestWithCallback(activity, Endpoints.Api.THIRD_LOGIN.getUrl(), requestParams, new ThirdLoginCallback(result, activity, platform));

        return true;
    }

    /**
     * 启动第三方授权流程
     * @param activity 当前的Activity
     * @param userType 用户类型
     */

    public static void startThirdLogin(Activity activity, int userType) {
        // Unlike loginWithType, this skips the cached credentials and always asks the platform to
        // authorize.
        Platform platform = Platform.fromCode(userType);
        if (platform == null) {
            Preconditions.checkState(platform != null, "userType is not support!");
            return;
        }
        startThirdFlow(activity, platform);
    }

    /**
     * 启动第三方授权流程，授权成功后绑定至当前游戏账户
     * @param activity 当前的Activity
     * @param platform 平台
     */
    private static void startThirdBindFlow(Activity activity, Platform platform) {
        // The bind auth callback binds the new auth to the current account instead of logging in
        // with it.
        ThirdController.login(activity, platform, new ThirdBindAuthCallback(activity));
    }
}
