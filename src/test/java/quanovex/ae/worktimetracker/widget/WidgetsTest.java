/*
 * Drives the month, week and three-day home-screen widgets through Robolectric's AppWidgetManager
 * shadow, with and without the widgets subscription. subscribe() buys the subscription on the
 * subscription screen through the BillingClient hooks, which unpaid() clears before and after
 * every test. insert() adds rows through the content provider on dates relative to today taken
 * from day(), so the expected ranges and lines are worked out at test time, the same way for each
 * widget. createWidget() runs the provider's update; updateAllWidgets() followed by a looper idle
 * redraws the widgets after a data or subscription change.
 */
package quanovex.ae.worktimetracker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.data.WorktimeContract;
import app.util.WorkTimeTracker2;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;
import quanovex.ae.worktimetracker.activity.MainActivity;
import quanovex.ae.worktimetracker.activity.PurchaseSubscriptionActivity;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private static final long H = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    @After
    public void unpaid() {
        // the billing stand-in's hooks are static
        BillingClient.offeredSkuDetails.clear();
        BillingClient.ownedPurchases.clear();
        BillingClient.purchaseToComplete = null;
    }

    /** Buys the widgets subscription on the subscription screen. */
    private void subscribe() throws Exception {
        // Offers the widgets product at 1,990,000 micros, which is €1.99.
        BillingClient.offeredSkuDetails.add(new SkuDetails("{\"productId\":\"sub_enable_widgets\",\"price\":\"€1.99\",\"price_amount_micros\":1990000}"));
        BillingClient.purchaseToComplete = new Purchase("sub_enable_widgets", 1, false);
        PurchaseSubscriptionActivity shop = Robolectric.buildActivity(PurchaseSubscriptionActivity.class).setup().get();
        // Idles two seconds of main-looper time so work the screen posted at start has run before
        // the button is pressed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shop.findViewById(R.id.button_purchase_sub_widgets).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The purchase counts as done once PREF_KEY_SUB_WIDGETS reads true.
        assertTrue(WorkTimeTracker.prefs.getBoolean("PREF_KEY_SUB_WIDGETS", false));
    }

    /** Today plus offset days; an entry from h1 to h2 o'clock, or a duration with no times when h1 is -1. */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        // The current hour is kept for insert() to overwrite; minutes, seconds and milliseconds
        // are zeroed so the start falls on a whole hour.
        c.add(Calendar.DAY_OF_MONTH, offset);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private void insert(Calendar c, String type, int h1, double h2, long duration) {
        ContentValues v = new ContentValues();
        // Date fields are read before the hour is set, because an HOUR_OF_DAY of -1 rolls a
        // lenient Calendar back to 23:00 the day before.
        v.put("TAG", c.get(Calendar.DAY_OF_MONTH));
        v.put("MONAT", c.get(Calendar.MONTH));
        v.put("JAHR", c.get(Calendar.YEAR));
        v.put("TYPE", type);
        c.set(Calendar.HOUR_OF_DAY, h1);
        v.put("START_ZEIT", h1 < 0 ? 0 : c.getTimeInMillis());
        // h2 is a double so half hours work: 8 to 16.5 ends 8.5 h after the start, at 16:30.
        v.put("END_ZEIT", h1 < 0 ? 0 : c.getTimeInMillis() + (long) ((h2 - h1) * H));
        v.put("ARBEITSZEIT_DAUER", duration);
        app.getContentResolver().insert(WorktimeContract.worktimeUri, v);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /** Taps the widget and returns the class of the screen it opens. */
    private String tap(int widgetId) {
        widgets.getViewFor(widgetId).findViewById(R.id.widget_root).performClick();
        // Robolectric records the started activity on the application shadow, and its class name
        // tells which screen opened.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void subscribedWidgetsListTheirDaysAndTotal() throws Exception {
        subscribe();
        // weeks start Monday, not the locale's Sunday
        WorkTimeTracker.prefs.edit().putInt("PREF_KEY_SETTINGS_FIRST_DAY_OFF_WEEK", Calendar.MONDAY).apply();
        // Entries on yesterday, today, tomorrow and the day three days on; the day after tomorrow
        // has nothing.
        insert(day(-1), "ARBEITSZEIT_DAUER", -1, 0, H);
        insert(day(0), "TAGDIENST", 8, 16.5, 0);
        insert(day(1), "URLAUB", -1, 0, 2 * H);
        insert(day(3), "ARBEITSZEIT_DAUER", -1, 0, 3 * H);
        // today's note takes a half-hour break off
        ContentValues note = new ContentValues();
        Calendar today = day(0);
        note.put("TAG", today.get(Calendar.DAY_OF_MONTH));
        note.put("MONAT", today.get(Calendar.MONTH));
        note.put("JAHR", today.get(Calendar.YEAR));
        note.put("PAUSEN_ZEIT", H / 2);
        app.getContentResolver().insert(WorktimeContract.notesUri, note);
        // Time per day from yesterday to three days on: 1 h; 8 h 30 min less the 30 min break, so
        // 8 h; 2 h of vacation; nothing; 3 h.
        long[] worked = {H, 8 * H, 2 * H, 0, 3 * H};

        // each widget's range, found as the widget finds it
        Calendar monthStart = day(0);
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        Calendar weekStart = day(0);
        // Steps back to Monday, matching the first-day-of-week preference set above.
        while (weekStart.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            weekStart.add(Calendar.DAY_OF_MONTH, -1);
        }
        Object[][] cases = {
                {WidgetMonth.class, monthStart, monthStart.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {WidgetWeek.class, weekStart, 7},
                {WidgetThreeDays.class, day(0), 3}};
        for (Object[] each : cases) {
            Calendar first = (Calendar) each[1];
            int count = (Integer) each[2];
            // createWidget makes a widget of that provider and calls its update, which fills the
            // layout that is read below.
            int id = widgets.createWidget((Class<? extends AppWidgetProvider>) each[0], R.layout.widget_days);
            // One line per day of the range, so in a 30-day month the month widget has 30 lines
            // and the week widget 7.
            String[] lines = text(id, R.id.widget_days).split("\n");
            assertEquals(count, lines.length);
            long total = 0;
            for (int i = 0; i < count; i++) {
                Calendar d = (Calendar) first.clone();
                d.add(Calendar.DAY_OF_MONTH, i);
                assertTrue(lines[i].startsWith(DateUtils.formatDateTime(app, d.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_YEAR) + ":"));
                // Day offset from today, rounded because a daylight-saving change makes a day 23
                // or 25 hours long.
                int offset = (int) Math.round((d.getTimeInMillis() - today.getTimeInMillis()) / (24.0 * H));
                // Only entries on days the range covers add up: the three-day widget gives 8 + 2 +
                // 0 = 10 h, and yesterday counts in the month total only when it falls in this
                // month.
                if (offset >= -1 && offset <= 3) {
                    total += worked[offset + 1];
                }
                if (offset == 0) {
                    d.set(Calendar.HOUR_OF_DAY, 8);
                    // Today's line ends with its span, from 08:00 to 8 h 30 min later at 16:30.
                    assertTrue(lines[i], lines[i].endsWith(WorkTimeTracker2.formatDate(d.getTimeInMillis()) + " - " + WorkTimeTracker2.formatDate(d.getTimeInMillis() + 17 * H / 2)));
                } else if (offset == 1) {
                    assertTrue(lines[i], lines[i].endsWith(app.getString(R.string.urlaub)));
                }
            }
            // formatDuration(false, ...) gives decimal hours, for example 8.50 for 8 h 30 min.
            assertEquals("Total " + WorkTimeTracker.formatDuration(false, total), text(id, R.id.widget_total));
            assertEquals(MainActivity.class.getName(), tap(id));
        }
    }

    @Test
    public void withoutTheSubscriptionEachWidgetShowsTheNoticeAndOpensTheShop() {
        insert(day(0), "TAGDIENST", 8, 16.5, 0);
        // With no subscription, every widget shows only the notice and an empty total, and a tap
        // leads to the subscription screen.
        for (Class<? extends AppWidgetProvider> widget : new Class[] {WidgetMonth.class, WidgetWeek.class, WidgetThreeDays.class}) {
            int id = widgets.createWidget(widget, R.layout.widget_days);
            assertEquals(app.getString(R.string.widget_subscribe_notice), text(id, R.id.widget_days));
            assertEquals("", text(id, R.id.widget_total));
            assertEquals(PurchaseSubscriptionActivity.class.getName(), tap(id));
        }
    }

    @Test
    public void aNewEntryShowsInTheWeekTotalAfterUpdateAllWidgets() throws Exception {
        subscribe();
        int id = widgets.createWidget(WidgetWeek.class, R.layout.widget_days);
        // A new week widget with no entries shows 0.00.
        assertEquals("Total 0.00", text(id, R.id.widget_total));
        insert(day(0), "TAGDIENST", 8, 16.5, 0);
        ((WorkTimeTracker) app).updateAllWidgets();
        // Idling lets the redraw triggered by updateAllWidgets finish before the total is read;
        // the 8:00–16:30 entry then shows as 8.50.
        ShadowLooper.idleMainLooper();
        assertEquals("Total 8.50", text(id, R.id.widget_total));
    }

    @Test
    public void aWidgetWhoseSubscriptionIsGoneShowsNoTotal() throws Exception {
        subscribe();
        int id = widgets.createWidget(WidgetMonth.class, R.layout.widget_days);
        assertEquals("Total 0.00", text(id, R.id.widget_total));
        // Clearing the flag alone, with no billing change, is enough for the next redraw to show
        // the notice.
        WorkTimeTracker.prefs.edit().putBoolean("PREF_KEY_SUB_WIDGETS", false).apply();
        ((WorkTimeTracker) app).updateAllWidgets();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.widget_subscribe_notice), text(id, R.id.widget_days));
        assertEquals("", text(id, R.id.widget_total));
    }
}
