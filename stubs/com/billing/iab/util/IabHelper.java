// Stand-in for Google in-app billing (no Play Store here): setup and inventory succeed, a purchase
// answers unpaid unless a test calls setPaid(true); then it gives a purchase that can be consumed once.
package com.billing.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
    private static boolean paid;
    private final Set<String> owned = new HashSet<>();
    private boolean debug;

    public interface OnIabSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: whether the next purchases get paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    /**
     * The listener is called at once on the calling thread with response 0; the real helper first
     * binds to the Play billing service and reports later.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        for (String sku : moreSkus) {
            inv.skus.put(sku, new SkuDetails(sku));
        }
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv);
    }

    /**
     * Unlike the real helper, no Play Store activity starts: the listener is called before this
     * returns, with response 1 when unpaid.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        if (!paid) {
            if (debug) Log.d("IabHelper", "purchase of " + sku + " not paid");
            listener.onIabPurchaseFinished(new IabResult(1, "Purchase not paid"), null);
            return;
        }
        try {
            String json = new JSONObject().put("orderId", "GPA." + System.nanoTime()).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", payload).toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
            Purchase purchase = new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
            owned.add(purchase.getOrderId());
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new IabResult(6, e.toString()), null);
        }
    }

    /** No activity is started here, so there is never a result to handle. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean wasOwned = owned.remove(purchase.getOrderId());
        listener.onConsumeFinished(purchase, wasOwned ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
                : new IabResult(8, "Item not owned"));
    }
}
