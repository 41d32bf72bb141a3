/*
 * Shows the target-versus-actual-hours screen. It has an editable opening balance, a choice of
 * target-hours calculation method, and a month-by-month list of actual hours, target hours,
 * monthly difference and running balance, grouped by year. Data arrives through a chain of three
 * cursor loaders that starts with id 3: day notes fill dayNotes, which starts the holidays load
 * into holidays, which starts the work-time load. That last load runs the balance pass, which
 * builds monthSummaries and yearEndBalances and then the list views. The opening balance is kept
 * in SharedPreferences in milliseconds, and saving it or returning from the method screen restarts
 * the chain at id 3. onButtonClick opens the picker, settings and info overlays, and onBackPressed
 * closes them one at a time.
 */
package quanovex.ae.worktimetracker.activity;

import android.animation.LayoutTransition;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.listeners.ActivityClickListener;
import app.listeners.TargetHoursPickerListener;
import app.listeners.ToggleSectionClickListener;

import app.util.ShiftSummary;

import app.data.DayNote;
import app.data.Holiday;
import app.data.Worktime;
import app.data.WorktimeContract;

import app.format.DeviceSizeHelper;
import app.format.TimeFormatUtils;
import app.format.FontComponent;

/**
 * Acts as both the screen and the LoaderCallbacks for all three loaders. onLoadFinished tells the
 * loads apart only by loader id, so ids 1, 2 and 3 must stay consistent across onCreateLoader,
 * onLoadFinished and every initLoader call.
 */
