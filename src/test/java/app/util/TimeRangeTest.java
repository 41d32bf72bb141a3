/*
 * Checks that TimeRange.setTimes splits a start and an end time into 24-hour, 12-hour and AM/PM
 * fields, and that it sets isSet only when both times are given.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeRangeTest {
	/**
	 * Builds a fixed day at the given hour and minute in the default time zone; seconds are
	 * zeroed, but milliseconds keep their current value.
	 */
	private static long at(int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2026, Calendar.MARCH, 2, hour, minute, 0);
		return calendar.getTimeInMillis();
	}

	@Test
	public void setTimesSplitsBothTimesInto24And12HourFields() {
		TimeRange range = new TimeRange(RuntimeEnvironment.getApplication());
		// 22:00 to 06:30 crosses midnight, and each time still splits on its own.
		range.setTimes(at(22, 0), at(6, 30));
		assertTrue(range.isSet);
		assertEquals(22, range.startHour24);
		assertEquals(10, range.startHour12);
		assertEquals(Calendar.PM, range.startAmPm);
		assertEquals(6, range.endHour24);
		assertEquals(30, range.endMinute);
		assertEquals(Calendar.AM, range.endAmPm);
	}

	@Test
	public void setTimesIgnoresAMissingTime() {
		TimeRange range = new TimeRange(RuntimeEnvironment.getApplication());
		// An end of 0 counts as missing, so nothing is set, not even the start fields.
		range.setTimes(at(8, 0), 0);
		assertFalse(range.isSet);
		assertEquals(0, range.startHour24);
	}
}
