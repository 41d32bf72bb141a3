package app.listeners;

import android.widget.CompoundButton;

import quanovex.ae.worktimetracker.activity.MainActivity;

/**
 * Kind 0 toggles calendar-events mode. Every other kind stores the decimal-display preference.
 */
public final class DecimalToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final MainActivity activity;

    public DecimalToggleListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int kind = this.kind;
        MainActivity scope = this.activity;
        switch (kind) {
            case 0:
                scope.setCalendarEventsMode(isChecked);
                break;

            default:
                if (isChecked) {
                    scope.prefs.edit().putBoolean("PREF_KEY_DECIMAL_TOGGLE_OVERFLOW_MENU", true).apply();
                } else {
                    scope.prefs.edit().putBoolean("PREF_KEY_DECIMAL_TOGGLE_OVERFLOW_MENU", false).apply();
                }
                // The summaries are redrawn after apply(), which updates the in-memory preferences
                // at once, so the new setting is seen.
                scope.showTargetHours(null);
                MainActivity.showWorkedHours(scope, null);
                scope.showHoursBalance(null);
                MainActivity.showOvertimeHours(scope, null);
                break;
        }
    }
}
