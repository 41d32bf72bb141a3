/*
 * Application-wide helpers for a work-time tracking app. onCreate opens the shared preferences
 * into the static prefs field, and many static helpers read their settings from it, so they can
 * only run after the application has been created. formatDateKey turns dates into fixed-width text
 * keys; those keys join holidays, day notes and work entries in the monthly worked-time sum and in
 * the target-hour count. millisToHours and the format helpers turn millisecond durations into
 * decimal hours. getTargetHours picks one of several preference-driven methods and counts matching
 * weekdays through countWorkdaysInMonth. The instance methods refresh the three widget types and
 * size a banner ad.
 */
package quanovex.ae.worktimetracker;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;

import model.ColorOption;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GoogleApiAvailability;
import app.util.AppUtils;

import java.time.LocalDate;
import java.time.temporal.JulianFields;
import java.util.TimeZone;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import app.data.CalendarEvent;
import app.data.DayNote;
import app.data.Holiday;
import app.data.Worktime;
import app.format.DeviceSizeHelper;
import app.format.StringUtils;
import app.util.WorkTimeTracker2;

import quanovex.ae.worktimetracker.widget.WidgetMonth;
import quanovex.ae.worktimetracker.widget.WidgetThreeDays;
import quanovex.ae.worktimetracker.widget.WidgetWeek;

/**
 * The platform creates this class as the application object. Its static members are shared by
 * every caller, so settings read here reflect whatever prefs holds at call time.
 */
public class WorkTimeTracker extends Application {

    /**
     * Null until onCreate assigns it. Any static helper that reads a preference throws a
     * NullPointerException if it is called before the application has been created.
     */
    public static SharedPreferences prefs;

    /**
     * Used as the fallback when no weekday night-hour bounds are stored. They are millisecond
     * instants that WorkTimeTracker2.formatDate renders.
     */
    public static final Long defaultWeekdayNightStart = 1587499223154L;
    public static final Long defaultWeekdayNightEnd = 1587524423154L;
    /**
     * The weekend defaults alias the weekday ones, and the holiday defaults alias the weekend
     * ones. Changing the two weekday constants therefore changes the defaults of all three day
     * types.
     */
    public static final Long defaultWeekendNightStart = WorkTimeTracker.defaultWeekdayNightStart;
    public static final Long defaultWeekendNightEnd = WorkTimeTracker.defaultWeekdayNightEnd;
    public static final Long defaultHolidayNightStart = WorkTimeTracker.defaultWeekendNightStart;
    public static final Long defaultHolidayNightEnd = WorkTimeTracker.defaultWeekendNightEnd;

    /**
     * Color.rgb packs the channels into an opaque ARGB int. These six values are the choices
     * offered through colorItems.
     */
    public static final int colorRed = Color.rgb(255, 0, 0);
    public static final int colorYellow = Color.rgb(242, 238, 0);
    public static final int colorBlue = Color.rgb(0, 51, 204);
    public static final int colorGreen = Color.rgb(3, 166, 3);
    public static final int colorOrange = Color.rgb(255, 128, 0);
    public static final int colorBlack = Color.rgb(0, 0, 0);

    /**
     * Raw list of ColorOption objects, filled by the constructor. Its index order is black, red,
     * orange, green, blue, yellow.
     */
    public static final ArrayList colorItems = new ArrayList();

    /**
     * The list is static, but it is filled here on construction rather than in a static
     * initializer.
     */
    public WorkTimeTracker() {
        colorItems.add(new ColorOption(WorkTimeTracker.colorBlack));
        colorItems.add(new ColorOption(WorkTimeTracker.colorRed));
        colorItems.add(new ColorOption(WorkTimeTracker.colorOrange));
        colorItems.add(new ColorOption(WorkTimeTracker.colorGreen));
        colorItems.add(new ColorOption(WorkTimeTracker.colorBlue));
        colorItems.add(new ColorOption(WorkTimeTracker.colorYellow));
    }

    public static boolean isPlayServicesAvailable(Context context) {
        // A null context yields false without querying the service. A result code of 0 is the
        // success code of the availability check.
        return context != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    /**
     * month is the zero-based Calendar month. The fields are set on a lenient calendar that still
     * holds the current time of day, so an out-of-range day rolls into the next month before the
     * comparison.
     */
    public static boolean isToday(int day, int month, int year) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.DAY_OF_MONTH, day);
        calendar1.set(Calendar.MONTH, month);
        calendar1.set(Calendar.YEAR, year);
        Calendar calendar2 = Calendar.getInstance();
        // The date matches today only when both the day of year and the year agree with a fresh
        // calendar of the current moment.
        return calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    /**
     * day is a Calendar DAY_OF_WEEK value (1 Sunday to 7 Saturday), because getDaysWithSetting
     * keys its map that way. Setting 0 is the one treated as working here, so with no prefs
     * stored, Monday to Friday count as working days.
     */
    public static boolean isWorkingDay(int day) {
        return getDaysWithSetting(0).containsKey(day);
    }

