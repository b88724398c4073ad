/*
 * Asks the user to accept the user agreement and privacy policy. The two link views open the
 * matching text in ProtocolDialog when the language is zh_TW and a web page otherwise. The accept
 * view sends an UPDATE_AGREEMENT request whose answer ProtocolsCallback handles. Backing out, or
 * cancelling the loading view, reports a cancelled login to AccountManager and closes every
 * dialog.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.widget.fancybuttons.LocaleUtils;

import java.util.Map;

/**
 * 用户协议相关弹窗
 */
public class ProtocolsDialog extends BaseDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private TextView userAgreementView;
    private TextView privacyPolicyView;
    private TextView acceptView;
    String dialogType;
    int thirdType;

    public ProtocolsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        userAgreementView = (TextView) findView(R.id.user_agreement_tv);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView = (TextView) findView(R.id.personnel_agreement_tv);
        privacyPolicyView.setOnClickListener(this);
        acceptView = (TextView) findView(R.id.accept_tv);
        acceptView.setOnClickListener(this);
    }

    @Override
    public void readArguments(Map<String, Object> args) {
        super.readArguments(args);
        dialogType = (String) args.get("type");
        // K_THIRD must be present as an Integer, because it is unboxed into an int and a missing
        // key throws NullPointerException.
        thirdType = (Integer) args.get("K_THIRD");
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        // The root is sized to the base dialog dimensions and centred inside the full-screen
        // window from setContentView.
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_protocols;
    }

    @Override
    public void onBackPressed() {
        // Back skips the base handling: it reports a cancelled login with no payload and closes
        // the whole dialog stack.
        AccountManager.getInstance().notifyLoginResult(OnResultListener.V_STATE_CANCEL, null);
        DialogManager.closeAllDialogs(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The response cache is re-enabled before closing when the loading view is cancelled.
        HttpHelper.setCacheEnabled(activity, true);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == userAgreementView) {
            // Only zh_TW shows the bundled text in-app; every other language, including an
            // unrecognised one, opens a web page through LocaleUtils.openUrl.
            if ("zh_TW".equals(LocaleUtils.getLanguage(activity))) {
                DialogManager.showDialog(activity, ProtocolDialog.class, DialogManager.newParams()
                        .with("key_overlay", true)
                        .with("protocol_type", 0));
            } else {
                LocaleUtils.openUrl(activity, "https://www.gamepublisher.example/TermofService.html");
            }

        } else if (v == privacyPolicyView) {
            if ("zh_TW".equals(LocaleUtils.getLanguage(activity))) {
                // Type 1 selects the privacy text in ProtocolDialog.
                DialogManager.showDialog(activity, ProtocolDialog.class, DialogManager.newParams()
                        .with("key_overlay", true)
                        .with("protocol_type", 1));

            } else {
                LocaleUtils.openUrl(activity, "https://www.gamepublisher.example/PrivacyPolicy.html");
            }
        } else if (!LocaleUtils.isRepeatWithin(2)) {
            // The cancellable loading view reports to onCancel, so cancelling the pending request
            // ends in the same cancelled login as back.
            showLoading(null, true, this);
            // The request carries no parameters of its own.
            RequestParams requestParams = new RequestParams();

            HttpHelper.requestWithCallback(activity,
                    Endpoints.Api.UPDATE_AGREEMENT.getUrl(), requestParams, new ProtocolsCallback(this));
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
