/*
 * Confirm-button handler for MonthYearPickerFragment that forwards the picked year and one-based
 * month to the fragment's dateSetListener, with a null DatePicker and day 0.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.NumberPicker;

public final class PickerConfirmListener implements DialogInterface.OnClickListener {
    public final MonthYearPickerFragment owner;
    public final NumberPicker yearPicker, monthPicker;
    public PickerConfirmListener(MonthYearPickerFragment owner, NumberPicker yearPicker, NumberPicker monthPicker) {
        this.owner = owner;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dateSetListener is read at click time, so it may be assigned after this listener is
        // built but must not be null when the button is pressed.
        owner.dateSetListener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
    }
}
