/*
 * Writes a single day row of type URLAUB in mode 0, or RUHETAG in any other mode, when a button on
 * the template-selection screen is clicked. The day comes from the PARAM_TIME_IN_MILLIS extra and
 * is split into day, month and year columns, with start and end times set to zero.
 * SelectTemplateActivity.deleteDayEntries runs before the row is inserted at the URI named by the
 * PARAM_DB_URI extra, and then the activity finishes.
 */
package app.listeners;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;

import java.util.Calendar;

import app.format.DebouncedClickListener;
import app.util.AppUtils;
import quanovex.ae.worktimetracker.activity.SelectTemplateActivity;

public final class TemplateInsertClickListener extends DebouncedClickListener {

    public final SelectTemplateActivity activity;
    public final int mode;

    public TemplateInsertClickListener(SelectTemplateActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onSingleClick(View v) {
        switch (mode) {
            case 0 -> {
                // A missing extra gives 0, the epoch, so the row is written for that instant
                // rather than the click failing.
                final long clickedTime = activity.getIntent().getLongExtra("PARAM_TIME_IN_MILLIS", 0L);
                // The activity's shared calendar is moved to the clicked day before its fields are
                // read.
                activity.calendar.setTimeInMillis(clickedTime);
                // Initial capacity 6 is sized for the six columns put below.
                final ContentValues values = new ContentValues(6);
                values.put("START_ZEIT", 0);
                values.put("END_ZEIT", 0);
                AppUtils.putCalendarField(activity.calendar, Calendar.DAY_OF_MONTH, values, "TAG");
                AppUtils.putCalendarField(activity.calendar, Calendar.MONTH, values, "MONAT");
                AppUtils.putCalendarField(activity.calendar, Calendar.YEAR, values, "JAHR");
                values.put("TYPE", "URLAUB");
                SelectTemplateActivity.deleteDayEntries(activity, true);
                // Both the extras bundle and the URI string must be present; without them this
                // line throws and the activity does not finish.
                activity.getContentResolver().insert(Uri.parse(activity.getIntent().getExtras().getString("PARAM_DB_URI")), values);
                activity.finish();
            }
            // Same steps as mode 0; only the TYPE value differs.
            default -> {
                final long clickedTime = activity.getIntent().getLongExtra("PARAM_TIME_IN_MILLIS", 0L);
                activity.calendar.setTimeInMillis(clickedTime);
                final ContentValues values = new ContentValues(6);
                values.put("START_ZEIT", 0);
                values.put("END_ZEIT", 0);
                AppUtils.putCalendarField(activity.calendar, Calendar.DAY_OF_MONTH, values, "TAG");
                AppUtils.putCalendarField(activity.calendar, Calendar.MONTH, values, "MONAT");
                AppUtils.putCalendarField(activity.calendar, Calendar.YEAR, values, "JAHR");
                values.put("TYPE", "RUHETAG");
                SelectTemplateActivity.deleteDayEntries(activity, true);
                activity.getContentResolver().insert(Uri.parse(activity.getIntent().getExtras().getString("PARAM_DB_URI")), values);
                activity.finish();
            }
        }
    }
}
