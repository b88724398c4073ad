/*
 * Drives account flows end to end through SDKManager against a test AccountServer. The checks
 * cover the result intents a listener receives, the dialogs shown, and the parameters and replies
 * the server recorded. Each test chains several jobs, so later steps depend on the accounts and
 * stored ids that earlier steps left behind. Results are read from the "state" extra: the tests
 * expect 0 for success, 2 for a Facebook login that registerAccount can then register, and -2 for
 * refusals.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.misaza.global.ui.dialog.AlreadyRelatedDialog;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.ProtocolDialog;
import com.misaza.global.ui.dialog.RelationTipDialog;
import com.misaza.global.ui.dialog.SaveAccountDialog;
import com.misaza.global.util.LinkTextUtil;
import com.misaza.global.util.ProtocolStore;
import com.misaza.global.util.StorageHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.AccountServer;

/** The account jobs a game runs through SDKManager: tourist, register, switch, bind, bind state, clearData, agreement. */
public class AccountJobsTest extends SdkHarness {

    /**
     * Runs before every test, so each one starts with a protocol time of "1" stored for the game.
     */
    @Before
    public void agreementAccepted() {
        ProtocolStore.saveProtocolTime(game, "1");
    }

    private static int state(Intent r) {
        // -9 is outside every state the tests expect (0, 2 and -2), so a missing extra fails the
        // comparison instead of matching one of them.
        return r.getIntExtra("state", -9);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Plays the other app (Facebook: action LOGIN, Twitter: AUTHORIZE) once the activity asks it. */
    private static void answer(Activity activity, String action, Intent data) {
        // The overload that takes a result code replies RESULT_OK with data and returns an intent
        // whose action must match, so a reply sent for the wrong platform fails here.
        assertEquals(action, answer(activity, Activity.RESULT_OK, data).getAction());
    }

    private static void answerFb(Activity activity, String token) {
        // A Facebook reply here carries only an access_token extra.
        answer(activity, "com.facebook.LOGIN", new Intent().putExtra("access_token", token));
    }

    /**
     * In these tests, third 0 is the tourist login, 1 is Facebook and 5 is Twitter.
     */
    private Intent login(int third) {
        SDKManager.startLogin(game, third, listener);
        // Nothing is answered, so this helper fits only logins that need no other app.
        launchHg();
        return awaitResult();
    }

    private Intent loginFb(String token) {
        SDKManager.startLogin(game, 1, listener);
        // launchHg returns the activity, which then receives the Facebook reply.
        answerFb(launchHg(), token);
        return awaitResult();
    }

    private LoginDialog loginScreen() {
        SDKManager.startLogin(game, listener);
        launchHg();
        // The overload without a platform shows LoginDialog, whose buttons the tests tap.
        return awaitDialog(LoginDialog.class);
    }

    private String reply(String path, int i, String field) throws Exception {
        // Reads one field from the JSON of the i-th recorded reply to path.
        return new JSONObject(server.calls(path).get(i).reply).getString(field);
    }

    @Test
    public void touristKeepsItsAccountUntilClearDataThenLimitMessageReachesPlayer() {
        // Allowing one tourist per device means the new tourist requested after clearData gets
        // refused.
        server.settings.touristsPerDevice = 1;
        // With storage mounted, the later check that nothing was written to shared storage has
        // something to prove.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent first = login(0);
        assertEquals(0, state(first));
        assertTrue(first.getStringExtra("token").length() > 0);
        Intent second = login(0);
        assertEquals(0, state(second));
        assertEquals(first.getStringExtra("uid"), second.getStringExtra("uid"));
        // The second tourist login sends the first uid back as suid and gets the same uid in
        // return.
        assertEquals(first.getStringExtra("uid"), server.calls("v1/login/qklgn.lg").get(1).params.get("suid"));
        // the kept suid's copy is in the app's own files, not on shared storage
        StorageHelper.removePref(game, "gg1");
        // Removing "gg1" does not lose the uid kept under "g1".
        assertEquals(first.getStringExtra("uid"), StorageHelper.getSecureString(game, "g1"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "hgsdk/data/sharedpref").exists());

        SDKManager.clearData(game);
        loginScreen().findView(R.id.txt_tourist).performClick();
        await(() -> server.calls("v1/login/qklgn.lg").size() == 3);
        // After clearData the third call carries no suid, so it asks for a new tourist, which the
        // limit of 1 refuses.
        assertNull(server.calls("v1/login/qklgn.lg").get(2).params.get("suid"));
        // The refusal reaches the player as a toast, which arrives asynchronously and so is
        // awaited.
        await(() -> "Too many tourist accounts on this device".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void registerHeldAuthThenSwitchToIt() throws Exception {
        assertEquals(2, state(loginFb("fb-a")));
        SDKManager.registerAccount(game, listener);
        // The first registerAccount after the state-2 login succeeds; the repeat gets -2.
        assertEquals(0, state(awaitResult()));
        SDKManager.registerAccount(game, listener);
        assertEquals(-2, state(awaitResult()));

        // A tourist login replaces the Facebook session before switching back to it.
        assertEquals(0, state(login(0)));
        SDKManager.switchAccount(game, 1, listener);
        answerFb(launchHg(), "fb-a");
        Intent r = awaitResult();
        assertEquals(0, state(r));
        // userType 1 matches the platform passed to switchAccount.
        assertEquals(1, r.getIntExtra("userType", -9));
        // The first two lgn.lg replies carry the same uid, so the switch with fb-a lands on the
        // same account as before.
        assertEquals(reply("v1/login/lgn.lg", 0, "uid"), reply("v1/login/lgn.lg", 1, "uid"));
    }

    @Test
    public void refusedCachedTokenFallsBackToFreshAuth() {
        assertEquals(2, state(loginFb("fb-a")));
        SDKManager.registerAccount(game, listener);
        assertEquals(0, state(awaitResult()));
        // From here on the server refuses fb-a.
        server.settings.revokedTokens.add("fb-a");

        assertEquals(2, state(loginFb("fb-b")));
        // The second lgn.lg call retries the cached fb-a and is refused with REVOKED. checkreg is
        // then called with the fresh fb-b, and the login still ends in state 2.
        assertEquals("fb-a", server.calls("v1/login/lgn.lg").get(1).params.get("cToken"));
        assertEquals(AccountServer.REVOKED, server.calls("v1/login/lgn.lg").get(1).code);
        assertEquals("fb-b", server.calls("v1/login/checkreg.lg").get(1).params.get("cToken"));
    }

    @Test
    public void bindGivenPlatformThenBindScreenBindsTappedRowAndClosesItself() throws Exception {
        // A tourist is logged in first so there is an account to bind to.
        loginScreen().findView(R.id.txt_tourist).performClick();
        assertEquals(0, state(awaitResult()));
        List<Intent> bound = new ArrayList<>();
        // Platform 5 with a Twitter reply; the results are collected into bound instead of going
        // to the shared listener.
        SDKManager.startBind(game, 5, bound::add);
        answer(launchHg(), "com.twitter.AUTHORIZE", new Intent().putExtra("token", "tw-token").putExtra("secret", "s"));
        await(() -> !bound.isEmpty());
        assertEquals(0, state(bound.get(0)));
        assertEquals(5, bound.get(0).getIntExtra("userType", -9));

        SDKManager.startBind(game);
        HgActivity hg = launchHg();
        AlreadyRelatedDialog related = awaitDialog(AlreadyRelatedDialog.class);
        View fbRow = related.findView(R.id.layout_relate_fb);
        // The rows become clickable asynchronously, so the test waits before reading or tapping
        // them.
        await(fbRow::hasOnClickListeners);
        assertEquals(game.getString(R.string.hg_str_already_rela), text(related.findView(R.id.txt_isRelation_twitter)));
        // The expected Twitter nick is the same as the token the Twitter reply carried.
        assertEquals("tw-token", text(related.findView(R.id.txt_twitter_nick)));
        assertTrue(text(related.findView(R.id.txt_isRelation_fb)).contains(game.getString(R.string.hg_str_relation)));
        fbRow.performClick();
        answerFb(hg, "fb-a");
        awaitDialog(RelationTipDialog.class);
        // A successful bind from the screen shows RelationTipDialog and then finishes HgActivity.
        await(hg::isFinishing);
        // Call 0 was the Twitter bind, so index 1 is this Facebook bind.
        assertEquals("fb-a", server.calls("v1/user/bind.lg").get(1).params.get("cToken"));

        SDKManager.getBindState(game, listener);
        Intent r = awaitResult();
        assertEquals(0, state(r));
        JSONObject json = new JSONObject(r.getStringExtra("bindState"));
        assertEquals(1, json.getInt("fbBind"));
        // Both binds appear as 1 in the bindState JSON.
        assertEquals(1, json.getInt("twitterBind"));
    }

    @Test
    public void bindRefusedOrWithNobodyLoggedIn() {
        String loginFirst = game.getString(R.string.hg_str_login_before);
        SDKManager.startBind(game);
        // With nobody logged in, the bind screen finishes at once and shows the login-first toast.
        assertTrue(launchHg().isFinishing());
        assertEquals(loginFirst, ShadowToast.getTextOfLatestToast());
        SDKManager.startBind(game, 1, listener);
        launchHg();
        Intent r = awaitResult();
        // The listener form of startBind reports the same text in msg, with state -2.
        assertEquals(-2, state(r));
        assertEquals(loginFirst, r.getStringExtra("msg"));
        SDKManager.getBindState(game, listener);
        // getBindState is refused the same way.
        assertEquals(-2, state(awaitResult()));

        assertEquals(0, state(login(0)));
        // Once a tourist is logged in, a bind with a token the server refuses returns -2 with the
        // server's message.
        server.settings.revokedTokens.add("fb-x");
        SDKManager.startBind(game, 1, listener);
        answerFb(launchHg(), "fb-x");
        r = awaitResult();
        assertEquals(-2, state(r));
        assertEquals("Token revoked", r.getStringExtra("msg"));
    }

    @Test
    public void newThirdAccountWithKeptTouristBindsTouristThroughSaveAccount() {
        // Leaves a tourist uid stored before the Facebook login.
        String suid = login(0).getStringExtra("uid");
        loginScreen().findView(R.id.txt_facebook).performClick();
        answerFb(hgController.get(), "fb-new");
        // A new Facebook account with a stored tourist brings up SaveAccountDialog; the test taps
        // txt_right to go on.
        awaitDialog(SaveAccountDialog.class).findView(R.id.txt_right).performClick();
        awaitDialog(RelationTipDialog.class);
        Intent r = awaitResult();
        assertEquals(0, state(r));
        // bindGuest received the kept tourist uid and answered with code 0.
        assertEquals(suid, server.calls("v1/user/bindGuest.lg").get(0).params.get("suid"));
        assertEquals(0, server.calls("v1/user/bindGuest.lg").get(0).code);
        // After the tourist is bound, the uid stored under "g1" is blank.
        assertTrue(LinkTextUtil.isBlank(StorageHelper.getSecureString(game, "g1")));
    }

    /** What a tap on the i-th (underlined) link runs: LinkMovementMethod takes the first ClickableSpan there. */
    private static ClickableSpan link(TextView view, int i) {
        Spanned text = (Spanned) view.getText();
        // Adding one to the start lands inside the i-th underlined link, so getSpans(at, at) finds
        // the ClickableSpan over that character and not one that ends where this link starts.
        int at = text.getSpanStart(text.getSpans(0, text.length(), UnderlineSpan.class)[i]) + 1;
        return text.getSpans(at, at, ClickableSpan.class)[0];
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void agreementLinksShowRawTextUnderZhTwAndWebPageOtherwise() {
        // Under zh-TW the links open ProtocolDialog, with the agreement text shown inside the app.
        LoginDialog login = loginScreen();
        TextView agreement = (TextView) login.findView(R.id.txt_user_agreement);
        link(agreement, 0).onClick(agreement);
        ProtocolDialog protocol = awaitDialog(ProtocolDialog.class);
        assertTrue(text(protocol.findView(R.id.txt_protocol)).startsWith("User Agreement"));
        // Closing returns to the login screen so the second link can be tapped.
        protocol.findView(R.id.img_close).performClick();
        link(agreement, 1).onClick(agreement);
        assertTrue(text(awaitDialog(ProtocolDialog.class).findView(R.id.txt_protocol)).startsWith("Privacy Policy"));
        // Finishing the activity ends the login screen before the Facebook login begins.
        hgController.get().finish();
        assertEquals(2, state(loginFb("fb-hero")));
        SDKManager.registerAccount(game, listener);
        assertEquals(0, state(awaitResult()));
        SDKManager.startBind(game);
        launchHg();
        View heroRow = awaitDialog(AlreadyRelatedDialog.class).findView(R.id.layout_heroid);
        // The Hero ID row becomes visible only after the bind screen loads, so the test waits for
        // it.
        await(() -> heroRow.getVisibility() == View.VISIBLE);
        heroRow.performClick();
        assertTrue(text(awaitDialog(ProtocolDialog.class).findView(R.id.txt_protocol)).startsWith("Hero ID"));

        // Switches to en-US for the rest of the test, which changes what the first link does.
        RuntimeEnvironment.setQualifiers("en-rUS");
        login = loginScreen();
        agreement = (TextView) login.findView(R.id.txt_user_agreement);
        link(agreement, 0).onClick(agreement);
        // Instead of a dialog, the link starts a VIEW intent for a TermofService.html page.
        Intent web = shadowOf(hgController.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().endsWith("TermofService.html"));
    }
}
