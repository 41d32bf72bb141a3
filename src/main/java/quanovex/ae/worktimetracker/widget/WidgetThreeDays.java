/*
 * Hands WidgetMonth.update the current moment as the first day and a count of 3, so the lines
 * cover today and the two following days, crossing month ends as needed.
 */
package quanovex.ae.worktimetracker.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import java.util.Calendar;

/**
 * Home-screen widget of today and the next two days; WorkTimeTracker.updateAllWidgets sends it
 * updates.
 */
public class WidgetThreeDays extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetMonth.update(context, appWidgetManager, appWidgetIds, Calendar.getInstance(), 3);
    }
}
