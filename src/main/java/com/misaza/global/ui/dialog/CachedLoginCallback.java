package com.misaza.global.ui.dialog;

import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.third.Platform;
import com.misaza.global.third.ThirdController;

/**
 * Reply to a login with a cached third-party token; on failure the third-party login is run again for the same platform.
 */
class CachedLoginCallback implements TypedResponseCallback<LoginResponse> {
        final LoginDialog dialog;
        final LoginResponse response;
        final Platform platform;
        CachedLoginCallback(LoginDialog dialog, LoginResponse response, Platform platform) {
            this.dialog = dialog;
            this.response = response;
            this.platform = platform;
        }

        /**
         * Called for each reply, and every call returns the same instance.
         */
        @Override
        public LoginResponse newModel() {
            return createResponse();
        }

        @Override
        public void onFailure(int code, String message) {

            // Failure does not report an error; it restarts third-party login with the loading
            // indicator and pending flag set.
            dialog.loggingIn = true;
            dialog.showLoading();
            // The dialog itself is the listener, so the fresh auth result goes through
            // LoginDialog's usual path.
            ThirdController.login(dialog.activity, platform, dialog);
        }

        @Override
        public void onSuccess(LoginResponse response, boolean cached) {
            // The parameter response shadows the field of the same name.
            dialog.handleLoginResult(response);
        }

        public LoginResponse createResponse() {
            // Returns the instance passed in rather than a new one, so the response is parsed into
            // response.
            return response;
        }

    }
