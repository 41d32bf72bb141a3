/*
 * Renders a day list and a worked-time total into one RemoteViews for any of the three widget
 * providers, each of which chooses only the first day and the day count. update queries the
 * content provider twice per day, entries then notes. Along the way it builds the text line by
 * line and collects the two maps that WorkTimeTracker.getWorkedTime sums. The result replaces the
 * views of every given widget id in one updateAppWidget call.
 */
package quanovex.ae.worktimetracker.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.data.DayNote;
import app.data.Worktime;
import app.data.WorktimeContract;
import app.util.WorkTimeTracker2;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;
import quanovex.ae.worktimetracker.activity.MainActivity;
import quanovex.ae.worktimetracker.activity.PurchaseSubscriptionActivity;

/**
 * Home-screen widget of the current month; WorkTimeTracker.updateAllWidgets sends it updates.
 */
public class WidgetMonth extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Calendar first = Calendar.getInstance();
        // Only the day field changes, and the count is the current month's real length, e.g. 30
        // for a 30-day month.
        first.set(Calendar.DAY_OF_MONTH, 1);
        update(context, appWidgetManager, appWidgetIds, first, first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shared by the three widgets: one line per day from first on, with its entries' times (or
     * type), and the days' worked time as WorkTimeTracker.getWorkedTime counts it; a tap opens the
     * main screen. Without the widgets subscription a notice shows and a tap opens the
     * subscription screen.
     */
    static void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, Calendar first, int dayCount) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_days);
        // Mode 0 is MODE_PRIVATE on the same file the activities use; the flag is read on every
        // update, so a change shows from the next update on.
        boolean subscribed = context.getSharedPreferences("WorkTimeTrackerPref1", 0).getBoolean("PREF_KEY_SUB_WIDGETS", false);
        if (subscribed) {
            HashMap days = new HashMap();
            HashMap notes = new HashMap();
            StringBuilder text = new StringBuilder();
            // Cloned so that stepping through the days leaves the caller's calendar alone.
            Calendar day = (Calendar) first.clone();
            for (int i = 0; i < dayCount; i++) {
                // The day, Calendar's zero-based month and the year as strings, bound to TAG,
                // MONAT and JAHR.
                String[] args = {String.valueOf(day.get(Calendar.DAY_OF_MONTH)), String.valueOf(day.get(Calendar.MONTH)), String.valueOf(day.get(Calendar.YEAR))};
                // Abbreviated weekday and date without the year start each day's line.
                text.append(DateUtils.formatDateTime(context, day.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_YEAR)).append(':');
                ArrayList list = new ArrayList();
                // The rows come sorted by START_ZEIT, so a day's entries appear in start order.
                Cursor c = context.getContentResolver().query(WorktimeContract.worktimeUri, null, "TAG=? AND MONAT=? AND JAHR=?", args, "START_ZEIT");
                while (c.moveToNext()) {
                    Worktime worktime = Worktime.fromCursor(c);
                    list.add(worktime);
                    // An entry whose end equals its start shows its type name instead of a time
                    // span.
                    text.append("  ").append(worktime.end.equals(worktime.start) ? WorkTimeTracker.getTypeName(context, worktime.type) : WorkTimeTracker2.formatDate(worktime.start) + " - " + WorkTimeTracker2.formatDate(worktime.end));
                }
                c.close();
                // Only days with rows go into days, keyed by day of the month; the widgets' ranges
                // never repeat a day of the month.
                if (!list.isEmpty()) {
                    days.put(day.get(Calendar.DAY_OF_MONTH), list);
                }
                c = context.getContentResolver().query(WorktimeContract.notesUri, null, "TAG=? AND MONAT=? AND JAHR=?", args, null);
                while (c.moveToNext()) {
                    DayNote dayNote = DayNote.fromCursor(c);
                    // Keyed by formatDateKeyOfEntry, so a second note for the same day replaces
                    // the first.
                    notes.put(WorkTimeTracker.formatDateKeyOfEntry(dayNote), dayNote);
                }
                c.close();
                text.append('\n');
                // add rolls into the next month and year as needed, e.g. from day 31 to day 1 of
                // the following month.
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            views.setTextViewText(R.id.widget_days, text);
            views.setTextViewText(R.id.widget_total, context.getString(R.string.total) + " " + WorkTimeTracker.formatDuration(false, WorkTimeTracker.getWorkedTime(days, notes)));
        } else {
            // Without the subscription no query runs, and the total is left blank.
            views.setTextViewText(R.id.widget_days, context.getString(R.string.widget_subscribe_notice));
            views.setTextViewText(R.id.widget_total, "");
        }
        // The stored flag picks where a tap leads, so the target changes with the next update
        // after a purchase.
        Intent intent = new Intent(context, subscribed ? MainActivity.class : PurchaseSubscriptionActivity.class);
        // FLAG_IMMUTABLE fixes the intent so the receiving side cannot alter it; request code 0 is
        // shared by all widgets.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        // Every id passed in gets the same views.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
