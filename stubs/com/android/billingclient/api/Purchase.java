// Stand-in for com.android.billingclient.api.Purchase: b() its product ids, a() its state (1 = PURCHASED), c() whether acknowledged.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String sku;
    private final int purchaseState;
    boolean acknowledged;

    public Purchase(String sku, int purchaseState, boolean acknowledged) {
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public List<String> b() {
        return Collections.singletonList(sku);
    }

    public int a() {
        return purchaseState;
    }

    public boolean c() {
        return acknowledged;
    }
}
