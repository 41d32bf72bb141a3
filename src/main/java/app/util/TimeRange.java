/*
 * Splits a start and end timestamp into hour and minute fields in both 24-hour and 12-hour form,
 * in the default time zone, and records at construction whether the device uses 24-hour time so
 * formatTime can pick a form. The time fields stay zero and isSet stays false until setTimes gets
 * two nonzero timestamps.
 */
package app.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.io.Serializable;
import java.util.Calendar;

public final class TimeRange implements Serializable {
	public final boolean is24Hour;
	public int startMinute;
	public int startHour24;
	public int startHour12;
	public int startAmPm;

	public int endMinute;
	public int endHour24;
	public int endHour12;
	public int endAmPm;
	public boolean isSet = false;

	public TimeRange(Context context) {
		is24Hour = DateFormat.is24HourFormat(context.getApplicationContext());
	}

	public final void setTimes(long startTime, long endTime) {
		Calendar calendar = Calendar.getInstance();
		// A zero for either timestamp skips the whole update, so earlier fields and isSet keep
		// their values.
		if (startTime != 0 && endTime != 0) {
			calendar.setTimeInMillis(startTime);
			startHour24 = calendar.get(Calendar.HOUR_OF_DAY);
			// Calendar.HOUR gives 0 for noon and midnight; formatTime shows that 0 as 12.
			startHour12 = calendar.get(Calendar.HOUR);
			startAmPm = calendar.get(Calendar.AM_PM);
			startMinute = calendar.get(Calendar.MINUTE);

			calendar.setTimeInMillis(endTime);
			endHour24 = calendar.get(Calendar.HOUR_OF_DAY);
			endHour12 = calendar.get(Calendar.HOUR);
			endAmPm = calendar.get(Calendar.AM_PM);
			endMinute = calendar.get(Calendar.MINUTE);

			isSet = true;
		}
	}

}
