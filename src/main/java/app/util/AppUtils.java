/*
 * Static helpers for preferences, weekday names, currency text, calendar fields and
 * calculation-method names.
 */
package app.util;

import android.content.ContentValues;
import android.content.SharedPreferences;

import com.blackcat.currencyedittext.CurrencyEditText;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The app's own static helpers. The type also serves as a dummy argument that picks a constructor
 * (CalendarPagerAdapter, WrappedHandler).
 */
public final class AppUtils {

    /** Stores a long preference. */
    public static void putLong(SharedPreferences prefs, String key, long value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putLong(key, value).apply();
    }

    /** Stores a boolean preference. */
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Short weekday names indexed by Calendar.DAY_OF_WEEK (1 = Sunday); index 0 is empty. */
    public static String[] shortWeekdays() {
        // Builds the symbols for the default locale on each call.
        return new DateFormatSymbols().getShortWeekdays();
    }

    /** The amount formatted as currency between the builder's text and the suffix. */
    public static String formatCurrency(CurrencyEditText currency, long amount, StringBuilder prefix, String suffix) {
        // Appends to the caller's builder, so the builder keeps the added text after the call.
        return prefix.append(currency.formatCurrency(amount)).append(suffix).toString();
    }

    /** Puts a calendar field into the values under the key. */
    public static void putCalendarField(Calendar calendar, int field, ContentValues values, String key) {
        // E.g. with field Calendar.MONTH and a March date, 2 is stored under the key.
        values.put(key, Integer.valueOf(calendar.get(field)));
    }

    /** The name of a target-hours calculation method from its code (1 to 4). */
    public static String calculationMethodName(int code) {
        // Codes outside 1 to 4 throw ArrayIndexOutOfBoundsException; code 3 gives PER_MONTH_FIX.
        return new String[] {"NONE", "PER_MONTH_DEPENDING_ON_DAYS_IN_MONTH", "PER_MONTH_FIX",
                "WEEKLY_WORKING_TIME"}[code - 1];
    }
}
