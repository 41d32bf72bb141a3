/*
 * Drives the subscription screen through Robolectric. It opens the screen from the main screen's
 * drawer and steers billing outcomes through BillingClient's static lists and its
 * purchaseToComplete field. The four arrays line up by index, so SKUS[i] is priced in PRICES[i],
 * bought with BUTTONS[i] and flagged under FLAGS[i] in "WorkTimeTrackerPref1". Each test sets what
 * the store offers or returns, opens the screen and taps through tap(). It then checks labels,
 * button states, preference flags and started intents.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import quanovex.ae.worktimetracker.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseSubscriptionActivityTest {
    /**
     * Index 4 of every array is calendar sync, and its BUTTONS entry is the buy button inside the
     * order panel; the first calendar-sync button, which only opens that panel, is checked on its
     * own in the tests.
     */
    private static final String[] SKUS = {"sub_unlimited_share_and_print", "sub_adfree", "sub_enable_widgets", "sub_activate_all", "sub_calendar_sync"};
    private static final int[] PRICES = {R.id.sub_unlimited_share_and_print_price, R.id.sub_adfree_price, R.id.sub_widgets_price, R.id.sub_all_price, R.id.sub_calendar_sync_price};
    private static final int[] BUTTONS = {R.id.button_purchase_sub_unlimited_share_and_print, R.id.button_purchase_sub_adfree,
            R.id.button_purchase_sub_widgets, R.id.button_purchase_sub_all, R.id.button_purchase_sub_calendar_sync2};
    private static final String[] FLAGS = {"PREF_KEY_SUB_SHARE_AND_PRINT", "PREF_KEY_SUB_ADFREE", "PREF_KEY_SUB_WIDGETS", "PREF_KEY_SUB_ALL", "PREF_KEY_SUB_CALENDAR_SYNC"};

    /**
     * Runs both before and after each test because the BillingClient fields are static and outlive
     * a test: clearing them keeps one test's offers, owned purchases or queued result out of the
     * next and leaves nothing behind for later test classes.
     */
    @Before
    @After
    public void unpaid() {
        // the billing stand-in's hooks are static
        BillingClient.offeredSkuDetails.clear();
        BillingClient.ownedPurchases.clear();
        BillingClient.purchaseToComplete = null;
        // the main screen's today cell blinks without end: frames run only as the clock moves on
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Offers every product at one price; price_amount_micros 1990000 is 1.99 in millionths,
     * matching the "€1.99" text that the price labels are expected to show.
     */
    private static void offerAll() throws Exception {
        for (String sku : SKUS) {
            BillingClient.offeredSkuDetails.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"price\":\"€1.99\",\"price_amount_micros\":1990000}"));
        }
    }

    /**
     * Reads the same preference file the app writes its purchase flags to; mode 0 is
     * Context.MODE_PRIVATE.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("WorkTimeTrackerPref1", 0);
    }

    /**
     * setup() brings the activity to resumed, and idling the main looper afterwards runs work it
     * posted before a test inspects preferences.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Opens the screen as the main screen's drawer entry ad_free does (request 7). */
    private static PurchaseSubscriptionActivity open() {
        MainActivity main = startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).listener.onNavigationItemSelected(new RoboMenuItem(R.id.ad_free));
        // The drawer entry starts the screen for a result, so the request code must equal
        // PurchaseSubscriptionActivity.REQUEST_CODE; building the screen from that very intent
        // starts it as the drawer would.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PurchaseSubscriptionActivity.REQUEST_CODE, started.requestCode);
        PurchaseSubscriptionActivity activity = Robolectric.buildActivity(PurchaseSubscriptionActivity.class, started.intent).setup().get();
        // the buttons ignore taps within a second of the last one
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * Every tap is followed by two seconds of clock, so a following tap in the same test is never
     * dropped by the one-second guard.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidShowsNoPriceAndGrantsNothing() {
        PurchaseSubscriptionActivity activity = open();
        for (int i = 0; i < SKUS.length; i++) {
            // With nothing offered, each price label stays empty, each buy button is disabled and
            // no flag key is written, not even as false.
            assertEquals("", text(activity, PRICES[i]));
            assertFalse(activity.findViewById(BUTTONS[i]).isEnabled());
            assertFalse(prefs().contains(FLAGS[i]));
        }
        assertFalse(activity.findViewById(R.id.button_purchase_sub_calendar_sync).isEnabled());
        assertEquals("Subscribe", text(activity, R.id.button_purchase_sub_adfree));
    }

    @Test
    public void offeredProductsShowTheirPricesAndEnableTheirButtons() throws Exception {
        offerAll();
        PurchaseSubscriptionActivity activity = open();
        for (int i = 0; i < SKUS.length; i++) {
            // Each label joins the offered price with " per month"; the calendar-sync trial line
            // puts "1 month free, then " in front.
            assertEquals("€1.99 per month", text(activity, PRICES[i]));
            assertTrue(activity.findViewById(BUTTONS[i]).isEnabled());
            // The button's tag holds the offered SkuDetails, so a tap can start the purchase of
            // the product at the same index; b() of that tag is compared with SKUS[i].
            assertEquals(SKUS[i], ((SkuDetails) activity.findViewById(BUTTONS[i]).getTag()).b());
        }
        assertTrue(activity.findViewById(R.id.button_purchase_sub_calendar_sync).isEnabled());
        assertEquals("1 month free, then €1.99 per month", text(activity, R.id.sub_calendar_sync_price2));
        assertFalse(prefs().contains("PREF_KEY_SUB_ADFREE"));
    }

    @Test
    public void buyingAdfreeSetsItsFlagAndTurnsTheButtonToManage() throws Exception {
        offerAll();
        PurchaseSubscriptionActivity activity = open();
        // the user backs out of the store's flow: nothing is granted
        tap(activity, R.id.button_purchase_sub_adfree);
        assertFalse(prefs().getBoolean("PREF_KEY_SUB_ADFREE", false));

        // With a completed purchase queued, the same tap sets only the ad-free flag, relabels that
        // button "Manage" while the all-in-one button stays "Subscribe", and sets RESULT_OK for
        // the main screen's request.
        BillingClient.purchaseToComplete = new Purchase("sub_adfree", 1, false);
        tap(activity, R.id.button_purchase_sub_adfree);
        assertTrue(prefs().getBoolean("PREF_KEY_SUB_ADFREE", false));
        assertFalse(prefs().contains("PREF_KEY_SUB_ALL"));
        assertEquals("Manage", text(activity, R.id.button_purchase_sub_adfree));
        assertEquals("Subscribe", text(activity, R.id.button_purchase_sub_all));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // a second tap opens the store's subscription page
        tap(activity, R.id.button_purchase_sub_adfree);
        // Once owned, the button no longer buys: it starts an ACTION_VIEW intent whose data
        // carries sku=sub_adfree.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("sku=sub_adfree"));
    }

    @Test
    public void calendarSyncShowsTheOrderPanelThenBuysFromIt() throws Exception {
        offerAll();
        PurchaseSubscriptionActivity activity = open();
        View panel = activity.findViewById(R.id.calendar_sync_order_layout);
        // The first calendar-sync button only opens the order panel; no flag is written until the
        // panel's own button completes a purchase.
        tap(activity, R.id.button_purchase_sub_calendar_sync);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(prefs().contains("PREF_KEY_SUB_CALENDAR_SYNC"));
        // the two images take turns while the panel shows
        boolean events = false, back = false;
        // Twenty half-second steps watch ten seconds of the panel. events records that the
        // calendar-events image was seen. back turns true only when, after that, the events image
        // is hidden and the working-hours image shows, proving at least one swap.
        for (int k = 0; k < 20; k++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            boolean shown = activity.findViewById(R.id.img_calendar_events).getVisibility() == View.VISIBLE;
            back |= events && !shown && activity.findViewById(R.id.img_workinghours).getVisibility() == View.VISIBLE;
            events |= shown;
        }
        assertTrue(events && back);

        BillingClient.purchaseToComplete = new Purchase("sub_calendar_sync", 1, false);
        // Buying from the panel's button closes the panel and relabels the first calendar-sync
        // button "Manage".
        tap(activity, R.id.button_purchase_sub_calendar_sync2);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(prefs().getBoolean("PREF_KEY_SUB_CALENDAR_SYNC", false));
        assertEquals("Manage", text(activity, R.id.button_purchase_sub_calendar_sync));
    }

    @Test
    public void restartSetsTheFlagOfAnOwnedPurchaseOnly() throws Exception {
        // A first start with nothing owned writes no ad-free flag, so the later true value can
        // only come from the restart.
        startMain();
        assertFalse(prefs().contains("PREF_KEY_SUB_ADFREE"));

        // bought on the subscription screen, then the flags are lost (e.g. a reinstall)
        offerAll();
        BillingClient.purchaseToComplete = new Purchase("sub_adfree", 1, false);
        tap(open(), R.id.button_purchase_sub_adfree);
        // commit() writes synchronously, so the emptied file is what the next startMain sees.
        prefs().edit().clear().commit();
        // a pending purchase and an unacknowledged one grant nothing
        BillingClient.ownedPurchases.add(new Purchase("sub_enable_widgets", 2, true));
        BillingClient.ownedPurchases.add(new Purchase("sub_calendar_sync", 1, false));
        // The restart restores only the ad-free flag; the widget and calendar-sync keys stay
        // absent rather than false.
        startMain();
        assertTrue(prefs().getBoolean("PREF_KEY_SUB_ADFREE", false));
        assertFalse(prefs().contains("PREF_KEY_SUB_WIDGETS"));
        assertFalse(prefs().contains("PREF_KEY_SUB_CALENDAR_SYNC"));
    }
}
