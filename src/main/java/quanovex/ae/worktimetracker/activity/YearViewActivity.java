/*
 * Shows one year as a grid of twelve small month calendars, marking work entries, vacation days,
 * note colours, highlighted holidays, the first-day-of-week weekend column and today, with a total
 * under each month and a yearly total in the action bar. Data arrives through a chain of three
 * cursor loaders: holidays (id 2) start notes (id 3), and notes start work times (id 1). Only the
 * last step computes the totals and calls populateCalendar. The calendar field and the static
 * selectedYear must name the same year, because the loaders query one and the drawing uses the
 * other. Picking a year restarts the chain, while switching the shown total only redraws from the
 * maps already loaded.
 */
package quanovex.ae.worktimetracker.activity;

import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.calendar.CalendarGridBuilder;


import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.listeners.ActivityClickListener;
import app.listeners.AlphaUpdateListener;
import app.listeners.StartAnimatorListener;

import app.data.WorktimeContract;
import app.data.DayNote;
import app.data.Holiday;
import app.data.Worktime;

import app.dialog.YearPickerFragment;

import app.format.FontComponent;
import app.format.TimeFormatUtils;
import app.format.DeviceSizeHelper;

/**
 * Acts as its own loader callback for all three queries and as the listener that receives the year
 * chosen in the year picker.
 */
@SuppressWarnings("deprecation")
public class YearViewActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, DatePickerDialog.OnDateSetListener {

    /**
     * Supplies the typeface used for the month names and the monthly totals.
     */
    public FontComponent fonts;

    /**
     * Created and shown in onCreateLoader for the holiday query and dismissed only after the
     * work-time query has been turned into totals, so it blocks the screen for the whole
     * three-step chain.
     */
    public ProgressDialog progressDialog;

    /**
     * The loaders filter on this calendar's YEAR. populateCalendar resets it to January of
     * selectedYear and then advances it one month per cell, so after drawing it points to January
     * of the following year.
     */
    public Calendar calendar;
    // helper that builds the weekday header rows
    public CalendarGridBuilder viewHelper;

    /**
     * Year-wide sum of every work entry's duration after pause deduction, in the same unit as the
     * entries' start, end and duration values.
     */
    public long totalWorkingTime;
    /**
     * Year-wide sum of overtime, counted only from entries of the three overtime types.
     */
    public long totalOvertime;
    /**
     * Year-wide sum of durations of entries of type ZEITAUSGLEICH.
     */
    public long totalCompensatoryTime;

    /**
     * Per-month totals keyed by the entries' month value; populateCalendar reads them with
     * Calendar.MONTH, so a month with no rows has no key and shows a blank total.
     */
    public final LinkedHashMap<Integer, Long> monthlyWorkingTime = new LinkedHashMap<>();
    public final LinkedHashMap<Integer, Long> monthlyOvertime = new LinkedHashMap<>();
    public final LinkedHashMap<Integer, Long> monthlyCompensatoryTime = new LinkedHashMap<>();

    /**
     * One work entry per date key; if a day has several rows, the later one in cursor order
     * replaces the earlier one here, although every row still counts toward the totals.
     */
    public final LinkedHashMap<String, Worktime> workRecords = new LinkedHashMap<>();
    /**
     * Holidays of the loaded year keyed by the date key built from each record, looked up per cell
     * during drawing.
     */
    public final LinkedHashMap<String, Holiday> holidays = new LinkedHashMap<>();
    /**
     * Pause already subtracted for a day, keyed by day, so that a day's pause is deducted once
     * even when the day has several work entries.
     */
    public final HashMap<String, Long> breakDeductions = new HashMap<>();
    /**
     * Notes of the loaded year, read both for pause deduction and for the coloured ring drawn
     * around a day.
     */
    public final HashMap<String, DayNote> dayNotes = new HashMap<>();

    /**
     * PREF_KEY_SHOW_IN_YEAR_VIEW selects the shown total (0 working time, 1 overtime, 2
     * compensatory time, 3 income); the same file also holds the Sunday and holiday colours.
     */
    public SharedPreferences prefs;

    /**
     * Created on first use in onButtonClick and reused for later openings.
     */
    public YearPickerFragment yearPicker;

    /**
     * Static, so its value is shared by every instance of this activity; onSaveInstanceState
     * stores it so a recreated screen reopens on the same year.
     */
    public static int selectedYear;

    public final YearViewActivity thisActivity = this;

