/*
 * Refreshes the decimal label of HoursForNonWorkingDaysActivity whenever a NumberPicker it is
 * attached to changes. The picker and the old and new values are not used, and every kind makes
 * the same call.
 */
package app.listeners;

import android.widget.NumberPicker;

import quanovex.ae.worktimetracker.activity.HoursForNonWorkingDaysActivity;

public final class HoursNonWorkingPickerListener implements NumberPicker.OnValueChangeListener
{
    public final int kind;
    public final HoursForNonWorkingDaysActivity activity;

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
    public HoursNonWorkingPickerListener(final HoursForNonWorkingDaysActivity activity, final int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }
}
