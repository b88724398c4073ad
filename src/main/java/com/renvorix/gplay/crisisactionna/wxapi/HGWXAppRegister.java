/*
 * Broadcast receiver that, on every broadcast it gets, registers ThirdWeChat.appId with a newly
 * created IWXAPI, and does nothing while that app id is null or empty.
 */
package com.renvorix.gplay.crisisactionna.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.misaza.global.third.ThirdWeChat;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class HGWXAppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
        final String appId = ThirdWeChat.appId;
        if (!TextUtils.isEmpty(appId)) {
            // The app id goes to registerApp, while createWXAPI is given null for it.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
            wxApi.registerApp(appId);
        }
    }

}
