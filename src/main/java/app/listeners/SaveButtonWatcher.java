/*
 * Reacts only after each edit; the before and during callbacks do nothing. Any kind other than 3
 * is treated as the shift-pattern screen and cast to it.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.SettingsActivity;
import quanovex.ae.worktimetracker.activity.ShiftPatternEditActivity;

/**
 * The app's text watchers, told apart by kind. Kind 3 enables the abbreviations' Save button of
 * SettingsActivity only while the edited text is not blank; kind 4 updates the Save button of
 * ShiftPatternEditActivity when the pattern title changes.
 */
public final class SaveButtonWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public SaveButtonWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Trimming makes text of only spaces count as empty, so "  " keeps the button disabled
        // while " a " enables it.
        if (kind == 3) {
            ((SettingsActivity) owner).findViewById(R.id.button_save_abbreviations)
                    .setEnabled(text.toString().trim().length() != 0);
        } else {
            ((ShiftPatternEditActivity) owner).updateSaveButton();
        }
    }
}
