/*
 * Routes the reply to a login request back to a LoginDialog. A failure shows the error text as a
 * toast and then dismisses the dialog, while a success hands the parsed response to the dialog's
 * handleLoginResult.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.LoginResponse;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
class LoginCallback implements TypedResponseCallback<LoginResponse> {
    final LoginDialog dialog;
    final LoginResponse response;

    LoginCallback(LoginDialog dialog, LoginResponse response) {
        this.dialog = dialog;
        this.response = response;
    }

    @Override public void onFailure(int code, String err) {
        dialog.showToast(err);
        dialog.dismiss();
    }

    @Override public void onSuccess(LoginResponse result, boolean fromCache) {
        dialog.handleLoginResult(result);
    }

    @Override
    public LoginResponse newModel() {
        // Returns the response object given to the constructor instead of creating a new one on
        // each call.
        return response;
    }

}
