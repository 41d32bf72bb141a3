package app.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.p_2;

import com.google.android.gms.internal.ads.dl0;

import quanovex.ae.worktimetracker.R;

/**
 * minYear, maxYear and selectedYear default to 0, so they must be set before the dialog is built.
 */
public class YearPickerFragment extends p_2 {

    public DatePickerDialog.OnDateSetListener dateSetListener;

    public int minYear, maxYear, selectedYear;

    @Override
    public final Dialog d0() {
        dl0 builder= new dl0(s());
        // don't pass any root...
        final View dialogView = s().getLayoutInflater().inflate(R.layout.year_picker, null);
        final NumberPicker yearPicker = dialogView.findViewById(R.id.picker_year);


        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(selectedYear);
        ((f.g_2) builder.t).m = dialogView;
        ((f.g_2) builder.t).f = "ok";
        ((f.g_2) builder.t).g = (dialog, which) -> dateSetListener.onDateSet(null, yearPicker.getValue(), 1, 0);
        ((f.g_2) builder.t).h = "cancel";
        ((f.g_2) builder.t).i = new PickerCancelListener(4, this);
        return builder.k();
    }
}
