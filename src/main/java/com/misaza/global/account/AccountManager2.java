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
public class AccountManager2 {

    /**
     * One shared instance holds the login state and the three pending callbacks.
     */
    private static AccountManager2 instance = null;

    private LoginResponse account;
    private AuthInfo thirdLogin;
    /** 应用上下文 */
    private Context context;
    private Config config;
    private boolean autoLogin;
    private boolean thirdEnabled;
    private boolean logEnabled;
    private boolean agreementAccepted;
    private OnResultListener loginListener;
    private OnResultListener orderListener;
    private OnResultListener bindListener;
    private boolean debugMode;
    private String pendingLoginId;
    private String uid;
    private String token;
    private String pendingUid;
    private String suid;

    /**
     * Lazily created under the class lock, checked twice so only the first caller builds it.
     */
    public static AccountManager2 getInstance() {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null) {
                    instance = new AccountManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context, not the passed one, so an Activity is not held past its life.
     * A null context leaves the stored one as it was.
     */
    public AccountManager2 withContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    public AccountManager2 withConfig(Config config)   {
        this.config = config;
        return this;
    }

    public AccountManager2 withLoginListener(OnResultListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    public AccountManager2 withAccount(LoginResponse account)   {
        this.account = account;
        return this;
    }

    public AccountManager2 withThirdLogin(AuthInfo thirdLogin)   {
        this.thirdLogin = thirdLogin;
        return this;
    }

    public AccountManager2 withDebugMode(boolean debugMode)   {
        this.debugMode = debugMode;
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
                // Both 0 and 1 send msg under "order"; other states send it under "msg".
                if (code == 1 || code == 0) {
                    intentData.putExtra("order", msg);
                } else {
                    intentData.putExtra("msg", msg);
                }
                orderListener.onResult(intentData);
            }
        } finally {
            if (code != 1) {
                orderListener = null;
            }
        }
    }

    /**
     * 通知绑定结果，调用后置 null。
     */
    public void notifyBindResult(int code, String msg, int type) {
        try {
            if (bindListener != null) {
                Intent intentData = new Intent();
                intentData.putExtra("state", code);
                intentData.putExtra("msg", msg);
                intentData.putExtra("userType", type);
                bindListener.onResult(intentData);
            }
        } finally {
            bindListener = null;
        }
    }
    /**
     * Clears the stored record keyed by the current user type, then drops the account. Calling it
     * with no account is a no-op apart from the null reset.
     */
    public void logout(Activity activity)   {
        if (account != null) {
            StorageHelper.putEncryptedPref(activity.getApplication(), "hg.account.type." + account.getUserType(), null);
        }
        account = null;
    }

    public void setPendingLoginId(String loginSeq)   {
        pendingLoginId = loginSeq;
    }

    public AccountManager2 withOrderListener(OnResultListener orderListener) {
        this.orderListener = orderListener;
        return this;
    }

    public AccountManager2 withAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
        return this;
    }

    public String getUid() {
        return uid;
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
                if (account != null) {
                    data.putExtra("uid", account.getSuid());
                    data.putExtra("token", account.getAccessToken());
                    data.putExtra("userType", account.getUserType());
                }
                loginListener.onResult(data);
            }
        } finally {
            // Cleared in finally, so a login listener fires once at most, across this method and
            // notifyLoginStatus.
            loginListener = null;
        }
    }

    public void setPendingUid(String pendingUid) {
        this.pendingUid = pendingUid;
    }

    public AccountManager2 withBindListener(OnResultListener listener) {
        bindListener = listener;
        return this;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public AccountManager2 withThirdEnabled(boolean thirdEnabled) {
        this.thirdEnabled = thirdEnabled;
        return this;
    }

    public String getToken() {
        return token;
    }

    public AccountManager2 withLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSuid() {
        return suid;
    }

    public AccountManager2 withAgreementAccepted(boolean agreementAccepted) {
        this.agreementAccepted = agreementAccepted;
        return this;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public LoginResponse getAccount() {
        return account;
    }

    public AuthInfo getThirdLogin() {
        return thirdLogin;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isThirdEnabled() { return thirdEnabled; }

    public boolean isLogEnabled() { return logEnabled; }

    public boolean isAgreementAccepted() { return agreementAccepted; }

    /**
     * 通知登录状态查询结果，有用户信息时返回 state=0，否则 -1，调用后置 null。
     */
    public void notifyLoginStatus() {
        try {
            if (loginListener != null) {
                Intent intentData = new Intent();
                if (account == null) {
                    intentData.putExtra("state", -1);
                } else {
                    intentData.putExtra("state", 0);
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
    public String getProductKey() { return config.getProductKey(); }
    public String getGameId() { return config.getGameId(); }
    public String getProjectId() { return config.getProjectId(); }
    public Map<String, Object> getThirdConfig() { return config.getThirdConfig(); }
    /**
     * Only the account object decides this; the separate uid, token and suid fields are not
     * checked.
     */
    public boolean isLoggedIn() {
        return account != null;
    }
}
