/*
 * Receives a picked hour and minute along with the start flag, row id and Worktime that
 * TimePickerFragment carried through the dialog.
 */
package app.dialog;

import android.widget.TimePicker;

import app.data.Worktime;

public interface TimeSetCallback {
    void onTimeSelected(TimePicker timePicker, int hour, int min, boolean isStartTime, Integer selected, Worktime item);
}
