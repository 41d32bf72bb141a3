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
        if (pendingSelection) {
            pendingSelection = false;

            MainActivity scope = this.activity;
            // A title tag of 1 selects the top-marquee key, and any other value selects the other
            // key. The tag must be a non-null Integer.
            if (((Integer) scope.findViewById(R.id.select_extra_info_layout_title).getTag()) == 1) {
                // The spinner position is stored, not the item's value.
                scope.prefs.edit().putInt("PREF_KEY_SETTINGS_NOTES_MARQUEE_REPETITIONS_TOP", position).apply();
            } else {
                scope.prefs.edit().putInt("PREF_KEY_SETTINGS_NOTES_MARQUEE_REPETITIONS", position).apply();
            }
            scope.extraInfoPending = true;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the spinner still handle the touch and open its list.
        view.performClick();
        pendingSelection = true;
        return false;
    }
}
