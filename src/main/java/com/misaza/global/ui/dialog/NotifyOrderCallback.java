/*
 * Handles the server's reply to an order notification sent after a purchase made from a PayDialog.
 * Both outcomes report to AccountManager through notifyOrderResult. A failure passes the error
 * text and leaves the pay dialog by pressing back. A success passes the order number and drops
 * that order's feedback cache entry. It then either leaves the pay dialog or, while the isPoint
 * preference is still 0 for a tourist account, opens a BindDialog.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.OnResultListener;
import com.misaza.global.account.AccountManager;
import com.misaza.global.feedback.FeedbackManager;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.CommonResponse;
import com.misaza.global.third.Platform;
import com.misaza.global.third.callback.PurchaseResult;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.StorageHelper;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
class NotifyOrderCallback implements TypedResponseCallback<CommonResponse> {
    final PayDialog    payDialog;
    final PurchaseResult   payment;

    NotifyOrderCallback(PayDialog payDialog, PurchaseResult payment) {
        this.payDialog = payDialog;
        this.payment   = payment;
    }

    @Override public CommonResponse newModel() { return new CommonResponse(); }

    @Override public void onFailure(int code, String err) {
        AppLog.logWithTag("", "NotifyOrder onFailure code=" + code + ", err=" + err);
        AccountManager.getInstance().notifyOrderResult(OnResultListener.V_STATE_FAILED, err);
        payDialog.onBackPressed();
    }

    @Override public void onSuccess(CommonResponse result, boolean fromCache) {
        AppLog.logWithTag("", "NotifyOrder onSuccess code=" + result.getCode()
                + ", msg=" + result.getMsg());
        AccountManager.getInstance().notifyOrderResult(OnResultListener.V_STATE_SUCCESS, payment.getHgOrderNum());
        // The cache key is built from the same order number that was just reported, so the stored
        // entry for this finished order is removed.
        StorageHelper.removePref(
                payDialog.activity, FeedbackManager.buildCacheKey(payment.getHgOrderNum())
        );
        // Shows the bind prompt only to tourist users whose isPoint flag is still 0, which is also
        // the value when it was never set. Setting the flag to 1 first keeps later successful
        // orders from showing the prompt again.
        if (AccountManager.getInstance().getAccount().getUserType() == Platform.TOURIST.getCode()
                && StorageHelper.getInt(payDialog.activity, "isPoint", 0) == 0) {
            StorageHelper.putInt(payDialog.activity, "isPoint", 1);
            StorageHelper.putInt(payDialog.activity, "ispay", 1);

            DialogManager.showDialog(
                    payDialog.activity, BindDialog.class,
                    DialogManager.newParams().with("key_overlay", true), true);
        } else {
            // Every other case, including a tourist whose flag is already 1, simply leaves the pay
            // dialog.
            payDialog.onBackPressed();
        }
    }
}
