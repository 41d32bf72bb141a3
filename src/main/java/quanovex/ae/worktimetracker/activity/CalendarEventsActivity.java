/*
 * Shows the device-calendar events that begin on one day, once calendar read permission is held.
 * onCreate requests the permission when it is missing and lists the events at once otherwise. The
 * permission result lists them only if the request was granted. Each row carries its event id as a
 * tag and routes taps to ActivityClickListener. onButtonClick is the later step that stores the
 * don't-show-again choice and opens the event by id in the calendar app.
 */
package quanovex.ae.worktimetracker.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;

import app.data.CalendarEvent;
import app.format.ColorPalette;
import app.listeners.ActivityClickListener;
import androidx.appcompat.app.AppCompatActivity;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

/**
 * A day's device-calendar events (request 22, extra PARAM_DATE_IN_MILLIS). A tap on one goes
 * through ActivityClickListener mode 0: the forward notice first, then the calendar app.
 */
public class CalendarEventsActivity extends AppCompatActivity {
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_events);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Uses the same preference file name as CalendarSyncActivity, so both screens read and
        // write the same stored values.
        prefs = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);
        // A missing extra gives 0, the epoch, so the header would show that date.
        long date = getIntent().getLongExtra("PARAM_DATE_IN_MILLIS", 0L);
        ((TextView) findViewById(R.id.date)).setText(DateFormat.getLongDateFormat(this).format(date));
        // 0 is PERMISSION_GRANTED; any other value means the permission is not held.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CALENDAR") != 0) {
            // Request code 1; the result handler does not check the code, as this is the screen's
            // only request.
            requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 1);
        } else {
            showEvents();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request, or one cancelled with empty results, leaves the list unfilled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showEvents();
        }
    }

    /** Lists the events beginning on the day of PARAM_DATE_IN_MILLIS, one row each. */
    public void showEvents() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(getIntent().getLongExtra("PARAM_DATE_IN_MILLIS", 0L));
        // Truncates to local midnight, so the range covers exactly this day.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long begin = day.getTimeInMillis();
        // The key is built before the calendar moves on, so it names this day and not the next.
        String key = WorkTimeTracker.formatDateKey(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
        day.add(Calendar.DAY_OF_MONTH, 1);
        // The end is one millisecond before the next midnight, e.g. 23:59:59.999, which keeps
        // next-day events out; a day with no entry in the map yields null.
        ArrayList<CalendarEvent> events = CalendarEvent.loadByDay(this, begin, day.getTimeInMillis() - 1).get(key);
        LinearLayout list = findViewById(R.id.events_list);
        list.removeAllViews();
        // null shows the empty message; an empty list would hide the message and add no rows.
        findViewById(R.id.no_events).setVisibility(events == null ? View.VISIBLE : View.GONE);
        if (events == null) {
            return;
        }
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
        for (CalendarEvent event : events) {
            TextView row = new TextView(this);
            row.setPadding(24, 24, 24, 24);
            row.setTextColor(getColor(R.color.text_white));
            row.setBackgroundColor(ColorPalette.mapColor(event.color));
            // All-day events show only the title; timed events show start - end before it, in the
            // device's time format.
            row.setText(event.allDay == 1 ? event.title : timeFormat.format(event.begin) + " - " + timeFormat.format(event.end) + "  " + event.title);
            // The tag carries the event id for the click listener.
            row.setTag(event.eventId);
            row.setOnClickListener(new ActivityClickListener(this, 0));
            list.addView(row);
        }
    }

    /** The notice's continue button: keeps the checkbox's choice and opens the event (tag_event_id). */
    public void onButtonClick(View view) {
        CheckBox checkBox = findViewById(R.id.cal_event_forward_checkbox);
        if (checkBox.isChecked()) {
            // A ticked box stores false under the key held in the checkbox's tag, switching that
            // notice off.
            prefs.edit().putBoolean((String) checkBox.getTag(), false).apply();
        }
        findViewById(R.id.module_calendar_event_forward_msg).setVisibility(View.GONE);
        // The button's tag_event_id must hold a Long, or the unboxing fails.
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, (Long) view.getTag(R.id.tag_event_id));
        startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
    }
}
