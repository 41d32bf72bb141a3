/*
 * Checks the calendar-sync screen that the main screen's drawer opens. Its two images take turns,
 * and sync without the subscription leads to the shop. A bought subscription writes the current
 * month's shifts into the calendar once calendar access is granted, and a second sync replaces
 * what the first wrote. FakeCalendar serves as the calendar provider, so its static events list
 * shows what was written. Work entries are written through the app's own WorktimeContract URI.
 * BillingClient's static offer and purchase fields set the purchase state and are reset after each
 * test.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.data.WorktimeContract;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.CalendarEventsActivityTest.FakeCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarSyncActivityTest {
    private static final long H = 3600000L;

    @Before
    public void setUp() {
        // Today's cell and the two images animate without end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // AsyncTasks run inline, so background work finishes within the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registering the provider clears the static events list, which otherwise carries writes
        // from an earlier test.
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
    }

    @After
    public void unpaid() {
        // These fields are static, so a purchase set by one test would otherwise be seen by the
        // next.
        BillingClient.offeredSkuDetails.clear();
        BillingClient.ownedPurchases.clear();
        BillingClient.purchaseToComplete = null;
    }

    /** Opens the screen as the main screen's drawer entry calendar_sync does (request 23). */
    private static CalendarSyncActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalendarEventsActivityTest.settle();
        ((NavigationView) main.findViewById(R.id.nav_view)).listener.onNavigationItemSelected(new RoboMenuItem(R.id.calendar_sync));
        // The drawer listener, called above with a menu item of the calendar_sync id as a tap
        // would, starts the sync screen for a result with request code 23. The screen is then
        // built from that very intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(23, started.requestCode);
        return Robolectric.buildActivity(CalendarSyncActivity.class, started.intent).setup().get();
    }

    /** Taps sync; returns the screen it starts (for result 7). */
    private static Intent sync(CalendarSyncActivity activity) {
        activity.findViewById(R.id.button_calendar_sync).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PurchaseSubscriptionActivity.REQUEST_CODE, started.requestCode);
        return started.intent;
    }

    private static void insert(Calendar day, String type, int h1, int h2) {
        ContentValues v = new ContentValues();
        // Start and end are the given hours past day's time, so an h2 above 24 ends on the next
        // day: 22 to 30 runs from 22:00 to 06:00 the morning after.
        v.put("START_ZEIT", day.getTimeInMillis() + h1 * H);
        v.put("END_ZEIT", day.getTimeInMillis() + h2 * H);
        // TAG, MONAT and JAHR come from day itself. MONAT is the Calendar month, counted from 0.
        v.put("TAG", day.get(Calendar.DAY_OF_MONTH));
        v.put("MONAT", day.get(Calendar.MONTH));
        v.put("JAHR", day.get(Calendar.YEAR));
        v.put("TYPE", type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(WorktimeContract.worktimeUri, v);
    }

    @Test
    public void imagesAlternateAndWithoutTheSubscriptionSyncLeadsToTheShop() throws Exception {
        CalendarSyncActivity activity = open();
        View hours = activity.findViewById(R.id.img_workinghours);
        View events = activity.findViewById(R.id.img_calendar_events);
        // each image shows for 3 s, then its animator's end hands over to the other
        assertTrue(activity.workingHoursAnimator.isStarted());
        // Ending the first animator is what starts the second and swaps which image is visible.
        activity.workingHoursAnimator.end();
        assertTrue(activity.calendarEventsAnimator.isStarted());
        assertEquals(View.INVISIBLE, hours.getVisibility());
        assertEquals(View.VISIBLE, events.getVisibility());
        activity.calendarEventsAnimator.end();
        assertEquals(View.VISIBLE, hours.getVisibility());
        assertEquals(View.INVISIBLE, events.getVisibility());

        // Both calendar permissions are granted, so only the missing subscription can account for
        // the shop opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        Intent shop = sync(activity);
        assertEquals(PurchaseSubscriptionActivity.class.getName(), shop.getComponent().getClassName());
        // Nothing was written to the calendar.
        assertEquals(0, FakeCalendar.events.size());
    }

    @Test
    public void boughtSyncWritesTheMonthsShiftsOnceCalendarAccessIsGranted() throws Exception {
        // One offered product and a pending purchase for sub_calendar_sync let the shop's two
        // purchase buttons complete a subscription, which the preference below then records.
        BillingClient.offeredSkuDetails.add(new SkuDetails("{\"productId\":\"sub_calendar_sync\",\"price\":\"€1.99\",\"price_amount_micros\":1990000}"));
        BillingClient.purchaseToComplete = new Purchase("sub_calendar_sync", 1, false);
        CalendarSyncActivity activity = open();
        PurchaseSubscriptionActivity shop = Robolectric.buildActivity(PurchaseSubscriptionActivity.class, sync(activity)).setup().get();
        // Two seconds on the clock let the shop's posted work run before each tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shop.findViewById(R.id.button_purchase_sub_calendar_sync).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shop.findViewById(R.id.button_purchase_sub_calendar_sync2).performClick();
        assertTrue(activity.prefs.getBoolean("PREF_KEY_SUB_CALENDAR_SYNC", false));

        // the month on show is the current one
        Calendar day = Calendar.getInstance();
        // Hour is set to 0, but minutes, seconds and milliseconds keep the current time. insert
        // and the checks below both add hours to the same value, so the times still agree.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        insert(day, "TAGDIENST", 8, 16);
        // A vacation row whose start and end are both the day's start.
        insert(day, "URLAUB", 0, 0);
        day.set(Calendar.DAY_OF_MONTH, 2);
        insert(day, "NACHTDIENST", 22, 30);
        Calendar before = (Calendar) day.clone();
        before.add(Calendar.MONTH, -1);
        // A shift in the month before, outside the month on show.
        insert(before, "TAGDIENST", 8, 16);

        // calendar access is asked first
        activity.findViewById(R.id.button_calendar_sync).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Calendar access is not yet granted in this test, so the tap asks for it and writes
        // nothing. WRITE_CALENDAR is the second permission asked.
        assertEquals("android.permission.WRITE_CALENDAR", request.requestedPermissions[1]);
        assertEquals(0, FakeCalendar.events.size());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Both results are 0, PERMISSION_GRANTED, which lets the sync go on and write.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});

        // Only the two shifts of the current month are written. The vacation row and last month's
        // shift are not. The night shift is the second event written.
        assertEquals(2, FakeCalendar.events.size());
        ContentValues night = FakeCalendar.events.get(1);
        // The calendar id comes from FakeCalendar's calendars query, which always answers 7.
        assertEquals(7L, (long) night.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // The event spans 22:00 on the 2nd to 06:00 on the 3rd, the worktime row's own times.
        assertEquals(day.getTimeInMillis() + 22 * H, (long) night.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(day.getTimeInMillis() + 30 * H, (long) night.getAsLong(CalendarContract.Events.DTEND));
        assertEquals("Work entries written to your calendar: 2", ((TextView) activity.findViewById(R.id.sync_result)).getText().toString());
    }

    @Test
    public void aSecondSyncReplacesWhatTheFirstWrote() throws Exception {
        // Here the subscription is already owned and access already granted, so each tap syncs
        // straight away.
        BillingClient.ownedPurchases.add(new Purchase("sub_calendar_sync", 1, true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        CalendarSyncActivity activity = open();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        insert(day, "TAGDIENST", 8, 16);
        // the user's own event that day stays
        ContentValues own = new ContentValues();
        own.put(CalendarContract.Events.CALENDAR_ID, 7L);
        own.put(CalendarContract.Events.TITLE, "Dentist");
        own.put(CalendarContract.Events.DTSTART, day.getTimeInMillis() + 17 * H);
        // It shares calendar 7 and the day with the shift but has another title, so the sync's
        // delete selection leaves it alone.
        new FakeCalendar().insert(CalendarContract.Events.CONTENT_URI, own);
        activity.findViewById(R.id.button_calendar_sync).performClick();
        activity.findViewById(R.id.button_calendar_sync).performClick();
        // The second sync deletes the first one's event for that title and start range before
        // writing again. The shift is therefore present once, alongside Dentist, which stays
        // first.
        assertEquals(2, FakeCalendar.events.size());
        assertEquals("Dentist", FakeCalendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
    }
}
