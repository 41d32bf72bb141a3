/*
 * Lets the user set the target working hours in three ways and saves each value straight into the
 * private SharedPreferences file "WorkTimeTrackerPref1": per month depending on its number of
 * days, as a fixed monthly amount, or as a weekly working time split across checked weekdays. The
 * intent extra PARAM_CALCULATION_METHOD decides which of the three sections is shown. One
 * hours-and-minutes picker overlay serves every editable value. Each opener sets the picker range
 * and start value and writes the target preference key into the save button's tag, and the save
 * branch of onButtonClick reads that tag back to know where to store the picked duration. Saving a
 * weekly time, or toggling a weekday, redistributes the week over the per-day keys.
 * refreshIrregularDistribution then re-checks that the per-day values add up to the weekly total.
 * An apply button stores the chosen method name and closes the screen.
 */
package quanovex.ae.worktimetracker.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.format.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.format.TimeFormatUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.listeners.TargetHoursSpecifyPickerListener;

public class TargetActualHoursSpecifyActivity extends AppCompatActivity {

	/**
	 * Opened in onCreate. Every other method reads or writes through it, so none of them may run
	 * before onCreate has assigned it.
	 */
	public SharedPreferences prefs;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById call below, and prefs must be
		// assigned before updateTargetHourLabels reads it.
		setContentView(R.layout.activity_target_actual_hours_specify);
		prefs = this.getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

		updateTargetHourLabels();

		// Both pickers are reused by every value on this screen; their ranges are set later by
		// whichever opener shows the overlay.
		final NumberPicker hours_picker = findViewById(R.id.number_picker_hours);
		final NumberPicker minutes_picker = findViewById(R.id.number_picker_minutes);
		hours_picker.setWrapSelectorWheel(true);
		minutes_picker.setWrapSelectorWheel(true);
		// Each listener gets this activity so it can call back into it, for example through the
		// static updateDecimalTimeDisplay. The hours picker gets 0 and the minutes picker gets 1.
		hours_picker.setOnValueChangedListener(new TargetHoursSpecifyPickerListener(TargetActualHoursSpecifyActivity.this, 0));
		minutes_picker.setOnValueChangedListener(new TargetHoursSpecifyPickerListener(TargetActualHoursSpecifyActivity.this, 1));

		// if all weekdays are turned off: set to standard: all from monday to
		// friday true; saturday/sunday false
		if ( !prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_MON", false)
				&& !prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_TUE",false)
				&& !prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_WED",false)
				&& !prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_THU",false)
				&& !prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_FRI",false)
				&& !prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SAT",false)
				&& !prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SUN",false) ) {
			// Runs only when none of the seven weekday flags is true, as on first use, so there is
			// never a week without working days. This must happen before the checkboxes below read
			// the flags, or they would all show unchecked.
			AppUtils.putBoolean(prefs,"PREF_KEY_TARGET_HOURS_WORKINGDAY_MON",true);
			AppUtils.putBoolean(prefs,"PREF_KEY_TARGET_HOURS_WORKINGDAY_TUE",true);
			AppUtils.putBoolean(prefs,"PREF_KEY_TARGET_HOURS_WORKINGDAY_WED",true);
			AppUtils.putBoolean(prefs,"PREF_KEY_TARGET_HOURS_WORKINGDAY_THU",true);
			AppUtils.putBoolean(prefs,"PREF_KEY_TARGET_HOURS_WORKINGDAY_FRI", true);
		}

		((TextView)(findViewById(R.id.settings_workingdays_mon))).setText(AppUtils.shortWeekdays()[Calendar.MONDAY]);
		((TextView)(findViewById(R.id.settings_workingdays_tue))).setText(AppUtils.shortWeekdays()[Calendar.TUESDAY]);
		((TextView)(findViewById(R.id.settings_workingdays_wed))).setText(AppUtils.shortWeekdays()[Calendar.WEDNESDAY]);
		((TextView)(findViewById(R.id.settings_workingdays_thu))).setText(AppUtils.shortWeekdays()[Calendar.THURSDAY]);
		((TextView)(findViewById(R.id.settings_workingdays_fri))).setText(AppUtils.shortWeekdays()[Calendar.FRIDAY]);
		((TextView)(findViewById(R.id.settings_workingdays_sat))).setText(AppUtils.shortWeekdays()[Calendar.SATURDAY]);
		((TextView)(findViewById(R.id.settings_workingdays_sun))).setText(AppUtils.shortWeekdays()[Calendar.SUNDAY]);

