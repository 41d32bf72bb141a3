/*
 * Moves the acknowledgement callback onto the UI thread, passing this object, which holds the
 * purchase, and the BillingResult to a TaskRunnable of kind 21.
 */
package purchases;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import app.analytics.TaskRunnable;

/**
 * Waits for the acknowledgement of a purchase made on the subscription screen and hands the
 * result to the UI thread (TaskRunnable's default case sets the purchased product's flag).
 */
public final class PurchaseContext implements AcknowledgePurchaseResponseListener {
    public final Object purchase;
    /**
     * Must be an Activity; it is cast when the acknowledgement arrives.
     */
    public final Object activity;

    public PurchaseContext(Object purchase, Object activity) {
        this.purchase = purchase;
        this.activity = activity;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        ((Activity) activity).runOnUiThread(new TaskRunnable(21, this, result));
    }
}
