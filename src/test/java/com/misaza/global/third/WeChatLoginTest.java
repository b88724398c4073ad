/*
 * Drives WeChat login end to end under Robolectric. Each test starts a login through SDKManager,
 * then builds WXEntryActivity with the errcode and code WeChat would send. It then checks the
 * result intent the SDK hands back and the requests the harness's server recorded. The TokenServer
 * is started before each test and stopped after it, so every test gets codes from a fresh server.
 */
package com.misaza.global.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.SdkHarness;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.util.ProtocolStore;
import com.renvorix.gplay.crisisactionna.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import wechat.TokenServer;

/** WeChat logins: the test plays WeChat, whose reply starts WXEntryActivity; the code is swapped at the token server stand-in. */
public class WeChatLoginTest extends SdkHarness {
    private TokenServer tokens;

    @Before
    public void startTokenServer() throws Exception {
        // With an agreement time stored, login opens straight on LoginDialog; without it
        // ProtocolsDialog comes first, as the first DialogFlowTest case shows.
        ProtocolStore.saveProtocolTime(game, "1");
        // Its app id and secret are the same pair the second test puts into config as
        // WE_CHAT_APP_ID and WE_CHAT_APP_SECRET.
        tokens = new TokenServer("wxappid", "wxsecret").start();
    }

    @After
    public void stopTokenServer() {
        tokens.stop();
    }

    /** WeChat's reply as the intent that starts the app's entry activity. */
    private static boolean reply(int errCode, String code) {
        Intent intent = new Intent().putExtra("wx_errcode", errCode).putExtra("wx_code", code);
        // Gives whether WXEntryActivity already called finish() while being created, started and
        // resumed; the login result itself is read separately with awaitResult.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing();
    }

    @Test
    public void weChatLoginThroughLoginScreen() {
        // The WeChat setting is switched on before the login screen loads, and the test then
        // clicks txt_wechat on that screen.
        server.settings.wechatLogin = 1;
        SDKManager.startLogin(game, listener);
        launchHg();
        awaitDialog(LoginDialog.class).findView(R.id.txt_wechat).performClick();
        assertTrue(reply(0, tokens.codeFor("alice")));
        Intent r = awaitResult();
        assertEquals(0, r.getIntExtra("state", -9));
        // userType "4" is the same number the second test passes to startLogin to go to WeChat
        // without clicking through the login screen.
        assertEquals("4", server.calls("v1/login/lgn.lg").get(0).params.get("userType"));
        assertTrue(server.calls("v1/login/lgn.lg").get(0).params.get("cUid").startsWith("o"));
    }

    @Test
    public void weChatCancelThenRefusedCode() {
        config.putThirdExtra("WE_CHAT_APP_ID", "wxappid");
        config.putThirdExtra("WE_CHAT_APP_SECRET", "wxsecret");
        SDKManager.init(game, config);
        SDKManager.startLogin(game, 4, listener);
        launchHg();
        // WeChat's errCode -2 ends the login with state -1, the same state a back press on the
        // login screen gives.
        reply(-2, null);
        assertEquals(-1, awaitResult().getIntExtra("state", -9));

        SDKManager.startLogin(game, 4, listener);
        launchHg();
        // This code was not handed out by codeFor, so the login ends with state -2 before any
        // checkreg request reaches the game server.
        reply(0, "alice-0123456789abcdef");
        assertEquals(-2, awaitResult().getIntExtra("state", -9));
        assertTrue(server.calls("v1/login/checkreg.lg").isEmpty());

        ThirdWeChat.callback = null; // WeChat answers after the app's process was restarted
        // Even with no callback set, the entry activity must still finish itself.
        assertTrue(reply(0, tokens.codeFor("alice")));
    }
}
