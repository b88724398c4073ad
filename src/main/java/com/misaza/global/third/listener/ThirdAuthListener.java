/*
 * Receives the outcome of a third-party authorization, tagged with its platform: a cancel, a
 * success with an AuthInfo, or an error text.
 */
package com.misaza.global.third.listener;

import com.misaza.global.third.Platform;
import com.misaza.global.third.callback.AuthInfo;

public interface ThirdAuthListener {
    void onCancel(Platform platform);

    void onSuccess(Platform platform, AuthInfo authInfo);

    void onError(Platform platform, String error);
}
