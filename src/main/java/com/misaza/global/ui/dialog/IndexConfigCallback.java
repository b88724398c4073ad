/*
 * Handles the control-config reply that IndexDialog waits for before it opens the login screen. On
 * success the dialog registers the device and hides its loading overlay. Service contacts and
 * WeChat credentials are then stored in AccountManager and in the SDK config's third-party extras.
 * The dialog applies its switches, and LoginDialog is opened with the dialog's per-platform
 * enabled flags. On failure the message is toasted and every dialog is closed, which ends the
 * flow.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.Config;
import com.misaza.global.SDKManager;
import com.misaza.global.account.AccountManager;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.ControlConfigResponse;
import com.misaza.global.third.ThirdExtraKey;
import com.misaza.global.ui.dialog.manger.DialogManager;

class IndexConfigCallback implements TypedResponseCallback<ControlConfigResponse> {
        final IndexDialog dialog;
        IndexConfigCallback(IndexDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public ControlConfigResponse newModel() {
            return createConfig();
        }

        @Override
        public void onFailure(int code, String message) {
            dialog.hideLoading();
            dialog.showToast(message);
            // Closing every dialog here, rather than just this one, leaves no login screen open
            // after a config failure.
            DialogManager.closeAllDialogs(dialog.activity);
        }

        @Override
        public void onSuccess(ControlConfigResponse config, boolean cached) {
            // Every step below runs only for a non-null model; otherwise nothing is done.
            if(null!=config) {
                dialog.registerDevice();
                dialog.hideLoading();
                AccountManager.getInstance().setServiceTel(config.getTel());
                AccountManager.getInstance().setServiceEmail(config.getEmail());
                AccountManager.getInstance().setFansPage(config.getFacebook());
                // The WeChat app id and secret are written both to AccountManager and, below, to
                // the SDK config's third-party extras.
                AccountManager.getInstance().setWeChatAppId(config.getWeChatAppId());
                AccountManager.getInstance().setWeChatAppSecret(config.getWeChatAppSecret());

                Config cfg = SDKManager.getConfig();
                cfg.putThirdExtra(ThirdExtraKey.WE_CHAT_APP_ID, config.getWeChatAppId());
                cfg.putThirdExtra(ThirdExtraKey.WE_CHAT_APP_SECRET, config.getWeChatAppSecret());
                cfg.putThirdExtra(ThirdExtraKey.WE_CHAT_SCOPE, "");

                // applySwitches runs before showDialog, so the enabled flags passed as parameters
                // are read after it.
                dialog.applySwitches(config);
                DialogManager.showDialog(dialog.activity, LoginDialog.class, DialogManager.newParams().
                        with("key_overlay", true).with("qkLogin", dialog.qkEnabled).
                        with("fbLogin", dialog.fbEnabled).with("googleLogin", dialog.googleEnabled).
                        with("wechatLogin", dialog.weChatEnabled).with("twitterLogin", dialog.twitterEnabled), true);
            }
        }

        public ControlConfigResponse createConfig() {
            return new ControlConfigResponse();
        }

    }
