package com.google.android.gms.internal.ads;

import android.content.ContentValues;
import android.content.SharedPreferences;

import com.blackcat.currencyedittext.CurrencyEditText;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The app's own static helpers, placed in this package by the shrinker. The type also serves as a
 * dummy argument that picks a constructor (CalendarPagerAdapter, WrappedHandler).
 */
public final class k61 {

    /** Stores a long preference. */
    public static void p(SharedPreferences prefs, String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** Stores a boolean preference. */
    public static void q(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Short weekday names indexed by Calendar.DAY_OF_WEEK (1 = Sunday); index 0 is empty. */
    public static String[] y() {
        return new DateFormatSymbols().getShortWeekdays();
    }

    /** The amount formatted as currency between the builder's text and the suffix. */
    public static String g(CurrencyEditText currency, long amount, StringBuilder prefix, String suffix) {
        return prefix.append(currency.formatCurrency(amount)).append(suffix).toString();
    }

    /** Puts a calendar field into the values under the key. */
    public static void w(Calendar calendar, int field, ContentValues values, String key) {
        values.put(key, Integer.valueOf(calendar.get(field)));
    }

    public static String h(String a, int b) {
        return a + b;
    }

    public static String k(String a, String b, String c) {
        return a + b + c;
    }

    public static String z(String a, String b, String c) {
        return a + b + c;
    }

    /** The name of a target-hours calculation method from its code (1 to 4). */
    public static String C(int code) {
        return new String[] {"NONE", "PER_MONTH_DEPENDING_ON_DAYS_IN_MONTH", "PER_MONTH_FIX",
                "WEEKLY_WORKING_TIME"}[code - 1];
    }
}
