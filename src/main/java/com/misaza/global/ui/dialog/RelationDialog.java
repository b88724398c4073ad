/*
 * Lets the user start a Facebook, Google, WeChat or Twitter login and bind the result to the
 * current account. A row click sets loginPending, shows loading and calls ThirdController.login
 * with this dialog as the listener. On success the auth data and the account's own access token
 * are posted to the bind endpoint, and RelationCallback handles the reply. Cancel or error hides
 * loading and shows a toast. Rows whose platform login is disabled are hidden.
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
 * Dialog for binding third-party accounts to the current user.
 */
public class RelationDialog extends  BaseDialog implements View.OnClickListener,ThirdAuthListener {

    // set while a third-party login is in progress
    private boolean loginPending = false;
    /**
     * This fallback is posted from onResume when a login has not reported back, and each listener
     * callback removes it.
     */
    private Runnable loginTimeoutTask = new RelationDismissTask(this);

    public RelationDialog(Activity activity) {
        super(activity);
    }

    /**
     * Sends the third-party auth result to the bind endpoint; accessToken is the current account's access
     * token, not the third-party one. Extras that fail to serialize are skipped, so "extra" may
     * carry fewer keys than getExtras.
     */
    private void bindThirdAccount(int userType,String accessToken,AuthInfo authInfo) {
        JSONObject jsonObject=new JSONObject();
        // Every extra goes into one JSON object through JSONObject.put; a duplicate key would keep
        // only the last value.
        for(Map.Entry<String,Object> entry:authInfo.getExtras().entrySet()) {
            try {
                jsonObject.put(entry.getKey(),entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestParams params=new RequestParams();
        // userType is the code of the platform whose login just succeeded.
        params.put("userType",userType);
        params.put("accessToken",accessToken);
        // cToken and cUid carry the third-party token and open id, next to the account's own
        // accessToken.
        params.put("cToken",authInfo.getAccessToken());
        params.put("cUid",authInfo.getOpenId());
        params.put("extra",jsonObject.toString());
        // userType is also given to RelationCallback, so it knows which platform was bound.
        HttpHelper.requestWithCallback(activity, Endpoints.Api.THIRD_BIND.getUrl(), params, new RelationCallback(this, userType));
    }

    private LinearLayout heroIdLayout;
    private LinearLayout fbLayout;
    private LinearLayout googleLayout;
    private LinearLayout wechatLayout;
    private LinearLayout twitterLayout;

    private ImageView closeButton;
    private TextView welcomeText;
    @Override
    protected void initViews() {
        closeButton=(ImageView)findView(R.id.img_close);
        closeButton.setOnClickListener(this);
        heroIdLayout=(LinearLayout)findView(R.id.layout_heroid);
        heroIdLayout.setOnClickListener(this);
        welcomeText=(TextView)findView(R.id.txt_welcome);
        // Tourists get a generic welcome and no id row; any other account sees its uid appended to
        // the welcome text.
        if(AccountManager.getInstance().getAccount().getUserType()==Platform.TOURIST.getCode()){
            welcomeText.setText(getString(R.string.hg_str_welcome_tourist));
            heroIdLayout.setVisibility(View.GONE);
        }else{
            welcomeText.setText(getString(R.string.hg_str_welcome_hero)+AccountManager.getInstance().getAccount().getUid());
            heroIdLayout.setVisibility(View.VISIBLE);
        }
        fbLayout=(LinearLayout)findView(R.id.layout_relate_fb);
        fbLayout.setOnClickListener(this);
        // Disabled rows still get the listener but are set to GONE, so they cannot be clicked.
        if(!AccountManager.getInstance().isFbLoginEnabled()){
            fbLayout.setVisibility(View.GONE);
        }
        googleLayout=(LinearLayout)findView(R.id.layout_relate_google);
        googleLayout.setOnClickListener(this);
        if(!AccountManager.getInstance().isGoogleLoginEnabled()){
            googleLayout.setVisibility(View.GONE);
        }
        wechatLayout=(LinearLayout)findView(R.id.layout_relate_wechat);
        wechatLayout.setOnClickListener(this);
        if(!AccountManager.getInstance().isWeChatLoginEnabled()){
            wechatLayout.setVisibility(View.GONE);
        }
        twitterLayout=(LinearLayout)findView(R.id.layout_relate_twitter);
        twitterLayout.setOnClickListener(this);
        if(!AccountManager.getInstance().isTwitterLoginEnabled()){
            twitterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(Platform platform) {
        loginPending = false;
        // Every listener callback clears loginPending and removes the timeout task, so the
        // fallback cannot fire after a real result.
        handler.removeCallbacks(loginTimeoutTask);
        hideLoading();
        showToast(getString(R.string.hg_str_login_cancle));
    }

    @Override
    public void onSuccess(Platform platform, AuthInfo authInfo) {

        loginPending = false;
        handler.removeCallbacks(loginTimeoutTask);
        // Loading stays visible on success, because the bind request starts right away.
        bindThirdAccount(platform.getCode(),AccountManager.getInstance().getAccount().getAccessToken(),authInfo);
    }

    @Override
    public void onError(Platform platform, String desc) {

        loginPending = false;
        handler.removeCallbacks(loginTimeoutTask);
        hideLoading();
        showToast(desc);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_relate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the activity resumes with a login still pending, the flag is cleared and the task
        // is posted once. Example: the user returns without a result; after 1000 ms the task runs
        // unless a listener callback removes it first.
        if (loginPending) {
            loginPending = false;
            handler.postDelayed(loginTimeoutTask, 1000);
        }
    }

    @Override
    public void onClick(View view) {

        if (view == closeButton){
            DialogManager.closeAllDialogs(activity);
        }else if (view==heroIdLayout) {
            // The hero id row opens ProtocolDialog with protocol_type 2 instead of starting a
            // login.
            DialogManager.showDialog(activity, ProtocolDialog.class, getParams().with("key_overlay", true).with("protocol_type", 2), true);
        }else if(view==fbLayout){
            // Each platform branch follows the same order: set the flag, show loading, then start
            // the login. Facebook passes the activity field; the other three pass getActivity().
            loginPending = true;
            showLoading();
            ThirdController.login(activity, Platform.FB,this);
        }else if(view==googleLayout){
            loginPending = true;
            showLoading();
            ThirdController.login(getActivity(), Platform.GOOGLE,this);
        }else if(view==wechatLayout){
            loginPending = true;
            showLoading();
            ThirdController.login(getActivity(), Platform.WE_CHAT,this);
        }else if(view==twitterLayout){
            loginPending = true;
            showLoading();
            ThirdController.login(getActivity(), Platform.TWITTER,this);
        }
    }
}
