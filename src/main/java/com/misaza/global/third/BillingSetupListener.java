/*
 * Receives the result of in-app billing setup for a ThirdGoogle payment. On success it continues
 * the purchase chain by querying inventory; on failure or a null result it reports a pay error
 * through the owner's pay listener.
 */
package com.misaza.global.third;

import android.util.Log;

import com.billing.iab.util.IabHelper;
import com.billing.iab.util.IabResult;
import com.misaza.global.R;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.ResourceIds;

class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
    final ThirdGoogle third;
    BillingSetupListener(ThirdGoogle third) {
        this.third = third;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        Log.d(ThirdGoogle.TAG, "Setup finished.");

        // A null result counts as failure. With no result message available, the error text falls
        // back to the localized recharge error string.
        if(result== null || !result.isSuccess()) {
            AppLog.logWithTag(ThirdGoogle.TAG,"Problem setting up in-app billing: " + result);
            if(third.payListener != null) {
                String msg = third.activity.getString(ResourceIds.getResourceId(third.activity, R.string.hg_str_recharge_gg_err_pay));
                third.payListener.onPayError(third.getPlatform(), result != null ? result.getMessage() : msg);
            }
        } else {
            AppLog.logWithTag(ThirdGoogle.TAG, "startSetup SUCCESS");
            third.queryInventory();
        }
    }
}
