/*
 * Checks the hourly rates screen under Robolectric. Rates typed into it are written to shared
 * preferences as long values when the user goes back, and the working hours detail screen then
 * uses them for its pay total and rate labels. The settings panel is also checked: a weekday can
 * be marked as weekend, and night hours are picked with time dialogs, including a range that runs
 * past midnight. Both tests read back the same preferences file the screen writes.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.data.Worktime;
import app.util.WorkTimeTracker2;
import quanovex.ae.worktimetracker.R;

/** The hourly rates screen (drawer entry hourly_rates): rates, working days and night hours it stores. */
@RunWith(RobolectricTestRunner.class)
public class HourlyRatesActivityTest {
	/**
	 * The app's preferences file, opened in setUp to read back what the screens store.
	 */
	private SharedPreferences prefs;
	private HourlyRatesActivity activity;

	@Before
	public void setUp() {
		// Cleared so no instance from an earlier test is left in the static field.
		WorkTimeTracker2.instance = null;
		// AsyncTasks run inline on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);
		activity = Robolectric.buildActivity(HourlyRatesActivity.class).setup().get();
	}

	@Test
	public void ratesEnteredAreStoredOnBackAndUsedForThePay() {
		((EditText) activity.findViewById(R.id.day_hours_rate)).setText("20.00");
		((EditText) activity.findViewById(R.id.weekend_duration_rate)).setText("1250");
		// Opening and closing the settings panel keeps the typed rate, now shown formatted as
		// "$20.00".
		activity.findViewById(R.id.image_settings).performClick(); // the settings panel and back keep what was typed
		activity.findViewById(R.id.image_settings).performClick();
		assertEquals("$20.00", ((EditText) activity.findViewById(R.id.day_hours_rate)).getText().toString());
		// Going back stores the rates and finishes: "20.00" is stored as 2000, and the holiday
		// rate nobody typed is stored as 0, which the -1 default shows was written.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(2000, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_DAYHOURS", 0));
		assertEquals(1250, prefs.getLong("PREF_KEY_RATE_WEEKENDS_DURATION", 0));
		assertEquals(0, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_DAYHOURS", -1));

		HashMap<String, ArrayList<Worktime>> data = new HashMap<>();
		ArrayList<Worktime> day = new ArrayList<>();
		// Two 8-hour day shifts, 16 hours in all.
		for (int d = 1; d <= 2; d++) { // Monday and Tuesday, 8:00 to 16:00
			Worktime w = new Worktime();
			w.type = "TAGDIENST";
			w.start = WorkingHoursDetailActivityTest.at(d, 8, 0);
			w.end = WorkingHoursDetailActivityTest.at(d, 16, 0);
			day.add(w);
		}
		data.put("1", day);
		// Detail screen for June 2026 with those shifts and empty holiday and note maps.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkingHoursDetailActivity.class)
				.putExtra("PARAM_MONTH", Calendar.JUNE).putExtra("PARAM_YEAR", 2026).putExtra("PARAM_DB_DATA", data)
				.putExtra("PARAM_HOLIDAYS_LIST", new HashMap()).putExtra("PARAM_NOTES_LIST", new HashMap());
		WorkingHoursDetailActivity detail = Robolectric.buildActivity(WorkingHoursDetailActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// 16 hours at the stored 2000 per hour gives 32000, shown as $320.00.
		assertEquals("$320.00", ((TextView) detail.findViewById(R.id.total_income)).getText().toString());
		detail.findViewById(R.id.image_more).performClick();
		// Ticking this stores PREF_KEY_SHOW_HOURLY_RATES and shows the weekday rate in
		// parentheses.
		detail.findViewById(R.id.cb_show_hourly_rates).performClick();
		assertTrue(prefs.getBoolean("PREF_KEY_SHOW_HOURLY_RATES", false));
		TextView rate = detail.weekdaysView.findViewById(R.id.day_hours_rate);
		assertEquals(View.VISIBLE, rate.getVisibility());
		assertEquals("($20.00)", rate.getText().toString());
	}

	@Test
	public void weekdayTickedAsWeekendAndNightRangeOverMidnightAreStored() {
		activity.findViewById(R.id.image_settings).performClick();
		assertTrue(activity.findViewById(R.id.settings_container).isShown());
		// Marking Monday as weekend stores 1 under PREF_KEY_MONDAY and unticks cb_monday, so the
		// day is not in both groups.
		activity.findViewById(R.id.cb_weekend_monday).performClick();
		assertEquals(1, prefs.getInt("PREF_KEY_MONDAY", 0));
		assertFalse(((CheckBox) activity.findViewById(R.id.cb_monday)).isChecked());

		View row = activity.findViewById(R.id.select_time_layout_weekend);
		// Each end opens a TimePickerDialog; updateTime plus the positive button act as the user's
		// choice.
		row.findViewById(R.id.time_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(23, 30);
		dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		row.findViewById(R.id.time_end).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(5, 0);
		dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both ends are stored as epoch milliseconds.
		long start = prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_START", 0);
		long end = prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_END", 0);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(start);
		assertEquals(23, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, c.get(Calendar.MINUTE));
		// 5:00 is earlier on the clock than 23:30, so the end lies a day later: 24:00 − 23:30 +
		// 5:00 = 5.5 hours = 330 minutes rather than a negative span.
		assertEquals(5 * 60 + 30, Math.round((end - start) / 60000.0)); // the end moved to the next day
		assertEquals(View.VISIBLE, row.findViewById(R.id.endtime_on_next_day).getVisibility());
		assertFalse(prefs.contains("PREF_KEY_NIGHT_HOURS_WEEKDAY_START")); // other rows untouched

		activity.onBackPressed(); // closes the settings panel, stays on the screen
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.workinghours_detail_container).isShown());
	}
}
