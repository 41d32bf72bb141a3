/*
 * Saves spinner choices on the settings screen into shared preferences as soon as an item is
 * selected. Mode 0 stores the selected position under PREF_KEY_SETTINGS_TRANSITION. Modes 1, 2 and
 * any other mode store the chosen ColorOption's colour under the SAT, SUN and HOLIDAY colour keys.
 * Each branch sets the activity's result to OK only when activity.userInteracted is true; a
 * selection made while it is false is still saved.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import model.ColorOption;
import quanovex.ae.worktimetracker.activity.SettingsActivity;

public final class SettingsSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final SettingsActivity activity;
    public final int mode;

    public SettingsSpinnerListener(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0 -> {
                // The index is stored, not the item, so reordering the spinner entries changes
                // what saved values mean.
                activity.preferences.edit().putInt("PREF_KEY_SETTINGS_TRANSITION", position).apply();
                if (activity.userInteracted) activity.setResult(Activity.RESULT_OK);
            }
            case 1 -> {
                // Spinner items must be ColorOption; only their colour int is saved.
                final ColorOption option = (ColorOption) parent.getItemAtPosition(position);
                activity.preferences.edit().putInt("PREF_KEY_SETTINGS_SAT_COLOR", option.color).apply();
                if (activity.userInteracted) activity.setResult(Activity.RESULT_OK);
            }
            case 2 -> {
                final ColorOption option = (ColorOption) parent.getItemAtPosition(position);
                activity.preferences.edit().putInt("PREF_KEY_SETTINGS_SUN_COLOR", option.color).apply();
                if (activity.userInteracted) activity.setResult(Activity.RESULT_OK);
            }
            default -> {
                final ColorOption option = (ColorOption) parent.getItemAtPosition(position);
                activity.preferences.edit().putInt("PREF_KEY_SETTINGS_HOLIDAY_COLOR", option.color).apply();
                if (activity.userInteracted) activity.setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Nothing selected leaves the stored preferences unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
