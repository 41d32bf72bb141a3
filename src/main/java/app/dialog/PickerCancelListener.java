/*
 * A dialog button listener whose every click cancels the dialog, whatever kind or owner it was
 * built with; cancelling also fires the dialog's cancel listener.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * The pickers' Cancel button listener. Kinds 3 and 4 are the Cancel buttons of
 * MonthYearPickerFragment and YearPickerFragment: they cancel the picker dialog.
 */
public final class PickerCancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public PickerCancelListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
