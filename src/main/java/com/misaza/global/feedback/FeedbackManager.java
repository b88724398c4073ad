/*
 * Retries delivery of stored purchase notifications to the order-notify endpoint. buildOrderJson
 * turns an order and a purchase result into JSON. loadCachedOrders reads back stored entries whose
 * keys start with "f.b." (the prefix buildCacheKey produces) and decrypts them, and sendFeedback
 * posts each one. start schedules FeedbackTask, which calls tryFeedback on a single-thread
 * scheduler every 30 minutes. NotifyOrderCallback deletes an entry only when the server reports
 * success, so failed entries stay and are tried again on the next run.
 */
package com.misaza.global.feedback;

import android.content.Context;

import com.misaza.global.OrderInfo;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.third.callback.PurchaseResult;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.DesCodec;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.util.Md5Util;
import com.misaza.global.util.StorageHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully built instance.
     */
    private static volatile FeedbackManager instance;
    private static final String logTag = FeedbackManager.class.getName();
    Context context;
    /**
     * Keeps start from scheduling the periodic task more than once per process; nothing in this
     * class ever sets it back to false.
     */
    private static boolean taskStarted = false;
    /**
     * A single worker thread, shared by every caller, that runs FeedbackTask.
     */
    private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    private FeedbackManager(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept, and later calls get the same instance whatever
     * context they pass.
     */
    public static FeedbackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                if (instance == null) {
                    instance = new FeedbackManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Puts the purchase fields under "data", next to serverId and roleId; this is the shape
     * sendFeedback later parses. Returns null if JSONObject.put throws.
     */
    public static String buildOrderJson(OrderInfo orderInfo, PurchaseResult purchase) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("status", purchase.getStatus());
            data.put("signature", purchase.getSignature());
            data.put("data", purchase.getPurchaseData());
            data.put("amount", purchase.getAmount());
            data.put("hgOrderNum", purchase.getHgOrderNum());
            data.put("orderId", purchase.getOrderId());
            json.put("serverId", orderInfo.getServerId());
            json.put("roleId", orderInfo.getRoleId());
            json.put("data", data);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The "f.b." prefix is what loadCachedOrders filters on, and NotifyOrderCallback rebuilds this
     * same key from hgOrderNum to delete the entry.
     */
    public static String buildCacheKey(String orderNum) {
        return "f.b." + Md5Util.md5(orderNum);
    }

    final void tryFeedback() {
        AppLog.logWithTag(logTag, "tryFeedback");
        HashMap<String, String> jsons = loadCachedOrders();
        // Does nothing when no entry could be decrypted, because loadCachedOrders then returns
        // null rather than an empty map.
        if (jsons != null && jsons.size() >= 1) {
            for (String key : jsons.keySet()) {
                AppLog.report("tryFeedback key:" + key);
                String json = jsons.get(key);
                // A malformed entry is logged and skipped so the others are still sent; it is not
                // removed, so it fails again on every run.
                try {
                    sendFeedback(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a key-to-JSON map for each "f.b." entry that decrypts, or null if none do. Each
     * value is read through getEncryptedPref under its own key and then decrypted again with
     * "f.b.fu", so an entry is usable only if it was wrapped both ways; an entry that fails either
     * step is left out.
     */
    private HashMap<String, String> loadCachedOrders() {
        Map<String, ?> prefs = StorageHelper.getPrefsWithPrefix(context, "f.b.");
        if (prefs != null && prefs.size() > 0) {
            HashMap<String, String> jsons = new HashMap<String, String>();
            for (String key : prefs.keySet()) {
                Object encrypted = prefs.get(key);
                String encStrValue = encrypted == null ? null : StorageHelper.getEncryptedPref(context, key);
                String strValue = encStrValue == null ? null : DesCodec.decryptAndVerify(encStrValue, "f.b.fu");
                if (strValue != null) {
                    jsons.put(key, strValue);
                }
            }
            if (jsons.size() > 0) {
                return jsons;
            }
        }
        return null;
    }

    /**
     * Skips the entry when roleId or serverId is missing; those two are only checked, not sent.
     * Every field under "data" becomes a string post parameter, and the same pairs are copied into
     * params so the callback can find hgOrderNum.
     */
    private void sendFeedback(String json) throws JSONException, ClassNotFoundException {
        AppLog.logWithTag(logTag, "feedback4Serial json:" + json);
        JSONObject jsonObject = new JSONObject(json);
        String roleId = jsonObject.optString("roleId", null);
        String serverId = jsonObject.optString("serverId", null);
        if (roleId != null && serverId != null) {
            JSONObject data = jsonObject.getJSONObject("data");
            HashMap<String, String> params = new HashMap<String, String>();
            RequestParams postParams = new RequestParams();
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, data.getString(key));
                postParams.add(key, data.getString(key));
            }
            // The call is asynchronous; the entry stays stored until NotifyOrderCallback.onSuccess
            // removes it.
            HttpHelper.requestWithCallback(context, Endpoints.Api.NOTIFY_ORDER.getUrl(), postParams, new NotifyOrderCallback(this, params));
        }
    }


    /**
     * The first run starts at once (delay 0), then runs every 1800 seconds; calling start again
     * only writes a log line.
     */
    public void start() {
        if (taskStarted) {
            AppLog.logWithTag(logTag, "Task Already start");
        } else {
            taskStarted = true;
            // 每30分钟补发一次缓存的订单通知
            scheduler.scheduleAtFixedRate(new FeedbackTask(this), 0, 30 * 60, TimeUnit.SECONDS);
        }

    }
}
