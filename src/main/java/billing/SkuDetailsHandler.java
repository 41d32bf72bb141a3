/*
 * Moves a billing response onto the UI thread. The callback must be an ActionRunnable whose owner
 * is an Activity, and the product list travels on together with this handler.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import actions.ActionRunnable;
import app.analytics.TaskRunnable;

/**
 * Receives the subscription products and hands them to the UI thread (TaskRunnable type 20 fills
 * the prices of the subscription screen, the callback's owner).
 */
public final class SkuDetailsHandler implements SkuDetailsResponseListener {
    /**
     * Typed as Object but cast to ActionRunnable when a response arrives; the BillingResult is not
     * passed on.
     */
    public final Object callback;

    public SkuDetailsHandler(Object callback) {
        this.callback = callback;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
        ((Activity) ((ActionRunnable) callback).owner).runOnUiThread(new TaskRunnable(20, this, skuDetails));
    }
}
