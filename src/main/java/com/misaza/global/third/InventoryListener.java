/*
 * Hands an inventory query result to ThirdGoogle.onInventoryReceived, keyed by the goods id of the
 * order held when the callback fires.
 */
package com.misaza.global.third;

import com.billing.iab.util.IabHelper;
import com.billing.iab.util.IabResult;
import com.billing.iab.util.Inventory;

class InventoryListener implements IabHelper.QueryInventoryFinishedListener {
    final ThirdGoogle third;

    InventoryListener(ThirdGoogle third) {
        this.third = third;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        this.third.onInventoryReceived(this.third.order.getGoodsId(), result, inv);
    }
}
