/*
 * Forwards the end of a consume call to ThirdGoogle, adding the goods id of whichever order is
 * current when the callback fires.
 */
package com.misaza.global.third;

import com.billing.iab.util.IabHelper;
import com.billing.iab.util.IabResult;
import com.billing.iab.util.Purchase;

class ConsumeListener implements IabHelper.OnConsumeFinishedListener {
    final ThirdGoogle third;
    ConsumeListener(ThirdGoogle third) {
        this.third = third;
    }

    @Override
    public void onConsumeFinished(Purchase info, IabResult result) {
        this.third.onConsumeFinished(this.third.order.getGoodsId(), info, result);
    }
}
