/*
 * Shows a time picker that opens on the current hour at minute 0, in 24-hour or 12-hour layout per
 * the device setting, and reports the chosen time to a TimeSetCallback. The callback given to the
 * constructor is replaced in onAttach by the host Context, which must implement TimeSetCallback.
 * isStart and rowId are passed back unchanged with the time. Any Worktime stored in the arguments
 * under "WorktimeColumns" goes back with them, or null when there are no arguments.
 */
package app.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import app.data.Worktime;

public final class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        public TimeSetCallback listener;
        public Integer rowId;
        public final boolean isStart;
        public TimePickerFragment(TimeSetCallback callback, boolean isStartTime, Integer rowId) {
            listener = callback;
            isStart = isStartTime;
            this.rowId = rowId;

        }
        @Override
        public final void onAttach(Context context) {
            super.onAttach(context);
            try {
                // Overwrites the constructor's callback, so once attached the result always goes
                // to the host Context.
                listener = (TimeSetCallback) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement OnTimeSet.");
            }
        }
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                // The minute starts at 0 rather than the current minute, so the dialog opens on
                // the full hour.
                int minute = 0;
                return new TimePickerDialog(s(), this, hour, minute,
                        DateFormat.is24HourFormat(s()));
        }
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int min) {
                Bundle b;
                Worktime item = null;
                // The item is read from "WorktimeColumns" in the Bundle held in mArguments. It stays null
                // when there is no bundle.
                b = this.mArguments;
                if (b != null) {
                        item = (Worktime) b.getSerializable("WorktimeColumns");
                }
                if (listener != null) {
                        listener.onTimeSelected(timePicker, hour, min, isStart, rowId, item);
                }
        }
}
