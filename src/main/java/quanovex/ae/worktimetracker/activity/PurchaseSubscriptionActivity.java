/*
 * Sells the app's subscriptions. onCreate wires six buttons to SubscriptionClickListener with
 * indexes 0 to 5 and labels five of them from the saved flags. It then opens a BillingClient
 * connection that queries the five subscription SKUs through SkuDetailsHandler and ActionRunnable
 * 0. The billing listener hands each qualifying purchase to acknowledgePurchase with a
 * PurchaseContext, so the flags in prefs change outside this class, and refreshSubscriptionButtons
 * must run again to show them. launchPurchase relies on a SkuDetails already stored in the clicked
 * button's tag, and onDestroy closes the connection opened in onCreate.
 */
package quanovex.ae.worktimetracker.activity;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;

import actions.ActionRunnable;
import app.listeners.SubscriptionClickListener;
import androidx.appcompat.app.AppCompatActivity;
import billing.SkuDetailsHandler;
import purchases.PurchaseContext;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

/**
 * The subscription shop (drawer entry ad_free, request 7). TaskRunnable fills its prices and sets
 * the purchase flags in prefs; SubscriptionClickListener and ImageSwapAnimatorListener drive its
 * buttons and the calendar-sync animation.
 */
public class PurchaseSubscriptionActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 7;
    /**
     * Assigned in onCreate and null before it; refreshSubscriptionButtons reads it, so that method
     * must not run earlier.
     */
    public SharedPreferences prefs;
    /**
     * Both animators run a fraction from 0 to 1 and are created with the activity, but nothing
     * here starts them or adds listeners, so the classes driving the buttons own them.
     */
    public ValueAnimator calendarSyncAnimator = ValueAnimator.ofFloat(0f, 1f);
    public ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Created in onCreate and ended in onDestroy; the purchase lambda and launchPurchase reach the
     * client through this field, and the lambda reads it only once the constructor has returned.
     */
    public BillingClient billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_subscription);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The same preference file the widgets read, so a flag written there changes both this
        // screen and the widgets.
        prefs = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);
        // The integer tells SubscriptionClickListener which button it serves: the two
        // calendar-sync buttons get 0 and 1, the others 2 to 5.
        findViewById(R.id.button_purchase_sub_calendar_sync).setOnClickListener(new SubscriptionClickListener(this, 0));
        findViewById(R.id.button_purchase_sub_calendar_sync2).setOnClickListener(new SubscriptionClickListener(this, 1));
        findViewById(R.id.button_purchase_sub_unlimited_share_and_print).setOnClickListener(new SubscriptionClickListener(this, 2));
        findViewById(R.id.button_purchase_sub_adfree).setOnClickListener(new SubscriptionClickListener(this, 3));
        findViewById(R.id.button_purchase_sub_widgets).setOnClickListener(new SubscriptionClickListener(this, 4));
        findViewById(R.id.button_purchase_sub_all).setOnClickListener(new SubscriptionClickListener(this, 5));
        ((WorkTimeTracker) getApplicationContext()).loadAdsIfEnabled((FrameLayout) findViewById(R.id.ad_layout));
        // Runs before any billing answer, so a subscription already recorded in prefs shows as
        // manage at once.
        refreshSubscriptionButtons();

        // A new purchase is acknowledged; PurchaseContext then sets its flag (TaskRunnable default case).
        billingClient = new BillingClient(this, (result, purchases) -> {
            // Only response code 0 with a non-null list is handled; any other code or a null list
            // is dropped without a message.
            if (result.responseCode == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    // Only purchases whose a() is 1 and whose c() is false are acknowledged; all
                    // others pass without action.
                    if (purchase.a() == 1 && !purchase.c()) {
                        billingClient.acknowledgePurchase(purchase, new PurchaseContext(purchase, this));
                    }
                }
            }
        });
        // The SKU query starts from the setup callback whatever setupResult holds, and
        // SkuDetailsHandler passes the results to ActionRunnable 0 with this activity.
        billingClient.startConnection(setupResult -> billingClient.querySkuDetailsAsync(
                Arrays.asList("sub_unlimited_share_and_print", "sub_adfree", "sub_enable_widgets", "sub_activate_all", "sub_calendar_sync"),
                new SkuDetailsHandler(new ActionRunnable(0, this))));
    }

    @Override
    public void onDestroy() {
        // Closes the connection opened in onCreate so the client does not outlive the activity.
        billingClient.endConnection();
        super.onDestroy();
    }

    /**
     * Starts the billing flow for the SkuDetails held in the button's tag.
     */
    public static void launchPurchase(PurchaseSubscriptionActivity activity, View view) {
        // The button's tag must already hold a SkuDetails; any other tag makes the cast throw.
        activity.billingClient.launchBillingFlow(activity, (SkuDetails) view.getTag());
    }

    /**
     * Shows each subscription button as "buy" or "manage" by its PREF_KEY_SUB_* flag.
     */
    public void refreshSubscriptionButtons() {
        // buttons and keys are parallel arrays, so index i pairs a button with its flag, e.g.
        // index 1 pairs the ad-free button with PREF_KEY_SUB_ADFREE. The second calendar-sync
        // button is not listed and keeps its layout text.
        int[] buttons = {R.id.button_purchase_sub_unlimited_share_and_print, R.id.button_purchase_sub_adfree,
                R.id.button_purchase_sub_widgets, R.id.button_purchase_sub_all, R.id.button_purchase_sub_calendar_sync};
        String[] keys = {"PREF_KEY_SUB_SHARE_AND_PRINT", "PREF_KEY_SUB_ADFREE", "PREF_KEY_SUB_WIDGETS", "PREF_KEY_SUB_ALL", "PREF_KEY_SUB_CALENDAR_SYNC"};
        // A flag that was never written reads as false, so its button shows subscribe.
        for (int i = 0; i < buttons.length; i++) {
            ((TextView) findViewById(buttons[i])).setText(prefs.getBoolean(keys[i], false) ? R.string.manage_subscription : R.string.subscribe);
        }
    }
}
