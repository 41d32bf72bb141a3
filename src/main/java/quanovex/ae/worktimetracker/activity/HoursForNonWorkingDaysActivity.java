/*
 * Lets the user choose an hours-and-minutes amount for one of five non-working-day types, which
 * arrives as the "PARAM_TYPE" intent extra. onCreate picks the title, sets the picker ranges,
 * loads the last saved amount for that type from shared preferences, and attaches a
 * HoursNonWorkingPickerListener to each picker, handing it this activity and an index.
 * updateDecimalLabel reads both pickers to refresh the decimal label. The OK button saves the
 * amount under the type's keys and returns it to the caller in milliseconds with RESULT_OK. Back
 * returns RESULT_CANCELLED with a duration of 0.
 */
package quanovex.ae.worktimetracker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import app.listeners.HoursNonWorkingPickerListener;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

public class HoursForNonWorkingDaysActivity extends AppCompatActivity {

    /**
     * Same value, 0, as the platform's Activity.RESULT_CANCELED, so callers checking either
     * constant see the same result code.
     */
    public static final int RESULT_CANCELLED = 0;

    /**
     * Stays null until onCreate runs; both onCreate and onButtonClick rely on it being set.
     */
    public SharedPreferences workTimePrefs;


    /* Entry point. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        //Initialization:
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hours_for_non_workingdays);
        // The saved amounts in onButtonClick are written to this same private file, which is why
        // onCreate can restore them on the next visit.
        workTimePrefs = this.getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

        //Read type of time picker from the intent:
        String HoursForNWDType = getIntent().getStringExtra("PARAM_TYPE");
        // Without a type extra, every setup step below is skipped: pickers keep their layout
        // defaults and no listeners are attached.
        if (HoursForNWDType != null) {
           //Update title:
            if (HoursForNWDType.equals("URLAUB")) {
                TextView title = ((TextView) findViewById(R.id.title));
                title.setText(this.getText(R.string.title_hours_non_working_days_holiday));
            } else if (HoursForNWDType.equals("FORTBILDUNG")) {
                TextView title = ((TextView) findViewById(R.id.title));
                title.setText(this.getText(R.string.title_hours_non_working_days_training));
            } else if (HoursForNWDType.equals("KRANK")) {
                TextView title = ((TextView) findViewById(R.id.title));
                title.setText(this.getText(R.string.title_hours_non_working_days_ill));
            } else if (HoursForNWDType.equals("BEREITSCHAFT")) {
                TextView title = ((TextView) findViewById(R.id.title));
                title.setText(this.getText(R.string.title_hours_non_working_days_oncall_service));
            } else if (HoursForNWDType.equals("ZEITAUSGLEICH")) {
                TextView title = ((TextView) findViewById(R.id.title));
                title.setText(this.getText(R.string.title_hours_non_working_days_compensatory_time));
            }
            // A type string that matches none of the branches above leaves the layout's title in
            // place, and its start values below stay 0:00.
            final NumberPicker hoursPicker = (NumberPicker) findViewById(R.id.number_picker_hours);
            final NumberPicker minutesPicker = (NumberPicker) findViewById(R.id.number_picker_minutes);
            //Set min and max values:
            hoursPicker.setWrapSelectorWheel(true);
            // Wrapping lets the user scroll from 59 minutes straight to 0, or from 23 hours to 0.
            minutesPicker.setWrapSelectorWheel(true);
            hoursPicker.setMinValue(0);
            // Hours are capped at 23 and minutes at 59, so the largest amount is 23:59.
            hoursPicker.setMaxValue(23);
            minutesPicker.setMinValue(0);
            minutesPicker.setMaxValue(59);

            //Get starting values for hours and minutes:
            int startHours = 0;
            int startMinutes = 0;
            // Each type has its own pair of hour and minute keys, the same pair that onButtonClick
            // writes. A type that was never saved starts at 0:00 because of the default of 0.
            if (HoursForNWDType.equals("URLAUB")) {
                startHours = workTimePrefs.getInt("PREF_KEY_HOLIDAY_HOURS", 0);
                startMinutes = workTimePrefs.getInt("PREF_KEY_HOLIDAY_MINUTES",0);
            } else if (HoursForNWDType.equals("FORTBILDUNG")) {
                startHours = workTimePrefs.getInt("PREF_KEY_TRAINING_HOURS", 0);
                startMinutes = workTimePrefs.getInt("PREF_KEY_TRAINING_MINUTES",0);
            } else if (HoursForNWDType.equals("KRANK")) {
                startHours = workTimePrefs.getInt("PREF_KEY_ILL_HOURS", 0);
                startMinutes = workTimePrefs.getInt("PREF_KEY_ILL_MINUTES",0);
            } else if (HoursForNWDType.equals("BEREITSCHAFT")) {
                startHours = workTimePrefs.getInt("PREF_KEY_ONCALL_DUTY_HOURS", 0);
                startMinutes = workTimePrefs.getInt("PREF_KEY_ONCALL_DUTY_MINUTES",0);
            } else if (HoursForNWDType.equals("ZEITAUSGLEICH")) {
                startHours = workTimePrefs.getInt("PREF_KEY_ZEITAUSGLEICH_HOURS", 0);
                startMinutes = workTimePrefs.getInt("PREF_KEY_ZEITAUSGLEICH_MINUTES",0);
            }
            //Init values of NumberPicker (after min and max are defined):
            hoursPicker.setValue(startHours);
            minutesPicker.setValue(startMinutes);
            //Update decimal label:
            updateDecimalLabel();
            //Register listeners:
            hoursPicker.setOnValueChangedListener(new HoursNonWorkingPickerListener(this, 0));
            // Index 0 marks the hours picker and 1 the minutes picker. Both are attached only
            // after the start values are set.
            minutesPicker.setOnValueChangedListener(new HoursNonWorkingPickerListener(this, 1));
                }
    }


    /* Action triggered by the back button. */
    @Override
    public final void onBackPressed() {

        //Return result intent:
        Intent returnIntent = new Intent();
        // Sends the type back unchanged so the caller can tell which type was cancelled. The
        // duration is always 0 here.
        returnIntent.putExtra("RETURN_PARAM_TYPE", getIntent().getStringExtra("PARAM_TYPE"));
        returnIntent.putExtra("RETURN_PARAM_DURATION", 0);
        setResult(RESULT_CANCELLED, returnIntent);

        //Finish activity:
        super.onBackPressed();
    }


