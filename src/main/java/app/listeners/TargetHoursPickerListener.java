/*
 * Refreshes the decimal label of TargetActualHoursActivity whenever a NumberPicker it is attached
 * to changes value. The picker and both values are not used, and every kind makes the same call.
 */
package app.listeners;

import android.widget.NumberPicker;

import quanovex.ae.worktimetracker.activity.TargetActualHoursActivity;

public final class TargetHoursPickerListener implements NumberPicker.OnValueChangeListener
{
    public final int kind;
    public final TargetActualHoursActivity activity;

    @Override
    public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal)
    {

        switch (this.kind)
        {
            case 0:
                this.activity.updateDecimalLabel();
                break;
            default:
                this.activity.updateDecimalLabel();
        }

    }


    /**
     * The activity must be the one whose label should follow the picker.
     */
    public TargetHoursPickerListener(final TargetActualHoursActivity activity, final int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }
}
