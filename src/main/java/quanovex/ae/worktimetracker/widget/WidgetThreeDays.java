package quanovex.ae.worktimetracker.widget;

import android.appwidget.AppWidgetProvider;

/**
 * Home-screen widget provider; WorkTimeTracker.updateAllWidgets sends it updates. Its views come
 * with the widgets' own issue.
 */
public class WidgetThreeDays extends AppWidgetProvider {
}
