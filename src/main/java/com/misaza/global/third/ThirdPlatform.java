/*
 * Declares the operations every third-party platform component offers: pay, login, and forwarding
 * of activity results and new intents from the host activity.
 */
package com.misaza.global.third;

import android.content.Intent;

import com.misaza.global.login.OrderResponse;
import com.misaza.global.third.listener.PayListener;
import com.misaza.global.third.listener.ThirdAuthListener;

/**
 * 第三方平台管理接口
 */
public interface ThirdPlatform {
    void pay(OrderResponse order, PayListener listener);

    void login(ThirdAuthListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
