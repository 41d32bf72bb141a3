package quanovex.ae.worktimetracker.activity;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import base.ActivityHost;

/**
 * The subscription shop (drawer entry ad_free, request 7). TaskRunnable fills its prices and sets
 * the purchase flags in prefs; SubscriptionClickListener and ImageSwapAnimatorListener drive its
 * buttons and the calendar-sync animation.
 */
public class PurchaseSubscriptionActivity extends ActivityHost {
    public static final int REQUEST_CODE = 7;
    public SharedPreferences prefs;
    public ValueAnimator calendarSyncAnimator = ValueAnimator.ofFloat(0f, 1f);
    public ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0f, 1f);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);
    }

    /**
     * Starts the billing flow for the SkuDetails held in the button's tag.
     */
    public static void launchPurchase(PurchaseSubscriptionActivity activity, View view) {
    }

    /**
     * Shows each subscription button as "buy" or "manage" by its PREF_KEY_SUB_* flag.
     */
    public void refreshSubscriptionButtons() {
    }
}
