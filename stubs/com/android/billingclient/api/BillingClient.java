// Stand-in for com.android.billingclient.api.BillingClient: connects at once and answers unpaid (no products, no purchases) unless a test sets the static hooks.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    // Test hooks: products offered, purchases owned, and the purchase a launched flow completes.
    public static final List<SkuDetails> offeredSkuDetails = new ArrayList<>();
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    public static Purchase purchaseToComplete;

    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK synchronously within this call. The real client connects in the background
        // and calls back later.
        stateListener.onBillingSetupFinished(new BillingResult(0));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(List<String> skus, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : offeredSkuDetails) {
            if (skus.contains(details.b())) found.add(details);
        }
        responseListener.onSkuDetailsResponse(new BillingResult(0), found);
    }

    public void queryPurchasesAsync(PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(0), new ArrayList<>(ownedPurchases));
    }

    public BillingResult launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        Purchase purchase = purchaseToComplete;
        purchaseToComplete = null;
        if (purchase != null) ownedPurchases.add(purchase);
        BillingResult result = new BillingResult(purchase != null ? 0 : 1);
        // The listener runs before this method returns. In the real flow it is told only after the
        // user finishes.
        listener.onPurchasesUpdated(result, purchase != null ? Collections.singletonList(purchase) : null);
        return result;
    }

    public void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener responseListener) {
        purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(0));
    }
}
