/*
 * Receives the end of a payment: success with its PurchaseResult, or an error message, each tagged
 * with the platform it came from.
 */
package com.misaza.global.third.listener;

import com.misaza.global.third.Platform;
import com.misaza.global.third.callback.PurchaseResult;

public interface PayListener {
    void onPaySuccess(Platform platform, PurchaseResult result);

    void onPayError(Platform platform, String error);
}
