/*
 * Runs one payment order from request to result with no layout of its own. When shown, it
 * stretches its window and asks the PAY_ORDER endpoint for an order built from the OrderInfo under
 * the data argument, and PayOrderCallback takes the server answer. As PayListener it sends a
 * success to the NOTIFY_ORDER endpoint, tells AccountManager the order is pending and stores a
 * local record. Payment errors and a cancelled loading view instead report failure or cancel and
 * close the dialog.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.misaza.global.OnResultListener;
import com.misaza.global.OrderInfo;
import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.feedback.FeedbackManager;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.third.Platform;
import com.misaza.global.third.callback.PurchaseResult;
import com.misaza.global.third.listener.PayListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.DesCodec;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.util.StorageHelper;

/**
 * 充值ui触发
 */
public class PayDialog extends BaseDialog implements DialogInterface.OnCancelListener,
        PayListener {

    public PayDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onPaySuccess(Platform platform, PurchaseResult result) {
        // 通知订单结果
        RequestParams params = new RequestParams();
        // The notify request carries the purchase status, signature, raw purchase data, amount and
        // both order numbers; NotifyOrderCallback is handed the result as well.
        params.put("status", result.getStatus());
        params.put("signature", result.getSignature());
        params.put("data", result.getPurchaseData());
        params.put("amount", result.getAmount());
        params.put("hgOrderNum", result.getHgOrderNum());
        params.put("orderId", result.getOrderId());
        HttpHelper.requestWithCallback(getActivity(), Endpoints.Api.NOTIFY_ORDER.getUrl(), params,
                new NotifyOrderCallback(this, result));
        // Google's success is reported as pending (1) to the game together with the order number,
        // without waiting for the notify request to finish.
        AccountManager.getInstance().notifyOrderResult(OnResultListener.V_STATE_PENDING, result.getHgOrderNum());
        // The local record is written right after the request is sent, keyed by the order number,
        // so it exists before the notify answer arrives.
        recordOrder((OrderInfo)getArgument("data"), result);
    }
    /**
     * 保存订单
     */
    private void recordOrder(OrderInfo orderInfo, PurchaseResult result) {
        AppLog.report("record orderNum:" + result.getHgOrderNum());
        // The order info and purchase result are combined into JSON, logged, then passed through
        // DesCodec.encryptAndSign and stored as an encrypted preference under
        // FeedbackManager.buildCacheKey for this order number.
        String data = FeedbackManager.buildOrderJson(orderInfo, result);
        AppLog.report("record json:" + data);
        StorageHelper.putEncryptedPref(activity,
                FeedbackManager.buildCacheKey(result.getHgOrderNum()),
                DesCodec.encryptAndSign(data, "f.b.fu"));
    }

    @Override
    public void onPayError(Platform platform, String message) {
        // On error the message string itself goes to the game as the second argument, in the slot
        // where onPaySuccess passes an order number.
        AccountManager.getInstance().notifyOrderResult(OnResultListener.V_STATE_FAILED, message);
        onBackPressed();
    }

    @Override
    public void onShown() {
        super.onShown();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        // The order is requested once, when the dialog is first shown, after the window is
        // stretched to full screen.
        requestOrder();
    }

    /**
     * 请求支付订单
     */
    private void requestOrder() {
        // The loading view is cancellable with this dialog as its listener, so cancelling it lands
        // in onCancel and ends the purchase.
        showLoading(null, true, this);
        OrderInfo orderInfo = (OrderInfo) getArgument("data");
        RequestParams params = new RequestParams();
        // Requires a logged-in account and an OrderInfo under the data argument; if either is
        // missing, a NullPointerException is thrown here.
        params.put("accessToken", AccountManager.getInstance().getAccount().getAccessToken());
        params.put("goodsId", orderInfo.getGoodsId());
        params.put("customMsg", orderInfo.getCustomMsg());
        params.put("cpOrder", orderInfo.getCpOrder());
        params.put("roleId", orderInfo.getRoleId());
        params.put("serverId", orderInfo.getServerId());
        params.put("roleName", orderInfo.getRoleName());
        params.put("serverName", orderInfo.getServerName());
        HttpHelper.requestWithCallback(activity, Endpoints.Api.PAY_ORDER.getUrl(),
                params, new PayOrderCallback(this));
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 instead of a layout resource, matching the empty initViews.
        return 0;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppLog.report("ProgressDialog onCancel");
        // Cancel is reported with no payload, and the HTTP cache is switched back on before the
        // dialog closes.
        AccountManager.getInstance().notifyOrderResult(OnResultListener.V_STATE_CANCEL, null);
        HttpHelper.setCacheEnabled(activity, true);
        onBackPressed();
    }
}
