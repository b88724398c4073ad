package com.misaza.global.ui.dialog;

import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.third.Platform;
import com.misaza.global.third.ThirdController;

/**
 * Bind reply for LoginDialog; on failure the third-party login is run again for the same platform.
 */
class LoginBindCallback implements TypedResponseCallback<LoginResponse> {
        final LoginDialog dialog;
        final LoginResponse bindInfo;
        final Platform platform;
        LoginBindCallback(LoginDialog dialog, LoginResponse bindInfo, Platform platform) {
            this.dialog = dialog;
            this.bindInfo = bindInfo;
            this.platform = platform;
        }

        @Override
        public LoginResponse newModel() {
            return createBindInfo();
        }

        @Override
        public void onFailure(int code, String message) {

            // Failure does not report an error; it restarts third-party login with the loading
            // indicator and pending flag set.
            dialog.loggingIn = true;
            dialog.showLoading();
            ThirdController.login(dialog.activity, platform, dialog);
        }

        @Override
        public void onSuccess(LoginResponse bindInfo, boolean cached) {
            dialog.handleLoginResult(bindInfo);
        }

        public LoginResponse createBindInfo() {
            // Returns the instance passed in rather than a new one, so the response is parsed into
            // bindInfo.
            return bindInfo;
        }

    }
