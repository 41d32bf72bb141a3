/*
 * Steps back from today to the configured first day of the week, then hands seven days from there
 * to WidgetMonth.update.
 */
package quanovex.ae.worktimetracker.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import java.util.Calendar;

import quanovex.ae.worktimetracker.WorkTimeTracker;

/**
 * Home-screen widget of the current week, from the configured first day of week;
 * WorkTimeTracker.updateAllWidgets sends it updates.
 */
public class WidgetWeek extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Calendar first = Calendar.getInstance();
        // Steps back at most six days, and a today that already falls on that weekday starts the
        // week. The value must be a Calendar DAY_OF_WEEK from 1 to 7, or the loop never ends.
        while (first.get(Calendar.DAY_OF_WEEK) != WorkTimeTracker.getFirstDayOfWeek()) {
            first.add(Calendar.DAY_OF_MONTH, -1);
        }
        WidgetMonth.update(context, appWidgetManager, appWidgetIds, first, 7);
    }
}
