/*
 * Adapts the tourist login HTTP response to ThirdAuthListener. Failures pass the server message
 * on, and success wraps the whole LoginResponse in AuthInfo under the "login_result" extra instead
 * of setting an access token.
 */
package com.misaza.global.third;

import com.misaza.global.http.ReflectiveResponseCallback;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.third.listener.ThirdAuthListener;

class TouristLoginCallback extends ReflectiveResponseCallback<LoginResponse> {
    final ThirdTourist tourist;
    final ThirdAuthListener listener;
    TouristLoginCallback(ThirdTourist tourist, Class<LoginResponse> responseClass, ThirdAuthListener listener) {
        super(responseClass);
        this.tourist = tourist;
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String msg) {
        // listener is used without a null check, so callers must pass one.
        listener.onError(Platform.TOURIST, msg);
    }

    @Override
    public void onSuccess(LoginResponse loginResponse, boolean alreadyToastError) {
        AuthInfo authInfo = new AuthInfo(tourist.getPlatform());
        authInfo.putExtra("login_result", loginResponse);
        listener.onSuccess(Platform.TOURIST, authInfo);
    }
}
