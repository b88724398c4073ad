/*
 * Holds process-wide account state behind a lazily created singleton: the current LoginResponse,
 * the third-party AuthInfo, the Config, a switch for each login channel, and customer-service
 * contact strings. Callers set it up through chained with* methods and plain setters. They then
 * report outcomes through the notify* methods, which pack the result into an Intent and hand it to
 * the matching listener. The login, order and bind listeners are one-shot: each notify method
 * clears its listener in a finally block. The order listener alone survives a notification, and
 * only while the state is pending. The Config delegates need withConfig to have run first.
 */
package com.misaza.global.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misaza.global.Config;
import com.misaza.global.OnResultListener;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.util.StorageHelper;

import java.util.Map;

/**
 * 账号状态管理器（单例）。
 * 持有当前登录账号 {@link LoginResponse}、{@link AuthInfo} 和 {@link Config}，
 * 管理登录、下单、绑定三个异步回调的生命周期。
 */
public class AccountManager {

    /**
     * Created on the first getInstance call and never reset, so the same object lives for the
     * whole process.
     */
    private static AccountManager instance = null;

    /**
     * Current logged-in account; null means logged out, which isLoggedIn, logout,
     * notifyLoginResult and notifyLoginStatus all check.
     */
    private LoginResponse account;
    private AuthInfo thirdLogin;
    /** 应用上下文 */
    private Context context;
    private Config config;
    private boolean fbLoginEnabled;
    private boolean googleLoginEnabled;
    private boolean weChatLoginEnabled;
    private boolean twitterLoginEnabled;
    /**
     * Shared by notifyLoginResult and notifyLoginStatus, so whichever of them runs first consumes
     * and clears it.
     */
    private OnResultListener loginListener;
    /**
     * Kept across pending order notifications and cleared by any other order state.
     */
    private OnResultListener orderListener;
    private OnResultListener bindListener;
    private boolean qkLoginEnabled;
    private String weChatAppId;
    private String serviceTel;
    private String serviceEmail;
    private String weChatAppSecret;
    private String fansPage;

    public static AccountManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public AccountManager withContext(Context context) {
        // A null context is ignored and any earlier one is kept; only the application context is
        // stored, so no Activity is held here.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    public AccountManager withConfig(Config config)   {
        this.config = config;
        return this;
    }

