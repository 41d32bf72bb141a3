/*
 * Helper for work-time entries: reads hourly amounts from its own preferences file and turns
 * minutes into pay, formats times and durations, and merges one day's Worktime entries into a
 * FreeDay. load keeps the two lookup maps it is given and hands the data map to a fresh
 * WorkTimeTask, cancelling any earlier one. getInstance lazily creates a shared instance, and
 * every construction overwrites the static appContext that the static helpers read.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.blackcat.currencyedittext.CurrencyEditText;

import app.data.FreeDay;
import app.data.Worktime;
import app.worktime.async.WorkTimeTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public final class WorkTimeTracker2 {
	public final SharedPreferences prefs;
	public Calendar calendar;
	public HashMap holidays;
	public HashMap dayNotes = new HashMap();
	public WorkTimeTask loadTask;
	public final HashMap cache = new HashMap();
	public ShiftListener listener;
	public static WorkTimeTracker2 instance;
	public static final Object lock = new Object();
	/**
	 * Set by every constructor call to the application context; calculatePay and formatDate read
	 * it, so an instance must exist before they run.
	 */
	public static Context appContext;

	public WorkTimeTracker2(Context app) {
		appContext = app.getApplicationContext();
		prefs = app.getApplicationContext().getSharedPreferences("WorkTimeTrackerPref1", 0);
	}

	/**
	 * Reads a per-hour amount stored as a long under prefKey and prices the given minutes with it;
	 * a stored 0 or a missing key returns a zero amount with its formatted label. Each call builds
	 * a CurrencyEditText on appContext only to format the result.
	 */
	public static LabeledAmount calculatePay(WorkTimeTracker2 workTimeTracker, int minutes, String prefKey) {
		CurrencyEditText currencyEditText = new CurrencyEditText(appContext, null);
		long fixedAmount = workTimeTracker.prefs.getLong(prefKey, 0L);
		if (fixedAmount == 0) {
			return new LabeledAmount(currencyEditText.formatCurrency(0L), 0L);
		} else {
			int hours = minutes / 60;
			int remainderMinutes = minutes % 60;
			// share of the started hour, rounded to two decimals, times the hourly amount
			double tmp1 = (double) Math.round(remainderMinutes / 60F * 100.0) / 100.0;
			double tmp2 = tmp1 * fixedAmount;
			double pob1 = (double) Math.round(tmp2 * 1.0) / 1.0;
			// Full hours are charged exactly and the leftover minutes as a fraction of an hour
			// rounded to two decimals: at 1000 per hour, 135 minutes gives 2*1000 + 0.25*1000 =
			// 2250, while 140 minutes gives 2000 + 0.33*1000 = 2330, not 2333.
			fixedAmount = hours * fixedAmount + (long) pob1;
			return new LabeledAmount(currencyEditText.formatCurrency(fixedAmount), fixedAmount);
		}
	}

	/**
	 * Builds "HH:MM" for the start or end of tr, each part zero-padded to two digits, using the
	 * 12-hour fields when the device is not in 24-hour mode; there no AM/PM marker is added, so
	 * 13:05 prints as "01:05" and 00:30 as "12:30".
	 */
	public static String formatTime(TimeRange tr, boolean isStartTime) {
		String minute = "";
		String hour = "";
		int startHour;
		int endHour;
		if (!tr.is24Hour) {
			startHour = tr.startHour12 == 0 ? 12 : tr.startHour12;
		} else {
			startHour = tr.startHour24;
		}
		if (!tr.is24Hour) {
			endHour = tr.endHour12 == 0 ? 12 : tr.endHour12;
		} else {
			endHour = tr.endHour24;
		}
		if (isStartTime) {
			hour = startHour < 10 ? "0" + startHour : String.valueOf(startHour);
			minute = tr.startMinute < 10 ? "0" + tr.startMinute : String.valueOf(tr.startMinute);
		} else {
			hour = endHour < 10 ? "0" + endHour : String.valueOf(endHour);
			minute = tr.endMinute < 10 ? "0" + tr.endMinute : String.valueOf(tr.endMinute);
		}
		return hour + ":" + minute;
	}

	/**
	 * True when time1 is at or after time2 within one day; equal times count, so (9,30) against
	 * (9,30) is true and (9,29) against (9,30) is false.
	 */
	public static boolean isAfter(int time1Hour, int time1Minute, int time2Hour, int time2Minute) {
		return time1Hour > time2Hour || (time1Hour == time2Hour && time1Minute >= time2Minute);
	}

	/**
	 * Passes the start as time1, so the result is true when the start is at or after the end:
	 * 22:00 to 06:00 gives true, 08:00 to 16:00 gives false, and equal times give true.
	 */
	public static boolean isEndAfterStart(TimeRange tr) {
		return isAfter(tr.startHour24, tr.startMinute, tr.endHour24, tr.endMinute);
	}

	/**
	 * OVERTIME_COMPENSATION is not counted here, and w.type must be non-null because equals is
	 * called on it.
	 */
	public static boolean isOvertime(Worktime w) {
		return w.type.equals("OVERTIME_NIGHT") || w.type.equals("OVERTIME_DAY") || w.type.equals("OVERTIME_DURATION");
	}

	// Merges the non-overtime entries of a day into one summary
	public static FreeDay summarize(ArrayList list) {
		// A null list yields a new FreeDay as is. Overtime and compensation entries are skipped;
		// every other entry copies its date and type into the summary, so the last one processed
		// decides summary.type.
		FreeDay summary = new FreeDay();
		if (list != null) {
			long earliestStart = 0L;
			long latestEnd = 0L;
			for (int i = 0; i < list.size(); i++) {
				Worktime w = (Worktime) list.get(i);
				if (!w.type.equals("OVERTIME_DAY") && !w.type.equals("OVERTIME_NIGHT") && !w.type.equals("OVERTIME_DURATION")
						&& !w.type.equals("OVERTIME_COMPENSATION")) {
					summary.day = w.day;
					summary.month = w.month;
					summary.year = w.year;
					summary.type = w.type;
					// Any type other than the three working types, such as URLAUB or KRANK, ends
					// the loop at once, taking its duration only when it is nonzero, so later
					// entries are ignored.
					if (!w.type.equals("TAGDIENST") && !w.type.equals("NACHTDIENST") && !w.type.equals("ARBEITSZEIT_DAUER")) {
						if (w.duration.longValue() != 0L) {
							summary.duration = w.duration;
						}
						break;
					}
					if (!w.type.equals("TAGDIENST") && !w.type.equals("NACHTDIENST")) {
						// ARBEITSZEIT_DAUER entries add their durations together but leave start
						// and end untouched.
						if (w.type.equals("ARBEITSZEIT_DAUER")) {
							summary.duration = w.duration + summary.duration;
						}
					} else {
						if (w.type.equals("NACHTDIENST")) {
							summary.paid = true;
						}
						// Zero doubles as "not yet set", so the first shift seeds both bounds;
						// shifts 08:00 to 12:00 and 13:00 to 17:00 give start 08:00, end 17:00 and
						// accruedTime of 8 hours, the gap excluded.
						if (w.start < earliestStart || earliestStart == 0L) {
							earliestStart = w.start;
						}
						if (w.end > latestEnd || latestEnd == 0L) {
							latestEnd = w.end;
						}
						summary.accruedTime = w.end - w.start + summary.accruedTime;
					}
				}
			}
			// Start and end are copied only when the final type is a shift; for any other type
			// they are left as they were.
			if (!summary.type.equals("TAGDIENST") && !summary.type.equals("NACHTDIENST")) {
				return summary;
			}
			summary.start = earliestStart;
			summary.end = latestEnd;
			return summary;
		}
		return summary;
	}

	/**
	 * The second argument becomes holidays and the third dayNotes, replacing the previous maps
	 * before the new task starts.
	 */
	public final void load(HashMap dataHashMap, HashMap shiftTypeNames, HashMap shiftTypeShowInList) {
		this.holidays = shiftTypeNames;
		this.dayNotes = shiftTypeShowInList;
		// Any earlier task is cancelled, with interruption allowed, before the new one replaces it
		// in loadTask, so only the newest task is left uncancelled.
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
		}
		this.loadTask = new WorkTimeTask(this);
		this.loadTask.execute(new HashMap[]{dataHashMap});
	}

	/**
	 * Requires this.calendar to be set. Writes three runs of one entry per minute, each as long as
	 * the start-to-end span and beginning at the start's hour and minute on the day before, the
	 * day of, and the day after this.calendar; keys are epoch millis and values join hour, minute,
	 * an empty slot, day, zero-based month and year with underscores.
	 */
	public final LinkedHashMap buildMinuteMap(Long startTime, Long endTime) {
		LinkedHashMap minuteMap = new LinkedHashMap();
		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(startTime.longValue());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		long difference = endTime.longValue() - startTime.longValue();
		// This counts minutes, not days: start 22:00 and end 06:00 the next day give 480, so each
		// run holds 480 entries from 22:00 to 05:59. A negative span leaves the map empty.
		long days = TimeUnit.MILLISECONDS.toMinutes(difference);

		//////////////////////////////////////////////////////////////////////////////////////////////////
		///////////////// VOM TAG ZUVOR ///////////////////////////////////////////////////////////

		calendar.setTimeInMillis(this.calendar.getTimeInMillis());
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);

		// LinkedHashMap keeps insertion order, so the day-before run comes out first; for spans
		// over a day the runs overlap, and a repeated key keeps its first position while taking
		// the later value.
		for (int i = 0; i < days; i++) {
			String key = calendar.get(Calendar.HOUR_OF_DAY) + "_" + calendar.get(Calendar.MINUTE) + "_" + "_" + calendar.get(Calendar.DAY_OF_MONTH) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.YEAR);
			minuteMap.put(calendar.getTimeInMillis(), key);
			calendar.add(Calendar.MILLISECOND, 60000);
		}

		//////////////////////////////////////////////////////////////////////////////////////////////////
		///////////////// VOM AKTUELLEN TAG ///////////////////////////////////////////////////////////

		calendar.setTimeInMillis(this.calendar.getTimeInMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		for (int i = 0; i < days; i++) {
			String key = calendar.get(Calendar.HOUR_OF_DAY) + "_" + calendar.get(Calendar.MINUTE) + "_" + "_" + calendar.get(Calendar.DAY_OF_MONTH) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.YEAR);
			minuteMap.put(calendar.getTimeInMillis(), key);
			calendar.add(Calendar.MILLISECOND, 60000);
		}

		//////////////////////////////////////////////////////////////////////////////////////////////////
		///////////////// MORGEN---  ///////////////////////////////////////////////////////////

		calendar.setTimeInMillis(this.calendar.getTimeInMillis());
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		for (int i = 0; i < days; i++) {
			String key = calendar.get(Calendar.HOUR_OF_DAY) + "_" + calendar.get(Calendar.MINUTE) + "_" + "_" + calendar.get(Calendar.DAY_OF_MONTH) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.YEAR);
			minuteMap.put(calendar.getTimeInMillis(), key);
			calendar.add(Calendar.MILLISECOND, 60000);
		}
		return minuteMap;
	}

	/**
	 * Formats a signed millisecond count as HH:MM, dropping seconds; both parts are made positive
	 * and the sign is re-added from the input, so -5,400,000 ms gives "-01:30" and -30,000 ms
	 * gives "-00:00". Hours of 100 or more print with all their digits.
	 */
	public static String formatDuration(long milliSeconds) {
		String hoursText;
		long hours = TimeUnit.MILLISECONDS.toHours(milliSeconds);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds));

		if (hours < 0) {
			hours = Math.abs(hours);
		}

		if (minutes < 0) {
			minutes = Math.abs(minutes);
		}
		if (hours < 10) {
			hoursText = "0" + hours;
		} else {
			hoursText = String.valueOf(hours);
		}

		String minutesText;
		if (minutes < 10) {
			minutesText = "0" + minutes;
		} else {
			minutesText = String.valueOf(minutes);
		}

		return milliSeconds < 0 ? new StringBuilder("-").append(hoursText).append(":").append(minutesText).toString() : new StringBuilder().append(hoursText).append(":").append(minutesText).toString();
	}

	/**
	 * Uses the static appContext, so an instance must have been constructed first.
	 */
	public static String formatDate(long milliSeconds) {
		return DateUtils.formatDateTime(appContext, milliSeconds, 1);
	}

	/**
	 * Creates the shared instance on the first call while holding lock; later calls return it and
	 * ignore the context they pass.
	 */
	public static WorkTimeTracker2 getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new WorkTimeTracker2(context.getApplicationContext());
			}
			return instance;
		}
	}
}
