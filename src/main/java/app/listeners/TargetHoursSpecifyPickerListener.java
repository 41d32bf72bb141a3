/*
 * Updates the decimal time display of a TargetActualHoursSpecifyActivity whenever an attached
 * NumberPicker changes, by passing the held activity to that class's static update method. The
 * picker and both values are not used, and every kind behaves the same.
 */
package app.listeners;

import android.widget.NumberPicker;

import quanovex.ae.worktimetracker.activity.TargetActualHoursSpecifyActivity;

public final class TargetHoursSpecifyPickerListener implements NumberPicker.OnValueChangeListener
{
    public final int kind;

    public final TargetActualHoursSpecifyActivity activity;

    @Override
    public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal)
    {

        switch (this.kind)
        {
            case 0:
                TargetActualHoursSpecifyActivity.updateDecimalTimeDisplay(this.activity);
                break;
            default:
                TargetActualHoursSpecifyActivity.updateDecimalTimeDisplay(this.activity);
        }

    }


    /**
     * The activity given here is the one whose display the static method refreshes.
     */
    public TargetHoursSpecifyPickerListener(final TargetActualHoursSpecifyActivity activity, final int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }
}
