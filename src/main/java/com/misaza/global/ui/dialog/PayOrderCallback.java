/*
 * Handles the reply to placing an order from a PayDialog. A failure is reported through AppLog,
 * passed to AccountManager as a failed order result, and closes the dialog through a back press. A
 * success hands the returned order to ThirdController's Google platform payment, with the
 * PayDialog passed as the final argument.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.OnResultListener;
import com.misaza.global.account.AccountManager;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.OrderResponse;
import com.misaza.global.third.Platform;
import com.misaza.global.third.ThirdController;
import com.misaza.global.util.AppLog;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
class PayOrderCallback implements TypedResponseCallback<OrderResponse> {
    final PayDialog payDialog;

    PayOrderCallback(PayDialog payDialog) {
        this.payDialog = payDialog;
    }

    @Override public void onFailure(int code, String err) {
        AppLog.report("PlaceOrder PayDialog onFailure statusCode=" + code + ", err=" + err);
        AccountManager.getInstance().notifyOrderResult(OnResultListener.V_STATE_FAILED, err);
        payDialog.onBackPressed();
    }

    @Override public OrderResponse newModel() { return new OrderResponse(); }

    @Override public void onSuccess(OrderResponse result, boolean fromCache) {
        AppLog.report("PlaceOrder onSuccess result=" + result.getGoodsId());
        // Copies the order number into the payload before the order reaches the payment call, so
        // the order handed to pay carries its own order number.
        result.setPayload(result.getHgOrderNum());
        ThirdController.pay(payDialog.activity, Platform.GOOGLE, result, payDialog);
    }
}