public class TargetActualHoursActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Zero sentinel compared against months, years, targets, durations and balances. A zero target
     * means no target is charged, a zero duration falls back to end minus start, a zero overall
     * balance hides the total views, and currentYear starting at this value forces the first year
     * section.
     */
    public static final int NONE = 0;

    /**
     * Opened in onCreate before anything reads it. It holds the signed opening balance in
     * milliseconds under PREF_KEY_OPENING_BALANCE and the chosen method under
     * PREF_KEY_TARGET_HOURS_CALCULATION_METHOD.
     */
    public SharedPreferences prefs;

    /**
     * Records, per day key, the pause already subtracted during one balance pass. It is cleared at
     * the start of each pass, so a reload subtracts each day's pause again exactly once.
     */
    public final HashMap<String, Long> deductedPauses = new HashMap<>();

    /**
     * Filled by the notes loader with keys from formatDateKeyOfEntry and read in the balance pass
     * with formatDateKeyOfDay. A note's pause is found only when both key functions give the same
     * string for the same date.
     */
    public final HashMap<String, DayNote> dayNotes = new HashMap<>();

    /**
     * Filled by the holidays loader before the work-time load starts, then passed whole to
     * getTargetHours for every closed month. The linked map keeps the cursor's row order.
     */
    public final LinkedHashMap<String, Holiday> holidays = new LinkedHashMap<>();

    /**
     * Holds closed months in chronological order while the balance pass runs. It is then reversed
     * in place, so the list is built newest month first.
     */
    public final ArrayList<ShiftSummary> monthSummaries = new ArrayList<>();

    /**
     * Maps a year to the running balance after that year's last closed month. It is read when each
     * year header is built.
     */
    public final HashMap<Integer, Long> yearEndBalances = new HashMap<>();

    /**
     * Alias of this, handed to every initLoader call so that this activity receives every load.
     */
    public final TargetActualHoursActivity callbacks = this;

    /**
     * Builds the static part of the screen, then starts the loader chain. destroyLoader comes
     * before initLoader because initLoader would otherwise reuse an existing loader with id 3 and
     * hand back its old cursor instead of querying again.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_actual_hours);

        WorkTimeTracker workTimeTracker = ((WorkTimeTracker) getApplicationContext());
        FrameLayout listAddLayout = findViewById(R.id.ad_layout);
        // Ad loading is left to the application object, which gets the frame reserved for it in
        // the layout.
        workTimeTracker.loadAdsIfEnabled(listAddLayout);

        prefs = getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

        TextView anfangsSaldoTextView = findViewById(R.id.anfangs_saldo_value);
        // Stored in milliseconds and signed; a missing key reads as zero.
        long anfangsSaldo = prefs.getLong("PREF_KEY_OPENING_BALANCE", 0L);
        setBalanceText(anfangsSaldoTextView, anfangsSaldo);

        NumberPicker stundenPicker = findViewById(R.id.number_picker_hours);
        NumberPicker minutenPicker = findViewById(R.id.number_picker_minutes);

        stundenPicker.setWrapSelectorWheel(true);
        minutenPicker.setWrapSelectorWheel(true);

        // Both pickers share one listener type, told apart by index 0 for hours and 1 for minutes.
        stundenPicker.setOnValueChangedListener(new TargetHoursPickerListener(this, 0));

        minutenPicker.setOnValueChangedListener(new TargetHoursPickerListener(this, 1));
        // Reads prefs, so it must run after the preferences are opened above.
        updateCheckmarks();

        getLoaderManager().destroyLoader(3);
        getLoaderManager().initLoader(3, null, callbacks);
    }

    /**
     * Colors a millisecond amount by range and writes it through formatDuration with its first
     * flag true. Non-negative values below 200 are black, values above 200 are green and negatives
     * are red. It is used for the opening balance and for each row's monthly difference and
     * running balance.
     */
    public final void setBalanceText(TextView textview, long balance) {
        if (balance >= 0 && balance < 200) {
            textview.setTextColor(getResources().getColor(R.color.text_black));
        } else if (balance > 200) {
            textview.setTextColor(getResources().getColor(R.color.text_green));
        } else if (balance < 0) {
            textview.setTextColor(getResources().getColor(R.color.text_red));
        }
        textview.setText(WorkTimeTracker.formatDuration(true, balance));
    }

    /**
     * Reads the two pickers as one millisecond span. For example, 7 hours and 30 minutes gives
     * 25,200,000 plus 1,800,000 = 27,000,000. The span has no sign of its own; the sign is kept
     * separately in the sign label.
     */
    public final long getPickedDuration() {
        NumberPicker stundenPicker = findViewById(R.id.number_picker_hours);
        NumberPicker minutenPicker = findViewById(R.id.number_picker_minutes);
        int stunden = stundenPicker.getValue();
        int minuten = minutenPicker.getValue();
        return TimeUnit.HOURS.toMillis(stunden)
                + TimeUnit.MINUTES.toMillis(minuten);
    }

    /**
     * Single click handler for the layout's views, dispatched on view id. Each branch shows an
     * overlay, saves the opening balance or opens the method screen. Totals are only recalculated
     * by restarting the loader chain.
     */
    public void onButtonClick(View view) {

        if (view.getId() == R.id.button_timepicker_save) {
            // The save button's tag names the value being edited, and the opening-balance editor
            // sets it before showing the picker. Only that key is handled; any other tag just
            // closes the picker.
            String value = (String) view.getTag();
            if (value.equals("PREF_KEY_OPENING_BALANCE")) {
                // A zero span is stored as plain zero whatever the sign label shows, so there is
                // never a negative zero to display.
                if (getPickedDuration() == 0) {
                    prefs.edit().putLong("PREF_KEY_OPENING_BALANCE", 0).apply();
                } else {
                    TextView bindestrich = findViewById(R.id.sign_time_picker);
                    // The sign label holds either the locale's minus or a plus, both produced by
                    // signFor, so comparing it with signFor(-1) decides the stored sign. For
                    // example, minus with 1 h 30 min stores -5,400,000.
                    if(bindestrich.getText().equals(signFor(-1))) {
                        prefs.edit().putLong("PREF_KEY_OPENING_BALANCE", -getPickedDuration()).apply();
                    } else {
                        prefs.edit().putLong("PREF_KEY_OPENING_BALANCE", getPickedDuration()).apply();
                    }
                }
                // Reads the value back from prefs so the label shows what was actually written.
                TextView anfangsSaldoTextView = findViewById(R.id.anfangs_saldo_value);
                long anfangsSaldo = prefs.getLong("PREF_KEY_OPENING_BALANCE", 0L);
                setBalanceText(anfangsSaldoTextView, anfangsSaldo);

                // Calculate Balance
                getLoaderManager().destroyLoader(3);
                // Restarts the chain at the notes loader, as onCreate does, so dayNotes and
                // holidays are refilled before the balance pass reruns with the new opening value.
                getLoaderManager().initLoader(3, null,callbacks);
            }
            // Reached for every tag, so the picker always closes after save.
            findViewById(R.id.timepicker_layout).setVisibility(View.GONE);
        } else if (view.getId() == R.id.image_settings) {
            // Opens the settings overlay; onBackPressed closes it again.
            findViewById(R.id.targethours_settings_layout).setVisibility(View.VISIBLE);

        } else if (view.getId() == R.id.sollstunden_manuell_layout) {
            // Opens the manual-target info overlay, which back also closes.
            findViewById(R.id.info_targethours_manual_layout).setVisibility(View.VISIBLE);

        } else if (view.getId() == R.id.image_anfangs_saldo_edit) {
            // Prepares the shared picker for the opening balance: hours from 0 to 999, minutes
            // from 0 to 59, and the sign label made visible and set from the stored value.
            NumberPicker stundenPicker = findViewById(R.id.number_picker_hours);
            NumberPicker minutenPicker = findViewById(R.id.number_picker_minutes);
            stundenPicker.setMinValue(0);
            stundenPicker.setMaxValue(999);
            minutenPicker.setMinValue(0);
            minutenPicker.setMaxValue(59);
            long anfangssaldo = prefs.getLong("PREF_KEY_OPENING_BALANCE", 0L);
            TextView bindestrich = findViewById(R.id.sign_time_picker);
            bindestrich.setVisibility(View.VISIBLE);
            // signFor gives a plus for zero and positive values and a minus only for negatives.
            bindestrich.setText(signFor(anfangssaldo));
            if (anfangssaldo == 0) {
                stundenPicker.setValue(0);
                minutenPicker.setValue(0);
                // A zero balance shows 0:0 and hides the decimal line, the same as
                // updateDecimalLabel does for 0:0.
                findViewById(R.id.timepicker_time_dezimal).setVisibility(View.INVISIBLE);
            } else {
                if(anfangssaldo < 0){
                    // The pickers hold only the magnitude, because the sign already sits in the
                    // label.
                    anfangssaldo = Math.abs(anfangssaldo);
                }
                // Splits the magnitude into whole hours and leftover minutes, dropping seconds.
                // For example, 5,400,000 ms gives 1 hour and 90 - 60 = 30 minutes.
                int stunden = (int) TimeUnit.MILLISECONDS.toHours(anfangssaldo);
                int minuten = (int) TimeUnit.MILLISECONDS.toMinutes(anfangssaldo)
                        - (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(anfangssaldo));
                stundenPicker.setValue(stunden);
                minutenPicker.setValue(minuten);
                updateDecimalLabel();
            }
            // Tags the save button so that the save branch writes the opening balance.
            findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_OPENING_BALANCE");
            TextView title_zeitraum = findViewById(R.id.title_time_picker);
            title_zeitraum.setText(R.string.opening_balance);
            findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);

        } else if (view.getId() == R.id.sign_time_picker) {
            // Flips the sign between minus and plus and refreshes the decimal line to show it.
            // Nothing is stored until save is pressed.
            TextView bindestrich = findViewById(R.id.sign_time_picker);
            if(bindestrich.getText().equals(signFor(-1))) {
                ((TextView) findViewById(R.id.sign_time_picker)).setText(signFor(1));
            }else{
                ((TextView) findViewById(R.id.sign_time_picker)).setText(signFor(-1));
            }
            updateDecimalLabel();

        } else if (view.getId() == R.id.sollstunden_pro_monat_depending_on_days_layout) {
            // Each of the three method rows opens the same specify screen with a different
            // PARAM_CALCULATION_METHOD and request code 17. onActivityResult answers that code by
            // refreshing the checkmarks and totals.
            Intent targetActualHoursSpecifyActivity = new Intent(this, TargetActualHoursSpecifyActivity.class);
            // REORDER_TO_FRONT brings an existing instance of the specify screen forward instead
            // of stacking another one.
            targetActualHoursSpecifyActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            targetActualHoursSpecifyActivity.putExtra(
                    "PARAM_CALCULATION_METHOD", "PER_MONTH_DEPENDING_ON_DAYS_IN_MONTH");
            startActivityForResult(targetActualHoursSpecifyActivity, 17);
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

        } else if (view.getId() == R.id.weekly_workingtime_and_workingdays_per_week_layout) {
            Intent targetActualHoursSpecifyActivity = new Intent(this, TargetActualHoursSpecifyActivity.class);
            targetActualHoursSpecifyActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            targetActualHoursSpecifyActivity.putExtra(
                    "PARAM_CALCULATION_METHOD", "WEEKLY_WORKING_TIME");
            startActivityForResult(targetActualHoursSpecifyActivity, 17);
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

        } else if (view.getId() == R.id.sollstunden_pro_monat_fix_layout) {
            Intent targetActualHoursSpecifyActivity = new Intent(this, TargetActualHoursSpecifyActivity.class);
            targetActualHoursSpecifyActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            targetActualHoursSpecifyActivity.putExtra(
                    "PARAM_CALCULATION_METHOD", "PER_MONTH_FIX");
            startActivityForResult(targetActualHoursSpecifyActivity, 17);
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
    }

    /**
     * Shows the checkmark that matches the stored calculation method and hides the others. NONE
     * hides all three, and an unknown value returns without touching any view. The per-month-fix
     * branch returns early because it sets its own checkmark; the other known branches fall
     * through to hide that checkmark at the end.
     */
    public final void updateCheckmarks() {
        String calculationMethod = prefs.getString("PREF_KEY_TARGET_HOURS_CALCULATION_METHOD", "NONE");
        if (calculationMethod == null) {
            return;
        }
        if (calculationMethod.equals("NONE")) {
            findViewById(R.id.image_check_weekly_workingtime_and_workingdays_per_week).setVisibility(View.GONE);
            findViewById(R.id.image_check_pro_monat_depending_on_days).setVisibility(View.GONE);
        } else if (calculationMethod.equals("WEEKLY_WORKING_TIME")) {
            findViewById(R.id.image_check_weekly_workingtime_and_workingdays_per_week).setVisibility(View.VISIBLE);
            findViewById(R.id.image_check_pro_monat_depending_on_days).setVisibility(View.GONE);
        } else if (calculationMethod.equals("PER_MONTH_DEPENDING_ON_DAYS_IN_MONTH")) {
            findViewById(R.id.image_check_weekly_workingtime_and_workingdays_per_week).setVisibility(View.GONE);
            findViewById(R.id.image_check_pro_monat_depending_on_days).setVisibility(View.VISIBLE);
        } else if (calculationMethod.equals("PER_MONTH_FIX")) {
            findViewById(R.id.image_check_weekly_workingtime_and_workingdays_per_week).setVisibility(View.GONE);
            findViewById(R.id.image_check_pro_monat_depending_on_days).setVisibility(View.GONE);
            findViewById(R.id.image_check_pro_monat_fix).setVisibility(View.VISIBLE);
            return;
        } else {
            return;
        }
        findViewById(R.id.image_check_pro_monat_fix).setVisibility(View.GONE);
    }

    /**
     * Any return with request code 17, whatever its resultCode, marks this screen's own result as
     * OK for its caller. It also refreshes the checkmarks and restarts the chain at the notes
     * loader, because the target hours may have changed.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 17) {
            setResult(RESULT_OK);
            updateCheckmarks();

            getLoaderManager().destroyLoader(3);
            getLoaderManager().initLoader(3, null, callbacks);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The loader id decides which Uri is queried.
        Loader<Cursor> loader = null;
        // Work times are sorted by year, month and day, ascending. The balance pass depends on
        // that order to detect month and year changes and to stop at the first future month. Notes
        // and holidays need no order, and any other id yields null.
        if (id == 1) {
            Uri contentUri = WorktimeContract.worktimeUri;
            loader = new CursorLoader(this, contentUri, null, null, null,
                    "JAHR ASC, MONAT ASC, TAG ASC");
        } else if (id == 3) {
            Uri contentUri = WorktimeContract.notesUri;
            loader = new CursorLoader(this, contentUri, null, null, null, null);
        } else if (id == 2) {
            Uri contentUri = WorktimeContract.holidaysUri;
            loader = new CursorLoader(this, contentUri, null, null, null, null);
        }
        return loader;
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Cursor cursor = data;
        if (loader.getId() == 1) {
            // All three results are rebuilt from scratch on each pass. Without clearing, a reload
            // would add months twice and find every pause already marked as subtracted.
            deductedPauses.clear();
            monthSummaries.clear();
            yearEndBalances.clear();

            // The running balance starts at the stored opening balance and gains each closed
            // month's difference. For example, an opening 2 h plus January at 170 h actual against
            // 160 h target gives 12 h; February at 150 h against 160 h then brings it back to 2 h.
            long balance = prefs.getLong("PREF_KEY_OPENING_BALANCE", 0);
            Calendar calendar = Calendar.getInstance();
            // The current month and year mark where the pass stops. worktime.month is compared
            // with Calendar.MONTH here and later set into a Calendar for the row label, so it is
            // treated as a Calendar month value.
            int arbeitszeitAktuellenMonatSummary = calendar.get(Calendar.MONTH);
            int arbeitszeitAktuellenJahrSummary = calendar.get(Calendar.YEAR);

            // previousMonth and previousYear name the month being accumulated. difference holds
            // its summed work milliseconds until that month closes.
            int previousMonth = NONE;
            int previousYear = NONE;
            long difference = 0L;
            while (cursor.moveToNext()) {
                Worktime worktime = Worktime.fromCursor(cursor);

                // The first row only seeds the accumulated month. If even that row lies after the
                // current month, the loop stops and no summaries are made.
                if (cursor.isFirst()) {
                    previousMonth = worktime.month;
                    previousYear = worktime.year;

                    if (previousYear > arbeitszeitAktuellenJahrSummary || previousYear == arbeitszeitAktuellenJahrSummary && previousMonth > arbeitszeitAktuellenMonatSummary) {
                        break;
                    }
                }

                // A different month or year in this row closes the accumulated month. A month
                // whose durations sum to zero gets no summary and is charged no target.
                if (previousMonth != worktime.month || previousYear != worktime.year) {
                    if (difference != 0) {
                        // The target for the closing month comes from getTargetHours, with month
                        // and year passed as strings plus the holidays map.
                        long target = WorkTimeTracker.getTargetHours(String.valueOf(previousMonth), String.valueOf(previousYear), holidays);
                        ShiftSummary monthsSummary = new ShiftSummary();
                        monthsSummary.month = previousMonth;
                        monthsSummary.year = previousYear;
                        monthsSummary.balance = balance;
                        monthsSummary.actual = difference;
                        monthsSummary.target = target;
                        // With a zero target the month is still listed, but the running balance
                        // does not move and the difference is not set here.
                        if (target != NONE) {
                            monthsSummary.difference = monthsSummary.actual - monthsSummary.target;
                            balance += monthsSummary.difference;
                            monthsSummary.balance = balance;
                        }
                        monthSummaries.add(monthsSummary);
                        // Resets the accumulator before this row's own duration is added below.
                        difference = 0L;
                    }
                    previousMonth = worktime.month;
                    // On a year change, the old year's balance is stored before previousYear moves
                    // on. Each year thus keeps the balance after its last closed month.
                    if (previousYear != worktime.year) {
                        yearEndBalances.put(previousYear, balance);
                        previousYear = worktime.year;
                    }

                    // Rows are sorted, so once the new month lies after the current one, every
                    // later row does too and the pass stops without counting this row. A stop
                    // inside the current year writes that year's balance here, because no later
                    // year change or last row will.
                    if (previousYear > arbeitszeitAktuellenJahrSummary || previousYear == arbeitszeitAktuellenJahrSummary && previousMonth > arbeitszeitAktuellenMonatSummary) {
                        if (previousYear == arbeitszeitAktuellenJahrSummary) {
                            yearEndBalances.put(previousYear, balance);
                        }
                        break;
                    }
                }

                // An explicit duration is used when it is nonzero; zero falls back to end minus
                // start.
                long duration = worktime.duration != NONE ? worktime.duration : worktime.end - worktime.start;
                DayNote dayNote = dayNotes.get(WorkTimeTracker.formatDateKeyOfDay(worktime));
                // A day's pause from its note is subtracted only once per date key.
                // deductedPauses records which days are already done, so a second entry on the
                // same day keeps its full length.
                if (dayNote != null && deductedPauses.get(WorkTimeTracker.formatDateKeyOfDay(worktime)) == null) {
                    // For example, entries of 4 h and 3 h on a day whose note has a 30 min pause
                    // add 3.5 h and 3 h.
                    duration -= dayNote.pauseTime;
                    deductedPauses.put(WorkTimeTracker.formatDateKeyOfDay(worktime), dayNote.pauseTime);
                }

                difference += duration;

                // The last row closes the final month in the same way as a month change, then
                // records the balance for the last year seen.
                if (cursor.isLast()) {
                    if (difference != NONE) {
                        long target = WorkTimeTracker.getTargetHours(String.valueOf(previousMonth), String.valueOf(previousYear), holidays);
                        ShiftSummary monthsSummary = new ShiftSummary();
                        monthsSummary.month = previousMonth;
                        monthsSummary.year = previousYear;
                        monthsSummary.balance = balance;
                        monthsSummary.actual = difference;
                        monthsSummary.target = target;
                        if (target != NONE) {
                            monthsSummary.difference = monthsSummary.actual - monthsSummary.target;
                            balance += monthsSummary.difference;
                            monthsSummary.balance = balance;
                        }
                        monthSummaries.add(monthsSummary);
                    }
                    // Runs even when the final month's total is zero, so the last year still gets
                    // an entry.
                    yearEndBalances.put(previousYear, balance);
                }
            }

            TextView gesamtsaldoValueTextView = findViewById(R.id.gesamtsaldo_value);
            TextView gesamtsaldoDecimalValueTextView = findViewById(R.id.gesamtsaldo_decimal_value);
            gesamtsaldoValueTextView.setVisibility(View.VISIBLE);
            gesamtsaldoDecimalValueTextView.setVisibility(View.VISIBLE);
            // The overall balance is hidden when it is exactly zero; otherwise it is red below
            // zero and green above.
            if (balance == NONE) {
                gesamtsaldoValueTextView.setVisibility(View.GONE);
                gesamtsaldoDecimalValueTextView.setVisibility(View.GONE);
            } else {
                gesamtsaldoValueTextView.setTextColor(getColor(balance < NONE ? R.color.text_red : R.color.text_green));
                // Prefixes the magnitude with the sign from signFor. When both the hour and minute
                // strings are "0", a spelled-out zero built from resources is used. When only the
                // minutes are "0", the hour string stands alone.
                String balanceString = signFor(balance);
                long absBalance = balance < NONE ? Math.abs(balance) : balance;
                String hoursString = TimeFormatUtils.formatHours(absBalance, this);
                String minutesString = TimeFormatUtils.formatMinutes(absBalance, this);
                if (hoursString.equals("0") && minutesString.equals("0")) {
                    hoursString = "0 " + getResources().getString(R.string.hrs) + " 0 " + getResources().getString(R.string.min);
                } else if (!minutesString.equals("0")) {
                    // Leave out a zero hours part
                    hoursString = hoursString.equals("0") ? minutesString : StringUtils.concat(hoursString, " ", minutesString);
                }
                gesamtsaldoValueTextView.setText(balanceString + hoursString);
                // The second line shows the signed balance through formatDuration, after the
                // dezimal label.
                gesamtsaldoDecimalValueTextView.setText(getString(R.string.dezimal) + " " + WorkTimeTracker.formatDuration(true, balance));
            }

            // With no closed months, an info text with its drawables removed replaces the list.
            if (monthSummaries.size() == NONE) {
                LinearLayout listContainer = findViewById(R.id.list_container);
                listContainer.removeAllViews();

                TextView infoTextView = findViewById(R.id.info_text);
                infoTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                infoTextView.setText(getString(R.string.balance_calculation_no_data));
                infoTextView.setVisibility(View.VISIBLE);
            } else {
                TextView infoTextView = findViewById(R.id.info_text);
                infoTextView.setVisibility(View.GONE);

                // After reversing, firstYear is the newest year and lastYear the oldest. They
                // match only when every summary lies in one year, and then the toggle images are
                // hidden.
                Collections.reverse(monthSummaries);
                LinearLayout listContainer = findViewById(R.id.list_container);
                listContainer.removeAllViews();
                // row counts the months within the current year section to alternate backgrounds.
                // Because currentYear starts at NONE, the first summary always opens a section and
                // sets yearLayout before any month row is added to it.
                int row = 0;
                int currentYear = NONE;
                LinearLayout yearLayout = null;

                int firstYear = monthSummaries.get(0).year;
                int lastYear = monthSummaries.get(monthSummaries.size() - 1).year;
                boolean noSections = firstYear == lastYear;

                for (ShiftSummary monthsSummary : monthSummaries) {
                    row++;
                    int year = monthsSummary.year;
                    // Each new year adds a header row with the year, a toggle image and the year
                    // balance, followed by a content layout that receives that year's month rows.
                    if (currentYear != year) {
                        FontComponent typefaceManager = FontComponent.getInstance(this);

                        // Create Year Layout
                        LinearLayout.LayoutParams yearLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        yearLayoutParams.setMargins(0, 0, 0, 0);
                        RelativeLayout yearHeaderLayout = new RelativeLayout(this);
                        yearHeaderLayout.setLayoutParams(yearLayoutParams);
                        LayoutTransition yearLayoutTransition = new LayoutTransition();
                        yearHeaderLayout.setLayoutTransition(yearLayoutTransition);
                        listContainer.addView(yearHeaderLayout);

                        // Create Year TextView
                        RelativeLayout.LayoutParams yearTextParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        yearTextParams.setMargins(0, 0, 0, 0);
                        yearTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        yearTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        TextView yearTextView = new TextView(this);
                        yearTextView.setTypeface((Typeface) typefaceManager.avenirHeavy);
                        // Generated ids let the RelativeLayout rules place the year balance to the
                        // right of the year text and to the left of the toggle.
                        yearTextView.setId(TimeFormatUtils.generateViewId());
                        yearTextView.setTextColor(getResources().getColor(R.color.text_black));
                        yearTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeHuge);
                        yearTextView.setLayoutParams(yearTextParams);
                        yearTextView.setGravity(Gravity.LEFT);
                        yearTextView.setMaxLines(1);
                        yearTextView.setEllipsize(TextUtils.TruncateAt.END);
                        yearTextView.setText(String.valueOf(year));
                        yearHeaderLayout.addView(yearTextView);

                        // Create Year Toggle ImageView
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                                TimeFormatUtils.dpToPx(DeviceSizeHelper.sizeDefault),
                                TimeFormatUtils.dpToPx(DeviceSizeHelper.sizeDefault));
                        imageParams.setMargins(0,
                                TimeFormatUtils.dpToPx(4),
                                0,
                                TimeFormatUtils.dpToPx(4));
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        ImageView imageView = new ImageView(this);
                        imageView.setLayoutParams(imageParams);
                        imageView.setId(TimeFormatUtils.generateViewId());
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        if (noSections) {
                            imageView.setVisibility(View.GONE);
                        }
                        imageView.setClickable(true);
                        imageView.setFocusable(true);
                        // The toggle carries the year's content layout as its tag, set below, and
                        // that layout carries the year balance view as its tag. A click handler
                        // can thus reach both views from the image.
                        imageView.setOnClickListener(new ToggleSectionClickListener(imageView, 1));
                        yearHeaderLayout.addView(imageView);

                        // Create Year Balance TextView
                        RelativeLayout.LayoutParams yearBalanceTextParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        yearBalanceTextParams.setMargins(TimeFormatUtils.dpToPx(25),
                                TimeFormatUtils.dpToPx(0),
                                0,
                                TimeFormatUtils.dpToPx(0));
                        yearBalanceTextParams.addRule(RelativeLayout.RIGHT_OF, yearTextView.getId());
                        yearBalanceTextParams.addRule(RelativeLayout.LEFT_OF, imageView.getId());
                        yearBalanceTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        TextView yearBalanceTextView = new TextView(this);
                        yearBalanceTextView.setTypeface((Typeface) typefaceManager.avenirHeavy);
                        yearBalanceTextView.setId(TimeFormatUtils.generateViewId());
                        yearBalanceTextView.setTextColor(getResources().getColor(R.color.text_black));
                        yearBalanceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                        yearBalanceTextView.setLayoutParams(yearBalanceTextParams);
                        yearBalanceTextView.setGravity(Gravity.LEFT);
                        yearBalanceTextView.setMaxLines(1);
                        yearBalanceTextView.setEllipsize(TextUtils.TruncateAt.END);
                        // Yearly balance from yearEndBalances. With no entry the view stays
                        // empty. A balance of exactly zero stays black.
                        Long yearBalance = yearEndBalances.get(year);
                        if (yearBalance != null) {
                            yearBalanceTextView.setText(WorkTimeTracker.formatDuration(true, yearBalance));
                            if (yearBalance > NONE) {
                                yearBalanceTextView.setTextColor(getResources().getColor(R.color.text_green));
                            } else if (yearBalance < NONE) {
                                yearBalanceTextView.setTextColor(getResources().getColor(R.color.text_red));
                            }
                        }
                        yearHeaderLayout.addView(yearBalanceTextView);

                        // Create Year Content Layout
                        LinearLayout.LayoutParams yearContentLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        yearContentLayoutParams.setMargins(0, 0, 0, 0);
                        yearLayout = new LinearLayout(this);
                        yearLayout.setOrientation(LinearLayout.VERTICAL);
                        yearLayout.setLayoutParams(yearContentLayoutParams);
                        yearLayout.setTag(yearBalanceTextView);

                        // Add View; only the most recent year starts expanded
                        imageView.setTag(yearLayout);
                        // The expanded year hides its header balance and shows an up arrow.
                        // Collapsed years show the balance and a down arrow, and their month rows
                        // are gone.
                        if (year == firstYear) {
                            imageView.setImageResource(R.drawable.ic_sharp_arrow_circle_up_24);
                            yearBalanceTextView.setVisibility(View.GONE);
                        } else {
                            imageView.setImageResource(R.drawable.ic_sharp_arrow_circle_down_24);
                            yearLayout.setVisibility(View.GONE);
                            yearBalanceTextView.setVisibility(View.VISIBLE);
                        }
                        listContainer.addView(yearLayout);

                        // Restarts the alternating backgrounds for each year. The loop has already
                        // incremented row, so the first month of a year is row 1 and light grey,
                        // and the next is very light grey.
                        row = 1;
                        currentYear = year;
                    }

                    // Create Content Clickable Layout
                    FontComponent typefaceManager = FontComponent.getInstance(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(TimeFormatUtils.dpToPx(8),
                            TimeFormatUtils.dpToPx(4),
                            TimeFormatUtils.dpToPx(4),
                            TimeFormatUtils.dpToPx(4));
                    LinearLayout monthAndBalanceLayout = new LinearLayout(TargetActualHoursActivity.this);
                    monthAndBalanceLayout.setLayoutParams(layoutParams);
                    monthAndBalanceLayout.setId(TimeFormatUtils.generateViewId());
                    monthAndBalanceLayout.setPadding(TimeFormatUtils.dpToPx(4),
                            0,
                            TimeFormatUtils.dpToPx(4),
                            0);
                    monthAndBalanceLayout.setOrientation(LinearLayout.HORIZONTAL);
                    monthAndBalanceLayout.setClickable(true);
                    monthAndBalanceLayout.setFocusable(true);
                    // Month and year tags identify the row for the click listener created with
                    // code 3.
                    monthAndBalanceLayout.setTag(R.id.tag_month, monthsSummary.month);
                    monthAndBalanceLayout.setTag(R.id.tag_year, monthsSummary.year);
                    monthAndBalanceLayout.setBackgroundColor(getColor(row % 2 == 0 ? R.color.very_light_grey : R.color.light_grey));
                    monthAndBalanceLayout.setOnClickListener(new ActivityClickListener(this, 3));

                    // Create Month TextView
                    Calendar calendar1 = Calendar.getInstance();
                    // Day 1 is set first so that a current day such as the 31st cannot roll a
                    // shorter month over into the next one once the month is set.
                    calendar1.set(Calendar.DAY_OF_MONTH, 1);
                    calendar1.set(Calendar.YEAR, monthsSummary.year);
                    calendar1.set(Calendar.MONTH, monthsSummary.month);
                    LinearLayout.LayoutParams monthLayoutParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Row weights of 0.3, 0.8, 0.3 and 0.5 split the width among the month name,
                    // the target/actual block, the monthly difference and the running balance.
                    monthLayoutParams.weight = 0.3f;
                    monthLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    monthLayoutParams.setMargins(0, 0, TimeFormatUtils.dpToPx(3), 0);
                    TextView monthTextView = new TextView(this);
                    monthTextView.setTypeface((Typeface) typefaceManager.avenirBook);
                    monthTextView.setTextColor(getResources().getColor(R.color.text_black));
                    monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXXLarge);
                    monthTextView.setLayoutParams(monthLayoutParams);
                    monthTextView.setGravity(Gravity.LEFT);
                    monthTextView.setMaxLines(1);
                    monthTextView.setEllipsize(TextUtils.TruncateAt.END);
                    // Short month name in the device locale.
                    monthTextView.setText(calendar1.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
                    monthAndBalanceLayout.addView(monthTextView);

                    // Create Content TextView Layout
                    LinearLayout.LayoutParams monthAndBalanceTextParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    monthAndBalanceTextParams.weight = 0.8f;
                    monthAndBalanceTextParams.setMargins(TimeFormatUtils.dpToPx(0),
                            TimeFormatUtils.dpToPx(0),
                            TimeFormatUtils.dpToPx(3),
                            TimeFormatUtils.dpToPx(0));
                    LinearLayout monthAndBalanceTextLayout = new LinearLayout(TargetActualHoursActivity.this);
                    monthAndBalanceTextLayout.setLayoutParams(monthAndBalanceTextParams);
                    monthAndBalanceTextLayout.setOrientation(LinearLayout.VERTICAL);
                    monthAndBalanceLayout.addView(monthAndBalanceTextLayout);

                    // Add Content to Content TextView Layout
                    LinearLayout.LayoutParams soregeTextParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    soregeTextParams.setMargins(TimeFormatUtils.dpToPx(0),
                            TimeFormatUtils.dpToPx(0),
                            0,
                            TimeFormatUtils.dpToPx(0));
                    LinearLayout soregeTextLayout = new LinearLayout(TargetActualHoursActivity.this);
                    soregeTextLayout.setLayoutParams(soregeTextParams);
                    soregeTextLayout.setOrientation(LinearLayout.HORIZONTAL);
                    monthAndBalanceTextLayout.addView(soregeTextLayout);

                    // Create Content Title TextView
                    LinearLayout.LayoutParams solltunedenTextViewParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Inside each line the label takes weight 1 and the value 0.6, with labels
                    // aligned right and values left, so the columns line up across rows.
                    solltunedenTextViewParams.weight = 1;
                    solltunedenTextViewParams.setMargins(0, 0, TimeFormatUtils.dpToPx(6), 0);
                    TextView soregeTextView = new TextView(TargetActualHoursActivity.this);
                    soregeTextView.setTypeface((Typeface) typefaceManager.avenirBook);
                    soregeTextView.setTextColor(getResources().getColor(R.color.text_black));
                    soregeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                    soregeTextView.setLayoutParams(solltunedenTextViewParams);
                    soregeTextView.setGravity(Gravity.RIGHT);
                    soregeTextView.setMaxLines(1);
                    soregeTextView.setEllipsize(TextUtils.TruncateAt.END);
                    soregeTextView.setText(getString(R.string.target_hours));
                    soregeTextLayout.addView(soregeTextView);

                    // Create Content Value TextView
                    LinearLayout.LayoutParams solltunedenValueTextParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    solltunedenValueTextParams.weight = 0.6f;
                    solltunedenValueTextParams.setMargins(0, 0, 0, 0);
                    TextView solltunedenValueTextView = new TextView(TargetActualHoursActivity.this);
                    solltunedenValueTextView.setTypeface((Typeface) typefaceManager.avenirNextCondensedDemiBold);
                    solltunedenValueTextView.setTextColor(getResources().getColor(R.color.text_black));
                    solltunedenValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                    solltunedenValueTextView.setLayoutParams(solltunedenValueTextParams);
                    solltunedenValueTextView.setGravity(Gravity.LEFT);
                    solltunedenValueTextView.setMaxLines(1);
                    solltunedenValueTextView.setEllipsize(TextUtils.TruncateAt.END);
                    // Target and actual are formatted with formatDuration's first flag false,
                    // unlike the difference and balance, which go through setBalanceText.
                    solltunedenValueTextView.setText(WorkTimeTracker.formatDuration(false, monthsSummary.target));
                    soregeTextLayout.addView(solltunedenValueTextView);

                    // Create Content Layout
                    LinearLayout.LayoutParams istDownLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    istDownLayoutParams.setMargins(TimeFormatUtils.dpToPx(0),
                            TimeFormatUtils.dpToPx(0),
                            0,
                            TimeFormatUtils.dpToPx(0));
                    LinearLayout istLayout_down = new LinearLayout(TargetActualHoursActivity.this);
                    istLayout_down.setLayoutParams(istDownLayoutParams);
                    istLayout_down.setOrientation(LinearLayout.HORIZONTAL);
                    monthAndBalanceTextLayout.addView(istLayout_down);

                    // Create Content Title TextView
                    LinearLayout.LayoutParams istTextViewDownParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    istTextViewDownParams.weight = 1;
                    istTextViewDownParams.setMargins(0, 0, TimeFormatUtils.dpToPx(6), 0);
                    TextView istTextView_down = new TextView(TargetActualHoursActivity.this);
                    istTextView_down.setTypeface((Typeface) typefaceManager.avenirBook);
                    istTextView_down.setTextColor(getResources().getColor(R.color.text_black));
                    istTextView_down.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                    istTextView_down.setLayoutParams(istTextViewDownParams);
                    istTextView_down.setGravity(Gravity.RIGHT);
                    istTextView_down.setMaxLines(1);
                    istTextView_down.setEllipsize(TextUtils.TruncateAt.END);
                    istTextView_down.setText(getString(R.string.actual_hours));
                    istLayout_down.addView(istTextView_down);

                    // Create Content Title Value TextView
                    LinearLayout.LayoutParams istValueTextViewDownParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    istValueTextViewDownParams.weight = 0.6f;
                    istValueTextViewDownParams.setMargins(0, 0, 0, 0);
                    TextView istValueTextView_down = new TextView(TargetActualHoursActivity.this);
                    istValueTextView_down.setTypeface((Typeface) typefaceManager.avenirNextCondensedDemiBold);
                    istValueTextView_down.setTextColor(getResources().getColor(R.color.text_black));
                    istValueTextView_down.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                    istValueTextView_down.setLayoutParams(istValueTextViewDownParams);
                    istValueTextView_down.setGravity(Gravity.LEFT);
                    istValueTextView_down.setMaxLines(1);
                    istValueTextView_down.setEllipsize(TextUtils.TruncateAt.END);
                    istValueTextView_down.setText(WorkTimeTracker.formatDuration(false, monthsSummary.actual));
                    istLayout_down.addView(istValueTextView_down);

                    // Create Diff TextView
                    LinearLayout.LayoutParams istGesamtDownParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    istGesamtDownParams.weight = 0.3f;
                    istGesamtDownParams.gravity = Gravity.CENTER_VERTICAL;
                    istGesamtDownParams.setMargins(0, 0, TimeFormatUtils.dpToPx(3), 0);
                    TextView istGesamtDownTextView = new TextView(TargetActualHoursActivity.this);
                    istGesamtDownTextView.setTypeface((Typeface) typefaceManager.avenirNextCondensedDemiBold);
                    istGesamtDownTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                    istGesamtDownTextView.setLayoutParams(istGesamtDownParams);
                    istGesamtDownTextView.setGravity(Gravity.LEFT);
                    istGesamtDownTextView.setMaxLines(1);
                    istGesamtDownTextView.setEllipsize(TextUtils.TruncateAt.END);
                    // A month with a zero target shows whatever difference its summary holds,
                    // since the pass does not set one for it.
                    setBalanceText(istGesamtDownTextView, monthsSummary.difference);
                    monthAndBalanceLayout.addView(istGesamtDownTextView);

                    // Create Balance TextView
                    LinearLayout.LayoutParams istGesamtExtremeValueTextViewDownParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    istGesamtExtremeValueTextViewDownParams.weight = 0.5f;
                    istGesamtExtremeValueTextViewDownParams.gravity = Gravity.CENTER_VERTICAL;
                    istGesamtExtremeValueTextViewDownParams.setMargins(0, 0, TimeFormatUtils.dpToPx(2), 0);
                    TextView istGesamtExtremeValueTextView_down = new TextView(TargetActualHoursActivity.this);
                    istGesamtExtremeValueTextView_down.setTypeface((Typeface) typefaceManager.avenirHeavy);
                    istGesamtExtremeValueTextView_down.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                    istGesamtExtremeValueTextView_down.setLayoutParams(istGesamtExtremeValueTextViewDownParams);
                    istGesamtExtremeValueTextView_down.setGravity(Gravity.RIGHT);
                    istGesamtExtremeValueTextView_down.setMaxLines(1);
                    istGesamtExtremeValueTextView_down.setEllipsize(TextUtils.TruncateAt.END);
                    setBalanceText(istGesamtExtremeValueTextView_down, monthsSummary.balance);
                    monthAndBalanceLayout.addView(istGesamtExtremeValueTextView_down);

                    // Adds the row to the section created for this year. Rows arrive newest first,
                    // so each section lists its months from latest to earliest.
                    yearLayout.addView(monthAndBalanceLayout);
                }
            }
        } else if (loader.getId() == 3) {
            // Notes are keyed by day, so a later note with the same key replaces an earlier one.
            dayNotes.clear();
            while (cursor.moveToNext()) {
                DayNote dayNote = DayNote.fromCursor(cursor);
                dayNotes.put(WorkTimeTracker.formatDateKeyOfEntry(dayNote), dayNote);
            }

            // Starts the holidays load only after the day notes are in, and the holidays load starts
            // the work-time load after that. The balance pass subtracts pauses from dayNotes and
            // passes holidays to getTargetHours for monthly targets, so both maps must be full
            // before loader 1 runs.
            getLoaderManager().destroyLoader(2);
            getLoaderManager().initLoader(2, null, callbacks);
        } else if (loader.getId() == 2) {
            // Holidays are keyed by formatDateKeyOfRecord. A repeated key keeps the last row's
            // value but the first row's position in the linked map.
            holidays.clear();
            while (cursor.moveToNext()) {
                Holiday holiday = Holiday.fromCursor(cursor);
                holidays.put(WorkTimeTracker.formatDateKeyOfRecord(holiday), holiday);
            }

            // Last link of the chain; its result runs the balance pass above.
            getLoaderManager().destroyLoader(1);
            getLoaderManager().initLoader(1, null, callbacks);
        }
    }

    /**
     * Mirrors the picker into the decimal line. It is hidden for 0:0; otherwise it shows the
     * dezimal label, a minus when the visible sign label shows one, and the hours and minutes
     * formatted by formatHoursMinutes. A plus sign is never printed.
     */
    public final void updateDecimalLabel() {
        NumberPicker stundenPicker = findViewById(R.id.number_picker_hours);
        NumberPicker minutenPicker = findViewById(R.id.number_picker_minutes);
        int stunden = stundenPicker.getValue();
        int minuten = minutenPicker.getValue();
        if (stunden == 0 && minuten == 0) {
            View timepicker_time_dezimal = findViewById(R.id.timepicker_time_dezimal);
            timepicker_time_dezimal.setVisibility(View.INVISIBLE);
        } else {
            View timepicker_time_dezimal = findViewById(R.id.timepicker_time_dezimal);
            timepicker_time_dezimal.setVisibility(View.VISIBLE);
            if(findViewById(R.id.sign_time_picker).getVisibility() == View.VISIBLE) {
                if (((TextView) findViewById(R.id.sign_time_picker)).getText().equals(signFor(-1))) {
                    ((TextView) findViewById(R.id.timepicker_time_dezimal)).setText(getString(R.string.dezimal) + "  "+ signFor(-1) + WorkTimeTracker.formatHoursMinutes(stunden, minuten, false));
                }else{
                    ((TextView) findViewById(R.id.timepicker_time_dezimal)).setText(getString(R.string.dezimal) + "  " + WorkTimeTracker.formatHoursMinutes(stunden, minuten, false));
                }
            }else{
                ((TextView) findViewById(R.id.timepicker_time_dezimal)).setText(getString(R.string.dezimal) + "  " + WorkTimeTracker.formatHoursMinutes(stunden, minuten, false));
            }
        }
    }

    /**
     * The cursors are only walked inside onLoadFinished and are not kept in fields, so there is
     * nothing to drop here.
     */
    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Closes the topmost open overlay first, checking the time picker, then the manual info, then
     * the settings layout. Back leaves the screen only when none of them is shown. isShown also
     * requires visible ancestors, so an overlay nested in a hidden one counts as closed.
     */
    @Override
    public final void onBackPressed() {
        int layoutID = R.id.timepicker_layout;
        if (!findViewById(R.id.timepicker_layout).isShown()) {
            layoutID = R.id.info_targethours_manual_layout;
            if (!findViewById(R.id.info_targethours_manual_layout).isShown()) {
                layoutID = R.id.targethours_settings_layout;
                if (!findViewById(R.id.targethours_settings_layout).isShown()) {
                    super.onBackPressed();
                    return;
                }
            }
        }
        findViewById(layoutID).setVisibility(View.GONE);
    }

    /**
     * Returns the locale's minus sign for negatives and '+' for zero and positives. This class
     * sets the sign label only from this method, so comparing the label with signFor(-1) checks
     * against the same character.
     */
    public final String signFor(long balance) {
        final DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        final DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        return String.valueOf(balance < 0 ? symbols.getMinusSign() : "+".charAt(0));
    }
}
