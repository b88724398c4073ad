/*
 * Three checks on the SDK under the harness. The login dialog stays up when its host activity is
 * stopped and restarted after the Facebook button opens another app, and it closes a second after
 * resume if no answer arrives. With logging on, each log line goes to the day's file encrypted and
 * signed, and to the console as plain text. After a tourist login, the bind screen's rows each
 * carry their platform's name.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.misaza.global.endpoints.StoragePaths;
import com.misaza.global.ui.dialog.AlreadyRelatedDialog;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.util.AesCodec;
import com.misaza.global.util.ProtocolStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Logger;

/** The login screen after another activity, the day's log file, the bind screen's hints. */
public class LoginResumeLogAndBindHintsTest extends SdkHarness {

    @Test
    public void loginScreenShowsAgainAfterFacebookScreenAndWaitsOneSecondForItsAnswer() {
        // A saved agreement time skips the agreement screen, so the first dialog shown is
        // LoginDialog, as awaitDialog below expects.
        ProtocolStore.saveProtocolTime(game, "1");
        SDKManager.startLogin(game, listener);
        HgActivity hg = launchHg();
        LoginDialog login = awaitDialog(LoginDialog.class);
        login.findView(R.id.txt_facebook).performClick();
        // Taking the started request off the list means nothing ever answers it, which is the case
        // the rest of the test covers.
        assertEquals("com.facebook.LOGIN", shadowOf(hg).getNextStartedActivityForResult().intent.getAction());
        // Stopping and restarting the HgActivity is what Android does when the user comes back
        // from the other app, and the dialog must survive it.
        hgController.pause().stop();
        hgController.restart().start().resume();
        assertTrue(login.isShowing());
        // No answer came back: the screen's onResume gives it one second, then closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(login.isShowing());
    }

    @Test
    public void logLineLandsEncryptedInDayFileAndOnConsole() throws Exception {
        // The JVM-wide logger keeps earlier handlers; closing them frees the day file's lock.
        Logger hgsdk = Logger.getLogger("hgsdk");
        for (Handler h : hgsdk.getHandlers()) {
            h.close();
            hgsdk.removeHandler(h);
        }
        // The file sits in a folder named after the game's package under the log directory, and is
        // named by the day in yyyy-MM-dd form with US digits.
        File day = new File(StoragePaths.Paths.logDir + game.getPackageName(),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
        // Deleting first means the read below sees only the lines that this init writes.
        day.delete();
        // With the logger cleared, the next init builds a new one that opens the deleted file
        // afresh.
        setStatic("com.misaza.global.util.AppLog", "logger", null);
        SDKManager.init(game, config.setLog(true));

        String text = new String(Files.readAllBytes(day.toPath()), "UTF-8");
        // A file line is "-INFO:" followed by the encrypted, signed text of "hgsdk " plus the
        // config, and ends with a newline.
        assertTrue(text.contains("-INFO:" + AesCodec.encryptAndSign("hgsdk " + config, "hgsdk") + "\n"));
        // The config's plain toString must not appear anywhere in the file.
        assertFalse(text.contains("Config{"));
        assertTrue(ShadowLog.getLogsForTag("hgsdk").stream().anyMatch(l -> l.msg.equals(config.toString())));
    }

    private static String nick(AlreadyRelatedDialog dialog, int id) {
        // The trim lets a label with padding spaces still match the bare platform name.
        return ((TextView) dialog.findView(id)).getText().toString().trim();
    }

    @Test
    public void bindScreenRowsNameTheirOwnPlatform() {
        ProtocolStore.saveProtocolTime(game, "1");
        SDKManager.startLogin(game, listener);
        launchHg();
        awaitDialog(LoginDialog.class).findView(R.id.txt_tourist).performClick();
        assertEquals(0, awaitResult().getIntExtra("state", -9));
        // The projectId sent with the quick-login call is the "p1" the harness put into the
        // config.
        assertEquals("p1", server.calls("v1/login/qklgn.lg").get(0).params.get("projectId"));

        SDKManager.startBind(game);
        launchHg();
        AlreadyRelatedDialog related = awaitDialog(AlreadyRelatedDialog.class);
        // A click listener on the Facebook row means the dialog has finished setting up its rows,
        // so the names are not read too early.
        await(related.findView(R.id.layout_relate_fb)::hasOnClickListeners);
        assertEquals("Facebook", nick(related, R.id.txt_fb_nick));
        assertEquals("Google", nick(related, R.id.txt_google_nick));
        assertEquals("WeChat", nick(related, R.id.txt_wechat_nick));
        assertEquals("Twitter", nick(related, R.id.txt_twitter_nick));
    }
}
