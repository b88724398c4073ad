/*
 * Shows which third-party accounts are linked to the signed-in account and lets the user link
 * another. On show it queries the bind status with the current account's token. onClick starts
 * ThirdController.login for the clicked platform row, with this dialog as listener. A successful
 * authorization becomes a bind request for the current account. A waitingAuth flag and a delayed
 * timeoutTask clear the loading state when the dialog resumes and no result arrives.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.third.Platform;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HttpHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已关联提示 Dialog
 */
public class AlreadyRelatedDialog extends BaseDialog implements View.OnClickListener, ThirdAuthListener {
    /**
     * Row widgets are package-private rather than private, so other classes in this package can
     * reach them.
     */
    TextView twitterNick;
    TextView fbStatus;
    TextView fbNick;
    LinearLayout fbLayout;
    TextView googleStatus;
    TextView googleNick;
    LinearLayout googleLayout;
    TextView wechatStatus;
    TextView wechatNick;
    LinearLayout wechatLayout;
    TextView twitterStatus;
    LinearLayout twitterLayout;
    LinearLayout heroIdLayout;
    TextView titleText;
    private ImageView closeButton;
    /**
     * Set when a login starts, and cleared on the next resume or on any listener callback,
     * whichever comes first.
     */
    private boolean waitingAuth = false;
    public AlreadyRelatedDialog(Activity activity) {
        super(activity);
    }

    /**
     * Builds the bind request. userType is the platform code, accessToken is the current account's
     * token, and cToken and cUid are the third-party token and open id. extra is a JSON object
     * copied from the AuthInfo extras, for example a tokenSecret entry after a Twitter login.
     * RelatedBindCallback receives the reply along with the platform code.
     */
    private void bindThirdAccount(int type, String token, AuthInfo authInfo) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : authInfo.getExtras().entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestParams params = new RequestParams();
        params.put("userType", type);
        params.put("accessToken", token);
        params.put("cToken", authInfo.getAccessToken());
        params.put("cUid", authInfo.getOpenId());
        params.put("extra", jsonObject.toString());
        HttpHelper.requestWithCallback(activity,Endpoints.Api.THIRD_BIND.getUrl(), params, new RelatedBindCallback(this, type));
    }

    private void queryBindStatus(String accessToken) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("accessToken", accessToken);
        HttpHelper.requestWithCallback(activity,Endpoints.Api.QUERY_BIND.getUrl(), params, new AlreadyRelatedCallback(this));
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findView(R.id.img_close);
        closeButton.setOnClickListener(this);
        titleText = (TextView) findView(R.id.txt_title);

        heroIdLayout = (LinearLayout) findView(R.id.layout_heroid);
        heroIdLayout.setOnClickListener(this);

        fbStatus = (TextView) findView(R.id.txt_isRelation_fb);
        fbNick = (TextView) findView(R.id.txt_fb_nick);
        fbLayout = (LinearLayout) findView(R.id.layout_relate_fb);

        // Rows for platforms switched off in AccountManager are hidden. IndexDialog.applySwitches
        // sets those switches.
        if (!AccountManager.getInstance().isFbLoginEnabled()){
            fbLayout.setVisibility(View.GONE);
        }

        googleStatus = (TextView) findView(R.id.txt_isRelation_google);
        googleNick = (TextView) findView(R.id.txt_google_nick);
        googleLayout = (LinearLayout) findView(R.id.layout_relate_google);

        if (!AccountManager.getInstance().isGoogleLoginEnabled()){
            googleLayout.setVisibility(View.GONE);
        }

        wechatStatus = (TextView) findView(R.id.txt_isRelation_wechat);
        wechatNick = (TextView) findView(R.id.txt_wechat_nick);
        wechatLayout = (LinearLayout) findView(R.id.layout_relate_wechat);

        if (!AccountManager.getInstance().isWeChatLoginEnabled()){
            wechatLayout.setVisibility(View.GONE);
        }

        twitterStatus = (TextView) findView(R.id.txt_isRelation_twitter);
        twitterNick = (TextView) findView(R.id.txt_twitter_nick);
        twitterLayout = (LinearLayout) findView(R.id.layout_relate_twitter);

        if (!AccountManager.getInstance().isTwitterLoginEnabled()){
            twitterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(Platform platform) {
        // Every listener outcome clears waitingAuth and removes any queued timeoutTask, so a
        // result arriving within the second after resume is not followed by the timeout.
        waitingAuth = false;
        handler.removeCallbacks(timeoutTask);
        hideLoading();
        showToast(getString(R.string.hg_str_login_cancle));
    }

    @Override
    public void onSuccess(Platform platform, AuthInfo authInfo) {
        waitingAuth = false;
        handler.removeCallbacks(timeoutTask);
        // Loading stays visible because the bind request is still in flight. A current account
        // must exist here, since its token is read without a check.
        bindThirdAccount(platform.getCode(), AccountManager.getInstance().getAccount().getAccessToken(), authInfo);
    }

    @Override
    public void onError(Platform platform, String error) {
        waitingAuth = false;
        handler.removeCallbacks(timeoutTask);
        hideLoading();
        // The text comes straight from the platform wrapper: the exception message for Twitter, or
        // null after a failed WeChat token exchange.
        showToast(error);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    @Override
    public void onShown() {
        super.onShown();
        // Without a signed-in account no status query is sent.
        if (AccountManager.getInstance().getAccount() != null){
            queryBindStatus(AccountManager.getInstance().getAccount().getAccessToken());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_already_relate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a resume while a login is pending, the flag is cleared so a later resume cannot queue
        // the timeout twice. timeoutTask then runs after 1000 ms unless a listener callback
        // removes it first.
        if (waitingAuth) {
            waitingAuth = false;
            handler.postDelayed(timeoutTask, 1000L);
        }
    }

    /**
     * One instance per dialog, so removeCallbacks matches the same object that postDelayed queued.
     */
    private Runnable timeoutTask = new HideLoadingTask(this);

    @Override
    public void onClick(View v) {
        if (v == closeButton){
            onBackPressed();
        }else if (v == fbLayout){
            // The flag is set before login starts, so the next onResume arms the timeout if no
            // callback has arrived.
            waitingAuth = true;
            showLoading();
            ThirdController.login(getActivity(), Platform.FB,this);
        }else if (v == googleLayout){
            waitingAuth = true;
            showLoading();
            ThirdController.login(activity, Platform.GOOGLE,this);
        } else if (v == heroIdLayout){
            // The heroIdLayout row opens ProtocolDialog as an overlay with protocol_type 2.
            DialogManager.showDialog(activity, ProtocolDialog.class, newParams().with("key_overlay", true).with("protocol_type", 2));
        } else if (v == wechatLayout){
            waitingAuth = true;
            showLoading();
            ThirdController.login(activity, Platform.WE_CHAT,this);
        }else if (v == twitterLayout){
            waitingAuth = true;
            showLoading();
            ThirdController.login(activity, Platform.TWITTER,this);
        }
    }


}