    public AccountManager withLoginListener(OnResultListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    public AccountManager withAccount(LoginResponse account)   {
        this.account = account;
        return this;
    }

    public AccountManager withThirdLogin(AuthInfo thirdLogin)   {
        this.thirdLogin = thirdLogin;
        return this;
    }

    public AccountManager withQkLoginEnabled(boolean qkLoginEnabled)   {
        this.qkLoginEnabled = qkLoginEnabled;
        return this;
    }

    /**
     * 通知下单结果。state 为 0 或 1 时以 "order" 传递数据，否则以 "msg" 传递；
     * 仅 state 为 1 时保留回调，其它情况通知后置 null。
     */
    public void notifyOrderResult(int code, String msg) {
        try {
            if (orderListener != null) {
                Intent intentData = new Intent();
                intentData.putExtra("state", code);
                // Pending and success results carry the message under the order key and every
                // other state under msg, so receivers must read the key that matches the state.
                if (code == OnResultListener.V_STATE_PENDING || code == OnResultListener.V_STATE_SUCCESS) {
                    intentData.putExtra("order", msg);
                } else {
                    intentData.putExtra("msg", msg);
                }
                orderListener.onResult(intentData);
            }
        } finally {
            // Runs even if onResult throws; a pending result keeps the listener so that a later
            // final result can still reach it.
            if (code != OnResultListener.V_STATE_PENDING) {
                orderListener = null;
            }
        }
    }

    /**
     * 通知绑定结果，调用后置 null。
     */
    public void notifyBindResult(int code, String msg, int userType) {
        try {
            if (bindListener != null) {
                Intent intentData = new Intent();
                intentData.putExtra("state", code);
                intentData.putExtra("msg", msg);
                intentData.putExtra("userType", userType);
                bindListener.onResult(intentData);
            }
        } finally {
            // Cleared unconditionally, also when no listener was set or when onResult threw.
            bindListener = null;
        }
    }
    public void logout(Activity activity)   {
        if (account != null) {
            // Writes null to the encrypted preference keyed by the account's user type; for
            // example userType 2 gives the key hg.account.type.2. The activity is only
            // dereferenced when an account exists.
            StorageHelper.putEncryptedPref(activity.getApplication(), "hg.account.type." + account.getUserType(), null);
        }
        // The account is dropped even when none was set, so isLoggedIn returns false afterwards.
        account = null;
    }

    public void setWeChatAppId(String weChatAppId)   {
        this.weChatAppId = weChatAppId;
    }

    public AccountManager withOrderListener(OnResultListener orderListener) {
        this.orderListener = orderListener;
        return this;
    }

    public AccountManager withFbLoginEnabled(boolean fbLoginEnabled) {
        this.fbLoginEnabled = fbLoginEnabled;
        return this;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    /**
     * 通知登录结果，有账号时附带 uid、token 和 userType，调用后置 null。
     */
    public void notifyLoginResult(int code, String msg) {
        try {
            if (loginListener != null) {
                Intent data = new Intent();
                data.putExtra("state", code);
                data.putExtra("msg", msg);
                // Without an account the Intent carries only state and msg.
                if (account != null) {
                    // The uid extra carries the account's suid value, not its uid field.
                    data.putExtra("uid", account.getSuid());
                    data.putExtra("token", account.getAccessToken());
                    data.putExtra("userType", account.getUserType());
                }
                loginListener.onResult(data);
            }
        } finally {
            loginListener = null;
        }
    }

    public void setWeChatAppSecret(String weChatAppSecret) {
        this.weChatAppSecret = weChatAppSecret;
    }

    public AccountManager withBindListener(OnResultListener listener) {
        bindListener = listener;
        return this;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public AccountManager withGoogleLoginEnabled(boolean googleLoginEnabled) {
        this.googleLoginEnabled = googleLoginEnabled;
        return this;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public AccountManager withWeChatLoginEnabled(boolean weChatLoginEnabled) {
        this.weChatLoginEnabled = weChatLoginEnabled;
        return this;
    }

    public void setServiceEmail(String serviceEmail) {
        this.serviceEmail = serviceEmail;
    }

    public String getFansPage() {
        return fansPage;
    }

    public AccountManager withTwitterLoginEnabled(boolean twitterLoginEnabled) {
        this.twitterLoginEnabled = twitterLoginEnabled;
        return this;
    }

    public void setFansPage(String fansPage) {
        this.fansPage = fansPage;
    }

    public LoginResponse getAccount() {
        return account;
    }

    public AuthInfo getThirdLogin() {
        return thirdLogin;
    }

    public boolean isFbLoginEnabled() {
        return fbLoginEnabled;
    }

    public boolean isGoogleLoginEnabled() { return googleLoginEnabled; }

    public boolean isWeChatLoginEnabled() { return weChatLoginEnabled; }

    public boolean isTwitterLoginEnabled() { return twitterLoginEnabled; }

    /**
     * 通知登录状态查询结果，有用户信息时返回 state=0，否则 -1，调用后置 null。
     */
    public void notifyLoginStatus() {
        try {
            if (loginListener != null) {
                Intent intentData = new Intent();
                // Unlike notifyLoginResult, no msg or userType is added; the state alone tells the
                // caller whether a session exists.
                if (account == null) {
                    intentData.putExtra("state", OnResultListener.V_STATE_CANCEL);
                } else {
                    intentData.putExtra("state", OnResultListener.V_STATE_SUCCESS);
                    intentData.putExtra("uid", account.getSuid());
                    intentData.putExtra("token", account.getAccessToken());
                }
                loginListener.onResult(intentData);
            }
        } finally {
            loginListener = null;
        }
    }

    // ===== Config 委托方法 =====
    public String getProductCode() { return config.getProductCode(); }
    /**
     * These delegates read config directly, so calling any of them before withConfig throws a
     * NullPointerException.
     */
    public String getProductKey() { return config.getProductKey(); }
    public String getGameId() { return config.getGameId(); }
    public String getProjectId() { return config.getProjectId(); }
    public Map<String, Object> getThirdConfig() { return config.getThirdConfig(); }
    /**
     * Only the account object decides this.
     */
    public boolean isLoggedIn() {
        return account != null;
    }
}
