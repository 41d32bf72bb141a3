/*
 * Tests for the target/actual hours overview and its specify screen. The overview shows, for each
 * month, target hours, actual hours and balance, plus an opening balance and an overall balance.
 * The calculation method and its values are set either directly in "WorkTimeTrackerPref1" or
 * through the specify screen, opened for result 17 from the settings panel. `applyAndReturn`
 * closes that screen and feeds a result back by hand before settling. Entries are inserted for
 * 2024 with zero-based months, and `settle`, `texts` and `turn` are shared with
 * OvertimeActivityTest.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanovex.ae.worktimetracker.activity.OvertimeActivityTest.settle;
import static quanovex.ae.worktimetracker.activity.OvertimeActivityTest.texts;
import static quanovex.ae.worktimetracker.activity.OvertimeActivityTest.turn;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.data.WorktimeContract;
import quanovex.ae.worktimetracker.R;

@RunWith(RobolectricTestRunner.class)
public class TargetActualHoursActivityTest {
	private static final long H = 3_600_000L;
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

	/**
	 * Every entry is a 2024 TAGDIENST row, given either by start and end times or by a fixed
	 * duration.
	 */
	private void insert(int day, int month, long start, long end, long duration) {
		ContentValues v = new ContentValues();
		v.put("TAG", day);
		v.put("MONAT", month);
		v.put("JAHR", 2024);
		v.put("TYPE", "TAGDIENST");
		v.put("START_ZEIT", start);
		v.put("END_ZEIT", end);
		v.put("ARBEITSZEIT_DAUER", duration);
		app.getContentResolver().insert(WorktimeContract.worktimeUri, v);
	}

	/** Opened as the drawer entry does (request 16, no extras). */
	private TargetActualHoursActivity open() throws InterruptedException {
		TargetActualHoursActivity a = Robolectric.buildActivity(TargetActualHoursActivity.class,
				new Intent(app, TargetActualHoursActivity.class)).setup().get();
		settle();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The target shown in each month row, newest first. */
	private static List<String> targets(Activity a) {
		List<String> t = texts(a.findViewById(R.id.list_container));
		// `texts` flattens the rows: "2024", then per month its name, "Target hours", the target,
		// "Actual hours", the actual value and two balances. The first target sits at index 3 and
		// a second month's at index 10.
		return t.size() > 8 ? Arrays.asList(t.get(3), t.get(10)) : Arrays.asList(t.get(3));
	}

	/** Taps a method row on the settings panel and opens what it starts, as request 17. */
	private static ShadowActivity.IntentForResult startSpecify(Activity a, int row) {
		// The settings panel is opened first so the method rows can be tapped.
		a.findViewById(R.id.image_settings).performClick();
		a.findViewById(row).performClick();
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(17, next.requestCode);
		return next;
	}

	private static TargetActualHoursSpecifyActivity specify(ShadowActivity.IntentForResult next) {
		return Robolectric.buildActivity(TargetActualHoursSpecifyActivity.class, next.intent).setup().get();
	}

	/** Taps a value, turns the pickers to h:m and saves. */
	private static void pick(Activity s, int value, int h, int m) {
		// Tapping a value opens the hour/minute pickers that turn then sets.
		s.findViewById(value).performClick();
		turn(s, R.id.number_picker_hours, h);
		turn(s, R.id.number_picker_minutes, m);
		s.findViewById(R.id.button_timepicker_save).performClick();
	}

	private static void applyAndReturn(TargetActualHoursActivity a, ShadowActivity.IntentForResult next, Activity s, int apply) throws Exception {
		assertTrue(s.findViewById(apply).isEnabled());
		s.findViewById(apply).performClick();
		assertTrue(s.isFinishing());
		// The delivered code is RESULT_CANCELED, yet the overview is expected to set its own
		// result to RESULT_OK after the return.
		shadowOf(a).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		settle();
	}

	@Test
	public void aWeeklyTargetOf40HoursOverMondayToFridayGivesTheMonthsTargetActualAndBalance() throws Exception {
		prefs.edit().putString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD", "WEEKLY_WORKING_TIME")
				.putLong("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME", 40 * H)
				.putBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_MON", true).putBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_TUE", true)
				.putBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_WED", true).putBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_THU", true)
				.putBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_FRI", true).apply();
		// March 2024: 21 weekdays. The 5th: 9:00-17:30 less a 30 min break, plus 1 h that keeps its length.
		insert(5, 2, 9 * H, 17 * H + H / 2, 0);
		// A duration-only entry of 1 h on the 5th and 10 h on the 6th; with the 5th's 8 h, actual
		// hours are 19.
		insert(5, 2, 0, 0, H);
		insert(6, 2, 0, 0, 10 * H);
		// The 30-minute break for the 5th comes from the notes table.
		ContentValues note = new ContentValues();
		note.put("TAG", 5);
		note.put("MONAT", 2);
		note.put("JAHR", 2024);
		note.put("PAUSEN_ZEIT", H / 2);
		app.getContentResolver().insert(WorktimeContract.notesUri, note);
		TargetActualHoursActivity a = open();

		// 0 is View.VISIBLE: the check mark shows on the weekly method.
		assertEquals(0, a.findViewById(R.id.image_check_weekly_workingtime_and_workingdays_per_week).getVisibility());
		// Target 21 × 8 = 168 and actual 19 give a balance of -149.
		assertEquals(Arrays.asList("2024", "Mar", "Target hours", "168.00", "Actual hours", "19.00", "-149.00", "-149.00"),
				texts(a.findViewById(R.id.list_container)));
		assertEquals("-149 hrs", text(a, R.id.gesamtsaldo_value));
		// A negative balance is shown in red.
		assertEquals(a.getColor(R.color.text_red), ((TextView) a.findViewById(R.id.gesamtsaldo_value)).getCurrentTextColor());

		// an opening balance of +150 h carries the balance over
		a.findViewById(R.id.image_anfangs_saldo_edit).performClick();
		// -149 + 150 = +1, which the overall balance shows below.
		turn(a, R.id.number_picker_hours, 150);
		a.findViewById(R.id.button_timepicker_save).performClick();
		settle();
		assertEquals("+150.00", text(a, R.id.anfangs_saldo_value));
		assertEquals("+1 hrs", text(a, R.id.gesamtsaldo_value));
		assertEquals("Decimal +1.00", text(a, R.id.gesamtsaldo_decimal_value));
		// and a minus sign makes it a debt
		a.findViewById(R.id.image_anfangs_saldo_edit).performClick();
		// The sign toggle makes the opening balance -150 h, so -150 - 149 = -299.
		a.findViewById(R.id.sign_time_picker).performClick();
		a.findViewById(R.id.button_timepicker_save).performClick();
		settle();
		assertEquals(-150 * H, prefs.getLong("PREF_KEY_OPENING_BALANCE", 0));
		assertEquals("-299 hrs", text(a, R.id.gesamtsaldo_value));
	}

	@Test
	public void targetByMonthLengthAndAFixedAmountPerMonth() throws Exception {
		insert(5, 1, 0, 0, 10 * H); // February 2024: 29 days
		insert(5, 2, 0, 0, 10 * H); // March 2024: 31 days
		TargetActualHoursActivity a = open();
		// With no method set, every target is 0.00; March comes first as the newest month.
		assertEquals(Arrays.asList("0.00", "0.00"), targets(a));

		ShadowActivity.IntentForResult next = startSpecify(a, R.id.sollstunden_pro_monat_depending_on_days_layout);
		TargetActualHoursSpecifyActivity s = specify(next);
		assertTrue(s.findViewById(R.id.sollstunden_pro_monat_depending_on_days_layout).isShown());
		pick(s, R.id.monat_28_tage_value, 140, 0);
		pick(s, R.id.monat_29_tage_value, 145, 0);
		pick(s, R.id.monat_30_tage_value, 150, 0);
		// Apply stays disabled until all four month lengths have a value.
		assertFalse(s.findViewById(R.id.button_apply_sollstunden_pro_monat_depending_on_days).isEnabled());
		// Tapping the 31-day title opens the same picker as its value.
		pick(s, R.id.title_monat_31_tage, 155, 30);
		assertEquals("155 hrs 30 min", text(s, R.id.monat_31_tage_value));
		applyAndReturn(a, next, s, R.id.button_apply_sollstunden_pro_monat_depending_on_days);
		// March has 31 days, so 155.50; February 2024 has 29, so 145.00.
		assertEquals(Arrays.asList("155.50", "145.00"), targets(a));
		assertEquals(0, a.findViewById(R.id.image_check_pro_monat_depending_on_days).getVisibility());

		next = startSpecify(a, R.id.sollstunden_pro_monat_fix_layout);
		s = specify(next);
		// A fixed amount gives every month the same target.
		pick(s, R.id.per_month_fix_value, 150, 0);
		applyAndReturn(a, next, s, R.id.button_apply_sollstunden_pro_monat_fix);
		assertEquals(Arrays.asList("150.00", "150.00"), targets(a));
		assertEquals(0, a.findViewById(R.id.image_check_pro_monat_fix).getVisibility());
	}

	@Test
	public void weeklyTimeSpreadOverWorkingDaysThenPerDayTimesAndHolidaysAsWorkingDays() throws Exception {
		insert(5, 1, 0, 0, 10 * H);
		insert(5, 2, 0, 0, 10 * H);
		ContentValues holiday = new ContentValues(); // Monday 4 March 2024
		holiday.put("NAME", "Holiday");
		holiday.put("TAG", 4);
		holiday.put("MONAT", 2);
		holiday.put("JAHR", 2024);
		holiday.put("HIGHLIGHT", 1);
		app.getContentResolver().insert(WorktimeContract.holidaysUri, holiday);
		TargetActualHoursActivity a = open();

		ShadowActivity.IntentForResult next = startSpecify(a, R.id.weekly_workingtime_and_workingdays_per_week_layout);
		TargetActualHoursSpecifyActivity s = specify(next);
		// Five working days per week by default.
		assertEquals("5", text(s, R.id.arbeitstage_pro_woche_value));
		pick(s, R.id.weekly_workingtime_value, 40, 0);
		// 40 h over five days is 8 h on each, Friday included.
		assertEquals("8 hrs", text(s, R.id.irregular_distr_fri_value));
		applyAndReturn(a, next, s, R.id.button_apply_weekly_workingtime_and_workingdays_per_week);
		// 20 working days in March (the holiday is off), 21 in February
		assertEquals(Arrays.asList("160.00", "168.00"), targets(a));

		next = startSpecify(a, R.id.weekly_workingtime_and_workingdays_per_week_layout);
		s = specify(next);
		pick(s, R.id.irregular_distr_fri_value, 10, 0);
		assertEquals("Total 42 hrs", text(s, R.id.irregular_distr_total));
		// With Friday at 10 h the days total 42 h, not the weekly 40, so apply is disabled.
		assertFalse(s.findViewById(R.id.button_apply_weekly_workingtime_and_workingdays_per_week).isEnabled());
		// While the total is unbalanced, the stored method reads NONE.
		assertEquals("NONE", prefs.getString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD", null));
		pick(s, R.id.irregular_distr_mon_value, 6, 0);
		// Monday at 6 h brings the total back to 40.
		assertEquals("Total 40 hrs", text(s, R.id.irregular_distr_total));
		// Counts holidays as working days, so the March holiday Monday gets its 6 h.
		s.findViewById(R.id.cb_holidays_are_workingdays).performClick();
		applyAndReturn(a, next, s, R.id.button_apply_weekly_workingtime_and_workingdays_per_week);
		// March: 4 Mondays at 6 h, 12 days Tue-Thu at 8 h, 5 Fridays at 10 h; February: 4 + 13 + 4 days
		assertEquals(Arrays.asList("170.00", "168.00"), targets(a));
	}

	@Test
	public void aDayCanHoldMoreThan23HoursAndTheLastWorkingDayCannotBeUnticked() throws Exception {
		// The specify screen is opened straight on the weekly method, without the overview.
		Intent intent = new Intent(app, TargetActualHoursSpecifyActivity.class).putExtra("PARAM_CALCULATION_METHOD", "WEEKLY_WORKING_TIME");
		TargetActualHoursSpecifyActivity s = Robolectric.buildActivity(TargetActualHoursSpecifyActivity.class, intent).setup().get();
		pick(s, R.id.weekly_workingtime_value, 70, 0);
		for (int id : new int[]{R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday}) s.findViewById(id).performClick();
		// Unticking Wednesday to Friday leaves Monday and Tuesday, so 70 h splits into 35 h each.
		assertEquals("2", text(s, R.id.arbeitstage_pro_woche_value));
		assertEquals("35 hrs", text(s, R.id.irregular_distr_mon_value));
		s.findViewById(R.id.irregular_distr_mon_value).performClick();
		// The hour picker holds 35, so a day may exceed 23 hours.
		assertEquals(35, ((NumberPicker) s.findViewById(R.id.number_picker_hours)).getValue());
		s.findViewById(R.id.button_timepicker_save).performClick();
		assertEquals(35 * H, prefs.getLong("PREF_KEY_TARGET_HOURS_MON", 0));
		assertTrue(s.findViewById(R.id.button_apply_weekly_workingtime_and_workingdays_per_week).isEnabled());

		// Unticking Tuesday leaves Monday as the only working day.
		s.findViewById(R.id.cb_tuesday).performClick();
		CheckBox monday = s.findViewById(R.id.cb_monday);
		monday.performClick();
		assertEquals(s.getString(R.string.at_least_one_workingday_must_be_selected), ShadowToast.getTextOfLatestToast());
		// The attempt to untick Monday is refused with a toast; the box, the stored flag and
		// Monday's 70 h stay.
		assertTrue(monday.isChecked());
		assertTrue(prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_MON", false));
		assertEquals("70 hrs", text(s, R.id.irregular_distr_mon_value));
	}
}
