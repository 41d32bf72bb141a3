/*
 * Settings screen that reads and writes one private preference file: first day of the week,
 * automatic resting days, a transition choice, colors for Saturdays, Sundays and holidays, and six
 * working-type abbreviations. onCreate loads the stored values into the views and attaches
 * listeners. The public click handlers then write changes straight back with apply() and call
 * setResult(RESULT_OK) so the calling screen knows something changed. Two overlay panels, the
 * week-start picker and the abbreviations editor, are shown and hidden over the main screen by
 * onButtonClick, onRadioButtonClicked and onBackPressed. The preferences field is null until
 * onCreate assigns it, so no handler may run before that.
 */
package quanovex.ae.worktimetracker.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import app.listeners.SaveButtonWatcher;

import model.ColorOption;

import app.ui.colors.ColorSpinnerAdapter;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.format.DeviceSizeHelper;
import app.listeners.SettingsSpinnerListener;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Set by onUserInteraction and never reset; onRadioButtonClicked only reports RESULT_OK once
     * this is true.
     */
    public boolean userInteracted = false;

    /**
     * Private preference file opened in onCreate; every handler reads or writes through it, so it
     * stays null until onCreate has run.
     */
    public SharedPreferences preferences;

    /**
     * One watcher instance is attached to all six abbreviation fields in onCreate, so edits in any
     * of them reach the same object.
     */
    public final SaveButtonWatcher abbreviationWatcher = new SaveButtonWatcher(3, this);

    /**
     * Maps a stored color value to its position in WorkTimeTracker.colorItems for a spinner selection.
     * The first match wins. With black at 0 and red at 1, a stored red gives 1.
     */
    public static int indexOfColor(int selectedColor) {
        // Position counter kept in step with the loop, since the enhanced for gives no index.
        int i = 0;
        for (ColorOption colorOption : (ArrayList<ColorOption>) WorkTimeTracker.colorItems) {
            if (selectedColor == colorOption.color) {
                return i;
            }
            ++i;
        }
        // No stored color matched, so the first list entry is selected; a color absent from
        // colorItems therefore shows as item 0 rather than failing.
        return 0;
    }

    @Override
    public final void onBackPressed() {

        // Back closes an open overlay panel first: one press hides the week-start picker, a
        // further press hides the abbreviations editor if it is also open, and only when neither
        // is shown does the activity itself go back. isShown is false when the panel or any of its
        // ancestors is hidden.
        if (findViewById(R.id.select_start_of_the_week_layout).isShown()) {
            findViewById(R.id.select_start_of_the_week_layout).setVisibility(View.GONE);
            return;
        }

        if (findViewById(R.id.workingtime_abbreviations_layout).isShown()) {
            findViewById(R.id.workingtime_abbreviations_layout).setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }

    /**
     * Handles clicks on the settings buttons.
     * @param v the clicked view
     */
    public void onButtonClick(View v) {

        // Tapping the week-start row opens the picker panel; tapping the panel's own background in
        // the next branch closes it without a change.
        if (v.getId() == R.id.firstDayInWeekLayout) {

            findViewById(R.id.select_start_of_the_week_layout).setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.select_start_of_the_week_layout) {

            findViewById(R.id.select_start_of_the_week_layout).setVisibility(View.GONE);

        } else if (v.getId() == R.id.abbreviations_text_settings) {

            ((EditText) findViewById(R.id.urlaub_edittext)).setText(preferences.getString("WORKINGTYPE_ABBREVIATIONS_URLAUB", getString(R.string.urlaub_short)));
            ((EditText) findViewById(R.id.krank_edittext)).setText(preferences.getString("WORKINGTYPE_ABBREVIATIONS_KRANK", getString(R.string.krank_short)));
            ((EditText) findViewById(R.id.za_edittext)).setText(preferences.getString("WORKINGTYPE_ABBREVIATIONS_ZA", getString(R.string.zeitausgleich_short)));
            ((EditText) findViewById(R.id.ruhetag_edittext)).setText(preferences.getString("WORKINGTYPE_ABBREVIATIONS_RUHETAG", getString(R.string.ruhetag_short)));
            ((EditText) findViewById(R.id.fortbildung_edittext)).setText(preferences.getString("WORKINGTYPE_ABBREVIATIONS_FORTBILDUNG", getString(R.string.ibf_short)));
            ((EditText) findViewById(R.id.bereitschaft_edittext)).setText(preferences.getString("WORKINGTYPE_ABBREVIATIONS_BEREITSCHAFT", getString(R.string.bereitschaft_short)));

            // Disabled after the six setText calls, because setting text fires abbreviationWatcher
            // on each field; doing it last keeps the save button off whatever the watcher did
            // while the stored values were loaded.
            findViewById(R.id.button_save_abbreviations).setEnabled(false);
            // The fields show stored abbreviations, or the string-resource short forms when a key
            // was never saved; an empty stored string is shown as empty, because the default
            // applies only to a missing key.
            findViewById(R.id.workingtime_abbreviations_layout).setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.button_save_abbreviations) {

            // Hide the soft keyboard
            View currentFocus = getCurrentFocus();
            // getCurrentFocus is null when no view holds focus, in which case there is no window
            // token to hide the keyboard from.
            if (currentFocus != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }

            // Each value is trimmed and written in its own edit with apply(), which queues the
            // disk write; a field holding only spaces is stored as an empty string and then
            // overrides the default on the next load.
            preferences.edit().putString("WORKINGTYPE_ABBREVIATIONS_URLAUB", ((EditText) findViewById(R.id.urlaub_edittext)).getText().toString().trim()).apply();
            preferences.edit().putString("WORKINGTYPE_ABBREVIATIONS_KRANK", ((EditText) findViewById(R.id.krank_edittext)).getText().toString().trim()).apply();
            preferences.edit().putString("WORKINGTYPE_ABBREVIATIONS_ZA", ((EditText) findViewById(R.id.za_edittext)).getText().toString().trim()).apply();
            preferences.edit().putString("WORKINGTYPE_ABBREVIATIONS_RUHETAG", ((EditText) findViewById(R.id.ruhetag_edittext)).getText().toString().trim()).apply();
            preferences.edit().putString("WORKINGTYPE_ABBREVIATIONS_FORTBILDUNG", ((EditText) findViewById(R.id.fortbildung_edittext)).getText().toString().trim()).apply();
            preferences.edit().putString("WORKINGTYPE_ABBREVIATIONS_BEREITSCHAFT", ((EditText) findViewById(R.id.bereitschaft_edittext)).getText().toString().trim()).apply();

            findViewById(R.id.workingtime_abbreviations_layout).setVisibility(View.GONE);

            // Tells the starting activity that abbreviations changed; this activity stays open.
            setResult(RESULT_OK);


        }

    }

    /**
     * Handles clicks on the settings checkboxes.
     * @param v the clicked checkbox
     */
    public void onCheckboxClicked(View v) {

        // Is the view now checked?
        boolean checked = ((CheckBox) v).isChecked();

        // Set before the id check, so a click on any checkbox routed here reports a change, even
        // one not matched below.
        setResult(RESULT_OK);

        if (v.getId() == R.id.cb_create_restingday_auto_settings) {
            // The stored flag mirrors the new checked state; onCreate reads it back with a default
            // of true, so automatic resting days are on until first unchecked.
            if (checked) {
                preferences.edit().putBoolean("PREF_KEY_SETTINGS_RESTING_DAY_AUTO", true).apply();
            } else {
                preferences.edit().putBoolean("PREF_KEY_SETTINGS_RESTING_DAY_AUTO", false).apply();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Opened before any view setup that reads settings; all handlers depend on this field.
        preferences = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);

        ((WorkTimeTracker) getApplicationContext()).loadAdsIfEnabled((FrameLayout) findViewById(R.id.ad_layout));

        // Set the action bar title
        SpannableString s = new SpannableString(getString(R.string.title_settings));
        ActionBar t = getSupportActionBar();
        // getSupportActionBar can return null when no action bar is attached, so the title is set
        // only when one exists.
        if (t != null){
            t.setTitle(s);
        }
        
        // Initialize the calendar with the configured start of the week
        Calendar day = Calendar.getInstance();
        // Moving the calendar to the stored weekday lets getDisplayName produce its localized long
        // name, e.g. Calendar.MONDAY gives "Monday" in an English locale.
        day.set(Calendar.DAY_OF_WEEK, WorkTimeTracker.getFirstDayOfWeek());

        // Set the start of the week text view to the user settings
        ((TextView) findViewById(R.id.first_day_in_week_value)).setText(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));

        // Check the radio button of the configured first day of the week
        if (WorkTimeTracker.getFirstDayOfWeek() == Calendar.SATURDAY) {
            // Only Saturday, Sunday and Monday have buttons; any other stored first day leaves all
            // three unchecked.
            RadioButton radioButtonToCheck = (RadioButton) findViewById(R.id.radio_saturday);
            radioButtonToCheck.setChecked(true);
        } else if (WorkTimeTracker.getFirstDayOfWeek() == Calendar.SUNDAY) {
            RadioButton radioButtonToCheck = (RadioButton) findViewById(R.id.radio_sunday);
            radioButtonToCheck.setChecked(true);
        } else if (WorkTimeTracker.getFirstDayOfWeek() == Calendar.MONDAY) {
            RadioButton radioButtonToCheck = (RadioButton) findViewById(R.id.radio_monday);
            radioButtonToCheck.setChecked(true);
        }

        // Set labels of RadioButtons
        day.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        ((RadioButton) findViewById(R.id.radio_saturday)).setText(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
        // The same calendar is reused for each label, so each set must come before its
        // getDisplayName call.
        day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        ((RadioButton) findViewById(R.id.radio_sunday)).setText(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        ((RadioButton) findViewById(R.id.radio_monday)).setText(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));

        // Create auto resting day
        if (preferences.getBoolean("PREF_KEY_SETTINGS_RESTING_DAY_AUTO", true)) {
            ((CheckBox) findViewById(R.id.cb_create_restingday_auto_settings)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.cb_create_restingday_auto_settings)).setChecked(false);
        }

        // Get selected transition
        Spinner spinner = findViewById(R.id.spinner_transitions_settings);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.transitions, R.layout.spinner_text_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.spinner_text_dropdown_item);

        spinner.setAdapter(adapter);
        // The stored transition is a list position in R.array.transitions, default 2, the third
        // entry; the listener is attached only after the selection is applied.
        spinner.setSelection(preferences.getInt("PREF_KEY_SETTINGS_TRANSITION", 2));
        // The second argument distinguishes the four spinners sharing this listener class: 0 here,
        // then 1, 2 and 3 for the Saturday, Sunday and holiday color spinners.
        spinner.setOnItemSelectedListener(new SettingsSpinnerListener(this, 0));

        Spinner spinnerColorSaturday = findViewById(R.id.spinner_color_saturdays_settings);

        // One raw list from the application class backs all three color adapters.
        ArrayList colors = WorkTimeTracker.colorItems;

        spinnerColorSaturday.setAdapter(
                new ColorSpinnerAdapter(this, colors));
        // Preferences store the color value, not a list position, so indexOfColor converts it;
        // defaults are black for Saturdays and red for Sundays and holidays.
        spinnerColorSaturday.setSelection(indexOfColor(preferences.getInt("PREF_KEY_SETTINGS_SAT_COLOR", WorkTimeTracker.colorBlack)));
        spinnerColorSaturday.setOnItemSelectedListener(new SettingsSpinnerListener(this, 1));

        Spinner spinnerColorSunday = findViewById(R.id.spinner_color_sundays_settings);
        spinnerColorSunday.setAdapter(
                new ColorSpinnerAdapter(this, colors));
        spinnerColorSunday.setSelection(indexOfColor(preferences.getInt("PREF_KEY_SETTINGS_SUN_COLOR", WorkTimeTracker.colorRed)));
        spinnerColorSunday.setOnItemSelectedListener(new SettingsSpinnerListener(this, 2));

        Spinner spinnerColorHoliday = findViewById(R.id.spinner_color_holidays_settings);
        spinnerColorHoliday.setAdapter(
                new ColorSpinnerAdapter(this, colors));
        spinnerColorHoliday.setSelection(indexOfColor(preferences.getInt("PREF_KEY_SETTINGS_HOLIDAY_COLOR", WorkTimeTracker.colorRed)));
        spinnerColorHoliday.setOnItemSelectedListener(new SettingsSpinnerListener(this, 3));

        ((EditText) findViewById(R.id.urlaub_edittext)).addTextChangedListener(abbreviationWatcher);
        ((EditText) findViewById(R.id.krank_edittext)).addTextChangedListener(abbreviationWatcher);
        ((EditText) findViewById(R.id.za_edittext)).addTextChangedListener(abbreviationWatcher);
        ((EditText) findViewById(R.id.ruhetag_edittext)).addTextChangedListener(abbreviationWatcher);
        ((EditText) findViewById(R.id.fortbildung_edittext)).addTextChangedListener(abbreviationWatcher);
        ((EditText) findViewById(R.id.bereitschaft_edittext)).addTextChangedListener(abbreviationWatcher);

        ((TextView) findViewById(R.id.title)).setTextSize(DeviceSizeHelper.sizeMega);

        ((TextView) findViewById(R.id.info)).setTextSize(DeviceSizeHelper.sizeHuge);

        ((TextView) findViewById(R.id.urlaub)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.urlaub_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.krank)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.krank_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.za)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.za_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.ruhetag)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.ruhetag_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.fortbildung)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.fortbildung_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.bereitschaft)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) findViewById(R.id.bereitschaft_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);

        ((Button) findViewById(R.id.button_save_abbreviations)).setTextSize(DeviceSizeHelper.sizeHuge);
    }

    /**
     * Stores the chosen first day of the week and updates its label.
     * @param view the clicked radio button
     */
    public void onRadioButtonClicked(View view) {

        RadioGroup radioGroup = findViewById(R.id.radio_group1);
        // All buttons are cleared and only the clicked one is checked again, so the clicked day
        // ends up the only checked button.
        radioGroup.clearCheck();

        Calendar calendarTmp = Calendar.getInstance();

        // Set the first day of the week based on interaction
        if (view.getId() == R.id.radio_saturday) {
            ((RadioButton) findViewById(R.id.radio_saturday)).setChecked(true);

            // The Calendar constant itself is stored: Calendar.SATURDAY is 7, Calendar.SUNDAY 1,
            // Calendar.MONDAY 2.
            preferences.edit().putInt("PREF_KEY_SETTINGS_FIRST_DAY_OFF_WEEK", Calendar.SATURDAY).apply();
            calendarTmp.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        } else if (view.getId() == R.id.radio_sunday) {
            ((RadioButton) findViewById(R.id.radio_sunday)).setChecked(true);

            preferences.edit().putInt("PREF_KEY_SETTINGS_FIRST_DAY_OFF_WEEK", Calendar.SUNDAY).apply();
            calendarTmp.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        } else if (view.getId() == R.id.radio_monday) {
            ((RadioButton) findViewById(R.id.radio_monday)).setChecked(true);

            preferences.edit().putInt("PREF_KEY_SETTINGS_FIRST_DAY_OFF_WEEK", Calendar.MONDAY).apply();
            calendarTmp.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }

        ((TextView) findViewById(R.id.first_day_in_week_value)).setText(calendarTmp.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));

        // Choosing a day closes the picker at once; there is no separate confirm step.
        findViewById(R.id.select_start_of_the_week_layout).setVisibility(View.GONE);

        // RESULT_OK is reported only after a real touch or key event has been recorded by
        // onUserInteraction.
        if (userInteracted) {
            setResult(RESULT_OK);
        }

    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        // The framework calls this for touch, key and trackball events before dispatching them;
        // the flag stays true for the rest of the activity's lifetime.
        userInteracted = true;

    }
}
