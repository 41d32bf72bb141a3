/*
 * Builds a dialog with month and year NumberPickers and hands the chosen pair to dateSetListener
 * when confirmed. The month picker runs from 1 to 12 and starts on the current month. The year
 * picker starts on the current year. The positive button goes through PickerConfirmListener, the
 * negative one through PickerCancelListener with code 3. dateSetListener must be set before the
 * user confirms.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.internal.ads.dl0;

import java.util.Calendar;

import quanovex.ae.worktimetracker.R;

public class MonthYearPickerFragment extends DialogFragment {

    public DatePickerDialog.OnDateSetListener dateSetListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dl0 builder= new dl0(s());
        LayoutInflater layoutInflater = s().getLayoutInflater();
        Calendar c = Calendar.getInstance();
        // don't pass any root...
        final View dialogView = layoutInflater.inflate(R.layout.month_year_picker, null);


        NumberPicker monthPicker = (NumberPicker) dialogView.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) dialogView.findViewById(R.id.picker_year);


        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH is zero-based, so one is added to fit the 1-to-12 range; the listener
        // therefore receives a one-based month.
        monthPicker.setValue(c.get(Calendar.MONTH)+1);
        int year = c.get(Calendar.YEAR);
        // For a current year Y the picker offers Y-3 through Y+2, six choices.
        yearPicker.setMinValue(year-3);
        yearPicker.setMaxValue(year+2);
        yearPicker.setValue(year);
        ((AlertController.AlertParams) builder.t).mView = dialogView;
        ((AlertController.AlertParams) builder.t).mPositiveButtonText = "ok";
        ((AlertController.AlertParams) builder.t).mPositiveButtonListener = new PickerConfirmListener(this, yearPicker, monthPicker);
        ((AlertController.AlertParams) builder.t).mNegativeButtonText = "cancel";
        ((AlertController.AlertParams) builder.t).mNegativeButtonListener = new PickerCancelListener(3, this);
        return builder.k();
    }
}