    /**
     * In portrait the whole year goes into the single action bar label; in landscape each of the
     * first four characters of the year goes into its own view, so the year string must have at
     * least four characters or substring throws.
     */
    public final void updateActionBarYear() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            TextView actionDate;
            actionDate = findViewById(R.id.actionbar_date);
            actionDate.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        } else { // then landscape

            String toSplit;
            toSplit = String.valueOf(calendar.get(Calendar.YEAR));
            ((TextView) findViewById(R.id.actionbar_date1)).setText(toSplit.substring(0, 1));
            ((TextView) findViewById(R.id.actionbar_date2)).setText(toSplit.substring(1, 2));
            ((TextView) findViewById(R.id.actionbar_date3)).setText(toSplit.substring(2, 3));
            ((TextView) findViewById(R.id.actionbar_date4)).setText(toSplit.substring(3, 4));

        }

    }
    /**
     * Back first closes the options menu if it is showing and only leaves the activity when the
     * menu is already hidden.
     */
    @Override
    public final void onBackPressed() {

        if (findViewById(R.id.options_menu).isShown()) findViewById(R.id.options_menu).setVisibility(View.GONE);
        else super.onBackPressed();
    }


    /**
     * The year label and the date layout both hide the options menu and open the year picker,
     * while the more image only shows the options menu.
     */
    public void onButtonClick(View v) {
        if (v.getId() == R.id.actionbar_date || v.getId() == R.id.date_layout) {
            findViewById(R.id.options_menu).setVisibility(View.GONE);
            if (yearPicker == null) {
                yearPicker = new YearPickerFragment();
                yearPicker.dateSetListener = this;
            }
            // The picker is created once and reused. Its range is five years back to ten ahead of
            // the current year, and it opens on the year shown.
            if (!yearPicker.isAdded()) {
                yearPicker.minYear = Calendar.getInstance().get(Calendar.YEAR) - 5;
                yearPicker.maxYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
                yearPicker.selectedYear = selectedYear;

                yearPicker.show(getSupportFragmentManager(), "YearPickerDialog");
            }
        }
        else if (v.getId() == R.id.image_more) {
            findViewById(R.id.options_menu).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Reads the year, builds the header and radio state, and then starts the loader chain whose
     * last step draws the grid.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In landscape the window has no title and is fullscreen; requestWindowFeature has to run
        // before setContentView or the platform rejects it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        setContentView(R.layout.activity_year_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fonts = FontComponent.getInstance(this);

        // Private preferences file that holds the display choice and the highlight colours read
        // during drawing.
        prefs = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);

        // initializing Calendar, for header

        calendar = Calendar.getInstance();
        // Both values come from the same extra, 0 if it is missing, or from the year picked before
        // the screen was recreated. Loaders query calendar's year while populateCalendar draws
        // selectedYear, so the two must be set together.
        selectedYear = savedInstanceState != null ? savedInstanceState.getInt("PARAM_YEAR") : getIntent().getIntExtra("PARAM_YEAR", 0);
        calendar.set(Calendar.YEAR, selectedYear);
        // CalendarGridBuilder needed to generate views from data
        this.viewHelper = new CalendarGridBuilder(this);


        // Ads are only requested in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WorkTimeTracker application = (WorkTimeTracker) getApplicationContext();
            application.loadAdsIfEnabled(this.findViewById(R.id.ad_layout));
        }

        // The custom action bar view holding actionbar_date is inflated here in portrait, and that
        // must happen before updateActionBarYear looks that view up.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(getLayoutInflater().inflate(R.layout.actionbar_yearview_activity, null));

            }
        }

        updateActionBarYear();

        ((RadioButton) findViewById(R.id.radio_workingtime)).setChecked(false);
        ((RadioButton) findViewById(R.id.radio_overtime)).setChecked(false);
        ((RadioButton) findViewById(R.id.radio_compensatory_time)).setChecked(false);
        ((RadioButton) findViewById(R.id.radio_income)).setChecked(false);

        // A stored value outside 0 to 3 leaves every radio button unchecked.
        int prefShowInYearView = prefs.getInt("PREF_KEY_SHOW_IN_YEAR_VIEW", 0);
        if (prefShowInYearView == 0) ((RadioButton) findViewById(R.id.radio_workingtime)).setChecked(true);
        else if (prefShowInYearView == 1) ((RadioButton) findViewById(R.id.radio_overtime)).setChecked(true);
        else if (prefShowInYearView == 2) ((RadioButton) findViewById(R.id.radio_compensatory_time)).setChecked(true);
        else if (prefShowInYearView == 3) ((RadioButton) findViewById(R.id.radio_income)).setChecked(true);

        // Destroying before initLoader makes the loader manager call onCreateLoader again, which
        // shows the progress dialog and queries the current year, instead of handing back a loader
        // it may already hold.
        Bundle mBundle = new Bundle();
        getLoaderManager().destroyLoader(2);
        getLoaderManager().initLoader(2, mBundle, this);

    }

    /**
     * Drops the builder's references to this activity and its preferences before the activity goes
     * away.
     */
    @Override
    public final void onDestroy() {
        // The builder is also the object that draws the weekday headers in populateCalendar.
        CalendarGridBuilder builder = viewHelper;
        builder.activity = null;
        builder.prefs = null;
        super.onDestroy();
    }
    /**
     * All three queries filter the column JAHR on the calendar's current year; any other id
     * returns null.
     */
    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 2) { // HOLIDAYS

            // The dialog cannot be cancelled, so the user waits until onLoadFinished for the
            // work-time query dismisses it.
            progressDialog = new ProgressDialog(this);

            progressDialog.setMessage(getString(R.string.one_moment));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.setCancelable(false);
            progressDialog.show();

            Uri holidayUri = WorktimeContract.holidaysUri;

            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(calendar.get(Calendar.YEAR));

            // Holidays are ordered by year, month and day.
            return new CursorLoader(this, holidayUri, null, "JAHR=?", selectionArgs, "JAHR ASC, MONAT ASC, TAG ASC");

        } else if (id == 3) { // NOTES

            Uri noteUri = WorktimeContract.notesUri;

            String[] selectionArgs;
            selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(calendar.get(Calendar.YEAR));

            // Notes need no order because they only fill a map keyed by day.
            return new CursorLoader(this, noteUri, null, "JAHR=?", selectionArgs, null);

        } else if (id == 1) {

            Uri worktimeUri = WorktimeContract.worktimeUri;

            String[] selectionArgs;
            selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(calendar.get(Calendar.YEAR));

            // Ordering by month and then day is required: onLoadFinished builds the monthly totals
            // by assuming all rows of one month arrive next to each other.
            return new CursorLoader(this, worktimeUri, null, "JAHR=?", selectionArgs, "MONAT ASC, TAG ASC");
        }

        return null;

    }

    /**
     * Runs the chain holidays, then notes, then work times; each step clears its maps before
     * refilling them so no data from a previously shown year stays behind.
     */
    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader.getId() == 2) { // holiday


            // Clearing first means that a year with no holiday rows ends with an empty map.
            holidays.clear();
            Holiday tempHoliday;
            String key;
            while (data.moveToNext()) {

                tempHoliday = Holiday.fromCursor(data);
                key = WorkTimeTracker.formatDateKeyOfRecord(tempHoliday);
                holidays.put(key, tempHoliday);

            }

            Bundle mBundle = new Bundle();

            // Notes are queried only after holidays have been stored, which continues the chain
            // one step at a time.
            getLoaderManager().destroyLoader(3);
            getLoaderManager().initLoader(3, mBundle, this);

        } else if (loader.getId() == 3) { // note

            dayNotes.clear();
            DayNote tempDayNote;
            String key;
            while (data.moveToNext()) {

                tempDayNote = DayNote.fromCursor(data);
                key = WorkTimeTracker.formatDateKeyOfEntry(tempDayNote);
                dayNotes.put(key, tempDayNote);

            }

            Bundle mBundle = new Bundle();

            // Work times are queried last because pause deduction reads dayNotes, which is
            // complete at this point.
            getLoaderManager().destroyLoader(1);
            getLoaderManager().initLoader(1, mBundle, this);

        } else if (loader.getId() == 1) {

            // Every total, every monthly map and the record of deducted pauses are reset, so a
            // reload for a new year starts from zero.
            workRecords.clear(); // saving all workentries of the year at one HashMap

            totalWorkingTime = 0;
            totalOvertime = 0;
            totalCompensatoryTime = 0;

            monthlyWorkingTime.clear();
            monthlyOvertime.clear();
            monthlyCompensatoryTime.clear();
            breakDeductions.clear();

            // Running sums for the month currently being read; currentMonth is the month those
            // sums belong to.
            long monthWorkingTime = 0;
            long monthOvertime = 0;
            long monthCompensatoryTime = 0;
            int currentMonth = 0;

            Worktime entry;

            String key;


            // With no rows the loop body never runs, the maps stay empty and all totals stay 0.
            while (data.moveToNext()) {

                entry = Worktime.fromCursor(data);

                // Taking the first row's month here means the first row never triggers the
                // month-change flush below.
                if (data.isFirst()) currentMonth = entry.month;

                // putting worktime into the HashMap
                key = WorkTimeTracker.formatDateKey(entry.day, entry.month, entry.year);
                workRecords.put(key, entry);

                long duration;
                // A stored duration wins whenever it is nonzero; otherwise the span end minus
                // start is used.
                if (entry.duration != 0) duration = entry.duration;
                else duration = entry.end - entry.start;

                 /// DEDUCTING PAUSES:

                DayNote dayNote = dayNotes.get(WorkTimeTracker.formatDateKeyOfDay(entry));
                // Only the first entry of a day loses the pause. Example: two entries on one day
                // whose note has pause 30: the first entry's duration drops by 30 and the day is
                // recorded in breakDeductions, the second entry keeps its full duration.
                if (dayNote != null && breakDeductions.get(WorkTimeTracker.formatDateKeyOfDay(entry)) == null) { // prevent to subtract twice (if more than one work time entry in the same day)
                    duration = duration - dayNote.pauseTime;
                    breakDeductions.put(WorkTimeTracker.formatDateKeyOfDay(entry), dayNote.pauseTime); // remembering the deducted pause for that day
                }
                totalWorkingTime = totalWorkingTime + duration;


                long ovtPerDay;
                // Overtime ignores the pause deduction: day and night overtime count their span
                // end minus start, duration overtime counts its stored duration, and any other
                // type adds 0.
                if (entry.type.equals("OVERTIME_DAY") || entry.type.equals("OVERTIME_NIGHT")) {
                    ovtPerDay = (entry.end - entry.start);

                } else if (entry.type.equals("OVERTIME_DURATION")) {
                    ovtPerDay = entry.duration;

                } else ovtPerDay = 0;
                totalOvertime = totalOvertime + ovtPerDay;


                long compTimePerDay;
                // Only ZEITAUSGLEICH entries add to compensatory time, and always with their
                // stored duration.
                if (entry.type.equals("ZEITAUSGLEICH")) {
                    compTimePerDay = entry.duration;

                } else compTimePerDay = 0;
                totalCompensatoryTime = totalCompensatoryTime + compTimePerDay;

                // With a single row, that row's values are that month's totals and are written at
                // once.
                if (data.getCount() == 1) { // only if there is just one row in list

                    monthlyWorkingTime.put(entry.month, duration);
                    monthlyOvertime.put(entry.month, ovtPerDay);
                    monthlyCompensatoryTime.put(entry.month, compTimePerDay);
                } else {

                    // When the month changes, the sums gathered so far belong to the previous
                    // month and are written under that month before being reset.
                    if (currentMonth != entry.month) { // at new month add to map

                        monthlyWorkingTime.put(currentMonth, monthWorkingTime);
                        monthlyOvertime.put(currentMonth, monthOvertime);
                        monthlyCompensatoryTime.put(currentMonth, monthCompensatoryTime);

                        currentMonth = entry.month;

                        monthWorkingTime = 0;
                        monthOvertime = 0;
                        monthCompensatoryTime = 0;

                        // A month whose only row is also the cursor's last row is written here
                        // with just this row's values, because no later row will trigger a flush
                        // for it.
                        if (data.isLast()) { // shows monthly worktime of 1st day if its the last entry of the year
                            monthWorkingTime = monthWorkingTime + duration;
                            monthOvertime = monthOvertime + ovtPerDay;
                            monthCompensatoryTime = monthCompensatoryTime + compTimePerDay;

                            monthlyWorkingTime.put(currentMonth, monthWorkingTime);
                            monthlyOvertime.put(currentMonth, monthOvertime);
                            monthlyCompensatoryTime.put(currentMonth, monthCompensatoryTime);

                        }
                    } else {

                        // The last row of a continuing month is added and the month is written
                        // now, since no later month change will flush it.
                        if (data.isLast()) {
                            monthWorkingTime = monthWorkingTime + duration;
                            monthOvertime = monthOvertime + ovtPerDay;
                            monthCompensatoryTime = monthCompensatoryTime + compTimePerDay;

                            monthlyWorkingTime.put(currentMonth, monthWorkingTime);
                            monthlyOvertime.put(currentMonth, monthOvertime);
                            monthlyCompensatoryTime.put(currentMonth, monthCompensatoryTime);
                        }
                    }
                }
                // The row is added after any flush, so a new month starts with this row's values.
                // Trace: rows in month 0 with 10 and 20, then month 1 with 5 as the last row: the
                // sum reaches 30, the third row writes month 0 = 30 and month 1 = 5.
                monthWorkingTime = monthWorkingTime + duration;
                monthOvertime = monthOvertime + ovtPerDay;
                monthCompensatoryTime = monthCompensatoryTime + compTimePerDay;
            }

            // Drawing waits until holidays, notes and work times are all in their maps.
            populateCalendar();

            // Closes the dialog that was opened when the holiday loader was created.
            progressDialog.dismiss();
        }

    }


    /**
     * Rebuilds every view of the grid from the maps, so it can be called again after any change
     * without a reload.
     */
    public final void populateCalendar() {

        int numberOfColumns;
        // Landscape lays the twelve months out in 4 columns by 3 rows and portrait in 3 columns by
        // 4 rows.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            numberOfColumns = 4;
        else
            numberOfColumns = 3;
        int numberOfRows = 12 / numberOfColumns;

        DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTimeInMillis());
        // Starts from January 1 of selectedYear; each month cell then advances the calendar by one
        // month.
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.DAY_OF_YEAR, 1);

        calendar.set(Calendar.MONTH, Calendar.JANUARY);


        LinearLayout container = findViewById(R.id.container);
        container.removeAllViews();    // emptied the container before filling it anew

        for (int i = 0; i < numberOfRows; i++) {

            LinearLayout.LayoutParams paramsRow = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            paramsRow.weight = 1;

            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            rowLayout.setLayoutParams(paramsRow);

            for (int j = 0; j < numberOfColumns; j++) {

                LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT);
                paramsMonth.weight = 1;
                paramsMonth.leftMargin = TimeFormatUtils.dpToPx(1);
                paramsMonth.rightMargin = TimeFormatUtils.dpToPx(1);
                paramsMonth.topMargin = TimeFormatUtils.dpToPx(1);
                paramsMonth.bottomMargin = TimeFormatUtils.dpToPx(1);

                LinearLayout monthLayout = new LinearLayout(this);
                monthLayout.setOrientation(LinearLayout.VERTICAL);
                monthLayout.setLayoutParams(paramsMonth);
                monthLayout.setPadding(TimeFormatUtils.dpToPx(2), TimeFormatUtils.dpToPx(2), TimeFormatUtils.dpToPx(2), TimeFormatUtils.dpToPx(2));
                monthLayout.setBackgroundResource(R.drawable.monthview_tab_state);
                // The cell's tags carry its 0-based month and its year for the click listener
                // attached next.
                monthLayout.setTag(R.id.tag_month, calendar.get(Calendar.MONTH));
                monthLayout.setTag(R.id.tag_year, calendar.get(Calendar.YEAR));
                monthLayout.setOnClickListener(new ActivityClickListener(this, 4));

                LinearLayout.LayoutParams monthTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                monthTextParams.topMargin = TimeFormatUtils.dpToPx(0);
                monthTextParams.bottomMargin = TimeFormatUtils.dpToPx(0);

                TextView tv_month = new TextView(this);
                tv_month.setTypeface((Typeface) fonts.avenirBook);
                tv_month.setGravity(Gravity.CENTER_HORIZONTAL);
                tv_month.setId(TimeFormatUtils.generateViewId());
                tv_month.setTextColor(getColor(R.color.text_black));
                tv_month.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_med_dp));
                tv_month.setLayoutParams(monthTextParams);
                tv_month.setMaxLines(1);
                tv_month.setEllipsize(TextUtils.TruncateAt.END);

                // Month name in the device's default locale.
                tv_month.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
                monthLayout.addView(tv_month);

                /////////// TABLE ROW FOR WEEKDAY CAPTIONS \\\\\\\\\\\\

                // Setting the parameters:

                LinearLayout.LayoutParams modifiedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                LinearLayout dayTitleRow = new LinearLayout(this);
                dayTitleRow.setOrientation(LinearLayout.HORIZONTAL);
                dayTitleRow.setLayoutParams(modifiedParams);

                // Passing the configured row to a utility method...
                this.viewHelper.addWeekdayHeaders(dayTitleRow, DeviceSizeHelper.sizeSmall, true, false);
                // ... and finally inserting the row into the month layout
                monthLayout.addView(dayTitleRow);



                ////////////// END WEEKDAY CAPTIONS \\\\\\\\\\\\


                /// DETERMINES THE VALUE (int) of firstCalendarDay!! \\\

                int firstCalendarDay = WorkTimeTracker.getFirstDayOfWeek();

                // Maps the configured first day of the week to the weekday that closes the first
                // week (Monday gives Sunday, Sunday gives Saturday, Saturday gives Friday); any
                // other value gives -1, which matches no weekday, so no leading blanks are added.
                if (firstCalendarDay == Calendar.MONDAY) firstCalendarDay = Calendar.SUNDAY;
                else if (firstCalendarDay == Calendar.SUNDAY) firstCalendarDay = Calendar.SATURDAY;
                else if (firstCalendarDay == Calendar.SATURDAY) firstCalendarDay = Calendar.FRIDAY;
                else firstCalendarDay = -1;

                /// ------------------- counting the empty cells before the first day of the month: ------------

                Calendar previousCal = Calendar.getInstance();
                previousCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                previousCal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                previousCal.set(Calendar.DAY_OF_MONTH, 1);

                int previousDays = 0;

                // Walks forward from day 1 until it reaches the weekday that closes the first
                // week; blanks = 7 minus that day's date. Example: a Monday-start week and a month
                // beginning on Wednesday: the first Sunday is day 5, so 2 blank cells precede day
                // 1.
                for (int c = 0; c < 7; c++) {

                    if (previousCal.get(Calendar.DAY_OF_WEEK) == firstCalendarDay) previousDays = (7 - previousCal.get(Calendar.DAY_OF_MONTH));
                    else previousCal.add(Calendar.DATE, 1);
                }

                /// ------------------ creating all rows which represent the weeks per month -------------------


                // A "for" loop that iterates 6 times, creating each time a row representing a week
                int dayCount = 1;

                // Six week rows are always built because a month can span six weeks; rows or cells
                // past the month end stay invisible.
                for (int k = 0; k < 6; k++) {
                    // Column index within this week row, used to find the Sunday column.
                    int l = 0;

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    params.weight = 1;


                    LinearLayout row = new LinearLayout(this);
                    row.setLayoutParams(params);
                    row.setOrientation(LinearLayout.HORIZONTAL);

                    for (int c = 0; c < 7; c++) {

                        LinearLayout.LayoutParams paramsDay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramsDay.weight = 1;
                        paramsDay.gravity = Gravity.CENTER;
                        paramsDay.leftMargin = TimeFormatUtils.dpToPx(1);
                        paramsDay.rightMargin = TimeFormatUtils.dpToPx(1);

                        // Instantiating the TextView and setting all its parameters
                        TextView tv_days = new TextView(this);
                        tv_days.setText(String.valueOf(dayCount));
                        tv_days.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeSmall);
                        tv_days.setLayoutParams(paramsDay);
                        tv_days.setTypeface(Typeface.MONOSPACE);

                        tv_days.setMaxLines(1);
                        tv_days.setGravity(Gravity.CENTER);
                        tv_days.setTextColor(Color.BLACK);
                        tv_days.setPadding(TimeFormatUtils.dpToPx(1), TimeFormatUtils.dpToPx(1), TimeFormatUtils.dpToPx(1), TimeFormatUtils.dpToPx(1));

                        // "if", takes care of the first row, to skip the right number of positions with invisible cells

                        if (previousDays > 0) { // adding invisible cells on the first row before the first day of the month

                            // Cancels the increment at the end of the loop so that a blank cell
                            // does not use up a day number.
                            dayCount--;
                            tv_days.setVisibility(View.INVISIBLE);

                            row.addView(tv_days);

                        } else { // every other day

                            if (dayCount <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) { // the rest of dates, until end of month

                                // "finalDay" is needed to key its data in the HashMap
                                String finalDay; // it is for determining single digit days eg, 1,2,3 need to be in format "01", "02", "03", "04" etc. to go into the key.
                                if (dayCount >= 1 && dayCount <= 9)
                                    finalDay = "0" + dayCount;
                                else
                                    finalDay = String.valueOf(dayCount);

                                // the month in int, needed to generate the key
                                String realMonth;
                                // The key is a two-digit day, a two-digit 0-based month and the
                                // year, e.g. day 5 of March (MONTH 2) gives "0502" followed by the
                                // year.
                                if (calendar.get(Calendar.MONTH) >= 0 && calendar.get(Calendar.MONTH) <= 9)
                                    realMonth = "0" + calendar.get(Calendar.MONTH);
                                else realMonth = String.valueOf(calendar.get(Calendar.MONTH));

                                Worktime entry = workRecords.get(finalDay + realMonth + calendar.get(Calendar.YEAR));
                                // The note is read with the same key, but its ring is only drawn
                                // on days that also have a work entry.
                                DayNote dayNote = dayNotes.get(finalDay + realMonth + calendar.get(Calendar.YEAR));


                                if (entry != null) {

                                    // A vacation day is drawn inside a green outlined box, using a
                                    // separate drawable for landscape; the number gets FrameLayout
                                    // parameters so it stays centred inside the box.
                                    if (entry.type.equals("URLAUB")) {

                                        final LinearLayout.LayoutParams squareWithBorderParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        squareWithBorderParams.weight = 1;
                                        squareWithBorderParams.gravity = Gravity.CENTER;
                                        squareWithBorderParams.leftMargin = TimeFormatUtils.dpToPx(1);
                                        squareWithBorderParams.rightMargin = TimeFormatUtils.dpToPx(1);

                                        FrameLayout greenBox = new FrameLayout(this);
                                        greenBox.setLayoutParams(squareWithBorderParams);
                                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                                            greenBox.setBackgroundResource(R.drawable.rounded_rect_green_outlined);
                                        else
                                            greenBox.setBackgroundResource(R.drawable.rounded_rect_green_outlined_land);

                                        final FrameLayout.LayoutParams squareWithBorderParams2 = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                        squareWithBorderParams2.gravity = Gravity.CENTER;
                                        tv_days.setLayoutParams(squareWithBorderParams2);

                                        greenBox.addView(tv_days);
                                        row.addView(greenBox);

                                    } else {


                                        if (dayNote != null) {
                                            // No ring is drawn for a missing or empty colour or
                                            // for white in either letter case; Color.parseColor
                                            // throws IllegalArgumentException for a string it
                                            // cannot read.
                                            if (dayNote.color != null && !dayNote.color.equals("") && !dayNote.color.equals("#FFFFFF") && !dayNote.color.equals("#ffffff")) {

                                                dayNote.color.equals("#3E3E3E");
                                                int color = Color.parseColor(dayNote.color);


                                                GradientDrawable circleDrawable = new GradientDrawable();
                                                circleDrawable.setShape(GradientDrawable.OVAL);
                                                circleDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                                                // The note colour becomes a 1 dp outline around the
                                                // day number.
                                                circleDrawable.setStroke(TimeFormatUtils.dpToPx(1), color);


                                                tv_days.setBackground(circleDrawable);
                                            }
                                        }


                                        row.addView(tv_days);

                                    }
                                } else row.addView(tv_days);

                                // A fresh calendar set to this cell's day, month and year; the
                                // cell counts as today when both its day of year and its year
                                // match the current date.
                                Calendar cellDate = Calendar.getInstance();

                                cellDate.set(Calendar.DAY_OF_MONTH, dayCount);
                                cellDate.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                                cellDate.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                                Calendar today = Calendar.getInstance();

                                final boolean isToday = (cellDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) && cellDate.get(Calendar.YEAR) == today.get(Calendar.YEAR));


                                if (isToday) {

                                    // Today's number pulses: fadeOut takes its alpha from 1 to 0.1
                                    // in 300 ms and fadeIn brings it back to 1 in 1000 ms, and
                                    // each animator is handed the other through a
                                    // StartAnimatorListener.
                                    tv_days.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                                    ValueAnimator fadeOut = ValueAnimator.ofFloat(1, (float) 0.1);

                                    ValueAnimator fadeIn = ValueAnimator.ofFloat((float) 0.1, 1);
                                    fadeOut.setDuration(300);
                                    fadeOut.start();


                                    fadeOut.addUpdateListener(new AlphaUpdateListener(0, tv_days, this));
                                    fadeOut.addListener(new StartAnimatorListener(fadeIn, 0));
                                    fadeIn.setDuration(1000);
                                    fadeIn.addUpdateListener(new AlphaUpdateListener(1, tv_days, this));
                                    fadeIn.addListener(new StartAnimatorListener(fadeOut, 1));

                                }

                                // ---------------- SUNDAYS ------------

                                int firstDayOfWeek = WorkTimeTracker.getFirstDayOfWeek();

                                // Converts the first day of the week into the column that holds
                                // Sunday: 6 when weeks start on Monday, 0 for Sunday, 1 for
                                // Saturday, and -1, which matches no column, otherwise.
                                if (firstDayOfWeek == Calendar.MONDAY) firstDayOfWeek = 6; // changing number of firstDayOfWeek to suit location in weekdayTitleRow
                                else if (firstDayOfWeek == Calendar.SUNDAY)
                                    firstDayOfWeek = 0;// changing number of firstDayOfWeek to suit location in weekdayTitleRow
                                else if (firstDayOfWeek == Calendar.SATURDAY)
                                    firstDayOfWeek = 1; // changing number of firstDayOfWeek to suit location in weekdayTitleRow
                                else firstDayOfWeek = -1;

                                // Because blank cells also advance l, the column index matches the
                                // weekday header, so only the Sunday column takes the Sunday
                                // colour, red by default.
                                if (l == firstDayOfWeek) {
                                    int color = prefs.getInt("PREF_KEY_SETTINGS_SUN_COLOR", WorkTimeTracker.colorRed);
                                    tv_days.setTextColor(color);
                                }

                                // Holidays are looked up with formatDateKey using the 0-based
                                // month from the calendar.
                                final Holiday holiday = holidays.get(WorkTimeTracker.formatDateKey(dayCount, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)));

                                if (holiday != null) {
                                    // Set after the Sunday colour, so a highlighted holiday on a
                                    // Sunday shows the holiday colour.
                                    if (holiday.highlighted) { // if highlighted, then draw the date (number) in the holiday colour
                                        int color = prefs.getInt("PREF_KEY_SETTINGS_HOLIDAY_COLOR", WorkTimeTracker.colorRed);
                                        tv_days.setTextColor(color);
                                    }
                                }

                            } else { // reaching here when the invisible cells at the end need to be added, after the last day of month

                                // Trailing invisible cells keep every week row seven cells wide,
                                // so all columns stay aligned.
                                tv_days.setVisibility(View.INVISIBLE);
                                row.addView(tv_days);
                            }

                        }

                        // Each cell, blank or not, advances the day number and the column and uses
                        // up one leading blank; previousDays goes negative after the blanks, which
                        // is harmless because only values above 0 are tested.
                        dayCount++;
                        l++;
                        previousDays--;
                    }

                    //////// END CALENDAR GRID \\\\\\\\

                    monthLayout.addView(row);

                }

                /// ADD A TEXTVIEW WHICH WILL DISPLAY THE MONTHLY TOTAL SELECTED IN THE OPTIONS MENU
                LinearLayout.LayoutParams timeLpar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView tv_work_month = new TextView(this);


                // Starts at 0 so that the income choice (3), which has no monthly map, shows a
                // blank line.
                Long monthTotal = 0L;
                int prefShowInYearView = prefs.getInt("PREF_KEY_SHOW_IN_YEAR_VIEW", 0);



                // A month with no rows gets null from its map and is shown blank, as is a total of
                // exactly 0.
                if (prefShowInYearView == 0) monthTotal = monthlyWorkingTime.get(calendar.get(Calendar.MONTH));
                else if (prefShowInYearView == 1) monthTotal = monthlyOvertime.get(calendar.get(Calendar.MONTH));
                else if (prefShowInYearView == 2) monthTotal = monthlyCompensatoryTime.get(calendar.get(Calendar.MONTH));

                if (monthTotal != null && monthTotal != 0) tv_work_month.setText(TimeFormatUtils.formatDuration(monthTotal, this));
                else tv_work_month.setText(" ");

                tv_work_month.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_med_dp));

                tv_work_month.setLayoutParams(timeLpar);

                tv_work_month.setTypeface((Typeface) fonts.avenirBook);
                tv_work_month.setMaxLines(1);
                tv_work_month.setGravity(Gravity.CENTER);
                tv_work_month.setTextColor(Color.BLACK);
                monthLayout.addView(tv_work_month);

                rowLayout.addView(monthLayout);

                // Moves to the next month for the next cell; after the twelfth cell the calendar
                // points to January of the following year.
                calendar.add(Calendar.MONTH, 1);
            }

            container.addView(rowLayout);
        }

        DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTimeInMillis());


        // The yearly total only has a place in the portrait action bar; for the income choice the
        // label is left as it was.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


            TextView totalWorkingTimeInfo = findViewById(R.id.actionbar_total_time);

            if (prefs.getInt("PREF_KEY_SHOW_IN_YEAR_VIEW", 0) == 0) {


                if (totalWorkingTime != 0)
                    totalWorkingTimeInfo.setText(getString(R.string.workingtime) + " " + TimeFormatUtils.formatDuration(totalWorkingTime, this));
                else totalWorkingTimeInfo.setText(getString(R.string.workingtime) + " 0");

            } else if (prefs.getInt("PREF_KEY_SHOW_IN_YEAR_VIEW", 0) == 1) {

                if (totalOvertime != 0)
                    totalWorkingTimeInfo.setText(getString(R.string.overtime) + " " + TimeFormatUtils.formatDuration(totalOvertime, this));
                else totalWorkingTimeInfo.setText(getString(R.string.overtime) + " 0");

            } else if (prefs.getInt("PREF_KEY_SHOW_IN_YEAR_VIEW", 0) == 2) {

                if (totalCompensatoryTime != 0)
                    totalWorkingTimeInfo.setText(getString(R.string.compensatory_time) + " " + TimeFormatUtils.formatDuration(totalCompensatoryTime, this));
                else totalWorkingTimeInfo.setText(getString(R.string.compensatory_time) + " 0");
            }
        }

    }

    /**
     * Nothing is released here; the maps keep the last loaded year until the next load clears
     * them.
     */
    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {

    }


    /**
     * onCreate reads this value back before falling back to the intent extra.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PARAM_YEAR", selectedYear);
    }

    /**
     * Only the year is used; month and day from the picker are ignored.
     */
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // Sets both year holders together so the new queries and the next drawing agree on the
        // year.
        calendar.set(Calendar.YEAR, year);
        selectedYear = year;
        updateActionBarYear();

        Bundle mBundle2 = new Bundle();

        // Restarts the whole chain from the holiday query; destroying first forces new queries for
        // the new year.
        getLoaderManager().destroyLoader(2);
        getLoaderManager().initLoader(2, mBundle2, this);
    }

    /**
     * Stores the chosen total and redraws from the data already loaded, without querying again.
     */
    public void onRadioButtonClicked(View view) {

        if (view.getId() == R.id.radio_workingtime) {

            // apply updates the in-memory preferences immediately, so populateCalendar below
            // already reads the new choice.
            prefs.edit().putInt("PREF_KEY_SHOW_IN_YEAR_VIEW", 0).apply();

        } else if (view.getId() == R.id.radio_overtime) {

            prefs.edit().putInt("PREF_KEY_SHOW_IN_YEAR_VIEW", 1).apply();

        } else if (view.getId() == R.id.radio_compensatory_time) {

            prefs.edit().putInt("PREF_KEY_SHOW_IN_YEAR_VIEW", 2).apply();

        }else if (view.getId() == R.id.radio_income) {

            prefs.edit().putInt("PREF_KEY_SHOW_IN_YEAR_VIEW", 3).apply();

        }
        // The menu is hidden before the redraw so that the refreshed grid is visible.
        findViewById(R.id.options_menu).setVisibility(View.GONE);
        populateCalendar();

    }

}
