/*
 * Runs a looping two-image animation and a month sync into the device calendar. The button checks
 * three things in order: the calendar-sync subscription flag, then read and write calendar
 * permission, then it syncs. The permission result syncs only when both permissions were granted.
 * A sync picks the first visible calendar and removes this app's events that start in the current
 * month there. It then inserts one event per day or night shift of the month and reports the
 * count.
 */
package quanovex.ae.worktimetracker.activity;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.TimeZone;

import app.data.Worktime;
import app.data.WorktimeContract;
import app.listeners.ViewAnimatorEndListener;
import androidx.appcompat.app.AppCompatActivity;
import quanovex.ae.worktimetracker.R;

/**
 * The calendar-sync screen (drawer entry calendar_sync, request 23). ViewAnimatorEndListener
 * alternates its images img_workinghours and img_calendar_events. Its button writes the current
 * month's work entries into the device's first visible calendar, or without the subscription
 * opens the subscription screen.
 */
public class CalendarSyncActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    /**
     * Both animators run from 0 to 1 and serve only as 3-second timers.
     */
    public ValueAnimator workingHoursAnimator = ValueAnimator.ofFloat(0f, 1f);
    public ValueAnimator calendarEventsAnimator = ValueAnimator.ofFloat(0f, 1f);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_sync);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        prefs = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);
        // Each image shows for 3 s; each animator's end shows the other image and starts the other.
        workingHoursAnimator.setDuration(3000L);
        calendarEventsAnimator.setDuration(3000L);
        // Each listener gets the other animator, so the two start each other in turn and loop
        // until the activity is destroyed.
        workingHoursAnimator.addListener(new ViewAnimatorEndListener(this, calendarEventsAnimator, 0));
        calendarEventsAnimator.addListener(new ViewAnimatorEndListener(this, workingHoursAnimator, 1));
        workingHoursAnimator.start();
    }

    @Override
    public void onDestroy() {
        // Listeners come off before cancel, because cancel ends the animator, and an end listener
        // would otherwise start the other animator again.
        workingHoursAnimator.removeAllListeners();
        calendarEventsAnimator.removeAllListeners();
        workingHoursAnimator.cancel();
        calendarEventsAnimator.cancel();
        super.onDestroy();
    }

    public void onButtonClick(View view) {
        // The flag defaults to false, so the subscription screen opens until the purchase flag is
        // stored.
        if (!prefs.getBoolean("PREF_KEY_SUB_CALENDAR_SYNC", false)) {
            startActivityForResult(new Intent(this, PurchaseSubscriptionActivity.class), PurchaseSubscriptionActivity.REQUEST_CODE);
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CALENDAR") != 0
                || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_CALENDAR") != 0) {
            // Both permissions go in one request, and the results come back in the same order.
            requestPermissions(new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, 1);
        } else {
            syncMonth();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requires exactly two results, both granted; a partial grant does nothing.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            syncMonth();
        }
    }

    /** Writes this month's day and night shifts as events into the first visible calendar, in place of an earlier sync's. */
    public void syncMonth() {
        TextView result = findViewById(R.id.sync_result);
        Cursor calendars = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + "=?", new String[]{"1"}, null);
        // With no visible calendar nothing is deleted or written; only a message is shown.
        if (!calendars.moveToFirst()) {
            calendars.close();
            result.setText(R.string.calendar_sync_no_calendar);
            return;
        }
        // The provider's first row is used, so with several visible calendars the row order
        // decides which one.
        long calendarId = calendars.getLong(0);
        calendars.close();
        Calendar month = Calendar.getInstance();
        // What an earlier sync wrote for this month into this calendar goes first: its title, starting within the month.
        Calendar from = Calendar.getInstance();
        // clear() zeroes the time fields, so for any day in March, from is 1 March 00:00 and to is
        // 1 April 00:00.
        from.clear();
        from.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, 1);
        // Deleting first lets a repeated sync replace its events instead of duplicating them; only
        // events titled with the app name that start in [from, to) match.
        getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.TITLE + "=? AND "
                + CalendarContract.Events.DTSTART + ">=? AND " + CalendarContract.Events.DTSTART + "<?",
                new String[]{String.valueOf(calendarId), getString(R.string.app_name), String.valueOf(from.getTimeInMillis()), String.valueOf(to.getTimeInMillis())});
        // MONAT is zero-based like Calendar.MONTH, so the current month matches directly; only
        // TAGDIENST and NACHTDIENST rows are exported.
        Cursor cursor = getContentResolver().query(WorktimeContract.worktimeUri, null, "MONAT=? AND JAHR=? AND TYPE IN (?,?)",
                new String[]{String.valueOf(month.get(Calendar.MONTH)), String.valueOf(month.get(Calendar.YEAR)), "TAGDIENST", "NACHTDIENST"}, null);
        int written = 0;
        while (cursor.moveToNext()) {
            Worktime worktime = Worktime.fromCursor(cursor);
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, getString(R.string.app_name));
            values.put(CalendarContract.Events.DESCRIPTION, worktime.notes);
            // The calendar provider takes DTSTART and DTEND in epoch milliseconds, so
            // worktime.start and worktime.end must be in that unit.
            values.put(CalendarContract.Events.DTSTART, worktime.start);
            values.put(CalendarContract.Events.DTEND, worktime.end);
            // The calendar provider requires a time zone on each timed event; the device's default
            // is used.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            written++;
        }
        cursor.close();
        // The count fills the string's format argument, so 12 shifts written gives the message
        // with 12.
        result.setText(getString(R.string.calendar_sync_done, written));
    }
}
