/*
 * Opens WorkingHoursDetailActivity under Robolectric with a month of entries in its launch intent,
 * then reads the figures on its weekday, weekend and holiday pages and in its totals. Each test
 * builds entries with shift(), which fills the shared data map. It then calls open(), which sends
 * that map with the month, year, holidays and notes and idles the main looper so the computation
 * has finished before any assertion. Rates and night ranges come from the preferences written in
 * setUp. A test that changes them through the settings panel reads the stored values back and
 * checks the recomputed figures.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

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

import app.data.DayNote;
import app.data.Holiday;
import app.data.Worktime;
import app.util.WorkTimeTracker2;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

/** Hours and pay of a month (June 2026: the 1st is a Monday, the 6th a Saturday), as the drawer entry in_detail opens it. */
@RunWith(RobolectricTestRunner.class)
public class WorkingHoursDetailActivityTest {
	private SharedPreferences prefs;
	/**
	 * Day of month as a string mapped to that day's entries; JUnit builds a new test instance for
	 * each method, so every test starts with an empty map.
	 */
	private final HashMap<String, ArrayList<Worktime>> data = new HashMap<>();

	@Before
	public void setUp() {
		// Clears the static instance field before each test, so a value set in one test is not
		// seen by the next.
		WorkTimeTracker2.instance = null;
		// Runs AsyncTask work inline on the calling thread, so the activity's background
		// computation finishes during setup and looper idling.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);
		// Rates are in cents per hour: 2000 gives $20.00 for a day hour and 3000 gives $30.00 for
		// a night hour. Every night range runs from 22:00 on the 1st to 06:00 on the 2nd, and the
		// night test on the 3rd expects these times of day to apply to any date.
		prefs.edit().putLong("PREF_KEY_RATE_WEEKDAYS_DAYHOURS", 2000).putLong("PREF_KEY_RATE_WEEKDAYS_NIGHTHOURS", 3000)
				.putLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_START", at(1, 22, 0)).putLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_END", at(2, 6, 0))
				.putLong("PREF_KEY_NIGHT_HOURS_WEEKEND_START", at(1, 22, 0)).putLong("PREF_KEY_NIGHT_HOURS_WEEKEND_END", at(2, 6, 0))
				.putLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_START", at(1, 22, 0)).putLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_END", at(2, 6, 0)).commit();
	}

	/**
	 * Milliseconds for a time in June 2026 in the default time zone; clear() first zeroes seconds
	 * and milliseconds, so values from different calls differ by whole hours.
	 */
	static long at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.JUNE, day, hour, minute);
		return c.getTimeInMillis();
	}

	private void shift(String type, int day, int fromHour, int toHour) {
		Worktime w = new Worktime();
		w.type = type;
		w.day = day;
		w.month = Calendar.JUNE;
		w.year = 2026;
		w.start = at(day, fromHour, 0);
		// An end hour not after the start hour ends on the next day: 20 to 2 on the 3rd runs from
		// 20:00 on the 3rd to 02:00 on the 4th, and 0 to 0 spans a whole day.
		w.end = toHour > fromHour ? at(day, toHour, 0) : at(day + 1, toHour, 0);
		// Entries of the same day share one list, as the two split shifts on the 2nd do.
		data.computeIfAbsent("" + day, k -> new ArrayList<>()).add(w);
	}

	private WorkingHoursDetailActivity open() {
		return open(new HashMap(), new HashMap());
	}

	private WorkingHoursDetailActivity open(HashMap holidays, HashMap notes) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkingHoursDetailActivity.class);
		intent.putExtra("PARAM_MONTH", Calendar.JUNE);
		intent.putExtra("PARAM_YEAR", 2026);
		intent.putExtra("PARAM_DB_DATA", data);
		intent.putExtra("PARAM_HOLIDAYS_LIST", holidays);
		intent.putExtra("PARAM_NOTES_LIST", notes);
		// setup() takes the activity through create, start and resume; idling then runs work
		// posted to the main thread before any view is read.
		WorkingHoursDetailActivity activity = Robolectric.buildActivity(WorkingHoursDetailActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(TextView v) {
		return v.getText().toString();
	}

	@Test
	public void twoWeekdaysAtTwentyAnHourShowSixteenHoursAndPay() {
		// Two eight-hour weekday shifts at $20.00 an hour give 16 h and $320.00, both on the
		// weekday page and in the totals.
		shift("TAGDIENST", 1, 8, 16);
		shift("TAGDIENST", 2, 8, 16);
		WorkingHoursDetailActivity a = open();
		assertEquals("16 hrs 0 min", text(a.weekdaysView.findViewById(R.id.day_hours)));
		assertEquals("$320.00", text(a.weekdaysView.findViewById(R.id.day_hours_income)));
		assertEquals("16 hrs 0 min", text(a.findViewById(R.id.total_hours)));
		assertEquals("$320.00", text(a.findViewById(R.id.total_income)));
		assertEquals("16 hrs 0 min", text(a.findViewById(R.id.total_dayhours)));
		assertEquals("$320.00", text(a.findViewById(R.id.total_dayhours_income)));
		assertEquals("June 2026", text(a.findViewById(R.id.date)));
	}

	@Test
	public void nightShiftIsSplitByTheNightRange() {
		// Wednesday the 3rd from 20:00 to 02:00: 20:00–22:00 is 2 day hours ($40.00) and
		// 22:00–02:00 is 4 night hours at $30.00 ($120.00), so $160.00 in all.
		shift("NACHTDIENST", 3, 20, 2);
		WorkingHoursDetailActivity a = open();
		assertEquals("2 hrs 0 min", text(a.weekdaysView.findViewById(R.id.day_hours)));
		assertEquals("4 hrs 0 min", text(a.weekdaysView.findViewById(R.id.night_hours)));
		assertEquals("$120.00", text(a.weekdaysView.findViewById(R.id.night_hours_income)));
		assertEquals("$160.00", text(a.findViewById(R.id.total_income)));
	}

	@Test
	public void nightRangePickedInSettingsIsStoredAndRecomputes() {
		shift("NACHTDIENST", 3, 20, 2);
		WorkingHoursDetailActivity a = open();
		// Opens the settings panel, where clicking the weekday time_start field opens a
		// TimePickerDialog.
		a.findViewById(R.id.image_settings).performClick();
		TextView start = a.findViewById(R.id.select_time_layout_workingdays).findViewById(R.id.time_start);
		start.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Moves the weekday night start to 00:00 while the end stays at 06:00.
		dialog.updateTime(0, 0);
		dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_START", 0));
		assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
		// 00:00 is before 06:00: the end stays on the same day, so no "next day" label.
		assertEquals(6 * 3600000L, prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_END", 0) - prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_START", 0));
		// Leaving the settings recomputes: 20:00–24:00 now counts as 4 day hours and 00:00–02:00
		// as 2 night hours.
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4 hrs 0 min", text(a.weekdaysView.findViewById(R.id.day_hours)));
		assertEquals("2 hrs 0 min", text(a.weekdaysView.findViewById(R.id.night_hours)));
	}

	@Test
	public void saturdayGoesToTheWeekendPageUnlessTickedAsWorkingDay() {
		// June 6, 2026 is a Saturday, so by default its 4 hours land on the weekend page.
		shift("TAGDIENST", 6, 10, 14);
		WorkingHoursDetailActivity a = open();
		assertEquals("4 hrs 0 min", text(a.weekendView.findViewById(R.id.weekend_day_hours)));
		assertEquals("0 hrs 0 min", text(a.weekdaysView.findViewById(R.id.day_hours)));
		a.findViewById(R.id.image_settings).performClick();
		// Unticking the Saturday box stores 0 under PREF_KEY_SATURDAY at once; the getInt default
		// of 1 would show if nothing had been written.
		a.findViewById(R.id.cb_saturday).performClick();
		assertEquals(0, prefs.getInt("PREF_KEY_SATURDAY", 1));
		// Closing the panel recomputes and moves the Saturday's 4 hours to the weekday page at
		// $20.00 an hour, which gives $80.00.
		a.findViewById(R.id.image_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4 hrs 0 min", text(a.weekdaysView.findViewById(R.id.day_hours)));
		assertEquals("$80.00", text(a.weekdaysView.findViewById(R.id.day_hours_income)));
	}

	@Test
	public void highlightedHolidaysGoToTheHolidayPageAndTheDayPauseIsTakenOnce() {
		// The holiday day rate is $40.00 an hour, so the 8 hours on the highlighted 4th give
		// $320.00.
		prefs.edit().putLong("PREF_KEY_RATE_HOLIDAYS_DAYHOURS", 4000).commit();
		shift("TAGDIENST", 4, 8, 16);
		// A vacation entry whose 24-hour span is replaced by an explicit 8-hour duration; it shows
		// as vacation time, not as day hours.
		shift("URLAUB", 5, 0, 0);
		data.get("5").get(0).duration = 8 * 3600000L;
		// Two four-hour shifts on the 2nd make 8 h. The note's 30 min pause comes off once,
		// leaving 7 h 30 min, which is $150.00 at $20.00 an hour.
		shift("TAGDIENST", 2, 8, 12);
		shift("TAGDIENST", 2, 13, 17);
		HashMap<String, Object> holidays = new HashMap<>();
		for (int day = 4; day <= 5; day++) {
			Holiday h = new Holiday();
			h.tag = day;
			h.month = Calendar.JUNE;
			h.year = 2026;
			h.highlighted = day == 4; // the 5th is listed but not highlighted: an ordinary Friday
			// Keys come from the app's own formatter, so they match the records the activity looks
			// up.
			holidays.put(WorkTimeTracker.formatDateKeyOfRecord(h), h);
		}
		DayNote note = new DayNote();
		note.tag = 2;
		note.month = Calendar.JUNE;
		note.year = 2026;
		note.pauseTime = 30 * 60000L;
		HashMap<String, Object> notes = new HashMap<>();
		notes.put(WorkTimeTracker.formatDateKeyOfEntry(note), note);
		WorkingHoursDetailActivity a = open(holidays, notes);
		assertEquals("8 hrs 0 min", text(a.holidaysView.findViewById(R.id.holidays_day_hours)));
		assertEquals("$320.00", text(a.holidaysView.findViewById(R.id.holidays_day_hours_income)));
		assertEquals("8 hrs 0 min", text(a.weekdaysView.findViewById(R.id.vacation_time)));
		assertEquals("7 hrs 30 min", text(a.weekdaysView.findViewById(R.id.day_hours)));
		assertEquals("$150.00", text(a.weekdaysView.findViewById(R.id.day_hours_income)));
		// 8 holiday hours + 8 vacation hours + 7 h 30 min of weekday hours = 23 h 30 min.
		assertEquals("23 hrs 30 min", text(a.findViewById(R.id.total_hours)));
	}
}
