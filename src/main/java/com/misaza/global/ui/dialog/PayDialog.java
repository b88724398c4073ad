package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.misaza.global.OrderInfo;
import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.feedback.FeedbackManager;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.third.Platform;
import com.misaza.global.third.callback.UserProfile;
import com.misaza.global.third.listener.ProfileListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.DesCodec;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.util.StorageHelper;

/**
 * 充值ui触发
 */
public class PayDialog extends BaseDialog implements DialogInterface.OnCancelListener,
        ProfileListener {

    public PayDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onProfileLoaded(Platform platform, UserProfile profile) {
        // 通知订单结果
        RequestParams params = new RequestParams();
        // The order result comes back through UserProfile fields. The user id is sent as the
        // signature, the nickname as the data, the avatar URL as the order number and the email as
        // the orderId.
        params.put("status", profile.getStatus());
        params.put("signature", profile.getUserId());
        params.put("data", profile.getNickname());
        params.put("amount", profile.getAmount());
        params.put("hgOrderNum", profile.getAvatarUrl());
        params.put("orderId", profile.getEmail());
        HttpHelper.requestWithCallback(getActivity(), Endpoints.Api.NOTIFY_ORDER.getUrl(), params,
                new NotifyOrderCallback(this, profile));
        // Success (1) is reported to the game together with the order number, without waiting for
        // the notify request to finish.
        AccountManager.getInstance().notifyOrderResult(1, profile.getAvatarUrl());
        recordOrder((OrderInfo)getArgument("data"), profile);
    }
    /**
     * 保存订单
     */
    private void recordOrder(OrderInfo orderInfo, UserProfile profile) {
        AppLog.report("record orderNum:" + profile.getAvatarUrl());
        String data = FeedbackManager.buildOrderJson(orderInfo, profile);
        AppLog.report("record json:" + data);
        // Each order is cached under a key built from its order number, so a repeated order number
        // overwrites the earlier record.
        StorageHelper.putEncryptedPref(activity,
                FeedbackManager.buildCacheKey(profile.getAvatarUrl()),
                DesCodec.encryptAndSign(data, "f.b.fu"));
    }

    @Override
    public void onProfileError(Platform platform, String message) {
        // -2 reports a payment error; onCancel reports -1 when the user cancels.
        AccountManager.getInstance().notifyOrderResult(-2, message);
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
        // The order is requested on every show, after the window is stretched to full screen.
        requestOrder();
    }

    /**
     * 请求支付订单
     */
    private void requestOrder() {
        // The loading view is cancelable, and cancelling it calls this dialog's onCancel.
        showLoading(null, true, this);
        OrderInfo orderInfo = (OrderInfo) getArgument("data");
        RequestParams params = new RequestParams();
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
        return 0;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppLog.report("ProgressDialog onCancel");
        AccountManager.getInstance().notifyOrderResult(-1, null);
        HttpHelper.setNetworkEnabled(activity, true);
        onBackPressed();
    }
}
