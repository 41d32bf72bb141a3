/*
 * Handles checked changes for several switches on the main screen. Each kind writes one preference
 * and then refreshes the part of the screen that depends on it, either by reloading the calendar
 * data or by redrawing the summary values.
 */
package app.listeners;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.MainActivity;

/**
 * Kind 0 toggles calendar-events mode, kind 2 the grid's week numbers and kind 3 the toolbar total
 * in decimal. Every other kind stores the decimal-display preference.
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

            case 2:
                scope.prefs.edit().putBoolean("PREF_KEY_SHOW_WEEK_NUMBER", isChecked).apply();
                LinearLayout header = scope.findViewById(R.id.weekday_header);
                // Old headers are removed first so the rebuild does not add a second row of
                // weekday labels.
                header.removeAllViews();
                scope.calendarGridBuilder.addWeekdayHeaders(header, 14, false, isChecked);
                // Reloads so the grid is drawn again with or without week numbers.
                scope.loadCalendarData();
                break;

            case 3:
                scope.prefs.edit().putBoolean("DISPLAY_TOTAL_TIME_IN_DECIMAL_IN_MAIN_ACTIVITY", isChecked).apply();
                // Totals are formatted when data loads, so the reload applies the new format.
                scope.loadCalendarData();
                break;

            default:
                // Both branches store the same value as isChecked.
                if (isChecked) {
                    scope.prefs.edit().putBoolean("PREF_KEY_DECIMAL_TOGGLE_OVERFLOW_MENU", true).apply();
                } else {
                    scope.prefs.edit().putBoolean("PREF_KEY_DECIMAL_TOGGLE_OVERFLOW_MENU", false).apply();
                }
                // Once the preference is written, each of the four summary values is redrawn with
                // a null argument.
                scope.showTargetHours(null);
                MainActivity.showWorkedHours(scope, null);
                scope.showHoursBalance(null);
                MainActivity.showOvertimeHours(scope, null);
                break;
        }
    }
}
