/*
 * Handles taps on the subscription screen, choosing the product by mode. For each product it reads
 * the matching ownership flag from the activity's preferences. When the product is owned, it opens
 * the store's subscription management page for that product's sku and this app's package;
 * otherwise it starts a purchase through PurchaseSubscriptionActivity.launchPurchase. Each store
 * action runs only when WorkTimeTracker.isPlayServicesAvailable returns true, and is skipped
 * otherwise. Mode 0 instead shows an order panel with two alternating image animations; mode 1
 * acts on the calendar-sync product and then hides that panel and stops the animations.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.format.DebouncedClickListener;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;
import quanovex.ae.worktimetracker.activity.PurchaseSubscriptionActivity;

public final class SubscriptionClickListener extends DebouncedClickListener {

    public final PurchaseSubscriptionActivity activity;
    public final int mode;

    public SubscriptionClickListener(PurchaseSubscriptionActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onSingleClick(View view) {
        switch (mode) {
            case 0 -> {
                // Mode 0 never buys directly: an owner is sent to management, and anyone else sees
                // the order panel.
                if (activity.prefs.getBoolean("PREF_KEY_SUB_CALENDAR_SYNC", false)) {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/account/subscriptions?sku=sub_calendar_sync&package=" + activity.getPackageName())));
                    }
                } else {
                    activity.findViewById(R.id.calendar_sync_order_layout).setVisibility(View.VISIBLE);
                    // Both animators get 3000 ms and start together, and each one's end is chained
                    // to the other's start below.
                    activity.calendarSyncAnimator.setDuration(3000L);
                    activity.calendarSyncAnimator.start();
                    // Mode 1 on calendarSyncAnimator starts pulseAnimator when it ends, and mode 0
                    // on pulseAnimator starts calendarSyncAnimator, so the visible image keeps
                    // swapping.
                    activity.calendarSyncAnimator.addListener(new ImageSwapAnimatorListener(activity, 1));
                    activity.pulseAnimator.setDuration(3000L);
                    activity.pulseAnimator.start();
                    activity.pulseAnimator.addListener(new ImageSwapAnimatorListener(activity, 0));
                }
            }
            case 1 -> {
                if (activity.prefs.getBoolean("PREF_KEY_SUB_CALENDAR_SYNC", false)) {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/account/subscriptions?sku=sub_calendar_sync&package=" + activity.getPackageName())));
                    }
                } else {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        // The clicked view is handed to launchPurchase together with the activity.
                        PurchaseSubscriptionActivity.launchPurchase(activity, view);
                    }
                }
                // Runs whether or not a store action happened, closing the order panel and
                // cancelling both animations.
                activity.findViewById(R.id.calendar_sync_order_layout).setVisibility(View.GONE);
                activity.calendarSyncAnimator.cancel();
                activity.pulseAnimator.cancel();
            }
            case 2 -> {
                // Same owned-or-buy choice, here for the share-and-print product.
                if (activity.prefs.getBoolean("PREF_KEY_SUB_SHARE_AND_PRINT", false)) {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/account/subscriptions?sku=sub_unlimited_share_and_print&package=" + activity.getPackageName())));
                    }
                } else {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        PurchaseSubscriptionActivity.launchPurchase(activity, view);
                    }
                }
            }
            case 3 -> {
                // Same owned-or-buy choice, here for the ad-free product.
                if (activity.prefs.getBoolean("PREF_KEY_SUB_ADFREE", false)) {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/account/subscriptions?sku=sub_adfree&package=" + activity.getPackageName())));
                    }
                } else {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        PurchaseSubscriptionActivity.launchPurchase(activity, view);
                    }
                }
            }
            case 4 -> {
                // Same owned-or-buy choice, here for the widgets product.
                if (activity.prefs.getBoolean("PREF_KEY_SUB_WIDGETS", false)) {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/account/subscriptions?sku=sub_enable_widgets&package=" + activity.getPackageName())));
                    }
                } else {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        PurchaseSubscriptionActivity.launchPurchase(activity, view);
                    }
                }
            }
            default -> {
                activity.prefs.getBoolean("PREF_KEY_SUB_ALL", false);
                // The preference is read but the subscription page is always opened here
                if (true) {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/account/subscriptions?sku=sub_activate_all&package=" + activity.getPackageName())));
                    }
                } else {
                    if (WorkTimeTracker.isPlayServicesAvailable(activity)) {
                        PurchaseSubscriptionActivity.launchPurchase(activity, view);
                    }
                }
            }
        }
    }
}
