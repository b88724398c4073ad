package com.misaza.global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.dialog.manger.ManagedDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.AccountServer;

/**
 * A game as Robolectric runs it: the stand-in account server, SDKManager.init on a plain game
 * Activity, a listener that keeps every result, and the HgActivity the SDK starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHarness {

    protected AccountServer server;
    protected Activity game;
    protected Config config;
    /**
     * Copy-on-write because the SDK adds results while await's polling reads them.
     */
    protected final List<Intent> results = new CopyOnWriteArrayList<>();
    protected final OnResultListener listener = results::add;
    protected ActivityController<HgActivity> hgController;
    /**
     * Index of the next result awaitResult returns; results are never removed, so each test reads
     * them in arrival order.
     */
    private int consumed;

    @Before
    public void startGame() throws Exception {
        // Must run before init, or init would reuse singletons left over from the previous test.
        resetStatics();
        server = new AccountServer("1001", "testkey");
        // With account.server.port unset, port 0 lets the OS choose a free port; start returns the
        // base URL the config uses.
        String url = server.start(Integer.getInteger("account.server.port", 0));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // An installed package is signed; IndexDialog reads the signature.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature("cafe")};
        // Product code and key match the server's constructor arguments, so the signatures the
        // server checks agree.
        config = new Config().setGameId("g1").setProductCode("1001").setProductKey("testkey")
                .setProjectId("p1").setUrlServer(new String[]{url});
        config.putThirdExtra("FB_APP_ID", "fb-app");
        config.putThirdExtra("TWITTER_KEY", "tw-key");
        config.putThirdExtra("TWITTER_SECRET", "tw-secret");
        SDKManager.init(game, config);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Singletons keep their state across tests in one Robolectric sandbox: start each test afresh. */
    private static void resetStatics() throws Exception {
        setStatic("com.misaza.global.account.AccountManager", "instance", null);
        setStatic("com.misaza.global.http.SdkHttpClient", "instance", null);
        setStatic("com.misaza.global.util.HttpHelper", "initialized", false);
        setStatic("com.misaza.global.util.ResourceIds", "instance", null);
        setStatic("com.misaza.global.ui.dialog.manger.DialogManager", "paused", false);
        setStatic("com.misaza.global.feedback.FeedbackManager", "instance", null);
        setStatic("com.misaza.global.feedback.FeedbackManager", "taskStarted", false);
        setStatic("com.misaza.global.util.AppLog", "logger", null);
        setStatic("com.misaza.global.widget.fancybuttons.LocaleUtils", "lastCallTime", 0L);
    }

    protected static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        // The fields are private; passing null to set works only because every field named here is
        // static.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds; server replies arrive from another thread. */
    protected static void await(BooleanSupplier condition) {
        // Ten seconds of wall time; each turn idles the main looper so work posted from server
        // threads runs between checks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The timeout check comes after the condition, so a condition that already holds never
            // fails.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the game (or the last started activity) asked for. */
    protected HgActivity launchHg() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertTrue("no HgActivity started", intent != null);
        hgController = Robolectric.buildActivity(HgActivity.class, intent).setup();
        return hgController.get();
    }

    /** Waits for the next listener result not yet taken; a finishing HgActivity is destroyed first, as Android would. */
    protected Intent awaitResult() {
        await(() -> {
            // Only an activity that is finishing and not yet destroyed is torn down, so later
            // polls never destroy it twice.
            if (hgController != null && hgController.get().isFinishing() && !hgController.get().isDestroyed()) {
                hgController.pause().stop().destroy();
            }
            return results.size() > consumed;
        });
        // Each result is handed out once; the next call waits for a newer one.
        return results.get(consumed++);
    }

    /**
     * Answers the request the activity opened at another app, as that app would, once it is asked;
     * plain starts (request code -1) share the list and are not the request. Returns the request.
     */
    protected static Intent answer(Activity activity, int resultCode, Intent data) {
        await(() -> {
            // Peeking leaves the entry in place until a real request shows up.
            ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
            return next != null && next.requestCode >= 0;
        });
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers onActivityResult to the activity as the other app's answer would.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    @SuppressWarnings("unchecked")
    protected <T extends ManagedDialog> T awaitDialog(Class<T> type) {
        // Only the top dialog counts; a dialog of that type lying underneath does not end the
        // wait.
        await(() -> type.isInstance(DialogManager.getTopDialog(hgController.get())));
        return (T) DialogManager.getTopDialog(hgController.get());
    }
}
