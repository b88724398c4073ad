/*
 * Implements Google login and Play in-app payment for the platform layer. Payment is a chain of
 * async steps: pay stores the order and listener, initBilling sets up an IabHelper, and the setup,
 * inventory, purchase and consume listeners lead through onInventoryReceived, verifyPurchase and
 * onConsumeFinished to onPaySuccess or onPayError. Those listeners read the shared order field, so
 * it must stay set for the whole chain. Login picks an account, fetches an OAuth token in
 * TokenTask, and resumes after picker or consent screens through onActivityResult, which the host
 * activity must forward.
 */
package com.misaza.global.third;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.billing.iab.util.IabHelper;
import com.billing.iab.util.IabResult;
import com.billing.iab.util.Inventory;
import com.billing.iab.util.Purchase;
import com.billing.iab.util.SkuDetails;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.misaza.global.R;
import com.misaza.global.login.OrderResponse;
import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.third.callback.PurchaseResult;
import com.misaza.global.third.listener.PayListener;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.ResourceIds;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Google登录组件
 */
public class ThirdGoogle extends BaseThird {
    static final String TAG = ThirdGoogle.class.getName();

    /**
     * Static, and overwritten on each pay call from the order's extra params. initBilling reads it
     * to build the IabHelper, so pay must run first.
     */
    private static String publicKey = "";
    /**
     * Set by pay and read by every billing listener to get the goods id. It must stay in place
     * until the chain ends, and a second pay call mid-flow changes the id those callbacks see.
     */
    OrderResponse order;

    /**
     * Created anew by each initBilling. onActivityResult hands request code 2014 to it and skips
     * the call while it is null.
     */
    private IabHelper billingHelper;

    private ThirdAuthListener loginListener;
    /**
     * Package-visible so BillingSetupListener can report setup failures on it. The callback paths
     * check it for null before use.
     */
    PayListener payListener;

