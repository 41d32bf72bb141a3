/*
 * Checks that a day's calendar events reach both the main screen's month cell and the events
 * screen, that the events screen asks for calendar reading and lists once granted, and that
 * tapping an event shows a notice until it is turned off. FakeCalendar is registered as the
 * calendar provider before each test. Its static events list is the shared store: setUp fills it
 * with three events and the screens read it back through query. tapDayEvents drives the main
 * screen to the tapped cell and returns the intent it starts, which the first test then opens
 * itself.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import quanovex.ae.worktimetracker.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarEventsActivityTest {
    /** Stands in for the device's calendar: instances are the stored events, one visible calendar (id 7). */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Static so test code can seed and inspect it directly. onCreate, run when
         * setupContentProvider registers the provider, clears it, so each test starts empty before
         * setUp inserts.
         */
        public static final ArrayList<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            events.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the caller's projection. The calendars query is expected to
            // ask for one column, because addRow rejects a row of another length.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPathSegments().get(0).equals("calendars")) {
                // Any calendars query, whatever its selection, yields the single calendar id 7.
                cursor.addRow(new Object[]{7L});
                return cursor;
            }
            // instances/when/<begin>/<end>
            long begin = Long.parseLong(uri.getPathSegments().get(2));
            long end = Long.parseLong(uri.getPathSegments().get(3));
            for (ContentValues event : events) {
                // An event counts if it starts before the window's end and ends after its begin.
                // For a window from midnight to midnight of the 10th, Dentist at 09:00-10:00 is
                // kept. Next day, starting 33 hours after the 10th's midnight, is left out.
                if (event.getAsLong("dtstart") < end && event.getAsLong("dtend") > begin) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // The instance columns begin and end are served from the stored dtstart
                        // and dtend. Every other column is read under its own name, and a key the
                        // event lacks gives null.
                        row[i] = event.get(projection[i].equals("begin") ? "dtstart" : projection[i].equals("end") ? "dtend" : projection[i]);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is the list size plus one before adding, and the returned URI uses the size
            // after adding, so both carry the same number. The three setUp events get 1, 2 and 3,
            // which is why Team lunch is id 2 later.
            values.put("event_id", events.size() + 1L);
            events.add(values);
            return ContentUris.withAppendedId(uri, events.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** The sync's own selection: calendar_id=? AND title=? AND dtstart>=? AND dtstart<?. */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = events.size();
            // calendar_id is compared as a string, so events stored without one, like setUp's, are
            // never removed. The start bounds run from args[2] inclusive to args[3] exclusive.
            events.removeIf(e -> args[0].equals(e.getAsString("calendar_id")) && args[1].equals(e.getAsString("title"))
                    && e.getAsLong("dtstart") >= Long.parseLong(args[2]) && e.getAsLong("dtstart") < Long.parseLong(args[3]));
            return before - events.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * One hour in milliseconds.
     */
    private static final long H = 3600000L;
    private final Calendar day = Calendar.getInstance();

    @Before
    public void setUp() {
        // Today's cell blinks without end; frames then only run as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        // AsyncTasks run inline on the calling thread, so their results are in place when the call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registering the provider under the calendar authority runs its onCreate, which clears
        // events left by an earlier test, so it must come before the inserts below.
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        // clear drops the current time of day, so day is midnight at the start of 10 March 2026 in
        // the default zone.
        day.clear();
        day.set(2026, Calendar.MARCH, 10);
        event("Dentist", day.getTimeInMillis() + 9 * H, 0xff00ff00);
        event("Team lunch", day.getTimeInMillis() + 12 * H, 0xff0000ff);
        // 33 hours past that midnight falls on the 11th, giving an event outside the tapped day.
        event("Next day", day.getTimeInMillis() + 33 * H, 0xff0000ff);
    }

    /**
     * Stores a one-hour event through a fresh provider instance. Calling insert directly skips
     * onCreate, so nothing already stored is cleared.
     */
    private static void event(String title, long start, int color) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("dtstart", start);
        values.put("dtend", start + H);
        values.put("displayColor", color);
        new FakeCalendar().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    static void settle() throws Exception {
        // Thirty rounds of a real 20 ms sleep, each followed by draining the main looper, give
        // work on other threads time to post back.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // taps within a second of the last one are ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Collects the text of every TextView under view, depth first in child order, so callers can
     * compare a row's texts by position.
     */
    private static void texts(View view, ArrayList<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Shows March 2026 on the main screen in calendar-events mode and taps the 10th's events. */
    private Intent tapDayEvents() throws Exception {
        // Granted before the main screen is built so the calendar reads of events mode are
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The month to show is the 1st of March 2026, cloned so day itself stays on the 10th.
        Calendar month = (Calendar) day.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        main.currentMonth = month;
        main.setCalendarEventsMode(true);
        View dayEvents = null;
        // Page 1 of the month pager carries a list of per-day event views under this tag. The one
        // showing Dentist must show exactly Dentist then Team lunch, which also proves the 11th's
        // event stayed out.
        for (Object view : (ArrayList) main.monthPagerAdapter.getView(1).getTag(R.id.tag_calendar_events_layout_list)) {
            ArrayList<String> shown = new ArrayList<>();
            texts((View) view, shown);
            if (shown.contains("Dentist")) {
                assertEquals(2, shown.size());
                assertEquals("Team lunch", shown.get(1));
                dayEvents = (View) view;
            }
        }
        // If no view showed Dentist, dayEvents is still null here and the test fails.
        assertEquals(View.VISIBLE, dayEvents.getVisibility());
        ((ViewGroup) dayEvents).getChildAt(0).performClick();
        // The tap on the first event starts the events screen for a result with request code 22.
        // Its intent is returned so a test can open that screen itself.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(22, started.requestCode);
        assertEquals(CalendarEventsActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    private static ArrayList<String> rows(CalendarEventsActivity activity) {
        ArrayList<String> shown = new ArrayList<>();
        texts(activity.findViewById(R.id.events_list), shown);
        return shown;
    }

    @Test
    public void aDaysTwoEventsShowInItsCellAndOnTheEventsScreen() throws Exception {
        Intent intent = tapDayEvents();
        Calendar date = Calendar.getInstance();
        // The date extra must fall on the tapped day, 10 March.
        date.setTimeInMillis(intent.getLongExtra("PARAM_DATE_IN_MILLIS", 0));
        assertEquals(10, date.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        CalendarEventsActivity activity = Robolectric.buildActivity(CalendarEventsActivity.class, intent).setup().get();
        ArrayList<String> shown = rows(activity);
        assertEquals(2, shown.size());
        // Rows are compared by their ending only, so any text ahead of the title is left
        // unchecked. The order puts Dentist before Team lunch.
        assertEquals(true, shown.get(0).endsWith("Dentist"));
        assertEquals(true, shown.get(1).endsWith("Team lunch"));
    }

    @Test
    public void withoutReadCalendarItAsksAndListsOnceGranted() {
        // 15:00 on the 10th. Any time of that day picks the same two events, and READ_CALENDAR has
        // not been granted in this test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarEventsActivity.class).putExtra("PARAM_DATE_IN_MILLIS", day.getTimeInMillis() + 15 * H);
        CalendarEventsActivity activity = Robolectric.buildActivity(CalendarEventsActivity.class, intent).setup().get();
        assertEquals(0, rows(activity).size());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.READ_CALENDAR", request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR");
        // Result 0 is PERMISSION_GRANTED. Handing it back makes the screen load and show the
        // 10th's two events.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(2, rows(activity).size());
    }

    @Test
    public void aTapShowsTheNoticeUntilDismissedForGoodThenOpensTheEvent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarEventsActivity.class).putExtra("PARAM_DATE_IN_MILLIS", day.getTimeInMillis());
        CalendarEventsActivity activity = Robolectric.buildActivity(CalendarEventsActivity.class, intent).setup().get();
        // Child 1 of the list is Team lunch, the second row in the order the first test checks.
        // lunch below is its event URI, id 2.
        View row = ((ViewGroup) activity.findViewById(R.id.events_list)).getChildAt(1);
        View notice = activity.findViewById(R.id.module_calendar_event_forward_msg);
        Uri lunch = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 2);
        for (int i = 0; i < 2; i++) {
            // Settling before each tap moves the clock past the window in which a repeat tap is
            // ignored.
            settle();
            row.performClick();
            assertEquals(View.VISIBLE, notice.getVisibility());
            assertEquals("Edit event", ((TextView) activity.findViewById(R.id.cal_event_forward_title)).getText().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // the second time "don't show again" is ticked
            ((CheckBox) activity.findViewById(R.id.cal_event_forward_checkbox)).setChecked(i == 1);
            // Continue hides the notice and opens the event with ACTION_VIEW on its URI, whether
            // or not the box was ticked.
            activity.findViewById(R.id.button_calendar_forward_msg_continue).performClick();
            assertEquals(View.GONE, notice.getVisibility());
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(lunch, view.getData());
        }
        // Only the ticked second pass turns the preference off. After the unticked first pass the
        // notice still appeared again.
        assertFalse(activity.prefs.getBoolean("EDIT_CAL_EVENT_FORWARD_INFO_SHOW", true));
        settle();
        // With the preference off, a tap opens the event straight away and the notice stays gone.
        row.performClick();
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(lunch, shadowOf(activity).getNextStartedActivity().getData());
    }
}
