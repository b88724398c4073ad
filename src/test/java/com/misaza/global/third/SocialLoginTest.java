/*
 * Third-party logins and Facebook sharing, where the test plays the other app. login starts a
 * login of the given type (1 Facebook, 2 Google, 5 Twitter) and launches the HgActivity. When an
 * action is given, it waits for the request that activity opened, checks its action, answers it
 * with the given result and data, and then returns the first listener result. State 2 marks an
 * account the server's check-registration call does not know yet, 0 a finished login, -1 a cancel
 * and -2 an error. checkedToken reads the token each check-registration call carried, so tests can
 * compare what each provider's answer sent to the server.
 */
package com.misaza.global.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.misaza.global.HgActivity;
import com.misaza.global.SDKManager;
import com.misaza.global.SdkHarness;
import com.misaza.global.util.ProtocolStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Type-3 logins with Facebook, Google and Twitter, and Facebook link share; the test plays the other app. */
public class SocialLoginTest extends SdkHarness {

    @Before
    public void agreementAccepted() {
        // Each test starts with the agreement already accepted, so the login goes straight to the
        // provider.
        ProtocolStore.saveProtocolTime(game, "1");
    }

    private Intent login(int third, String action, int resultCode, Intent data) {
        SDKManager.startLogin(game, third, listener);
        HgActivity hg = launchHg();
        if (action != null) {
            assertEquals(action, answer(hg, resultCode, data).getAction());
        }
        return awaitResult();
    }

    private String checkedToken(int i) {
        // The token sent by the i-th check-registration call, counted from zero in call order.
        return server.calls("v1/login/checkreg.lg").get(i).params.get("cToken");
    }

    @Test
    public void facebookLoginUnknownThenRegisteredThenKnown() {
        // Facebook's answer carries its token in the access_token extra, and that token is what
        // the server is asked about.
        Intent token = new Intent().putExtra("access_token", "fb-token");
        assertEquals(2, login(1, "com.facebook.LOGIN", Activity.RESULT_OK, token).getIntExtra("state", -9));
        assertEquals("fb-token", checkedToken(0));
        // Registering the account reported as unknown means the same Facebook token logs straight
        // in with state 0 after logging out.
        SDKManager.registerAccount(game, listener);
        assertEquals(0, awaitResult().getIntExtra("state", -9));
        SDKManager.loginOut(game);

        Intent r = login(1, "com.facebook.LOGIN", Activity.RESULT_OK, token);
        assertEquals(0, r.getIntExtra("state", -9));
        assertTrue(r.getStringExtra("token").length() > 0);
    }

    @Test
    public void facebookCancelAndMissingAppId() throws Exception {
        // Cancelling in the Facebook app ends the login with state -1.
        assertEquals(-1, login(1, "com.facebook.LOGIN", Activity.RESULT_CANCELED, null).getIntExtra("state", -9));
        // the destroyed activity's controller is let go
        Field controllers = ThirdController.class.getDeclaredField("activityControllers");
        controllers.setAccessible(true);
        assertFalse(((Map<?, ?>) controllers.get(null)).containsKey(hgController.get()));

        // Without FB_APP_ID, the login fails with -2 before opening any other app, so login is
        // called with no action to answer.
        config.getThirdConfig().remove("FB_APP_ID");
        SDKManager.init(game, config);
        Intent r = login(1, null, 0, null);
        assertEquals(-2, r.getIntExtra("state", -9));
        assertEquals("Not set Facebook ApplicationId", r.getStringExtra("msg"));
    }

    @Test
    public void googleOneAccountThenPickerWithTwo() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(game.getPackageManager()).installPackage(gms);
        AccountManager accounts = AccountManager.get(game);
        shadowOf(accounts).addAccount(new Account("a@example.com", "com.google"));
        // With one Google account on the device no picker is shown, so the login reaches state 2
        // without any answer.
        assertEquals(2, login(2, null, 0, null).getIntExtra("state", -9));

        shadowOf(accounts).addAccount(new Account("b@example.com", "com.google"));
        SDKManager.startLogin(game, 2, listener);
        HgActivity hg = launchHg();
        // With two accounts a picker opens for a result, and choosing the first account sends the
        // same token as the login with one account.
        answer(hg, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@example.com"));
        assertEquals(2, awaitResult().getIntExtra("state", -9));
        assertEquals(checkedToken(0), checkedToken(1));

        // the user backs out of Google's auth recovery screen, which answers with no data
        SDKManager.startLogin(game, 2, listener);
        // Request code 1003 with a cancel and no data ends the login with state -2.
        shadowOf(launchHg()).callOnActivityResult(1003, Activity.RESULT_CANCELED, null);
        assertEquals(-2, awaitResult().getIntExtra("state", -9));
    }

    @Test
    public void twitterLoginSendsTokenAndSecret() throws Exception {
        Intent session = new Intent().putExtra("token", "tw-token").putExtra("secret", "tw-secret-1");
        // The Twitter session's token goes out as cToken, and its secret goes inside the JSON
        // extra parameter as tokenSecret.
        assertEquals(2, login(5, "com.twitter.AUTHORIZE", Activity.RESULT_OK, session).getIntExtra("state", -9));
        assertEquals("tw-token", checkedToken(0));
        String extra = server.calls("v1/login/checkreg.lg").get(0).params.get("extra");
        assertEquals("tw-secret-1", new JSONObject(extra).getString("tokenSecret"));
    }

    @Test
    public void facebookLinkShareReportsDoneOrCancelled() {
        List<Boolean> shared = new ArrayList<>();
        // Sharing runs on the game activity rather than the HgActivity, so the game hands the
        // result back through onFBActivityResult with the request's code.
        SDKManager.openFBShareLink(game, "https://example.com/event", "Join", "https://example.com/i.png", "Come", shared::add);
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("com.facebook.SHARE", request.intent.getAction());
        SDKManager.onFBActivityResult(game, request.requestCode, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));

        SDKManager.openFBShareLink(game, "https://example.com/event", "Join", "https://example.com/i.png", "Come", shared::add);
        request = shadowOf(game).getNextStartedActivityForResult();
        SDKManager.onFBActivityResult(game, request.requestCode, Activity.RESULT_CANCELED, null);
        // OK with a post id reports true, and a cancel with no data reports false, in that order.
        assertEquals(List.of(true, false), shared);
    }
}
