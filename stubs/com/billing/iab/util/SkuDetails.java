// Stand-in for Google in-app billing's product details, so the SDK's pay flow runs without Play Store.
package com.billing.iab.util;

public class SkuDetails {
    /**
     * Only the sku, no price or title.
     */
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + sku;
    }
}
