/*
 * Refreshes the main activity's decimal picker whenever a number picker value changes.
 */
package app.listeners;

import android.widget.NumberPicker;

import quanovex.ae.worktimetracker.activity.MainActivity;

public final class MainPickerListener implements NumberPicker.OnValueChangeListener {
    public final int kind;
    public final MainActivity activity;

    public MainPickerListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        // Every kind takes the same action, and neither the picker nor its old and new values are
        // read.
        int kind = this.kind;
        MainActivity scope = this.activity;
        switch (kind) {
            case 0:
                MainActivity.updateDecimalPicker(scope);
                break;

            default:
                MainActivity.updateDecimalPicker(scope);
                break;
        }
    }
}
