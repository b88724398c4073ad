/*
 * Payment as a game calls it, through SDKManager.startPay, against the account server and a
 * billing helper whose static paid flag decides the purchase. Each paying test first logs in as a
 * tourist and installs a Play services package, then starts an order and reads the listener
 * results in order: -2 for failure, 1 for a pending order and 0 once the server is notified. An
 * order that still awaits notification is kept in preferences under the "f.b." prefix. The last
 * test keeps one by cutting the network, then checks that the resend task delivers it and drops
 * it.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.billing.iab.util.IabHelper;
import com.misaza.global.feedback.FeedbackManager;
import com.misaza.global.ui.dialog.BindDialog;
import com.misaza.global.util.ProtocolStore;
import com.misaza.global.util.StorageHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** SDKManager.startPay as a game calls it, against the stand-in server and billing; and the resend of kept orders. */
public class PayTest extends SdkHarness {
    /**
     * The place-order endpoint whose recorded calls and replies the tests read back.
     */
    private static final String PLACE = "v1/pay/gp/placeOrder.lg";

    @After
    public void unpaid() {
        // The paid flag is static, so it is cleared after each test to stop it carrying into the
        // next one.
        IabHelper.setPaid(false);
    }

    private void loginTourist() {
        ProtocolStore.saveProtocolTime(game, "1");
        SDKManager.startLogin(game, 0, listener);
        launchHg();
        assertEquals(0, awaitResult().getIntExtra("state", -9));
        // A package named com.google.android.gms gives the payment path the Play services it looks
        // for.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(game.getPackageManager()).installPackage(gms);
    }

    private Intent pay(String goodsId) {
        SDKManager.startPay(game, new OrderInfo().setGoodsId(goodsId).setCpOrder("cp1").setRoleId("r1")
                .setServerId("s1").setRoleName("Hero").setServerName("S1"), listener);
        launchHg();
        return awaitResult();
    }

    private boolean orderKept() {
        // Any preference key that starts with "f.b." counts as a kept order.
        return !StorageHelper.getPrefsWithPrefix(game, "f.b.").isEmpty();
    }

    @Test
    public void payFailsWithoutLoginUnpaidOrRefused() throws Exception {
        // Before any login the failure comes straight to the listener, without an HgActivity being
        // launched.
        SDKManager.startPay(game, new OrderInfo().setGoodsId("gem_60"), listener);
        Intent r = awaitResult();
        assertEquals(-2, r.getIntExtra("state", -9));
        assertEquals("need login", r.getStringExtra("msg"));

        loginTourist();
        r = pay("gem_60");
        assertEquals(-2, r.getIntExtra("state", -9));
        assertEquals("Purchase not paid", r.getStringExtra("msg"));

        // An unknown goods id is refused at order placement. The reply read is index 1 because the
        // unpaid gem_60 attempt made the first place-order call.
        r = pay("no_such_goods");
        assertEquals(-2, r.getIntExtra("state", -9));
        assertEquals(new JSONObject(server.calls(PLACE).get(1).reply).getString("msg"), r.getStringExtra("msg"));
        // None of the three failures leaves an order kept for resending.
        assertTrue(!orderKept());
    }

    @Test
    public void paidOrderIsNotifiedThenTouristOfferedBind() {
        loginTourist();
        IabHelper.setPaid(true);
        Intent pending = pay("gem_60");
        // A paid purchase first reports state 1 with the order number, then state 0 for the same
        // order once the server has been told.
        assertEquals(1, pending.getIntExtra("state", -9));
        Intent done = awaitResult();
        assertEquals(0, done.getIntExtra("state", -9));
        String order = done.getStringExtra("order");
        assertEquals(pending.getStringExtra("order"), order);
        assertTrue(server.isPaid(order));
        assertTrue(!orderKept());
        // After a successful payment, a tourist account is offered the bind dialog.
        awaitDialog(BindDialog.class);
    }

    @Test
    public void keptOrderIsResentAndDropped() throws Exception {
        loginTourist();
        IabHelper.setPaid(true);
        // The shadow of this connectivity manager is what switches the network off and back on
        // below.
        ConnectivityManager cm = (ConnectivityManager) game.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The server answers under its own lock: holding it, the order goes out, then the network drops
        // before the reply is handled, so the notify fails and the order stays kept.
        synchronized (server) {
            SDKManager.startPay(game, new OrderInfo().setGoodsId("gem_300").setRoleId("r1").setServerId("s1"), listener);
            launchHg();
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        // The failed notification reaches the listener as state -2, while the order stays on the
        // device.
        assertEquals(-2, awaitResult().getIntExtra("state", -9));
        // The order number comes from the server's place-order reply, under the field hgOrderNum.
        String order = new JSONObject(server.calls(PLACE).get(0).reply).getString("hgOrderNum");
        assertTrue(orderKept() && !server.isPaid(order));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The login started the 30-minute resend already; start it afresh for this order.
        setStatic("com.misaza.global.feedback.FeedbackManager", "taskStarted", false);
        FeedbackManager.getInstance(game).start();
        // The resend succeeds only if the server marks the order paid and the kept preference is
        // removed.
        await(() -> server.isPaid(order) && !orderKept());
    }
}
