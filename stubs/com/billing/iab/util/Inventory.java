// Stand-in for Google in-app billing's inventory, so the SDK's pay flow runs without Play Store.
package com.billing.iab.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, SkuDetails> skus = new HashMap<>();
    /**
     * Nothing in the stub fills this, so getPurchase always gives null.
     */
    final Map<String, Purchase> purchases = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skus.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
