/*
 * Robolectric tests for HoursForNonWorkingDaysActivity. Each test opens the activity with a
 * PARAM_TYPE extra through open and sets its two pickers through pick. It then presses OK or back
 * and reads the result the activity set. The first test checks the decimal label, the returned
 * type and duration, that the activity finishes, that the picked hours land in the shared
 * preferences, and that the minutes come back on the next open. The second checks that time off in
 * lieu is returned negative and that back cancels.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import quanovex.ae.worktimetracker.R;

/** Hours for a non-working day (request 15): picked hours and minutes come back as milliseconds. */
@RunWith(RobolectricTestRunner.class)
public class HoursForNonWorkingDaysActivityTest {

	/**
	 * Starts the activity the way a caller would, with only the type extra, and runs it through
	 * setup so its views exist and it has resumed.
	 */
	private HoursForNonWorkingDaysActivity open(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HoursForNonWorkingDaysActivity.class);
		intent.putExtra("PARAM_TYPE", type);
		return Robolectric.buildActivity(HoursForNonWorkingDaysActivity.class, intent).setup().get();
	}

	/**
	 * Sets both pickers to a chosen time; hours must be set before minutes, because only the
	 * minutes listener is fired.
	 */
	private static void pick(HoursForNonWorkingDaysActivity a, int hours, int minutes) {
		NumberPicker h = a.findViewById(R.id.number_picker_hours);
		NumberPicker m = a.findViewById(R.id.number_picker_minutes);
		h.setValue(hours);
		m.setValue(minutes);
		// setValue does not call the change listener, so it is fired by hand; only then does the
		// activity read both pickers and refresh the decimal label and its pending duration.
		shadowOf(m).getOnValueChangeListener().onValueChange(m, 0, minutes);
	}

	@Test
	public void vacationDurationIsReturnedAndRememberedForNextTime() {
		HoursForNonWorkingDaysActivity a = open("URLAUB");
		pick(a, 7, 30);
		assertTrue(((TextView) a.findViewById(R.id.timepicker_time_dezimal)).getText().toString().endsWith("7.50"));
		a.findViewById(R.id.button_ok).performClick();
		ShadowActivity shadow = shadowOf(a);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("URLAUB", shadow.getResultIntent().getStringExtra("RETURN_PARAM_TYPE"));
		// 7 h 30 min as milliseconds: 7 × 3600000 + 30 × 60000 = 27000000, returned as a long
		// extra.
		assertEquals(27000000L, shadow.getResultIntent().getLongExtra("RETURN_PARAM_DURATION", -1));
		assertTrue(a.isFinishing());
		SharedPreferences prefs = a.getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);
		assertEquals(7, prefs.getInt("PREF_KEY_HOLIDAY_HOURS", 0));
		// A fresh instance of the same type reopens at 30 minutes, so the last pick is read back
		// from storage when the activity starts.
		assertEquals(30, ((NumberPicker) open("URLAUB").findViewById(R.id.number_picker_minutes)).getValue());
	}

	@Test
	public void timeOffInLieuIsNegativeAndBackReturnsNothing() {
		HoursForNonWorkingDaysActivity a = open("ZEITAUSGLEICH");
		pick(a, 2, 0);
		a.findViewById(R.id.button_ok).performClick();
		// Time off in lieu returns its duration negated: 2 h gives -7200000.
		assertEquals(-7200000L, shadowOf(a).getResultIntent().getLongExtra("RETURN_PARAM_DURATION", 0));
		HoursForNonWorkingDaysActivity b = open("KRANK");
		pick(b, 3, 0);
		b.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
		// The cancelled result still carries an intent, and its duration read as an int is 0
		// rather than the -1 default, so the picked 3 hours are not passed back.
		assertEquals(0, shadowOf(b).getResultIntent().getIntExtra("RETURN_PARAM_DURATION", -1));
	}
}
