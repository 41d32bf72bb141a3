/*
 * Listens to one number picker and, while the save button is tagged for overtime compensation,
 * changes the upper bound of a second picker and then refreshes the save button. The decimal label
 * is refreshed on every change.
 */
package app.listeners;

import android.widget.NumberPicker;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.OvertimeActivity;

public final class CompensationPickerListener implements NumberPicker.OnValueChangeListener {
    public final NumberPicker picker;
    public final OvertimeActivity activity;

    public CompensationPickerListener(OvertimeActivity activity, NumberPicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        OvertimeActivity scope = this.activity;
        scope.updateDecimalLabel();

        Object tag = activity.findViewById(R.id.button_timepicker_save).getTag();
        if (tag != null) {
            if (((String) activity.findViewById(R.id.button_timepicker_save).getTag()).equals("TAG_OVERTIME_COMPENSATION")) {

                if (picker.getValue() == picker.getMaxValue()) {
                    if (this.picker.getTag() != null) {
                        // The tag must hold an Integer, which the cast unboxes.
                        this.picker.setMaxValue((int) this.picker.getTag());
                    }
                } else {
                    this.picker.setMaxValue(59);
                }
                OvertimeActivity.updateSaveButton(scope);
            }
        }
    }
}