    public ThirdGoogle(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // For the account picker, an OK result with an account name starts the token fetch. A
            // cancel is reported and returns early when a login listener is set. In the other
            // cases the API client is reconnected unless a connect is already in progress.
            if (isPlayServicesAvailable(activity) && requestCode == REQUEST_CODE_ACCOUNT_PICKER) {
                if (resultCode == Activity.RESULT_OK) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (null != accountName) {
                        requestToken(accountName);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (loginListener != null) {
                        loginListener.onCancel(getPlatform());
                        return;
                    }
                }
                if (client != null && !client.isConnecting()) {
                    client.connect();
                }
            } else if (requestCode == 2014) {
                if (billingHelper != null) {
                    this.billingHelper.handleActivityResult(requestCode, resultCode, data);
                }
            } else if (isPlayServicesAvailable(activity) && requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR) {
                if (resultCode == Activity.RESULT_OK) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (null != accountName) {
                        requestToken(accountName);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    String errorMessage = data == null ? null : data.getStringExtra("errorMessage");
                    if (loginListener != null) {
                        loginListener.onError(getPlatform(), errorMessage == null ? "" : errorMessage);
                        return;
                    }
                }
                if (client != null && !client.isConnecting()) {
                    client.connect();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**判断是否有Google服务*/
    public static boolean isPlayServicesAvailable(Activity activity) {
        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (statusCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return !GooglePlayServicesUtil.isUserRecoverableError(statusCode);
        }
    }

    @Override
    public void pay(OrderResponse order, PayListener listener) {
        this.payListener = listener;
        this.order = order;

        // The Play billing public key comes from the order's extra params. An empty key fails the
        // payment at once, before Play services are checked.
        publicKey = order.getExtraParams();
        if (TextUtils.isEmpty(publicKey)) {
            AppLog.warnWithTag(TAG, "not config [google publicKey]");
            listener.onPayError(getPlatform(), "not config [google publicKey]");
        } else {
            // Setup is asynchronous; its outcome returns through BillingSetupListener.
            if(isPlayServicesAvailable(activity)) {
                initBilling();
            } else {
                listener.onPayError(getPlatform(), activity.getString(ResourceIds.getResourceId(activity,R.string.hg_str_google_service_not_available)));
            }
        }
    }

    @Override
    public void login(ThirdAuthListener listener) {
        this.loginListener = listener;
        // When services are available, chooseAccount either fetches a token directly or opens the
        // account picker, whose result arrives in onActivityResult.
        if(isPlayServicesAvailable(activity)) {
            chooseAccount();
        } else {
            listener.onError(Platform.GOOGLE, activity.getString(ResourceIds.getResourceId(activity,R.string.hg_str_google_service_not_available)));
        }
    }

    private void initBilling() {
        // A new helper is built for each payment with the key that pay stored, and debug logging
        // is always on.
        billingHelper = new IabHelper(activity, publicKey);
        billingHelper.enableDebugLogging(true);

        billingHelper.startSetup(new BillingSetupListener(this));
    }

    /**
     * Queries details for this order's goods id only, with true asking IabHelper for item details
     * as well; it runs after a successful setup. An exception here is printed and the pay listener
     * is not told.
     */
    final void queryInventory() {
        try {
            List additionalSkuList = Arrays.asList(new String[]{order.getGoodsId()});
            this.billingHelper.queryInventoryAsync(true, additionalSkuList, new InventoryListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the Play purchase UI with request code 2014, which onActivityResult routes back to
     * the helper. The order payload is sent as developer payload, which verifyPurchase later
     * compares.
     */
    private void launchPurchaseFlow() {
        try {
            PurchaseListener purchaseListener = new PurchaseListener(this);

            billingHelper.launchPurchaseFlow(this.activity, order.getGoodsId(), 2014, purchaseListener, order.getPayload());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Consuming lets the same item be bought again. orderId is used only in the report line, and
     * the outcome arrives in ConsumeListener.
     */
    private void consume(Purchase purchase, final String orderId) {
        try {
            ConsumeListener listener = new ConsumeListener(this);

            billingHelper.consumeAsync(purchase, listener);
            AppLog.report("try consumption id:" + orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Proceeds to purchase only when the inventory has SkuDetails for the product; an existing
     * purchase for it is only logged. A null inventory or missing details falls through to a pay
     * error, using the result message or, when result is null, the localized error string.
     */
    void onInventoryReceived(String productId, IabResult result, Inventory inv) {
        if (inv != null) {
            SkuDetails skuDetails = inv.getSkuDetails(productId);
            Purchase purchase = inv.getPurchase(productId);

            if (skuDetails != null) {
                AppLog.report("---" + productId + "---:" + skuDetails);
                AppLog.report("---" + productId + "---:" + purchase);
                launchPurchaseFlow();
                return;
            }
            AppLog.report("结果无效：sku=" + productId + ", sd=" + skuDetails + " purchase=" + purchase);
        }
        if (payListener != null) {
            String msg = activity.getString(ResourceIds.getResourceId(activity, R.string.hg_str_recharge_gg_err_pay));
            payListener.onPayError(getPlatform(), result != null ? result.getMessage() : msg);
        }
    }

    /**
     * Consumes only a purchase whose SKU equals the goods id and whose developer payload equals
     * the order payload, or whose payload and order id are both empty. For example, order payload
     * "p1" with purchase payload "p1" and the same SKU leads to consume, while purchase payload
     * "p2" leads to a pay error.
     */
    void verifyPurchase(String productId, IabResult result, final Purchase purchase) {
        AppLog.report("详情：" + purchase);
        if (purchase != null && purchase.getSku().equals(productId)) {
            String payload = purchase.getDeveloperPayload();
            String transactionId = purchase.getOrderId();
            if ((this.order.getPayload().equals(payload)) ||
                    (("".equals(payload)) && ("".equals(transactionId)))) {
                consume(purchase, transactionId);
                return;
            }
        }
        if (payListener != null) {
            String msg = activity.getString(ResourceIds.getResourceId(activity, R.string.hg_str_recharge_gg_err_pay));
            payListener.onPayError(getPlatform(), result != null ? result.getMessage() : msg);
        }
    }

    /**
     * Success needs a non-null successful result and a matching SKU. Only then is a PurchaseResult
     * built from the Play purchase plus the order's amount and order number.
     */
    void onConsumeFinished(String productId, Purchase purchase, IabResult result) {
        AppLog.report("Consumption finished. Purchase: " + purchase + ", result: " + result);
        if ((result == null) || (!result.isSuccess()) || (!purchase.getSku().equals(productId))) {
            AppLog.warn("消耗失败！");
            if (payListener != null) {
                String msg = activity.getString(ResourceIds.getResourceId(activity, R.string.hg_str_recharge_gg_err_pay));
                payListener.onPayError(getPlatform(), result != null ? result.getMessage() : msg);
            }
        } else {
            PurchaseResult paid = new PurchaseResult();
            // Signature, order id, original JSON and purchase state are copied as Play returned
            // them.
            paid.setSignature(purchase.getSignature())
                   .setOrderId(purchase.getOrderId())
                   .setAmount(order.getAmount())
                   .setPurchaseData(purchase.getOriginalJson())
                   .setStatus(purchase.getPurchaseState())
                   .setHgOrderNum(order.getHgOrderNum());

            AppLog.warn("消耗成功！");
            if (payListener != null)
                payListener.onPaySuccess(getPlatform(), paid);
        }
    }




    /******************* Google Authentication Implements Start ******************/
    static private final int REQUEST_CODE_ACCOUNT_PICKER = 1004;
    static private final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1003;
    /**
     * Passed to the Play services error dialog in TokenTask; onActivityResult has no branch for
     * this code.
     */
    static private final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1005;

    /**
     * Built in configure, and reconnected after picker or consent results and by
     * GoogleConnectionCallbacks on suspension.
     */
    GoogleApiClient client;

    @Override
    void configure(Map<String, Object> args) {
        // args is ignored here. Only the Plus login scope is requested, and the client is not
        // connected at this point.
        client = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(new GoogleConnectionCallbacks(ThirdGoogle.this))
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();

    }

    public Platform getPlatform() {
        return Platform.GOOGLE;
    }

    /**
     * Fetches an OAuth token in doInBackground and delivers it through onPostExecute. Errors are
     * encoded as strings starting with "error -", which onTokenReceived tells apart from real
     * tokens.
     */
    private class TokenTask extends AsyncTask {
        private String scope;

        private String account;

        protected String fetchToken(Object... params) {
            String token = null;
            try {
                this.account = (String) params[0];
                this.scope = ((String) params[1]);

                // This is a blocking call, which is why it runs in doInBackground.
                token = GoogleAuthUtil.getToken(activity, this.account, this.scope);
            } catch (GooglePlayServicesAvailabilityException playEx) {
                Dialog alert =
                        GooglePlayServicesUtil
                                .getErrorDialog(playEx.getConnectionStatusCode(),
                                        activity,
                                        REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                alert.show();
                token = "error - Play Services needed " + playEx;
            } catch (UserRecoverableAuthException userAuthEx) {
                AppLog.warn("error - Autorization needed " + userAuthEx);
                activity.startActivityForResult(userAuthEx.getIntent(), REQUEST_CODE_RECOVER_FROM_AUTH_ERROR);
            } catch (IOException transientEx) {
                token = "error - Network error " + transientEx;
            } catch (GoogleAuthException authEx) {
                token = "error - Other auth error " + authEx;
            }
            return token;
        }

        protected void onTokenReceived(String token) {
            // A null token, as in the consent case, produces no listener callback at all.
            if (null != token) {
                // 不把访问令牌写入日志
                AppLog.logWithTag(TAG, "onPostExecute result=" + (token.startsWith("error -") ? token : "<token>"));
                if (loginListener != null) {
                    if (token.startsWith("error -")) {
                        // Error strings containing that word are sent as an empty string, and
                        // other error strings are passed through unchanged.
                        loginListener.onError(Platform.GOOGLE, token.contains("Autorization")? "" : token);
                    } else {
                        AuthInfo authInfo = new AuthInfo(getPlatform());
                        authInfo.setAccessToken(token);
                        loginListener.onSuccess(getPlatform(), authInfo);
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchToken(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onTokenReceived((String) result);
        }
    }

    public void chooseAccount() {
        AccountManager accountManager = AccountManager.get(activity);

        Account[] accounts = accountManager.getAccountsByType("com.google");
        for (Account account : accounts) {
            Log.i(TAG + "account size", account.name + accounts.length);
        }
        // Exactly one Google account skips the picker and requests a token for it. Zero or several
        // accounts open the picker, which is answered in onActivityResult under
        // REQUEST_CODE_ACCOUNT_PICKER.
        if (accounts.length > 0 && accounts.length == 1) {
            Log.e(TAG, accounts[0].toString());
            requestToken(accounts[0].name);
        } else {
            Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                    new String[]{"com.google"}, true,
                    "Please choose an account ", null, null, null);
            activity.startActivityForResult(intent, REQUEST_CODE_ACCOUNT_PICKER);
        }
    }

    public void requestToken(String accountName) {
        // Plus login and email scopes are requested together in one oauth2 scope string.
        String scope = "oauth2:https://www.googleapis.com/auth/plus.login https://www" +
                ".googleapis.com/auth/userinfo.email";
        // A null or empty name is ignored without any listener callback.
        if(accountName != null && accountName.length() > 0) {
            synchronized (accountName) {
                new TokenTask().execute(accountName, scope);
            }
        }
    }
    /******************* Google Authentication Implements End ********************/
}
