/*
 * Base activity that receives SDK callbacks: onCreate builds an IWXAPI with ThirdWeChat.appId and
 * passes the launching intent to a WXEventHandler, which finishes the activity after a request or
 * response. The API handle sits in a static field shared by all instances; onNewIntent reuses it
 * for later intents and onDestroy clears it. Without a ThirdWeChat.callback the activity finishes
 * at once.
 */
package com.renvorix.gplay.crisisactionna.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misaza.global.third.ThirdWeChat;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public abstract class HGWXEntryActivity extends Activity {

    /**
     * Held as Object and cast to IWXAPI where used; null before the first initWxApi, after
     * releaseWxApi and after a callback-less launch.
     */
    private static Object wxApi = null;

    /**
     * Clears any handle left over from an earlier instance first, so a callback-less launch leaves
     * the handle null and finishes at once.
     */
    public static void initWxApi(Activity activity) {
        try {
            wxApi = null;
            if (ThirdWeChat.callback != null) {
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, ThirdWeChat.appId);
                wxApi = iwxapi;
                // The handler is bound to this activity so it can finish it once the SDK answers.
                iwxapi.handleIntent(activity.getIntent(), (IWXAPIEventHandler) createEventHandler(activity));
            } else {
                activity.finish();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            activity.finish();
        }
    }

    public static void handleNewIntent(Activity activity, Intent intent) {
        // Intents that arrive while the handle is null are ignored.
        if (wxApi != null) {
            try {
                ((IWXAPI) wxApi).handleIntent(intent, (IWXAPIEventHandler) createEventHandler(activity));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static void forwardResponse(Activity activity, BaseResp resp) {
        ThirdWeChat.handleResponse(activity, resp);
    }

    public static void releaseWxApi(Activity activity) {
        // Clears the shared handle whichever instance is destroyed.
        wxApi = null;
    }

    private static Object createEventHandler(Activity activity) {
        return new WXEventHandler(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWxApi(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWxApi(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(this, intent);
    }

}