		((CheckBox)(findViewById(R.id.cb_monday))).setChecked(prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_MON",false));
		((CheckBox)(findViewById(R.id.cb_tuesday))).setChecked(prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_TUE",false));
		((CheckBox)(findViewById(R.id.cb_wednesday))).setChecked(prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_WED",false));
		((CheckBox)(findViewById(R.id.cb_thursday))).setChecked(prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_THU",false));
		((CheckBox)(findViewById(R.id.cb_friday))).setChecked(prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_FRI",false));
		((CheckBox)(findViewById(R.id.cb_saturday))).setChecked(prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SAT",false));
		((CheckBox)(findViewById(R.id.cb_sunday))).setChecked(prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SUN", false));

		// Called after the weekday flags are settled so that the count shown matches the
		// checkboxes.
		updateWorkingDaysPerWeekText();

		// Feiertage
		((CheckBox) (findViewById(R.id.cb_holidays_are_workingdays))).setChecked(prefs.getBoolean("PREF_KEY_HOLIDAYS_ARE_WORKINGDAYS",false));

		// Sets the three apply buttons from the stored totals. For the weekly button,
		// refreshIrregularDistribution on the next line can override this state when the per-day
		// sum is nonzero.
		updateApplyButtons();

		// Fills the per-day values before their day names are set. Those names come from
		// DateFormatSymbols weekdays, where index 1 is Sunday and 2 to 7 are Monday to Saturday,
		// which is why Sunday uses index 1 and is listed last.
		refreshIrregularDistribution();

		((TextView)(findViewById(R.id.irregular_distr_mon))).setText(new DateFormatSymbols().getWeekdays()[2]);
		((TextView)(findViewById(R.id.irregular_distr_tue))).setText(new DateFormatSymbols().getWeekdays()[3]);
		((TextView)(findViewById(R.id.irregular_distr_wed))).setText(new DateFormatSymbols().getWeekdays()[4]);
		((TextView)(findViewById(R.id.irregular_distr_thu))).setText(new DateFormatSymbols().getWeekdays()[5]);
		((TextView)(findViewById(R.id.irregular_distr_fri))).setText(new DateFormatSymbols().getWeekdays()[6]);
		((TextView)(findViewById(R.id.irregular_distr_sat))).setText(new DateFormatSymbols().getWeekdays()[7]);
		((TextView)(findViewById(R.id.irregular_distr_sun))).setText(new DateFormatSymbols().getWeekdays()[1]);


		//Show the section of the selected method
		String calculation_method = getIntent().getStringExtra("PARAM_CALCULATION_METHOD");
		// Only the matching section is made visible; any other value leaves all three sections as
		// the layout declares them.
		if (calculation_method.equals("PER_MONTH_DEPENDING_ON_DAYS_IN_MONTH"))
			findViewById(R.id.sollstunden_pro_monat_depending_on_days_layout).setVisibility(View.VISIBLE);
		else if (calculation_method.equals("WEEKLY_WORKING_TIME"))
			findViewById(R.id.weekly_workingtime_and_workingdays_per_week_layout).setVisibility(View.VISIBLE);
		else if (calculation_method.equals("PER_MONTH_FIX"))
			findViewById(R.id.sollstunden_pro_monat_fix).setVisibility(View.VISIBLE);
	}


	/**
	 * Handles only the holidays checkbox. The new checked state is written at once, with no other
	 * recalculation.
	 */
	public void onCheckboxClicked(final View view) {
		if (view.getId() == R.id.cb_holidays_are_workingdays) {
			prefs.edit().putBoolean("PREF_KEY_HOLIDAYS_ARE_WORKINGDAYS", ((CheckBox) view).isChecked()).apply();
		}
	}

	/**
	 * Distribute the total weekly working hours to individual days depending on
	 * working days per week and irregular distribution is possible
	 */
	public final void distributeWeeklyTime(long millis_total_weekly) {
		// reset the data for individual days to zero
		String lastWorkingday = null;

		// All seven per-day values are cleared first, so days that are no longer working days end
		// at zero and earlier manual edits are replaced.
		AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_MON", 0L);
		AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_TUE", 0L);
		AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_WED", 0L);
		AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_THU", 0L);
		AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_FRI", 0L);
		AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_SAT", 0L);
		AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_SUN", 0L);

		// With a zero weekly time the cleared values are shown and the method stops without
		// expanding the distribution section.
		if (millis_total_weekly == 0) {
			// no worktime specified
			refreshIrregularDistribution();
			return;
		}

		// distribute equal; weekly working time is >0

		// how much hours per working day?
		double hours_per_workingday = WorkTimeTracker.millisToHours(millis_total_weekly) / WorkTimeTracker.countWorkingDaysPerWeek();
		// how much millis per working day?
		// (total millis for the week) / (working days per week)
		long millis_per_workingday = (long) (hours_per_workingday * 3.6E06);

		// The share, computed as hours times 3,600,000 ms, is truncated to whole minutes. Example
		// with seven working days and 40 h: 40/7 h gives 20,571,428 ms, which becomes 342 min =
		// 20,520,000 ms, or 5 h 42 min per day.
		millis_per_workingday = TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(millis_per_workingday));

		// Each checked day gets the same share. lastWorkingday ends up as the latest checked day
		// in Monday-to-Sunday order, so Sunday if it is checked.
		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_MON", false)) {
			AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_MON",millis_per_workingday);
			lastWorkingday = "PREF_KEY_TARGET_HOURS_MON";
		}
		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_TUE", false)) {
			AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_TUE",millis_per_workingday);
			lastWorkingday = "PREF_KEY_TARGET_HOURS_TUE";
		}
		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_WED", false)) {
			AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_WED",millis_per_workingday);
			lastWorkingday = "PREF_KEY_TARGET_HOURS_WED";
		}
		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_THU", false)) {
			AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_THU",millis_per_workingday);
			lastWorkingday = "PREF_KEY_TARGET_HOURS_THU";
		}
		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_FRI", false)) {
			AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_FRI",millis_per_workingday);
			lastWorkingday = "PREF_KEY_TARGET_HOURS_FRI";
		}
		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SAT", false)) {
			AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_SAT",millis_per_workingday);
			lastWorkingday = "PREF_KEY_TARGET_HOURS_SAT";
		}
		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SUN", false)) {
			AppUtils.putLong(prefs, "PREF_KEY_TARGET_HOURS_SUN",millis_per_workingday);
			lastWorkingday = "PREF_KEY_TARGET_HOURS_SUN";
		}

		// calculate rest and put on last working day
		long rest_millis_to_distribute = millis_total_weekly - (WorkTimeTracker.countWorkingDaysPerWeek() * millis_per_workingday);
		// The minutes lost to truncation go onto the last working day. In the 40 h example,
		// 144,000,000 − 7 × 20,520,000 = 360,000 ms (6 min), so Sunday gets 5 h 48 min and the sum
		// again equals the weekly total.
		if (rest_millis_to_distribute != 0 && lastWorkingday != null) {
			// there are minutes undistributed because of rounding reasons ->
			// put on last working day
			AppUtils.putLong(prefs, lastWorkingday,millis_per_workingday + rest_millis_to_distribute);
		}

		// update screen views:
		refreshIrregularDistribution();
		// The section is expanded so the user sees the new split right after saving a weekly time
		// or changing a weekday.
		findViewById(R.id.irregular_distribution_expandable_layout).setVisibility(View.VISIBLE);

	}

	/**
	 * Formats a timespan to a human readable formated string with text labels
	 * for hours and minutes
	 * 
	 * @param millis_value
	 *            the timespan in milliseconds
	 * @return a formatted string like "12 hrs 35 min"
	 */
	public final String formatDuration(long millis_value) {
		// The sign is dropped, so a negative duration is shown like its positive value.
		if (millis_value < 0) {
			millis_value = Math.abs(millis_value);
		}
		// The result depends on comparing the two helper strings with "0". Both "0" gives the
		// explicit zero text built from the hrs and min resources. A nonzero minute part is used
		// alone when the hour part is "0", or joined to the hours with a space. When the minute
		// part is "0", only the hour string is returned.
		String str = TimeFormatUtils.formatHours(millis_value, this);
		String str_minutes = TimeFormatUtils.formatMinutes(millis_value, this);
		if (str.equals("0") && str_minutes.equals("0"))

			str = "0 " + getResources().getString(R.string.hrs) + " 0 "
					+ getResources().getString(R.string.min);
		else if (!str_minutes.equals("0")) {
			if (str.equals("0"))
				str = str_minutes;
			else
				str = StringUtils.concat(str, " ", str_minutes);
		}

		return str;
	}

	/**
	 * Determine the selected duration of the timepicker
	 * 
	 * @return the duration in milliseconds
	 */
	public final long getPickedDuration() {
		// The pickers always hold non-negative whole hours and minutes. Example: 38 and 30 give
		// 136,800,000 + 1,800,000 = 138,600,000 ms.
		final NumberPicker hours_picker = findViewById(R.id.number_picker_hours);
		final NumberPicker minutes_picker = findViewById(R.id.number_picker_minutes);

		final int hours = hours_picker.getValue();
		final int minutes = minutes_picker.getValue();

		final long hour_millis = TimeUnit.HOURS.toMillis(hours);
		final long minutes_millis = TimeUnit.MINUTES.toMillis(minutes);

		return hour_millis + minutes_millis;
	}

	/**
	 * Called from the graphical XML-layout
	 * @param view target
	 */
	public void onButtonClick(final View view) {
		// Save button. Its tag is the preference key written by the opener that showed the overlay
		// last, so an opener that skips setTag would make this save into the previous key.
		if (view.getId() == R.id.button_timepicker_save) {
			// set to preferences
			String type = (String) view.getTag();

			// Each monthly key is stored first. A zero value then clears the stored calculation
			// method, but only if the method with the given code is the active one.
			if (type.equals("PREF_KEY_TARGET_HOURS_PER_MONTH_28_DAYS")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_PER_MONTH_28_DAYS", getPickedDuration()).apply();
				if (getPickedDuration() == 0) {
					// target hours per month was set to zero -> reset the
					// calculation mode
					resetCalculationMethod(2);

				}
				// Labels and apply buttons are refreshed after the store so they reflect the new
				// value.
				updateTargetHourLabels();
				updateApplyButtons();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_PER_MONTH_29_DAYS")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_PER_MONTH_29_DAYS", getPickedDuration()).apply();
				if (getPickedDuration() == 0) {
					// target hours per month was set to zero -> reset the
					// calculation mode
					resetCalculationMethod(2);
				}
				updateTargetHourLabels();
				updateApplyButtons();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_PER_MONTH_30_DAYS")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_PER_MONTH_30_DAYS", getPickedDuration()).apply();
				if (getPickedDuration() == 0) {
					// target hours per month was set to zero -> reset the
					// calculation mode
					resetCalculationMethod(2);
				}
				updateTargetHourLabels();
				updateApplyButtons();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_PER_MONTH_31_DAYS")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_PER_MONTH_31_DAYS", getPickedDuration()).apply();
				if (getPickedDuration() == 0) {
					// target hours per month was set to zero -> reset the
					// calculation mode
					resetCalculationMethod(2);
				}
				updateTargetHourLabels();
				updateApplyButtons();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME")) {
				// A zero weekly time resets the method for its code. The store must come before
				// distributeWeeklyTime, because that method ends in refreshIrregularDistribution,
				// which compares the per-day sum against the stored weekly value.
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME", getPickedDuration()).apply();
				if (getPickedDuration() == 0) {
					// weekly working time was set to zero -> reset
					// the calculation mode
					resetCalculationMethod(4);
				}
				updateTargetHourLabels();
				updateApplyButtons();
				// Overwrites every per-day value with a fresh equal split. Its refresh also
				// decides the weekly apply button after updateApplyButtons has run.
				distributeWeeklyTime(getPickedDuration());

			}
			else if (type.equals("PREF_KEY_TARGET_HOURS_PER_MONTH_FIX")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_PER_MONTH_FIX",getPickedDuration()).apply();
				if (getPickedDuration() == 0) {
					// target hours per month was set to zero -> reset the
					// calculation mode
					resetCalculationMethod(3);
				}
				updateTargetHourLabels();
				updateApplyButtons();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_MON")) {
				// A per-day save does not change the weekly total. refreshIrregularDistribution
				// then marks the sum green or red and may disable the weekly apply button or reset
				// the weekly method.
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_MON", getPickedDuration()).apply();
				refreshIrregularDistribution();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_TUE")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_TUE", getPickedDuration()).apply();
				refreshIrregularDistribution();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_WED")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_WED", getPickedDuration()).apply();
				refreshIrregularDistribution();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_THU")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_THU", getPickedDuration()).apply();
				refreshIrregularDistribution();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_FRI")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_FRI", getPickedDuration()).apply();
				refreshIrregularDistribution();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_SAT")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_SAT", getPickedDuration()).apply();
				refreshIrregularDistribution();
			} else if (type.equals("PREF_KEY_TARGET_HOURS_SUN")) {
				prefs.edit().putLong("PREF_KEY_TARGET_HOURS_SUN", getPickedDuration()).apply();
				refreshIrregularDistribution();
			}

			// The overlay is hidden after every save, even when the tag matched no branch.
			findViewById(R.id.timepicker_layout).setVisibility(View.GONE);
		} else if (view.getId() == R.id.title_monat_28_tage
				|| view.getId() == R.id.monat_28_tage_value) {
			// Monthly values open at 0:00 with the 0–300 h range rather than at their stored
			// value.
			resetTimePickerRange();
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_PER_MONTH_28_DAYS");
			((TextView) findViewById(R.id.title_time_picker)).setText(R.string.month_28_days);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.title_monat_29_tage
				|| view.getId() == R.id.monat_29_tage_value) {
			resetTimePickerRange();
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_PER_MONTH_29_DAYS");
			((TextView) findViewById(R.id.title_time_picker)).setText(R.string.month_29_days);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.title_monat_30_tage
				|| view.getId() == R.id.monat_30_tage_value) {
			resetTimePickerRange();
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_PER_MONTH_30_DAYS");
			((TextView) findViewById(R.id.title_time_picker)).setText(R.string.month_30_days);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.title_monat_31_tage
				|| view.getId() == R.id.monat_31_tage_value) {
			resetTimePickerRange();
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_PER_MONTH_31_DAYS");
			((TextView) findViewById(R.id.title_time_picker)).setText(R.string.month_31_days);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.title_weekly_workingtime
				|| view.getId() == R.id.weekly_workingtime_value) {
			// The weekly opener sets its 0–70 h range and 0:00 start inline instead of loading the
			// stored weekly value. The range has to be set before setValue so the value lies
			// inside it.
			final NumberPicker hours_picker = findViewById(R.id.number_picker_hours);
			final NumberPicker minutes_picker = findViewById(R.id.number_picker_minutes);
			hours_picker.setMinValue(0);
			hours_picker.setMaxValue(70);
			minutes_picker.setMinValue(0);
			minutes_picker.setMaxValue(59);
			hours_picker.setValue(0);
			minutes_picker.setValue(0);

			// The decimal line stays hidden until a picker listener updates it, and the sign
			// control is not used on this screen.
			findViewById(R.id.timepicker_time_dezimal).setVisibility(View.INVISIBLE);
			findViewById(R.id.sign_time_picker).setVisibility(View.GONE);

			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME");
			((TextView) findViewById(R.id.title_time_picker)).setText(R.string.weekly_working_time);
			// show timepicker
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.irregular_distribution_layout) {
			// toggle expand/collapse of irregular distribution
			if (findViewById(R.id.irregular_distribution_expandable_layout)
					.isShown()) {
				((ImageView) findViewById(R.id.image_irregular_distribution_fold_expand))
						.setImageResource(R.drawable.ic_arrow_down_grey_24);
				// Visibility is checked with isShown, so the section counts as collapsed whenever
				// it or a parent is not displayed. The arrow icon is switched to match.
				findViewById(R.id.irregular_distribution_expandable_layout).setVisibility(View.GONE);
			} else {
				((ImageView) findViewById(R.id.image_irregular_distribution_fold_expand))
						.setImageResource(R.drawable.ic_arrow_up_grey_24);
				findViewById(R.id.irregular_distribution_expandable_layout).setVisibility(View.VISIBLE);
			}

		} else if (view.getId() == R.id.irregular_distr_mon_value) {
			// set timepicker to current value
			setTimePickerValue(prefs.getLong("PREF_KEY_TARGET_HOURS_MON", 0));
			// Per-day openers load the stored value into the picker first, so saving without
			// changes writes the same value back.
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_MON");
			((TextView) findViewById(R.id.title_time_picker)).setText(new DateFormatSymbols().getWeekdays()[2]);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.irregular_distr_tue_value) {
			// set timepicker to current value
			setTimePickerValue(prefs.getLong("PREF_KEY_TARGET_HOURS_TUE", 0));
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_TUE");
			((TextView) findViewById(R.id.title_time_picker)).setText(new DateFormatSymbols().getWeekdays()[3]);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.irregular_distr_wed_value) {
			// set timepicker to current value
			setTimePickerValue(prefs.getLong("PREF_KEY_TARGET_HOURS_WED", 0));
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_WED");
			((TextView) findViewById(R.id.title_time_picker)).setText(new DateFormatSymbols().getWeekdays()[4]);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.irregular_distr_thu_value) {
			// set timepicker to current value
			setTimePickerValue(prefs.getLong("PREF_KEY_TARGET_HOURS_THU", 0));
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_THU");
			((TextView) findViewById(R.id.title_time_picker)).setText(new DateFormatSymbols().getWeekdays()[5]);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.irregular_distr_fri_value) {
			// set timepicker to current value
			setTimePickerValue(prefs.getLong("PREF_KEY_TARGET_HOURS_FRI", 0));
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_FRI");
			((TextView) findViewById(R.id.title_time_picker)).setText(new DateFormatSymbols().getWeekdays()[6]);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.irregular_distr_sat_value) {
			// set timepicker to current value
			setTimePickerValue(prefs.getLong("PREF_KEY_TARGET_HOURS_SAT", 0));
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_SAT");
			((TextView) findViewById(R.id.title_time_picker)).setText(new DateFormatSymbols().getWeekdays()[7]);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.irregular_distr_sun_value) {
			// set timepicker to current value
			setTimePickerValue(prefs.getLong("PREF_KEY_TARGET_HOURS_SUN", 0));
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_SUN");
			((TextView) findViewById(R.id.title_time_picker)).setText(new DateFormatSymbols().getWeekdays()[1]);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.per_month_fix_value) {
			resetTimePickerRange();
			findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_TARGET_HOURS_PER_MONTH_FIX");
			((TextView) findViewById(R.id.title_time_picker)).setText(R.string.target_hours_per_month);
			findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.button_apply_sollstunden_pro_monat_depending_on_days) {

			// The stored method name is the same string onCreate compares against the intent
			// extra. The button is only clickable when updateApplyButtons or
			// refreshIrregularDistribution enabled it.
			prefs.edit().putString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD","PER_MONTH_DEPENDING_ON_DAYS_IN_MONTH").apply();

			// close this screen
			finish();
		} else if (view.getId() == R.id.button_apply_weekly_workingtime_and_workingdays_per_week) {

			prefs.edit().putString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD",
					"WEEKLY_WORKING_TIME").apply();

			// close this screen
			finish();
		} else if (view.getId() == R.id.button_apply_sollstunden_pro_monat_fix) {

			prefs.edit().putString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD","PER_MONTH_FIX").apply();

			// close this screen
			finish();
		}

	}

	/**
	 * Enables or disables the "Apply" buttons, depending on the stored
	 * target hours
	 * 
	 */
	public final void updateApplyButtons() {
		// The depends-on-days method needs all four month lengths to be nonzero; one zero value
		// disables its apply button.
		if (prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_28_DAYS", 0) != 0
				&& prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_29_DAYS",0) != 0
				&& prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_30_DAYS",0) != 0
				&& prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_31_DAYS",0) != 0) {
			// only enabled if hours per month is set
			findViewById(R.id.button_apply_sollstunden_pro_monat_depending_on_days).setEnabled(true);
		} else {
			findViewById(R.id.button_apply_sollstunden_pro_monat_depending_on_days).setEnabled(false);
		}

		// The weekly button here depends only on the weekly total. refreshIrregularDistribution
		// may later disable it again if the per-day sum differs.
		if (prefs.getLong("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME",0) == 0) {
			// only enabled if weekly working time is set
			findViewById(R.id.button_apply_weekly_workingtime_and_workingdays_per_week).setEnabled(false);
		} else {
			findViewById(R.id.button_apply_weekly_workingtime_and_workingdays_per_week).setEnabled(true);
		}

		// The fixed monthly method needs only its single value to be nonzero.
		if (prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_FIX", 0) == 0) {
			// only enabled if fixed hours per month is set
			findViewById(R.id.button_apply_sollstunden_pro_monat_fix).setEnabled(false);
		} else {
			findViewById(R.id.button_apply_sollstunden_pro_monat_fix).setEnabled(true);
		}

	}

	/**
	 * If the checkbox of some weekday is clicked
	 * 
	 * @param view the checkbox
	 */
	public void onWorkingdaysCheckboxClicked(final View view) {
		// The click has already toggled the box, but its preference is not yet written, so the
		// count still reflects the state before this click. When that count is 1 and the box was
		// just unchecked, the box is re-checked and nothing is stored.
		if ((WorkTimeTracker.countWorkingDaysPerWeek() == 1)
				&& (!((CheckBox) view).isChecked())) {
			// only one workingday is selected currently -> do not allow to
			// deselect this one
			Toast.makeText(
					TargetActualHoursSpecifyActivity.this,
					getString(R.string.at_least_one_workingday_must_be_selected),
					Toast.LENGTH_LONG).show();
			((CheckBox) view).setChecked(true);
			return;
		}

		// Maps the checkbox id to its weekday flag key; an id that matches none leaves it null and
		// nothing is stored.
		String weekday = null;
		if (view.getId() == R.id.cb_monday)
			weekday = "PREF_KEY_TARGET_HOURS_WORKINGDAY_MON";
		else if (view.getId() == R.id.cb_tuesday)
			weekday = "PREF_KEY_TARGET_HOURS_WORKINGDAY_TUE";
		else if (view.getId() == R.id.cb_wednesday)
			weekday = "PREF_KEY_TARGET_HOURS_WORKINGDAY_WED";
		else if (view.getId() == R.id.cb_thursday)
			weekday = "PREF_KEY_TARGET_HOURS_WORKINGDAY_THU";
		else if (view.getId() == R.id.cb_friday)
			weekday = "PREF_KEY_TARGET_HOURS_WORKINGDAY_FRI";
		else if (view.getId() == R.id.cb_saturday)
			weekday = "PREF_KEY_TARGET_HOURS_WORKINGDAY_SAT";
		else if (view.getId() == R.id.cb_sunday)
			weekday = "PREF_KEY_TARGET_HOURS_WORKINGDAY_SUN";

		if (weekday != null) {
			// The flag is written before updateWorkingDaysPerWeekText and distributeWeeklyTime
			// run, so both see the new set of working days. Any manual per-day edits are replaced
			// by the new equal split.
			prefs.edit().putBoolean(weekday, ((CheckBox) view).isChecked()).apply();
			updateWorkingDaysPerWeekText();
			// recalculate hours for weekly working time
			distributeWeeklyTime(prefs.getLong("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME", 0));

		}
	}

	/**
	 * Reset the calculation method, but only if the current set calculation
	 * method is the same as the passed calculation method
	 * 
	 * @param calculation_method
	 *            the calculation method to reset
	 */
	public final void resetCalculationMethod(final int calculation_method) {
		// Compares the stored method, which defaults to "NONE", with the name
		// AppUtils.calculationMethodName returns for the code. A zero value in one section
		// therefore does not clear a different active method.
		if (prefs.getString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD","NONE").equals(AppUtils.calculationMethodName(calculation_method))) {
			prefs.edit().putString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD","NONE").apply();
		}
	}

	/**
	 * Called after every change to per-day values, weekdays or the weekly total. It rewrites the
	 * seven texts, sets which days can be edited, and checks their sum against the weekly total.
	 */
	public final void refreshIrregularDistribution() {
		// refresh the values

		((TextView) findViewById(R.id.irregular_distr_mon_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_MON",0)));
		((TextView) findViewById(R.id.irregular_distr_tue_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_TUE",0)));
		((TextView) findViewById(R.id.irregular_distr_wed_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_WED",0)));
		((TextView) findViewById(R.id.irregular_distr_thu_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_THU",0)));
		((TextView) findViewById(R.id.irregular_distr_fri_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_FRI",0)));
		((TextView) findViewById(R.id.irregular_distr_sat_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_SAT",0)));
		((TextView) findViewById(R.id.irregular_distr_sun_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_SUN",0)));

		// A day value is editable only when the day is a working day and a weekly time exists.
		// Otherwise it is greyed and disabled, even if it holds a nonzero value.
		long weekly_workingtime_millis = prefs.getLong("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME",0);

		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_MON", false)
				&& weekly_workingtime_millis != 0) {
			((TextView) findViewById(R.id.irregular_distr_mon_value)).setTextColor(getColor(R.color.primary));
			findViewById(R.id.irregular_distr_mon_value).setEnabled(true);
		} else {
			((TextView) findViewById(R.id.irregular_distr_mon_value)).setTextColor(getColor(R.color.primary_grey));
			findViewById(R.id.irregular_distr_mon_value).setEnabled(false);
		}

		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_TUE",false) && weekly_workingtime_millis != 0) {
			((TextView) findViewById(R.id.irregular_distr_tue_value)).setTextColor(getColor(R.color.primary));
			findViewById(R.id.irregular_distr_tue_value).setEnabled(true);
		} else {
			((TextView) findViewById(R.id.irregular_distr_tue_value)).setTextColor(getColor(R.color.primary_grey));
			findViewById(R.id.irregular_distr_tue_value).setEnabled(false);
		}

		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_WED",false) && weekly_workingtime_millis != 0) {
			((TextView) findViewById(R.id.irregular_distr_wed_value)).setTextColor(getColor(R.color.primary));
			findViewById(R.id.irregular_distr_wed_value).setEnabled(true);
		} else {
			((TextView) findViewById(R.id.irregular_distr_wed_value)).setTextColor(getColor(R.color.primary_grey));
			findViewById(R.id.irregular_distr_wed_value).setEnabled(false);
		}

		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_THU",false) && weekly_workingtime_millis != 0) {
			((TextView) findViewById(R.id.irregular_distr_thu_value)).setTextColor(getColor(R.color.primary));
			findViewById(R.id.irregular_distr_thu_value).setEnabled(true);
		} else {
			((TextView) findViewById(R.id.irregular_distr_thu_value)).setTextColor(getColor(R.color.primary_grey));
			findViewById(R.id.irregular_distr_thu_value).setEnabled(false);
		}

		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_FRI",false) && weekly_workingtime_millis != 0) {
			((TextView) findViewById(R.id.irregular_distr_fri_value)).setTextColor(getColor(R.color.primary));
			findViewById(R.id.irregular_distr_fri_value).setEnabled(true);
		} else {
			((TextView) findViewById(R.id.irregular_distr_fri_value)).setTextColor(getColor(R.color.primary_grey));
			findViewById(R.id.irregular_distr_fri_value).setEnabled(false);
		}

		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SAT", false) && weekly_workingtime_millis != 0) {
			((TextView) findViewById(R.id.irregular_distr_sat_value)).setTextColor(getColor(R.color.primary));
			findViewById(R.id.irregular_distr_sat_value).setEnabled(true);
		} else {
			((TextView) findViewById(R.id.irregular_distr_sat_value)).setTextColor(getColor(R.color.primary_grey));
			findViewById(R.id.irregular_distr_sat_value).setEnabled(false);
		}

		if (prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SUN",false) && weekly_workingtime_millis != 0) {
			((TextView) findViewById(R.id.irregular_distr_sun_value)).setTextColor(getColor(R.color.primary));
			findViewById(R.id.irregular_distr_sun_value).setEnabled(true);
		} else {
			((TextView) findViewById(R.id.irregular_distr_sun_value)).setTextColor(getColor(R.color.primary_grey));
			findViewById(R.id.irregular_distr_sun_value).setEnabled(false);
		}

		// The sum covers all seven keys, including days that are not working days.
		long totalMillis = prefs.getLong("PREF_KEY_TARGET_HOURS_MON", 0);
		totalMillis += prefs.getLong("PREF_KEY_TARGET_HOURS_TUE", 0);
		totalMillis += prefs.getLong("PREF_KEY_TARGET_HOURS_WED",0);
		totalMillis += prefs.getLong("PREF_KEY_TARGET_HOURS_THU",0);
		totalMillis += prefs.getLong("PREF_KEY_TARGET_HOURS_FRI",0);
		totalMillis += prefs.getLong("PREF_KEY_TARGET_HOURS_SAT",0);
		totalMillis += prefs.getLong("PREF_KEY_TARGET_HOURS_SUN",0);

		// A zero sum hides the total row; the weekly apply button keeps whatever state
		// updateApplyButtons gave it.
		if (totalMillis == 0) {
			findViewById(R.id.irregular_distr_total_layout).setVisibility(View.GONE);
		} else if (totalMillis == prefs.getLong("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME",0)) {
			findViewById(R.id.irregular_distr_total_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.irregular_distr_total_layout).setBackgroundResource(R.drawable.rounded_rect_green_bg);
			((TextView) findViewById(R.id.irregular_distr_total)).setText(getString(R.string.total) + " " + formatDuration(totalMillis));
			findViewById(R.id.button_apply_weekly_workingtime_and_workingdays_per_week).setEnabled(true);
		} else {
			// A mismatch shows a red total and forces the section open. Example: Friday edited to
			// 6 h gives 38 h against 40 h.
			findViewById(R.id.irregular_distr_total_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.irregular_distr_total_layout).setBackgroundResource(R.drawable.rounded_rect_red_bg);
			findViewById(R.id.irregular_distribution_expandable_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.irregular_distr_total)).setText(getString(R.string.total) + " " + formatDuration(totalMillis));
			// The apply button is disabled, and an already active weekly method is set back to
			// "NONE", so a mismatched split is never left as the saved method.
			findViewById(R.id.button_apply_weekly_workingtime_and_workingdays_per_week).setEnabled(false);
			String current_calculation_method = prefs.getString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD","NONE");

			if (current_calculation_method != null && current_calculation_method.equals("WEEKLY_WORKING_TIME")) {
				prefs.edit().putString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD","NONE").apply();
			}
		}

	}

	/**
	 * Used by the per-day openers. The range is set before the values so setValue is not limited
	 * by a range left over from a monthly opener.
	 */
	public final void setTimePickerValue(final long value) {

		// value in millis

		final NumberPicker hours_picker = findViewById(R.id.number_picker_hours);
		final NumberPicker minutes_picker = findViewById(R.id.number_picker_minutes);

		// 0-70 hours (a weekly time may fall on one day), 0-59 minutes
		hours_picker.setMinValue(0);
		hours_picker.setMaxValue(70);
		minutes_picker.setMinValue(0);
		minutes_picker.setMaxValue(59);

		// Splits milliseconds into whole hours and the remaining minutes; seconds are dropped.
		// Example: 29,400,000 ms gives 8 h, and 490 − 480 = 10 min.
		final int hours_in_value = (int) TimeUnit.MILLISECONDS.toHours(value);
		final int minutes_in_value = (int) TimeUnit.MILLISECONDS.toMinutes(value)- (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(value));

		hours_picker.setValue(hours_in_value);
		minutes_picker.setValue(minutes_in_value);

		// The decimal line is hidden until a picker listener fires, and the sign control stays
		// hidden.
		findViewById(R.id.timepicker_time_dezimal).setVisibility(View.INVISIBLE);
		findViewById(R.id.sign_time_picker).setVisibility(View.GONE);
	}

	/**
	 * This range is used for the monthly values. It resets the picker to 0:00 and also undoes the
	 * 70 h limits set by the other openers.
	 */
	public final void resetTimePickerRange() {
		// 0-300 hours.. etc
		final NumberPicker hours_picker = findViewById(R.id.number_picker_hours);
		// 300 h covers the monthly values, where 70 h would be too small.
		final NumberPicker minutes_picker = findViewById(R.id.number_picker_minutes);
		hours_picker.setMinValue(0);
		hours_picker.setMaxValue(300);
		minutes_picker.setMinValue(0);
		minutes_picker.setMaxValue(59);

		// The start value is always 0:00, so the stored monthly value is not shown in the picker.
		hours_picker.setValue(0);
		minutes_picker.setValue(0);

		findViewById(R.id.timepicker_time_dezimal).setVisibility(View.INVISIBLE);
		findViewById(R.id.sign_time_picker).setVisibility(View.GONE);
	}

	/**
	 * Refreshes the six summary labels from prefs; a missing key reads as 0 and goes through
	 * formatDuration's zero case.
	 */
	public final void updateTargetHourLabels() {

		((TextView) findViewById(R.id.monat_28_tage_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_28_DAYS",0)));
		((TextView) findViewById(R.id.monat_29_tage_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_29_DAYS",0)));
		((TextView) findViewById(R.id.monat_30_tage_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_30_DAYS",0)));
		((TextView) findViewById(R.id.monat_31_tage_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_31_DAYS",0)));
		((TextView) findViewById(R.id.weekly_workingtime_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME",0)));
		((TextView) findViewById(R.id.per_month_fix_value)).setText(formatDuration(prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_FIX",0)));
	}

	/**
	 * Shows the count from WorkTimeTracker.countWorkingDaysPerWeek. A count of zero leaves the
	 * field blank instead of showing "0".
	 */
	public final void updateWorkingDaysPerWeekText() {

		// update number on working days per week
		final int number_working_days_per_week = WorkTimeTracker.countWorkingDaysPerWeek();
		if (number_working_days_per_week != 0) {
			((TextView) (findViewById(R.id.arbeitstage_pro_woche_value)))
					.setText(String.valueOf(number_working_days_per_week));
		} else {
			((TextView) (findViewById(R.id.arbeitstage_pro_woche_value)))
					.setText("");
		}

	}

	@Override
	public final void onBackPressed() {
		// Back first closes an open picker overlay and discards its unsaved value; only when no
		// overlay is shown does it leave the screen.
		if (findViewById(R.id.timepicker_layout).isShown()) {
			findViewById(R.id.timepicker_layout).setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Updates the decimal time view to the selected time. Called from the
	 * listeners.
	 */
	public static void updateDecimalTimeDisplay(TargetActualHoursSpecifyActivity activity) {
		// Static and given the activity, so callers outside this class can reach its views. It
		// reads the pickers' current values rather than a stored preference.
		final NumberPicker hours_picker = activity.findViewById(R.id.number_picker_hours);
		final NumberPicker minutes_picker = activity.findViewById(R.id.number_picker_minutes);

		final int hours = hours_picker.getValue();
		final int minutes = minutes_picker.getValue();

		// At 0:00 the decimal line is hidden. Otherwise it shows the dezimal label followed by
		// WorkTimeTracker.formatHoursMinutes of the picked hours and minutes.
		if (hours == 0 && minutes == 0) {
			activity.findViewById(R.id.timepicker_time_dezimal).setVisibility(View.INVISIBLE);
		} else {
			activity.findViewById(R.id.timepicker_time_dezimal).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.timepicker_time_dezimal)).setText(activity.getString(R.string.dezimal)
					+ "  " + WorkTimeTracker.formatHoursMinutes(hours, minutes, false));
		}

	}
}
