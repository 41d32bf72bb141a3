/*
 * Shows a single year NumberPicker bounded by minYear and maxYear and starting on selectedYear,
 * all set by the caller before the dialog is created. Confirming calls dateSetListener with the
 * chosen year, month 1 and day 0; cancelling goes through PickerCancelListener with code 4.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.internal.ads.dl0;

import quanovex.ae.worktimetracker.R;

public class YearPickerFragment extends DialogFragment {

    public DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Left unassigned, all three stay 0, giving a picker whose only value is 0.
     */
    public int minYear, maxYear, selectedYear;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dl0 builder= new dl0(s());
        // don't pass any root...
        final View dialogView = s().getLayoutInflater().inflate(R.layout.year_picker, null);
        final NumberPicker yearPicker = dialogView.findViewById(R.id.picker_year);


        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(selectedYear);
        ((AlertController.AlertParams) builder.t).mView = dialogView;
        ((AlertController.AlertParams) builder.t).mPositiveButtonText = "ok";
        ((AlertController.AlertParams) builder.t).mPositiveButtonListener = (dialog, which) -> dateSetListener.onDateSet(null, yearPicker.getValue(), 1, 0);
        ((AlertController.AlertParams) builder.t).mNegativeButtonText = "cancel";
        ((AlertController.AlertParams) builder.t).mNegativeButtonListener = new PickerCancelListener(4, this);
        return builder.k();
    }
}
