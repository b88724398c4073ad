package com.misaza.global.third.listener;

import android.content.Intent;

import com.misaza.global.login.OrderResponse;
import com.misaza.global.third.Platform;

public interface ThirdLoginListener {
    void onStart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void startLogin(Platform platform, OrderResponse order, ProfileListener profileListener);

    void startAuth(Platform platform, ThirdAuthListener authListener);

    void onFinish();

}
