/*
 * Contract for a third-party login backend. It receives the host activity's lifecycle and result
 * events, and starts authorization or payment for a given platform, reporting to the supplied
 * listener.
 */
package com.misaza.global.third.listener;

import android.content.Intent;

import com.misaza.global.login.OrderResponse;
import com.misaza.global.third.Platform;

public interface ThirdLoginListener {
    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void startPay(Platform platform, OrderResponse order, PayListener payListener);

    void startAuth(Platform platform, ThirdAuthListener authListener);

    void onPause();

}