    /**
     * Reads the instant's UTC wall-clock time and reinterprets it as local time. In a zone two
     * hours ahead of UTC, an instant at 10:00 UTC comes back as 10:00 local, which is two hours
     * earlier.
     */
    public static long convertToLocalMillis(long timeInMillis) {

        try {
            // The pattern keeps whole seconds only, so any milliseconds are dropped from the
            // result.
            SimpleDateFormat utcFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

            Date d = new Date(timeInMillis);

            utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            String date = utcFormatter.format(d);

            // No time zone is set on this formatter, so it parses in the default zone. That zone
            // switch is the whole conversion.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            return formatter.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when formatting or parsing fails; the input is then returned unchanged.
        return timeInMillis;
    }

    /**
     * Limits the pickers so that no choice can exceed duration. A negative duration leaves both
     * pickers untouched, and minimum values are never changed here.
     */
    public static void setupTimePickers(long duration, NumberPicker numberPickerHour, NumberPicker numberPickerMinutes) {
        if (duration < 0L) {
            return;
        }
        numberPickerHour.setMaxValue(23);
        numberPickerMinutes.setMaxValue(59);
        // Truncated whole hours. Traces: 40 minutes gives hour max 0 and minute max 40; 90 minutes
        // gives hour max 0 and minute max 59; 5 hours gives hour max 4; 30 hours is capped to 24,
        // giving hour max 23.
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        if ((int) hours <= 1) {
            numberPickerHour.setMaxValue(0);
            if ((int) hours == 0) {
                numberPickerMinutes.setMaxValue((int) TimeUnit.MILLISECONDS.toMinutes(duration));
            }
        } else {
            if ((int) hours >= 24) {
                hours = 24;
            }
            numberPickerHour.setMaxValue((int) hours - 1);
        }
    }

    /**
     * Whole hours plus the leftover minutes as a two-decimal fraction; seconds are ignored. 100
     * minutes gives 1 plus 40/60, rounded to 0.67, so the result is 1.67. Negative input truncates
     * toward zero, so minus 90 minutes gives -1.5.
     */
    public static double millisToHours(long dateInMs) {
        long totalHours = TimeUnit.MILLISECONDS.toHours(dateInMs);
        int wholeHours = (int) TimeUnit.MILLISECONDS.toHours(dateInMs);
        int totalMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(dateInMs);
        int remainingMinutes = totalMinutes - (int) TimeUnit.HOURS.toMinutes(totalHours);
        double minuteFraction = (double) remainingMinutes / 60;
        // The fraction is rounded to two decimals before it is added and again after, so the
        // result always has at most two decimals.
        double hours = wholeHours + Math.round(minuteFraction * Math.pow(10, 2)) / Math.pow(10, 2);
        return Math.round(hours * Math.pow(10, 2)) / Math.pow(10, 2);
    }

    /**
     * Builds the decimal-hours text from separate hour and minute counts. 2 hours and 15 minutes
     * gives 2.25, shown as +2.25 when showSign is set. Callers pass both parts with the same sign,
     * so minus 1 hour and minus 30 minutes gives -1.50.
     */
    public static String formatHoursMinutes(int hours, int minutes, boolean showSign) {

        boolean plus = false;

        // A zero total never gets a plus sign, even when showSign is requested, so the output is
        // 0.00 rather than +0.00.
        if (hours != 0 || minutes != 0) {
            plus = showSign;
        }

        double minuteFraction = (double) minutes / 60;
        double decimalHours = (double) hours + Math.round(minuteFraction * Math.pow(10, 2)) / Math.pow(10, 2);
        double rounded = Math.round(decimalHours * Math.pow(10, 2)) / Math.pow(10, 2);

        DecimalFormat formatter;
        if (plus) {
            // The part before the semicolon formats positive values and the part after formats
            // negative ones. DecimalFormat uses the default locale's decimal separator, so a
            // German locale prints a comma.
            formatter = new DecimalFormat("+0.00;-0.00");
        } else {
            formatter = new DecimalFormat("0.00;-0.00");
        }
        return formatter.format(rounded);
    }

    public static String formatDuration(boolean showSign, long duration) {
        // Splits the duration into whole hours and the minutes left within the last hour, and
        // drops seconds. 9,000,000 ms is 150 minutes, which gives 2 hours and 30 minutes, printed
        // as 2.50.
        return formatHoursMinutes((int) TimeUnit.MILLISECONDS.toHours(duration), (int) TimeUnit.MILLISECONDS.toMinutes(duration) - (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)), showSign);
    }

