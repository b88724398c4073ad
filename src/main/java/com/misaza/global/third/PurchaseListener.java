/*
 * Passes the outcome of the purchase flow to ThirdGoogle.verifyPurchase, together with the goods
 * id of the current order so the owner can check the SKU.
 */
package com.misaza.global.third;

import com.billing.iab.util.IabHelper;
import com.billing.iab.util.IabResult;
import com.billing.iab.util.Purchase;

class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
    final ThirdGoogle third;
    PurchaseListener(ThirdGoogle third) {
        this.third = third;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        this.third.verifyPurchase(this.third.order.getGoodsId(), result, info);
    }
}
