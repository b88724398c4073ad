/*
 * Drives the SDK's dialogs inside HgActivity as a player would. Each test starts a flow through
 * SDKManager, waits for a given dialog, clicks its views, then checks the result intent and the
 * requests the harness's server recorded. A result's "state" is 0 on success and -1 on cancel. The
 * -9 passed to getIntExtra is only the fallback for a missing extra, so a result without a state
 * fails these checks.
 */
package com.misaza.global.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.misaza.global.HgActivity;
import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.SdkHarness;
import com.misaza.global.ui.dialog.AlreadyRelatedDialog;
import com.misaza.global.ui.dialog.HelpSupportDialog;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.ProtocolsDialog;
import com.misaza.global.ui.dialog.RelationFailedDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.ProtocolStore;

import org.json.JSONObject;
import org.junit.Test;

/** The SDK's own screens, driven as a player would: HgActivity hosts them, the stand-in server answers. */
public class DialogFlowTest extends SdkHarness {

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Waits for LoginDialog directly, so the caller must have stored an agreement time first, or
     * ProtocolsDialog would be on top instead.
     */
    private Intent loginAsTourist() {
        SDKManager.startLogin(game, listener);
        launchHg();
        awaitDialog(LoginDialog.class).findView(R.id.txt_tourist).performClick();
        return awaitResult();
    }

    @Test
    public void touristLoginThroughScreensThenAgreementSkippedAndBackCancels() throws Exception {
        SDKManager.startLogin(game, listener);
        launchHg();
        // No agreement time is stored in this test, so ProtocolsDialog shows before LoginDialog;
        // accepting it sends the single confirmAgreement request checked at the end.
        awaitDialog(ProtocolsDialog.class).findView(R.id.accept_tv).performClick();
        awaitDialog(LoginDialog.class).findView(R.id.txt_tourist).performClick();
        Intent r = awaitResult();
        assertEquals(0, r.getIntExtra("state", -9));
        // The uid and token handed back must be exactly the suid and accessToken of the server's
        // quick-login reply, taken from the first recorded call.
        JSONObject reply = new JSONObject(server.calls("v1/login/qklgn.lg").get(0).reply);
        assertEquals(reply.getString("suid"), r.getStringExtra("uid"));
        assertEquals(reply.getString("accessToken"), r.getStringExtra("token"));
        assertFalse(r.getStringExtra("token").isEmpty());

        // The agreement accepted above is not asked again: LoginDialog is on top at once and
        // confirmAgreement stays at one call.
        SDKManager.startLogin(game, listener);
        launchHg();
        awaitDialog(LoginDialog.class).onBackPressed();
        assertEquals(-1, awaitResult().getIntExtra("state", -9));
        assertEquals(1, server.calls("v1/sys/confirmAgreement.lg").size());
    }

    @Test
    public void helpShowsServerContactsHidesEmptyOneAndBackReturnsToLogin() {
        ProtocolStore.saveProtocolTime(game, "1");
        // An empty email hides only layout_email; the phone and page rows keep showing.
        server.settings.email = "";
        SDKManager.startLogin(game, listener);
        HgActivity hg = launchHg();
        LoginDialog login = awaitDialog(LoginDialog.class);
        login.findView(R.id.txt_help).performClick();
        HelpSupportDialog help = awaitDialog(HelpSupportDialog.class);
        // The phone and page texts come from the server settings, of which only email was changed
        // here.
        assertEquals("10000", text(help.findView(R.id.txt_custom_phone)));
        assertEquals("fb.example", text(help.findView(R.id.txt_fb_page)));
        assertEquals(View.VISIBLE, help.findView(R.id.layout_phone).getVisibility());
        assertEquals(View.VISIBLE, help.findView(R.id.layout_fans).getVisibility());
        assertEquals(View.GONE, help.findView(R.id.layout_email).getVisibility());

        // Back on help must return to the very same LoginDialog instance on top, with its window
        // visible again.
        help.findView(R.id.img_back).performClick();
        assertSame(login, DialogManager.getTopDialog(hg));
        assertEquals(View.VISIBLE, login.getWindow().getDecorView().getVisibility());
    }

    @Test
    public void refusedBindShowsServerMessageAndConfirmReturnsToBindScreen() throws Exception {
        ProtocolStore.saveProtocolTime(game, "1");
        assertEquals(0, loginAsTourist().getIntExtra("state", -9));
        // The server refuses a bind that uses this Facebook token, so the bind below fails with
        // the server's own message.
        server.settings.revokedTokens.add("fb-token");
        // A tourist is logged in already, so startBind opens AlreadyRelatedDialog.
        SDKManager.startBind(game);
        HgActivity hg = launchHg();
        AlreadyRelatedDialog related = awaitDialog(AlreadyRelatedDialog.class);
        View fbRow = related.findView(R.id.layout_relate_fb);
        // The Facebook row only gets its click listener some time after the dialog shows; a click
        // before that would do nothing.
        await(fbRow::hasOnClickListeners);
        fbRow.performClick();
        // The click opens the Facebook login for a result; the test answers as the Facebook side
        // would, with "fb-token" as access_token.
        Intent fbLogin = shadowOf(hg).getNextStartedActivityForResult().intent;
        shadowOf(hg).receiveResult(fbLogin, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
        RelationFailedDialog failed = awaitDialog(RelationFailedDialog.class);
        // The dialog must show the bind reply's msg unchanged.
        String msg = new JSONObject(server.calls("v1/user/bind.lg").get(0).reply).getString("msg");
        assertEquals(msg, text(failed.findView(R.id.txt_content)));

        // txt_right closes the failure dialog and leaves the same AlreadyRelatedDialog on top.
        failed.findView(R.id.txt_right).performClick();
        assertSame(related, DialogManager.getTopDialog(hg));
    }
}
