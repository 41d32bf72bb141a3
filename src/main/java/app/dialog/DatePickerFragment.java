/*
 * Shows a date picker dialog and, when a date is picked, writes a start and end time in epoch
 * milliseconds into the hosting ShiftPatternApplyActivity, redraws its start and end date labels
 * and restarts its ShiftPatternTask. The host comes from the Context in onAttach, so the Activity
 * must implement DateSelectionHost, and onDateSet also casts it to ShiftPatternApplyActivity.
 * pickMode 1 sets the start and an end one year later; any other mode sets only the end. The
 * optional initial, minimum and maximum dates shape the dialog built in onCreateDialog.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormat;
import java.util.Calendar;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.ShiftPatternApplyActivity;

import app.listeners.ShiftPatternTask;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public DateSelectionHost listener;
    public Long initialDate;
    public Long minDate;
    public Long maxDate;
    /**
     * -1 is the default left by the no-arg constructor; onDateSet treats only the value 1
     * specially.
     */
    public int pickMode = -1;
    public DatePickerFragment () {
        initialDate = null;
    }
    /**
     * minDate and maxDate arrive as primitive longs, so a fragment built here always gets both
     * bounds; the no-arg constructor leaves them null and the picker unbounded.
     */
    public DatePickerFragment (Long initialDate ,long minDate, long maxDate, int pickMode) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.pickMode = pickMode;
        this.initialDate = initialDate;
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a descriptive ClassCastException when the Activity does not
        // implement DateSelectionHost.
        try {
            listener = (DateSelectionHost) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnDateSetListener.");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // A null initialDate keeps the current date.
        if (initialDate != null) {
            c.setTimeInMillis(initialDate);
        }

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), the same convention DatePickerDialog takes,
        // so no adjustment is made.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dateP;
            dateP = new DatePickerDialog(s(), this, year, month, day);
            // Bounds are applied only when both are present.
            if (minDate != null && maxDate != null) {
                dateP.getDatePicker().setMinDate(minDate);
                dateP.getDatePicker().setMaxDate(maxDate);
            }
        return dateP;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (listener != null) {
            Calendar c;

            // Starting from getInstance keeps the current time of day; only the date fields are
            // replaced, so the stored millis carry the clock time of the pick.
            c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            // Example in mode 1: picking day 5 of month index 2 in year Y stores start at that day
            // in Y and end at the same day in Y+1.
            if (pickMode == 1) {
                ((ShiftPatternApplyActivity) listener).startMillis = c.getTimeInMillis();
                c.add(Calendar.YEAR,1);
            }
            ((ShiftPatternApplyActivity) listener).endMillis = c.getTimeInMillis();
            ((ShiftPatternApplyActivity) listener).findViewById(R.id.layout_ende).setVisibility(View.VISIBLE);
            // Outside mode 1 the start label is redrawn from the startMillis the Activity already
            // holds, so both labels show the Activity's current range.
            c.setTimeInMillis(((ShiftPatternApplyActivity) listener).startMillis);
            ((TextView) ((ShiftPatternApplyActivity) listener).findViewById(R.id.start_date)).setText(DateFormat.getDateInstance(DateFormat.LONG).format(c.getTime()));
            ((TextView) ((ShiftPatternApplyActivity) listener).findViewById(R.id.start_date)).setTextColor(((ShiftPatternApplyActivity) listener).getColor(R.color.text_black));
            c.setTimeInMillis(((ShiftPatternApplyActivity) listener).endMillis);
            ((TextView) ((ShiftPatternApplyActivity) listener).findViewById(R.id.end_date)).setText(DateFormat.getDateInstance(DateFormat.LONG).format(c.getTime()));
            ((TextView) ((ShiftPatternApplyActivity) listener).findViewById(R.id.end_date)).setTextColor(((ShiftPatternApplyActivity) listener).getColor(R.color.text_black));
            // Any running generation task is cancelled before a new one is created and started, so
            // only the latest range is processed.
            if (((ShiftPatternApplyActivity) listener).SchichtGenerateTask != null)
                ((ShiftPatternApplyActivity) listener).SchichtGenerateTask.cancel(true);
            ((ShiftPatternApplyActivity) listener).SchichtGenerateTask = new ShiftPatternTask(((ShiftPatternApplyActivity) listener), 1,0);
            ((ShiftPatternApplyActivity) listener).SchichtGenerateTask.execute(new String[]{"test"});

        }
    }
}
