/*
 * Waits until the day view's scroll view has been laid out, then restarts loader 1 with the
 * activity's current day, month and year as string arguments. It removes itself on the first call,
 * so it runs only once per registration.
 */
package app.listeners;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

import java.util.Calendar;

import quanovex.ae.worktimetracker.activity.DayViewActivity;

public final class LoaderInitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DayViewActivity activity;
    public final NestedScrollView view;

    public LoaderInitLayoutListener(DayViewActivity activity, NestedScrollView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so later layout passes do not restart the loader again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final Bundle args = new Bundle();
        // Calendar.MONTH is 0-based, so January is passed as "0".
        args.putString("monat", String.valueOf(activity.calendar.get(Calendar.MONTH)));
        args.putString("jahr", String.valueOf(activity.calendar.get(Calendar.YEAR)));
        args.putString("tag", String.valueOf(activity.calendar.get(Calendar.DAY_OF_MONTH)));
        // Destroying first makes initLoader create a fresh loader with these arguments rather than
        // reuse an existing one and ignore them.
        activity.getLoaderManager().destroyLoader(1);
        activity.getLoaderManager().initLoader(1, args, activity.activity);
    }
}