    /**
     * Builds the same date key the record maps use, taken from the event's begin instant in the
     * default time zone. A null begin is treated as the epoch instant 0.
     */
    public static String formatEntryDate(CalendarEvent calendarEvent) {
        Long begin = calendarEvent.begin;
        if (begin == null) {
            begin = 0L;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(begin);
        return formatDateKey(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
    }

    /**
     * Key format is a two-digit day, then a two-digit month, then the year unpadded. Because the
     * day and month parts have fixed width, (5, 3, y) gives 0503 followed by y and cannot collide
     * with (50, 3, y). month is whatever the caller passes, which is the zero-based Calendar month
     * throughout this class.
     */
    public static String formatDateKey(int day, int month, int year) {
        String dayString = String.valueOf(day);
        // Days below 10 get a leading 0 through StringUtils.concat, so every day part is two
        // characters wide.
        if (day < 10) {
            dayString = StringUtils.concat("0", day);
        }
        if (month < 10) {
            dayString += "0" + month;
        } else {
            dayString += month;
        }
        return dayString + year;
    }

    /**
     * The Holiday, DayNote and Worktime variants all feed the same formatDateKey. That shared key
     * lets a map of one record type be looked up with a date taken from another.
     */
    public static String formatDateKeyOfRecord(Holiday record) {
        return formatDateKey(record.tag, record.month, record.year);
    }

    public static String formatDateKeyOfEntry(DayNote entry) {
        return formatDateKey(entry.tag, entry.month, entry.year);
    }

    public static String formatDateKeyOfDay(Worktime day) {
        return formatDateKey(day.day, day.month, day.year);
    }

    /**
     * A month's worked time (days: day of month to its Worktime list; notes: DayNote by date key),
     * as on the target/actual screen: the stored duration, else end minus start, less the day
     * note's break once per day.
     */
    public static long getWorkedTime(HashMap days, HashMap notes) {
        // Worked-time total in milliseconds.
        long worked = 0L;
        for (Object list : days.values()) {
            // Each value of days must be a list of Worktime entries. Sums 3 h and 2 h with a
            // 30-minute note break to 4.5 h.
            for (Object entry : (ArrayList) list) {
                Worktime worktime = (Worktime) entry;
                // A stored duration of 0 means no explicit duration was given, so the span from
                // end to start is used instead.
                worked += worktime.duration != 0L ? worktime.duration : worktime.end - worktime.start;
            }
            // The note key comes from the list's first entry, so each list must be non-empty
            // (get(0) throws otherwise), and all its entries are taken to share one date.
            DayNote dayNote = (DayNote) notes.get(formatDateKeyOfDay((Worktime) ((ArrayList) list).get(0)));
            if (dayNote != null) {
                // The break is subtracted once per day, however many entries that day holds. A day
                // with no note loses nothing.
                worked -= dayNote.pauseTime;
            }
        }
        return worked;
    }

    /**
     * Same stored bounds as getHolidayNightHours, but formatted end first and then start. Unset
     * keys fall back to the class defaults.
     */
    public static String getHolidayNightHoursReversed() {
        long holidays = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_START", WorkTimeTracker.defaultHolidayNightStart);
        long holidaysEnd = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_END", WorkTimeTracker.defaultHolidayNightEnd);
        return StringUtils.builder(WorkTimeTracker2.formatDate(holidaysEnd), " - ").append(WorkTimeTracker2.formatDate(holidays)).toString();
    }

    /**
     * Weekday bounds joined end first and then start; this is the reverse of getWeekdayNightHours.
     */
    public static String getWeekdayNightHoursReversed() {
        long weekdayStart = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_START", WorkTimeTracker.defaultWeekdayNightStart);
        long weekdayEnd = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_END", WorkTimeTracker.defaultWeekdayNightEnd);
        return StringUtils.builder(WorkTimeTracker2.formatDate(weekdayEnd), " - ").append(WorkTimeTracker2.formatDate(weekdayStart)).toString();
    }

    /**
     * Weekend bounds joined end first and then start; this is the reverse of getWeekendNightHours.
     */
    public static String getWeekendNightHoursReversed() {
        long weekendStart = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_START", WorkTimeTracker.defaultWeekendNightStart);
        long weekendEnd = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_END", WorkTimeTracker.defaultWeekendNightEnd);
        return StringUtils.builder(WorkTimeTracker2.formatDate(weekendEnd), " - ").append(WorkTimeTracker2.formatDate(weekendStart)).toString();
    }

    /**
     * Holiday night range as start and then end, each rendered by WorkTimeTracker2.formatDate and
     * joined with a dash.
     */
    public static String getHolidayNightHours() {
        long holidaysStart = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_START", WorkTimeTracker.defaultHolidayNightStart);
        long holidaysEnd = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_END", WorkTimeTracker.defaultHolidayNightEnd);
        return StringUtils.builder(WorkTimeTracker2.formatDate(holidaysStart), " - ").append(WorkTimeTracker2.formatDate(holidaysEnd)).toString();
    }

    /**
     * Weekday night range as start and then end. The defaults apply per key, so only one bound may
     * be stored while the other falls back.
     */
    public static String getWeekdayNightHours() {
        long weekdayStart = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_START", WorkTimeTracker.defaultWeekdayNightStart);
        long weekdayEnd = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_END", WorkTimeTracker.defaultWeekdayNightEnd);
        return StringUtils.builder(WorkTimeTracker2.formatDate(weekdayStart), " - ").append(WorkTimeTracker2.formatDate(weekdayEnd)).toString();
    }

    /**
     * Weekend night range as start and then end, read under the weekend keys.
     */
    public static String getWeekendNightHours() {
        long weekendStart = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_START", WorkTimeTracker.defaultWeekendNightStart);
        long weekendEnd = WorkTimeTracker.prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_END", WorkTimeTracker.defaultWeekendNightEnd);
        return StringUtils.builder(WorkTimeTracker2.formatDate(weekendStart), " - ").append(WorkTimeTracker2.formatDate(weekendEnd)).toString();
    }

    /**
     * Builds a bracketed summary of the weekdays whose setting equals type, for example (Mon -
     * Fri). The dots of abbreviated names are removed from the whole string. An empty selection
     * yields ().
     */
    public static String formatWeekdayList(int type) {
        final StringBuilder days = new StringBuilder();
        HashMap<Integer, String> weekdays = getDaysWithSetting(type);
        List<HashMap.Entry<Integer, String>> list = new LinkedList<>(weekdays.entrySet());
        Collections.sort(list, new Comparator<HashMap.Entry<Integer, String>>() {
            public int compare(HashMap.Entry<Integer, String> o1, HashMap.Entry<Integer, String> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });
        // The TreeMap orders the entries by Calendar day number, so Sunday (1) comes before Monday
        // (2) in every later iteration.
        TreeMap<Integer, String> sortedMap = new TreeMap<Integer, String>();
        for (HashMap.Entry<Integer, String> i : list) {
            sortedMap.put(i.getKey(), i.getValue());
        }
        // Saturday together with Sunday is special-cased to read Saturday first, although Sunday
        // has the lower key.
        if (weekdays.size() == 2 && weekdays.containsKey(7) && weekdays.containsKey(1)) {
            days.append(AppUtils.shortWeekdays()[7]).append(", ").append((new DateFormatSymbols()).getShortWeekdays()[1]);
            return ("(" + days + ")").replace(".", "");
        } else if (weekdays.size() == 3 && weekdays.containsKey(6) && weekdays.containsKey(7) && weekdays.containsKey(1)) {
            days.append(AppUtils.shortWeekdays()[6]).append(", ").append((new DateFormatSymbols()).getShortWeekdays()[7]).append(", ").append((new DateFormatSymbols()).getShortWeekdays()[1]);
            return ("(" + days + ")").replace(".", "");
        } else {
            // previous starts at -1 as a no-entry-yet marker. The first key is taken as is; any
            // later key that is not one above previous clears consecutive. Keys 2, 3, 4, 6
            // therefore come out as Mon, Tue, Wed, Fri.
            int previous = -1;
            boolean consecutive = true;
            for (HashMap.Entry<Integer, String> entry : sortedMap.entrySet()) {
                if (entry.getKey() - 1 == previous) {
                    previous = entry.getKey();
                } else if (previous == -1) {
                    previous = entry.getKey();
                } else {
                    consecutive = false;
                }
            }
            // Only a run of four or more consecutive days becomes a range, so keys 2 to 6 give Mon
            // - Fri, while three consecutive days are still listed one by one.
            if (consecutive && sortedMap.size() > 3) {
                days.append(AppUtils.shortWeekdays()[sortedMap.firstKey()]).append(" - ").append((new DateFormatSymbols()).getShortWeekdays()[sortedMap.lastKey()]);
            } else {
                for (HashMap.Entry<Integer, String> entry : sortedMap.entrySet()) {
                    // The last key gets no trailing separator, so the list ends without a comma.
                    if (entry.getKey().equals(sortedMap.lastKey())) {
                        days.append(AppUtils.shortWeekdays()[entry.getKey()]);
                    } else {
                        days.append(AppUtils.shortWeekdays()[entry.getKey()]);
                        days.append(", ");
                    }
                }
            }
            return ("(" + days + ")").replace(".", "");
        }
    }

    /**
     * Returns a Calendar DAY_OF_WEEK number. -1 marks an unset preference, in which case the
     * locale's default first day is used. The index and name mappings below handle only 1
     * (Sunday), 2 (Monday) and 7 (Saturday).
     */
    public static int getFirstDayOfWeek() {
        int startDay = -1;
        if (WorkTimeTracker.prefs.getInt("PREF_KEY_SETTINGS_FIRST_DAY_OFF_WEEK", startDay) != startDay) {
            startDay = WorkTimeTracker.prefs.getInt("PREF_KEY_SETTINGS_FIRST_DAY_OFF_WEEK", startDay);
        } else {
            startDay = Calendar.getInstance().getFirstDayOfWeek();
        }
        return startDay;
    }

    /**
     * Counts the days of the week that fall before the 1st of the month, in a grid whose weeks
     * begin at getFirstDayOfWeek. With Monday first and a month starting on Friday, the Sunday is
     * the 3rd, so the result is 7 - 3 = 4 (Monday to Thursday).
     */
    public static int getDaysUntilFirstWeekday(long monthInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(monthInMillis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int days = 0;
        int targetDayOfWeek = getFirstDayOfWeek();

        //Monday
        if (targetDayOfWeek == Calendar.MONDAY) {
            targetDayOfWeek = Calendar.SUNDAY;
        }
        //Sunday
        else if (targetDayOfWeek == Calendar.SUNDAY) {
            targetDayOfWeek = Calendar.SATURDAY;
        }
        //Saturday
        else if (targetDayOfWeek == Calendar.SATURDAY) {
            targetDayOfWeek = Calendar.FRIDAY;
        } else {
            // Any other first day never matches in the loop, so the method returns 0.
            targetDayOfWeek = -1;
        }

        // At most six steps from the 1st reach the 7th, so the search stays inside the month. Once
        // the target is found, the calendar is not advanced any further, and the remaining passes
        // recompute the same value.
        for (int i = 0; i < 7; i++) {
            if (calendar.get(Calendar.DAY_OF_WEEK) != targetDayOfWeek) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                days = 7 - calendar.get(Calendar.DAY_OF_MONTH);
            }
        }
        return days;
    }

    /**
     * Converts a Julian day number to a date through java.time and then sets it on a Calendar. The
     * result keeps the current time of day in the default zone, not midnight.
     */
    public static long getMillisForJulianDay(int julianDay) {
        LocalDate date = LocalDate.now()
                .with(JulianFields.JULIAN_DAY, julianDay);
        int day = date.getDayOfMonth();
        int month = date.getMonthValue();
        int year = date.getYear();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // LocalDate months run from 1 to 12, while Calendar months run from 0 to 11, so one is
        // subtracted.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        return calendar.getTimeInMillis();
    }

    /**
     * Defaults to 1 when unset. onCreate switches it to 2 once for users who had notes display
     * enabled.
     */
    public static int getShowInMonthView() {
        return WorkTimeTracker.prefs.getInt("PREF_KEY_SHOW_IN_MONTH_VIEW", 1);
    }

    public static int getShowInMonthViewTop() {
        return WorkTimeTracker.prefs.getInt("PREF_KEY_SHOW_IN_MONTH_VIEW_TOP", 0);
    }

    /**
     * Counts the days of the calendar's month that fall on targetDayOfWeek (a Calendar day
     * constant). A highlighted holiday is skipped unless the holidays-are-working-days preference
     * is set. A 31-day month starting on Monday has 5 Mondays; with one highlighted holiday on a
     * Monday, the count is 4.
     */
    public static int countWorkdaysInMonth(int targetDayOfWeek, Calendar calendar, LinkedHashMap<String, Holiday> holidays) {
        int days = 0;
        boolean holidaysAreWorkingdays = WorkTimeTracker.prefs.getBoolean("PREF_KEY_HOLIDAYS_ARE_WORKINGDAYS", false);

        // Works on a copy moved to the 1st, so the caller's calendar is left unchanged.
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(calendar.getTimeInMillis());
        calendar2.set(Calendar.DAY_OF_MONTH, 1);
        int month = calendar2.get(Calendar.MONTH);
        for (int i = 0; i < calendar2.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            if (targetDayOfWeek == calendar2.get(Calendar.DAY_OF_WEEK)) {
                // The holiday key uses the same zero-based month as formatDateKey, so it matches
                // keys built from Calendar fields.
                Holiday holiday = holidays.get(WorkTimeTracker.formatDateKey(calendar2.get(Calendar.DAY_OF_MONTH), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.YEAR)));
                if (holiday == null || !holiday.highlighted || holidaysAreWorkingdays) {
                    days++;
                }
            }
            calendar2.add(Calendar.DATE, 1);
            // Stops as soon as the date rolls into the next month, as a second guard besides the
            // day-count bound.
            if (month != calendar2.get(Calendar.MONTH)) {
                break;
            }
        }
        return days;
    }

    /**
     * Returns the month's target in milliseconds. A nonzero override stored under TARGET_HOURS
     * plus month plus year wins. Otherwise the calculation-method preference decides, and an
     * unset, NONE or unknown method yields 0. month and year are numeric strings; month is the
     * zero-based Calendar month.
     */
    public static long getTargetHours(String month, String year, LinkedHashMap<String, Holiday> holidays) {
        long hours = WorkTimeTracker.prefs.getLong(StringUtils.concat("TARGET_HOURS", month, year), 0);
        if (hours == 0) {
            String value = WorkTimeTracker.prefs.getString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD", "NONE");
            if (value == null) {
                return 0;
            }
            if (value.equals("NONE")) {
                return 0;
            }
            if (value.equals("WEEKLY_WORKING_TIME")) {
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    // A month or year that is not numeric makes the parse throw, and the catch
                    // returns 0.
                    calendar.set(Calendar.MONTH, Integer.parseInt(month));
                    calendar.set(Calendar.YEAR, Integer.parseInt(year));
                } catch (Exception e) {
                    Log.e("WorkTimeTracker", e.toString());
                    return 0;
                }

                // The weekly-total mode applies only if a weekly total is stored and no
                // per-weekday target is set. Otherwise the per-weekday branch below runs, which
                // yields 0 when every per-weekday value is 0.
                if (WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME", 0) != 0 && WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_MON", 0) == 0 //Montag
                        && WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_TUE", 0) == 0 //Dienstag
                        && WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_WED", 0) == 0 //Mittwoch
                        && WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_THU", 0) == 0 //Donnerstag
                        && WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_FRI", 0) == 0 //Freitag
                        && WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_SAT", 0) == 0 //Samstag
                        && WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_SUN", 0) == 0) { //Sonntag

                    long target = 0;
                    double workingtimeperweek = WorkTimeTracker.millisToHours(WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_WEEKLY_WORKINGTIME", 0));
                    // Spreads the weekly total evenly over the days ticked as working days. For
                    // example, 40 h over 5 days gives 8 h per day.
                    double workingtimeperday = workingtimeperweek / WorkTimeTracker.countWorkingDaysPerWeek();

                    int days = 0;
                    if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_MON", false)) {
                        days += WorkTimeTracker.countWorkdaysInMonth(2, calendar, holidays);
                    }
                    if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_TUE", false)) {
                        days += WorkTimeTracker.countWorkdaysInMonth(3, calendar, holidays);
                    }
                    if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_WED", false)) {
                        days += WorkTimeTracker.countWorkdaysInMonth(4, calendar, holidays);
                    }
                    if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_THU", false)) {
                        days += WorkTimeTracker.countWorkdaysInMonth(5, calendar, holidays);
                    }
                    if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_FRI", false)) {
                        days += WorkTimeTracker.countWorkdaysInMonth(6, calendar, holidays);
                    }
                    if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SAT", false)) {
                        days += WorkTimeTracker.countWorkdaysInMonth(7, calendar, holidays);
                    }
                    if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SUN", false)) {
                        days += WorkTimeTracker.countWorkdaysInMonth(1, calendar, holidays);
                    }

                    // With 8 h per day and 22 matching days, the target is 176 h, which is
                    // 633,600,000 ms. If no day is ticked, both the divisor and days are 0, the
                    // product is NaN, Math.round turns it into 0, and the target is 0.
                    double targetHours = workingtimeperday * (double) days;
                    double rounded = Math.round(targetHours * Math.pow(10, 2)) / Math.pow(10, 2);
                    // 3.6E06 is the number of milliseconds in one hour. It converts the
                    // two-decimal hour figure back into a duration.
                    target = (long) (rounded * 3.6E06);
                    return target;

                } else { //Calculate by weekdays
                    Log.d("WorkTimeTracker", "##################################");
                    Log.d("WorkTimeTracker", month + "  " + year);

                    long target = 0;

                    //Montage
                    if (WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_MON", 0) != 0) {
                        long monday = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_MON", 0);
                        int days = WorkTimeTracker.countWorkdaysInMonth(2, calendar, holidays);
                        target += (long) days * monday;
                        Log.d("WorkTimeTracker", "Anzahl Montage:  " + days);
                        Log.d("WorkTimeTracker", "Sollstunden Montage:  " + WorkTimeTracker.millisToHours(target));
                        Log.d("WorkTimeTracker", "--------");
                    }
                    //Dienstage
                    if (WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_TUE", 0) != 0) {
                        long tuesday = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_TUE", 0);
                        int days = WorkTimeTracker.countWorkdaysInMonth(3, calendar, holidays);
                        long dayTarget = (long) days * tuesday;
                        Log.d("WorkTimeTracker", "Anzahl Dienstage:  " + days);
                        Log.d("WorkTimeTracker", "Sollstunden Dienstage:  " + WorkTimeTracker.millisToHours(dayTarget));
                        Log.d("WorkTimeTracker", "--------");
                        target += dayTarget;
                    }
                    //Mittwoche
                    if (WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_WED", 0) != 0) {
                        long wednesday = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_WED", 0);
                        int days = WorkTimeTracker.countWorkdaysInMonth(4, calendar, holidays);
                        long dayTarget = (long) days * wednesday;
                        Log.d("WorkTimeTracker", "Anzahl Mittwoche:  " + days);
                        Log.d("WorkTimeTracker", "Sollstunden Mittwoche:  " + WorkTimeTracker.millisToHours(dayTarget));
                        Log.d("WorkTimeTracker", "--------");
                        target += dayTarget;
                    }
                    //Donnerstage
                    if (WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_THU", 0) != 0) {
                        long thursday = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_THU", 0);
                        int days = WorkTimeTracker.countWorkdaysInMonth(5, calendar, holidays);
                        long dayTarget = (long) days * thursday;
                        Log.d("WorkTimeTracker", "Anzahl Donnerstage:  " + days);
                        Log.d("WorkTimeTracker", "Sollstunden Donnerstage:  " + WorkTimeTracker.millisToHours(dayTarget));
                        Log.d("WorkTimeTracker", "--------");
                        target += dayTarget;
                    }
                    //Freitage
                    if (WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_FRI", 0) != 0) {
                        long friday = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_FRI", 0);
                        int days = WorkTimeTracker.countWorkdaysInMonth(6, calendar, holidays);
                        long dayTarget = (long) days * friday;
                        Log.d("WorkTimeTracker", "Anzahl Freitage:  " + days);
                        Log.d("WorkTimeTracker", "Sollstunden Freitage:  " + WorkTimeTracker.millisToHours(dayTarget));
                        Log.d("WorkTimeTracker", "--------");
                        target += dayTarget;
                    }
                    //Samstage
                    if (WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_SAT", 0) != 0) {
                        long saturday = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_SAT", 0);
                        int days = WorkTimeTracker.countWorkdaysInMonth(7, calendar, holidays);
                        long dayTarget = (long) days * saturday;
                        Log.d("WorkTimeTracker", "Anzahl Samstage:  " + days);
                        Log.d("WorkTimeTracker", "Sollstunden Samstage:  " + WorkTimeTracker.millisToHours(dayTarget));
                        Log.d("WorkTimeTracker", "--------");
                        target += dayTarget;
                    }
                    //Sonntage
                    if (WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_SUN", 0) != 0) {
                        long sunday = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_SUN", 0);
                        int days = WorkTimeTracker.countWorkdaysInMonth(1, calendar, holidays);
                        long dayTarget = (long) days * sunday;
                        Log.d("WorkTimeTracker", "Anzahl Sonntage:  " + days);
                        Log.d("WorkTimeTracker", "Sollstunden Sonntage:  " + WorkTimeTracker.millisToHours(dayTarget));
                        Log.d("WorkTimeTracker", "--------");
                        target += dayTarget;
                    }
                    Log.d("WorkTimeTracker", "GESAMT:  " + target);
                    Log.d("WorkTimeTracker", "GESAMT:  " + WorkTimeTracker.millisToHours(target));
                    return target;
                }
            } else if (value.equals("PER_MONTH_DEPENDING_ON_DAYS_IN_MONTH")) {
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, Integer.parseInt(month));
                    calendar.set(Calendar.YEAR, Integer.parseInt(year));
                } catch (Exception e) {
                    Log.e("WorkTimeTracker", e.toString());
                    return 0;
                }
                // A stored amount is picked by month length. A month of 28, 29, 30 or 31 days
                // returns the value stored for that length, and an unset key gives 0.
                if (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == 28) {
                    hours = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_28_DAYS", 0);
                    return hours;
                } else if (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == 29) {
                    hours = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_29_DAYS", 0);
                    return hours;
                } else if (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == 30) {
                    hours = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_30_DAYS", 0);
                    return hours;
                } else if (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == 31) {
                    hours = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_31_DAYS", 0);
                    return hours;
                }
                return hours;
            } else if (value.equals("PER_MONTH_FIX")) {
                // A fixed monthly amount, independent of the month's length.
                hours = WorkTimeTracker.prefs.getLong("PREF_KEY_TARGET_HOURS_PER_MONTH_FIX", 0);
                return hours;
            }
        }
        return hours;
    }

    /**
     * Maps a grid column index (0 to 6) to a Calendar day constant for the configured first day of
     * the week. Any index above 5 gives the last day of the week. With Monday first, index 6 is
     * Sunday (1); with Saturday first, index 1 is Sunday. An unsupported first day gives -1.
     */
    public static int getCalendarDayOfIndex(int i) {
        int firstDayOfWeek = WorkTimeTracker.getFirstDayOfWeek();
        if (firstDayOfWeek == 2) {
            if (i == 0) {
                return 2;
            } else if (i == 1) {
                return 3;
            } else if (i == 2) {
                return 4;
            } else if (i == 3) {
                return 5;
            } else if (i == 4) {
                return 6;
            } else if (i == 5) {
                return 7;
            }
            return 1;
        } else if (firstDayOfWeek == 1) {
            if (i == 0) {
                return 1;
            } else if (i == 1) {
                return 2;
            } else if (i == 2) {
                return 3;
            } else if (i == 3) {
                return 4;
            } else if (i == 4) {
                return 5;
            } else if (i == 5) {
                return 6;
            }
            return 7;
        } else if (firstDayOfWeek == 7) {
            if (i == 0) {
                return 7;
            } else if (i == 1) {
                return 1;
            } else if (i == 2) {
                return 2;
            } else if (i == 3) {
                return 3;
            } else if (i == 4) {
                return 4;
            } else if (i == 5) {
                return 5;
            }
            return 6;
        }
        return -1;
    }

    // A day type's name as the day entry's buttons give it; durations and overtime by their own.
    public static String getTypeName(Context context, String type) {
        return switch (type) {
            case "FREI" -> context.getString(R.string.frei);
            case "URLAUB" -> context.getString(R.string.urlaub);
            case "KRANK" -> context.getString(R.string.krank);
            case "ZEITAUSGLEICH" -> context.getString(R.string.compensatory_time);
            case "RUHETAG" -> context.getString(R.string.ruhetag);
            case "FORTBILDUNG" -> context.getString(R.string.fortbildung);
            case "BEREITSCHAFT" -> context.getString(R.string.bereitschaft);
            case "ARBEITSZEIT_DAUER" -> context.getString(R.string.workingtime);
            case "OVERTIME_DURATION" -> context.getString(R.string.overtime);
            // Unknown type codes are returned unchanged, so the raw code is what appears on
            // screen.
            default -> type;
        };
    }

    /**
     * Uses the same column-to-weekday mapping as getCalendarDayOfIndex, then formats that
     * weekday's abbreviation.
     */
    public static String getDayName(int i, boolean oneLetter) {
        int calendar_i = WorkTimeTracker.getFirstDayOfWeek();
        if (calendar_i == 2) {
            if (i == 0) {
                calendar_i = 2;
            } else if (i == 1) {
                calendar_i = 3;
            } else if (i == 2) {
                calendar_i = 4;
            } else if (i == 3) {
                calendar_i = 5;
            } else if (i == 4) {
                calendar_i = 6;
            } else if (i == 5) {
                calendar_i = 7;
            } else {
                calendar_i = 1;
            }
        } else if (calendar_i == 1) {
            if (i == 0) {
                calendar_i = 1;
            } else if (i == 1) {
                calendar_i = 2;
            } else if (i == 2) {
                calendar_i = 3;
            } else if (i == 3) {
                calendar_i = 4;
            } else if (i == 4) {
                calendar_i = 5;
            } else if (i == 5) {
                calendar_i = 6;
            } else {
                calendar_i = 7;
            }
        } else if (calendar_i == 7) {
            if (i == 0) {
                calendar_i = 7;
            } else if (i == 1) {
                calendar_i = 1;
            } else if (i == 2) {
                calendar_i = 2;
            } else if (i == 3) {
                calendar_i = 3;
            } else if (i == 4) {
                calendar_i = 4;
            } else if (i == 5) {
                calendar_i = 5;
            } else {
                calendar_i = 6;
            }
        } else {
            calendar_i = -1;
        }
        Calendar calendar = Calendar.getInstance();
        // Moves a calendar of the current moment to that weekday. Only the weekday name matters
        // here, not the resulting date.
        calendar.set(Calendar.DAY_OF_WEEK, calendar_i);
        Date date = new Date();
        date.setTime(calendar.getTimeInMillis());

        Locale currentLocale = Locale.getDefault();

        // Portuguese is formatted with the Brazilian locale
        if (currentLocale.getLanguage().equals(new Locale("pt").getLanguage())) {
            currentLocale = new Locale("pt", "BR");
        }

        SimpleDateFormat formatter;
        if (oneLetter) {
            // The one-letter form always uses the default locale, so the Brazilian substitution
            // applies only to the abbreviated form.
            formatter = new SimpleDateFormat("EEEEE", Locale.getDefault());
        } else {
            formatter = new SimpleDateFormat("EEE", currentLocale);
        }

        return formatter.format(date);
    }

    /**
     * Maps each weekday whose stored setting equals setting to its short name. Keys and the
     * shortWeekdays index are Calendar day constants. Unset Monday to Friday default to 0 and
     * unset Saturday and Sunday default to 1, so a fresh install gives Monday to Friday for 0 and
     * the weekend for 1.
     */
    public static HashMap<Integer, String> getDaysWithSetting(int setting) {
        HashMap<Integer, String> days = new HashMap<>();
        if (WorkTimeTracker.prefs.getInt("PREF_KEY_MONDAY", 0) == setting) {
            days.put(2, AppUtils.shortWeekdays()[2]);
        }
        if (WorkTimeTracker.prefs.getInt("PREF_KEY_TUESDAY", 0) == setting) {
            days.put(3, AppUtils.shortWeekdays()[3]);
        }
        if (WorkTimeTracker.prefs.getInt("PREF_KEY_WEDNESDAY", 0) == setting) {
            days.put(4, AppUtils.shortWeekdays()[4]);
        }
        if (WorkTimeTracker.prefs.getInt("PREF_KEY_THURSDAY", 0) == setting) {
            days.put(5, AppUtils.shortWeekdays()[5]);
        }
        if (WorkTimeTracker.prefs.getInt("PREF_KEY_FRIDAY", 0) == setting) {
            days.put(6, AppUtils.shortWeekdays()[6]);
        }
        if (WorkTimeTracker.prefs.getInt("PREF_KEY_SATURDAY", 1) == setting) {
            days.put(7, AppUtils.shortWeekdays()[7]);
        }
        if (WorkTimeTracker.prefs.getInt("PREF_KEY_SUNDAY", 1) == setting) {
            days.put(1, AppUtils.shortWeekdays()[1]);
        }
        return days;
    }

    /**
     * Counts the ticked working days, from 0 to 7. getTargetHours divides the weekly total by this
     * count.
     */
    public static int countWorkingDaysPerWeek() {
        int days = 0;
        if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_MON", false)) {
            days++;
        }
        if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_TUE", false)) {
            days++;
        }
        if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_WED", false)) {
            days++;
        }
        if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_THU", false)) {
            days++;
        }
        if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_FRI", false)) {
            days++;
        }
        if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SAT", false)) {
            days++;
        }
        if (WorkTimeTracker.prefs.getBoolean("PREF_KEY_TARGET_HOURS_WORKINGDAY_SUN", false)) {
            days++;
        }
        return days;
    }

    public final void loadAdsIfEnabled(ViewGroup mAdViewLayout) {
        // The container is cleared before the subscription checks, so it ends up empty whenever no
        // banner is loaded.
        mAdViewLayout.removeAllViews();
        boolean ISSUBSCRIBED_ADFREE = prefs.getBoolean("PREF_KEY_SUB_ADFREE", false);
        boolean ISPRODUCT_ADFREE = prefs.getBoolean("PREF_KEY_ADFREE", false);
        prefs.getBoolean("PREF_KEY_SUB_ALL", false);
        // banner ads are switched off, the condition never holds
        if (!ISSUBSCRIBED_ADFREE && !ISPRODUCT_ADFREE && 1 == 0) {
            try {
                loadBannerAd(mAdViewLayout);
            } catch (Exception e) {
                // A failure while building or loading the banner is only logged, so the layout
                // stays empty.
                Log.d("WorkTimeTracker", e.toString());
            }
        }
    }

    /**
     * Replaces the layout's content with a new banner view. Portrait mode computes an anchored
     * adaptive size; landscape mode uses the fixed full-banner size.
     */
    public final void loadBannerAd(final ViewGroup layout) {
        final int orientation = getResources().getConfiguration().orientation;

        layout.removeAllViews();

        AdView mAdView = new AdView(this);
        layout.addView(mAdView);

        AdSize adSize;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // anchored adaptive banner size for the current screen width
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // The screen width converted from pixels to density-independent units; the height
            // tiers below work in those units.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            // Screen height comes from the application context's resources when there is one, and
            // otherwise from this object's resources.
            Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
            DisplayMetrics displayMetrics;
            int screenHeight;
            if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                    && resources.getConfiguration() != null) {
                screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
            } else {
                screenHeight = -1;
            }
            if (screenHeight == -1) {
                adSize = AdSize.INVALID;
            } else {
                // The height may be at most 15 percent of the screen height, and never more than
                // 90.
                int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                int adHeight;
                // Width tiers scale standard banner proportions. A width of 360 falls in the last
                // tier: 360 / 320 * 50 is 56.25, which rounds to 56.
                if (adWidth > 655) {
                    adHeight = Math.round(adWidth / 728.0F * 90.0F);
                } else if (adWidth > 632) {
                    adHeight = 81;
                } else if (adWidth > 526) {
                    adHeight = Math.round(adWidth / 468.0F * 60.0F);
                } else if (adWidth > 432) {
                    adHeight = 68;
                } else {
                    adHeight = Math.round(adWidth / 320.0F * 50.0F);
                }
                // Clamps the height to between the cap and 50; when the cap is below 50, the floor
                // of 50 wins. A 360-wide, 740-high screen gives a cap of 90, so the banner is 360
                // by 56.
                int height = Math.max(Math.min(adHeight, maxHeight), 50);
                adSize = new AdSize(adWidth, height);
            }
            adSize.anchoredAdaptive = true;
        } else {
            adSize = AdSize.FULL_BANNER;
        }
        Log.d("WorkTimeTracker", "AdSize:  " + adSize.getWidthInPixels(this) + " - " + adSize.getHeightInPixels(this));
        mAdView.setAdSize(adSize);

        mAdView.setAdUnitId("");

        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sends each of the three widget providers an update broadcast carrying the ids of its placed
     * widgets. The explicit component in each intent delivers it to that provider only. A provider
     * with no placed widgets still receives a broadcast, with an empty id array.
     */
    public final void updateAllWidgets() {
        Intent intent = new Intent(this, WidgetMonth.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetMonth.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);

        Intent intent2 = new Intent(this, WidgetWeek.class);
        intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids2 = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetWeek.class));
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
        sendBroadcast(intent2);

        Intent intent3 = new Intent(this, WidgetThreeDays.class);
        intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids3 = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetThreeDays.class));
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
        sendBroadcast(intent3);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Calls DeviceSizeHelper.initialize again, the same call onCreate makes, so its values
        // follow the new configuration, for example after a rotation.
        super.onConfigurationChanged(newConfig);
        DeviceSizeHelper.initialize();
    }

    @Override
    public final void onCreate() {
        // Must run first, because every static preference helper in this class reads this field.
        prefs = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);

        // One-time settings migration. When notes display is on and the migration flag is not yet
        // set, the flag is set and the month view is switched to mode 2. The flag keeps this from
        // running again.
        if (prefs.getBoolean("PREF_KEY_SETTINGS_DISPLAY_NOTES", false) && !prefs.getBoolean("PREF_KEY_SETTINGS_DISPLAY_NOTES_WAS_UPDATED", false)) {
            AppUtils.putBoolean(prefs, "PREF_KEY_SETTINGS_DISPLAY_NOTES_WAS_UPDATED", true);
            prefs.edit().putInt("PREF_KEY_SHOW_IN_MONTH_VIEW", 2).apply();
        }

        DeviceSizeHelper.initialize();
        // Creates or fetches the WorkTimeTracker2 instance for this context once prefs is ready.
        WorkTimeTracker2.getInstance(this);
        super.onCreate();
    }
}