    /* Action triggered by any button on screen. */
    public void onButtonClick(View view) {

        //Decide what button was pressed:
        switch (view.getId()) {
            // Only the OK button is handled; clicks on any other view id do nothing.
            case (R.id.button_ok):

                //Store the chosen values for the type:
                String HoursForNWDType = getIntent().getStringExtra("PARAM_TYPE");
                final NumberPicker hoursPicker = (NumberPicker) findViewById(R.id.number_picker_hours);
                final NumberPicker minutesPicker = (NumberPicker) findViewById(R.id.number_picker_minutes);
                // Each value is saved in its own edit and apply, under the same keys onCreate
                // reads, so reopening this type shows the saved amount.
                if (HoursForNWDType.equals("URLAUB")) {
                    workTimePrefs.edit().putInt("PREF_KEY_HOLIDAY_HOURS", hoursPicker.getValue()).apply();
                    workTimePrefs.edit().putInt("PREF_KEY_HOLIDAY_MINUTES", minutesPicker.getValue()).apply();
                } else if (HoursForNWDType.equals("FORTBILDUNG")) {
                    workTimePrefs.edit().putInt("PREF_KEY_TRAINING_HOURS", hoursPicker.getValue()).apply();
                    workTimePrefs.edit().putInt("PREF_KEY_TRAINING_MINUTES", minutesPicker.getValue()).apply();
                } else if (HoursForNWDType.equals("KRANK")) {
                    workTimePrefs.edit().putInt("PREF_KEY_ILL_HOURS", hoursPicker.getValue()).apply();
                    workTimePrefs.edit().putInt("PREF_KEY_ILL_MINUTES", minutesPicker.getValue()).apply();
                } else if (HoursForNWDType.equals("BEREITSCHAFT")) {
                    workTimePrefs.edit().putInt("PREF_KEY_ONCALL_DUTY_HOURS", hoursPicker.getValue()).apply();
                    workTimePrefs.edit().putInt("PREF_KEY_ONCALL_DUTY_MINUTES", minutesPicker.getValue()).apply();
                } else if (HoursForNWDType.equals("ZEITAUSGLEICH")) {
                    workTimePrefs.edit().putInt("PREF_KEY_ZEITAUSGLEICH_HOURS", hoursPicker.getValue()).apply();
                    workTimePrefs.edit().putInt("PREF_KEY_ZEITAUSGLEICH_MINUTES", minutesPicker.getValue()).apply();
                }

                //Return result intent:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("RETURN_PARAM_TYPE", getIntent().getStringExtra("PARAM_TYPE"));
                //Calculate duration:
                final NumberPicker numberPickerDuration_hours = (NumberPicker) findViewById(R.id.number_picker_hours);
                final NumberPicker numberPickerDuration_minutes = (NumberPicker) findViewById(R.id.number_picker_minutes);
                int hours = numberPickerDuration_hours.getValue();
                int minutes = numberPickerDuration_minutes.getValue();
                // Converts the picked amount to milliseconds. For example, 7:30 gives 25,200,000 +
                // 1,800,000 = 27,000,000.
                long duration_tmp = TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);
                //"Zeitausgleich": hours are negative:
                final boolean isZeitausgleich = getIntent().getStringExtra("PARAM_TYPE").equals("ZEITAUSGLEICH");
                // Compensatory time is returned as a negative duration, so 7:30 becomes
                // -27,000,000. A zero amount stays 0.
                if (isZeitausgleich) {
                    if (duration_tmp == 0L) {
                        duration_tmp = 0L;
                    } else {
                        // The picked values are never negative, so Math.abs changes nothing and
                        // the minus sign alone sets the sign.
                        duration_tmp = -Math.abs(duration_tmp);
                    }
                }
                //Return result:
                returnIntent.putExtra("RETURN_PARAM_DURATION", duration_tmp);
                // RESULT_OK tells the caller to use
                // RETURN_PARAM_DURATION.
                setResult(RESULT_OK, returnIntent);

                //finish activity:
                finish();
                // finish() closes the activity with the result set just above. The break keeps any
                // later case labels from running.
                break;
        }
    }


    /* Update the textview with the chosen decimal hours. */
    public final void updateDecimalLabel() {

        //Get numberpicker instances and their values:
        final NumberPicker hoursPicker = (NumberPicker) findViewById(R.id.number_picker_hours);
        final NumberPicker minutesPicker = (NumberPicker) findViewById(R.id.number_picker_minutes);
        // Reads the pickers' current values, so the label reflects whatever the user has picked at
        // the moment it is called.
        int hours = hoursPicker.getValue();
        int minutes = minutesPicker.getValue();

        //Update textviews:
        if (hours == 0 && minutes == 0) {
            // At 0:00 the label is hidden instead of cleared, so the view keeps its space in the
            // layout.
            findViewById(R.id.timepicker_time_dezimal).setVisibility(View.INVISIBLE);
        } else {
            // The text is the dezimal string, two spaces, then WorkTimeTracker.formatHoursMinutes
            // applied to the picked hours and minutes.
            findViewById(R.id.timepicker_time_dezimal).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.timepicker_time_dezimal)).setText(this.getString(R.string.dezimal) + "  " + WorkTimeTracker.formatHoursMinutes(hours, minutes, false));
        }
    }
}
