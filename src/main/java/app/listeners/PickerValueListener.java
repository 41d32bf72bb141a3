/*
 * Reacts to NumberPicker value changes on two screens, chosen by mode. Modes 0 and 1 run the same
 * steps: they reset the add-working-time views and refresh its add button. Any other mode
 * refreshes the overtime decimal label, and refreshes the save button too, but only while that
 * button is tagged for overtime compensation. The old and new values passed in are not used.
 */
package app.listeners;

import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.AddWorkingtimeActivity;
import quanovex.ae.worktimetracker.activity.OvertimeActivity;

public final class PickerValueListener implements NumberPicker.OnValueChangeListener {

    public final AppCompatActivity owner;
    public final int mode;

    public PickerValueListener(AppCompatActivity owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (mode) {
            case 0 -> {
                AddWorkingtimeActivity addActivity = (AddWorkingtimeActivity) owner;
                // resetViews is static and takes the activity explicitly.
                AddWorkingtimeActivity.resetViews(addActivity);
                addActivity.updateAddButton();
            }
            case 1 -> {
                AddWorkingtimeActivity activity = (AddWorkingtimeActivity) owner;
                AddWorkingtimeActivity.resetViews(activity);
                activity.updateAddButton();
            }
            default -> {
                OvertimeActivity otActivity = (OvertimeActivity) owner;
                otActivity.updateDecimalLabel();
                // The null check comes first because the tag is cast to String and compared; an
                // untagged save button skips the update.
                if (otActivity.findViewById(R.id.button_timepicker_save).getTag() != null
                        && ((String) otActivity.findViewById(R.id.button_timepicker_save).getTag()).equals("TAG_OVERTIME_COMPENSATION")) {
                    OvertimeActivity.updateSaveButton(otActivity);
                }
            }
        }
    }
}
