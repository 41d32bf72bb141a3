/*
 * Saves a spinner choice on the main screen's extra info panel only after the user has touched the
 * spinner. onTouch raises a flag, and the next onItemSelected consumes it. That call writes the
 * choice under a key for either the top line or the normal line and marks the extra info as
 * pending.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.MainActivity;

public final class MarqueeRepetitionSpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

    public final MainActivity activity;
    // Set on touch so that only selections made by the user are stored.
    public boolean pendingSelection = false;

    public MarqueeRepetitionSpinnerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The flag is cleared at once, so one touch stores at most one selection, and selections
        // set from code without a touch are ignored.
        if (pendingSelection) {
            pendingSelection = false;

            MainActivity scope = this.activity;
            // The title's tag must hold an Integer; a value of 1 selects the keys for the top
            // line.
            boolean top = ((Integer) scope.findViewById(R.id.select_extra_info_layout_title).getTag()) == 1;
            // For example, position 3 is stored as 3 and position 4 as 5.
            if (parent.getId() == R.id.spinner_show_in_month_view) {
                // What the line shows: 4 is no choice, so the later positions stand for one more.
                scope.prefs.edit().putInt(top ? "PREF_KEY_SHOW_IN_MONTH_VIEW_TOP" : "PREF_KEY_SHOW_IN_MONTH_VIEW", position > 3 ? position + 1 : position).apply();
            } else if (top) {
                scope.prefs.edit().putInt("PREF_KEY_SETTINGS_NOTES_MARQUEE_REPETITIONS_TOP", position).apply();
            } else {
                scope.prefs.edit().putInt("PREF_KEY_SETTINGS_NOTES_MARQUEE_REPETITIONS", position).apply();
            }
            // Records on the activity that an extra info setting has changed.
            scope.extraInfoPending = true;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.performClick();
        pendingSelection = true;
        // Returning false leaves the touch unconsumed, so the spinner still handles it and opens
        // as usual.
        return false;
    }
}
