/*
 * Presents the login choice screen and drives each sign-in path through to an account. Tapping a
 * platform button first tries a cached token through tryCachedThirdLogin; with none,
 * ThirdController runs that platform's login and reports back through onSuccess, onCancel or
 * onError. A third-party success caches its token, open id and extras, then sends them to the
 * THIRD_LOGIN endpoint, while a tourist success goes straight to handleLoginResult. The loggingIn
 * flag and loginTimeoutTask on handler work as a pair: onResume schedules the task when a login is
 * still pending, and each of the three callbacks removes it.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.feedback.FeedbackManager;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.third.Platform;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.util.LinkTextUtil;
import com.misaza.global.util.StorageHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录选择触发UI
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, ThirdAuthListener {

    private TextView helpButton;  // 帮助支持按钮
    private TextView touristButton;  // 访客登录按钮
    private TextView agreementButton;  // 用户协议按钮
    private TextView facebookButton;  // Facebook登录按钮
    private TextView googleButton;  // Google登录按钮
    private TextView wechatButton; // wechat 登录按钮
    private TextView twitterButton; // 推特登录按钮

    /**
     * Which login buttons stay visible; filled by readArguments and applied in initViews, so the
     * arguments must be read before the views are set up.
     */
    private boolean qkLoginEnabled;
    private boolean fbLoginEnabled;
    private boolean googleLoginEnabled;
    private boolean wechatLoginEnabled;
    private boolean twitterLoginEnabled;

    /**
     * True from the moment a platform login is handed to ThirdController until one of its
     * callbacks, or onResume, clears it.
     */
    boolean loggingIn = false;
    /**
     * Posted by onResume one second after the activity resumes with a login still pending;
     * onCancel, onSuccess and onError each remove it, so a callback that arrives first cancels it.
     */
    private Runnable loginTimeoutTask = new LoginDismissTask(this);

    public LoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        helpButton = (TextView) findView(R.id.txt_help);
        agreementButton = (TextView) findView(R.id.txt_user_agreement);
        LinkTextUtil.setLinkText(activity, agreementButton);
        helpButton.setOnClickListener(this);

        touristButton = (TextView) findView(R.id.txt_tourist);
        touristButton.setOnClickListener(this);
        // Each button is wired to onClick either way but hidden with GONE when its flag is false,
        // so a disabled button takes no layout space.
        if (!qkLoginEnabled) {
            touristButton.setVisibility(View.GONE);
        }
        facebookButton = (TextView) findView(R.id.txt_facebook);
        facebookButton.setOnClickListener(this);
        if (!fbLoginEnabled) {
            facebookButton.setVisibility(View.GONE);
        }
        googleButton = (TextView) findView(R.id.txt_google);
        googleButton.setOnClickListener(this);
        if (!googleLoginEnabled) {
            googleButton.setVisibility(View.GONE);
        }

        wechatButton = (TextView) findView(R.id.txt_wechat);
        wechatButton.setOnClickListener(this);
        if (!wechatLoginEnabled) {
            wechatButton.setVisibility(View.GONE);
        }
        twitterButton = (TextView) findView(R.id.txt_twitter);
        twitterButton.setOnClickListener(this);
        if (!twitterLoginEnabled) {
            twitterButton.setVisibility(View.GONE);
        }
    }

    /**
     * 第三方登录取消
     */
    @Override
    public void onCancel(Platform platform) {
        // Clearing the flag and removing the pending task keeps onResume from treating this
        // finished login as still outstanding.
        loggingIn = false;
        handler.removeCallbacks(loginTimeoutTask);
        showToast(getString(R.string.hg_str_login_cancle));
        hideLoading();
    }

    /**
     * 第三方登录返回成功处理
     */
    @Override
    public void onSuccess(final Platform platform, AuthInfo authInfo) {
        loggingIn = false;
        handler.removeCallbacks(loginTimeoutTask);
        FeedbackManager.getInstance(activity).start();
        // The tourist result arrives ready-made in the extras under login_result, so no request is
        // made here.
        if (platform == Platform.TOURIST) {
            LoginResponse response = (LoginResponse) authInfo.getExtra("login_result");
            // With code 1 no account is set: the loading view is hidden and the response message
            // is handed to MoreTouristDialog under more_tourist.
            if (response.getCode() == 1) {
                hideLoading();
                DialogManager.showDialog(getActivity(), MoreTouristDialog.class, newParams()
                        .with("key_overlay", true).with("more_tourist", response.getMsg()), true);
            } else {
                String loginKey = response.getSuid();
                // The suid is stored under the game id. handleLoginResult later checks this entry
                // before it offers SaveAccountDialog.
                StorageHelper.saveSecureString(activity, AccountManager.getInstance().getGameId(), loginKey);
                // The user type set here is what handleLoginResult compares against the tourist
                // code to skip SaveAccountDialog.
                response.setUserType(platform.getCode());
                handleLoginResult(response);
            }
        } else {
            // 三方登录
            JSONObject extra = new JSONObject();
            // Every extra is copied into one JSON object; an entry that JSONObject.put rejects,
            // such as a non-finite double, is logged and left out while the rest are kept.
            for (Map.Entry<String, Object> entry : authInfo.getExtras().entrySet()) {
                try {
                    extra.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // These three keys are read back by tryCachedThirdLogin, so a later tap on this
            // platform can log in without the platform SDK; if getCode gave 3, the keys would be
            // hg.account.type.3, hg.account.type.3openid and hg.account.type.3extra.
            String cacheKey = "hg.account.type." + platform.getCode();
            StorageHelper.putEncryptedPref(activity, cacheKey, authInfo.getAccessToken());
            StorageHelper.putEncryptedPref(activity, cacheKey + "openid", authInfo.getOpenId());
            StorageHelper.putEncryptedPref(activity, cacheKey + "extra", extra.toString());
            RequestParams params = new RequestParams();
            params.put("userType", platform.getCode());
            params.put("cToken", authInfo.getAccessToken());
            params.put("cUid", authInfo.getOpenId());
            params.put("extra", extra.toString());
            // The response is pre-filled with the user type before the request, because
            // LoginCallback receives this object together with the dialog and handles the server
            // answer.
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setUserType(platform.getCode());
            HttpHelper.requestWithCallback(getActivity(),
                    Endpoints.Api.THIRD_LOGIN.getUrl(), params, new LoginCallback(this, loginResponse));
        }
    }

    /**
     * 第三方登录错误处理
     */
    @Override
    public void onError(Platform platform, String message) {
        loggingIn = false;
        handler.removeCallbacks(loginTimeoutTask);
        showToast(message);
        hideLoading();
    }

    @Override
    public void readArguments(Map<String, Object> args) {
        super.readArguments(args);
        // Each flag is unboxed from a Boolean, so all five keys must be present; a missing key
        // yields null and unboxing it throws NullPointerException.
        qkLoginEnabled = (Boolean) args.get("qkLogin");
        fbLoginEnabled = (Boolean) args.get("fbLogin");
        googleLoginEnabled = (Boolean) args.get("googleLogin");
        wechatLoginEnabled = (Boolean) args.get("wechatLogin");
        twitterLoginEnabled = (Boolean) args.get("twitterLogin");
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // The content root gets the base dialog's width and height, centred within the full-screen
        // window set up in setContentView.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_login;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the activity while a platform login is still marked pending clears the flag
        // and posts loginTimeoutTask one second later; a callback arriving within that second
        // removes it first.
        if (loggingIn) {
            loggingIn = false;
            handler.postDelayed(loginTimeoutTask, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes the whole dialog stack after the base handling, not just this dialog.
        DialogManager.closeAllDialogs(activity);
    }


    @Override
    public void onClick(View v) {
        if (v == helpButton) {
            DialogManager.showDialog(activity, HelpSupportDialog.class, newParams()
                    .with("key_overlay", true));
        } else if (v == touristButton) {
            // The loading view stays up while a cached tourist request runs; with no cached token
            // the SDK tourist login starts instead and its callbacks hide the view.
            showLoading();
            if (!tryCachedThirdLogin(Platform.TOURIST)) {
                loggingIn = true;
                ThirdController.login(activity, Platform.TOURIST, this);
            }
        } else if (v == facebookButton) {  // Fb登录
            showLoading();
            // Facebook and Google hide the loading view as soon as the cached request is sent,
            // unlike the tourist, WeChat and Twitter branches.
            if (tryCachedThirdLogin(Platform.FB)) {
                hideLoading();
            } else {
                loggingIn = true;
                ThirdController.login(getActivity(), Platform.FB, this);
            }
        } else if (v == googleButton) {
            showLoading();
            if (tryCachedThirdLogin(Platform.GOOGLE)) {
                hideLoading();
            } else {
                loggingIn = true;
                ThirdController.login(activity, Platform.GOOGLE, LoginDialog.this);
            }
        } else if (v == agreementButton) {
            DialogManager.showDialog(activity, ProtocolDialog.class, newParams()
                    .with("key_overlay", true)
                    .with("protocol_type", 0));
        } else if (v == wechatButton) {
            showLoading();
            if (!tryCachedThirdLogin(Platform.WE_CHAT)) {
                loggingIn = true;
                ThirdController.login(activity, Platform.WE_CHAT, this);
            }
        } else if (v == twitterButton) {
            showLoading();
            if (!tryCachedThirdLogin(Platform.TWITTER)) {
                loggingIn = true;
                ThirdController.login(activity, Platform.TWITTER, this);
            }
        }
    }

    /**
     * 三方登录请求接口
     */
    private boolean tryCachedThirdLogin(Platform platform) {
        // Returns true only when a cached access token exists and the THIRD_LOGIN request has been
        // sent; the open id and extras are sent exactly as read, even if empty.
        String cacheKey = "hg.account.type." + platform.getCode();
        String accessToken = StorageHelper.getEncryptedPref(activity, cacheKey);
        String openId = StorageHelper.getEncryptedPref(activity, cacheKey + "openid");
        String extra = StorageHelper.getEncryptedPref(activity, cacheKey + "extra");
        // An empty or missing token makes the caller fall back to a fresh platform login through
        // ThirdController.
        if (LinkTextUtil.isEmpty(accessToken)) {
            return false;
        }
        RequestParams params = new RequestParams();
        params.put("userType", platform.getCode());
        params.put("cToken", accessToken);
        params.put("cUid", openId);
        params.put("extra", extra);
        LoginResponse response = new LoginResponse();
        response.setUserType(platform.getCode());
        // CachedLoginCallback is given the platform as well, which LoginCallback in onSuccess is
        // not.
        HttpHelper.requestWithCallback(getActivity(),
                Endpoints.Api.THIRD_LOGIN.getUrl(), params, new CachedLoginCallback(this, response, platform));
        return true;
    }

    @Override
    public void setContentView(View view) {
        // The window is stretched to full screen so the root sized in setupWindow can sit centred
        // inside it.
        super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    /**
     * Sdk账号登陆成功回调处理
     */
    void handleLoginResult(LoginResponse response) {
        // Stores the server's LoginResponse as the current account, then picks one of two endings.
        hideLoading();
        AccountManager.getInstance().withAccount(response);
        // SaveAccountDialog is offered only when all three hold: the user type is not the tourist
        // code, status is 1, and a non-blank secure string exists under the current game id; every
        // other case toasts success and closes every dialog.
        if (response.getUserType() != Platform.TOURIST.getCode() && response.getStatus() == 1
                && !LinkTextUtil.isBlank(StorageHelper.getSecureString(activity, AccountManager.getInstance().getGameId()))) {
            DialogManager.showDialog(getActivity(), SaveAccountDialog.class, newParams()
                    .with("key_overlay", true)
                    .with("suid",response.getSuid())
                    .with("accessToken",response.getAccessToken()), true);
        } else {
            showToast(getString(R.string.hg_str_login_succeed));
            DialogManager.closeAllDialogs(activity);
        }
    }
}
