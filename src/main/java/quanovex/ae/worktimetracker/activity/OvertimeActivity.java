/*
 * Shows an overtime account: an opening balance kept in shared preferences, plus a history of
 * overtime, compensatory-time and compensation records read from a content provider, summed per
 * month and grouped per year into views built in code. onCreate starts loader 1. Its
 * onLoadFinished walks the rows oldest first, builds TimeSlot entries and year-end balances, shows
 * the total, draws the list newest first, then starts loader 2, which stores the id of the current
 * month's compensation row in compensationID. One time-picker panel serves two tasks, chosen by
 * the save button's tag: editing the opening balance, or entering a compensation for the current
 * month. The signed total is also stored as the tag of the total view, where onOverflowMenuClick
 * reads it to cap the pickers.
 */
package quanovex.ae.worktimetracker.activity;

import android.animation.LayoutTransition;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.listeners.OvertimeClickListener;
import app.listeners.PickerValueListener;
import app.listeners.CompensationPickerListener;
import app.listeners.ToggleSectionClickListener;

import app.util.ShiftType;
import app.util.TimeSlot;

import app.data.WorktimeContract;
import app.data.Worktime;

import app.format.DeviceSizeHelper;
import app.format.FontComponent;
import app.format.TimeFormatUtils;

/**
 * Implements the raw LoaderCallbacks type, so loader results arrive as Object and onLoadFinished
 * casts them to Cursor itself. Both loaders use the same callbacks, and each callback branches on
 * the loader id.
 */
public class OvertimeActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Starting value for the month and year trackers and the per-month sums in onLoadFinished.
     * Also the value the sums are compared against to decide whether a month has anything to
     * flush.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Reference to the activity, used wherever views, loaders and listeners need it as a Context
     * or as the callback target.
     */
    public final OvertimeActivity self = this;
    /**
     * Id of the row of type OVERTIME_COMPENSATION for the current month, as found by loader 2, or
     * null when there is none. If several rows match, only the last one read is kept. Saving a new
     * compensation deletes this row before inserting the new one.
     */
    public Long compensationID;
    /**
     * Set in onCreate and read by every later method. It holds the opening balance in milliseconds
     * under the key PREF_KEY_OPENING_BALANCE_OVERTIME.
     */
    public SharedPreferences prefs;
    /**
     * Rebuilt on every history load. First one TimeSlot per month that has overtime or
     * compensatory time, plus one per compensation row, in chronological order; then reversed so
     * the list is drawn newest first.
     */
    public final ArrayList<TimeSlot> entries = new ArrayList<>();
    /**
     * Maps each year to the running balance at the end of that year, for the year headers. Cleared
     * and refilled together with entries.
     */
    public final HashMap<Integer, Long> yearEndBalances = new HashMap<>();

    /**
     * **********************************************************************************************
     * methods overrides (lifecycle)
     * **********************************************************************************************
     */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before any findViewById call below can return the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtime);

        // The ad frame is passed to the application object, whose loadAdsIfEnabled decides what
        // goes into it.
        WorkTimeTracker app = ((WorkTimeTracker) getApplicationContext());
        FrameLayout layout = findViewById(R.id.ad_layout);
        app.loadAdsIfEnabled(layout);

        prefs = getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

        // The opening balance is stored as signed milliseconds. The default of 0 applies until the
        // user first saves one.
        long openingBalance = prefs.getLong("PREF_KEY_OPENING_BALANCE_OVERTIME", 0);
        showBalance(findViewById(R.id.anfangs_saldo_value), openingBalance);

        NumberPicker overtimeHourPicker = findViewById(R.id.number_picker_hours);
        NumberPicker overtimeMinutePicker = findViewById(R.id.number_picker_minutes);

        // Wrapping lets the wheels roll from the maximum back to the minimum, for example from 59
        // back to 0 minutes.
        overtimeHourPicker.setWrapSelectorWheel(true);
        overtimeMinutePicker.setWrapSelectorWheel(true);

        // The hour picker's listener is given the minute picker as well, so a change of hours can
        // act on the minute wheel. The minute picker gets its own listener, built with the
        // argument 2.
        CompensationPickerListener compensationPickerListener = new CompensationPickerListener(this, overtimeMinutePicker);
        PickerValueListener overtimePickerValueListener = new PickerValueListener(this, 2);
        overtimeHourPicker.setOnValueChangedListener(compensationPickerListener);
        overtimeMinutePicker.setOnValueChangedListener(overtimePickerValueListener);

        // load history
        getLoaderManager().destroyLoader(1);
        // Destroying loader 1 first forces a new query instead of handing back a result still held
        // by an earlier loader with the same id.
        getLoaderManager().initLoader(1, null, self);
    }

    /**
     * Builds the query for a loader id. Id 1 selects every record of the five overtime-related
     * types, ordered by JAHR, MONAT and TAG. Id 2 selects the compensation rows of the current
     * month and year. Any other id gets null.
     */
    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // Five placeholders, one for each entry of args_array, joined with OR, so a row matches if
        // its TYPE equals any of them.
        String WHERE = "TYPE =? OR TYPE =? OR TYPE =? OR TYPE =? OR TYPE =?";
        // onLoadFinished depends on this ascending order to notice when the month or year changes.
        // A compensation row is saved with TAG 99, so it sorts after every row of the same month
        // whose TAG is below 99.
        String ORDER_BY = "JAHR ASC, MONAT ASC, TAG ASC";
        String[] args_array = {
                String.valueOf(ShiftType.OVERTIME_DAY),
                String.valueOf(ShiftType.OVERTIME_NIGHT),
                String.valueOf(ShiftType.OVERTIME_DURATION),
                String.valueOf(ShiftType.ZEITAUSGLEICH),
                String.valueOf(ShiftType.OVERTIME_COMPENSATION)
        };
        if (id == 1) {
            return new CursorLoader(OvertimeActivity.this, WorktimeContract.worktimeUri, null, WHERE, args_array, ORDER_BY);
        } else if (id == 2) {
            Calendar calendar = Calendar.getInstance();
            return new CursorLoader(OvertimeActivity.this,
                    WorktimeContract.worktimeUri,
                    null,
                    "TYPE =? AND MONAT =? AND JAHR =? ",
                    new String[]{String.valueOf(ShiftType.OVERTIME_COMPENSATION),
                            String.valueOf(calendar.get(Calendar.MONTH)),
                            String.valueOf(calendar.get(Calendar.YEAR))
                },
                    null);
        } else {
            return null;
        }
    }

    /**
     * Loader 1 rebuilds the whole screen: the running sums, the total line and the year and month
     * rows. Then it restarts loader 2. Loader 2 only refreshes compensationID. The cursor is only
     * read here and no reference to it is kept.
     */
    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;

        if (loader.getId() == 1) {
            // Both collections are refilled from scratch. Without clearing them, a reload would
            // append duplicate months and stale balances.
            entries.clear();
            yearEndBalances.clear();

            int month = ZERO_VALUE;
            int year = ZERO_VALUE;
            long overtime = ZERO_VALUE, compensatory_time = ZERO_VALUE;
            // The running balance starts at the opening balance. With no rows, or with only future
            // rows, the total shown is exactly that value.
            long openingBalance = prefs.getLong("PREF_KEY_OPENING_BALANCE_OVERTIME", 0);
            long finalBalance = openingBalance;
            // The total view's tag starts at 0L. It keeps that value when the final balance is
            // zero, because the tag is only reset in the non-zero branch below.
            findViewById(R.id.overtime_total_value).setTag(0L);
            Calendar now = Calendar.getInstance();
            int currentMonth = now.get(Calendar.MONTH);
            int currentYear = now.get(Calendar.YEAR);

            while (cursor.moveToNext()) {
                Worktime myWorktimeObj = Worktime.fromCursor(cursor);
                // Only the first row sets the month and year trackers directly. Later rows are
                // compared against them.
                if (cursor.isFirst()) {
                    month = myWorktimeObj.month;
                    year = myWorktimeObj.year;
                    // When even the first row lies after the current month, the loop ends with
                    // nothing added. entries stays empty and yearEndBalances has no entry.
                    if (year > currentYear) { // no further values is relevant
                        break;
                    }
                    if (year == currentYear && month > currentMonth) { // no further values is relevant
                        break;
                    }
                }

                if (month != myWorktimeObj.month || year != myWorktimeObj.year || myWorktimeObj.type.equals("OVERTIME_COMPENSATION")) {
                    // the month of the current and previous value is changed or
                    // current is a compensation   so consolidate the collected values in an ArrayList entry.
                    if (overtime != ZERO_VALUE || compensatory_time != ZERO_VALUE) {
                        // Closes the month being tracked. TimeSlot.create receives the sums and
                        // the balance so far, and its balance field becomes the new running
                        // balance. The sums are reset only when something was flushed. A month
                        // whose sums are both zero produces no entry.
                        TimeSlot timeSlot = TimeSlot.create(compensatory_time, overtime, month, year, finalBalance);
                        entries.add(timeSlot);
                        finalBalance = timeSlot.balance;

                        overtime = ZERO_VALUE;
                        compensatory_time = ZERO_VALUE;
                    }
                    month = myWorktimeObj.month;
                    // yearEndBalances is keyed by year. The balance is stored under the old year
                    // before year moves on, so each entry holds the running balance at the end of
                    // that year.
                    if (year != myWorktimeObj.year) { // the year of the current and previous value is changed so add to the Map an entry.
                        yearEndBalances.put(year, finalBalance);
                        year = myWorktimeObj.year;
                    }
                    if (myWorktimeObj.type.equals("OVERTIME_COMPENSATION")){
                        // A compensation becomes its own entry with zero compensatory time and the
                        // stored compensation amount as its overtime value. The amount is saved as
                        // a negative number of milliseconds, so this entry lowers the running
                        // balance.
                        TimeSlot timeSlot = TimeSlot.create(ZERO_VALUE, myWorktimeObj.overtimeCompensation, month, year, finalBalance);
                        // The row id marks this entry as a compensation. The drawing loop uses it
                        // to choose the compensation layout, and the clear icon carries it as its
                        // tag.
                        timeSlot.compensationId = myWorktimeObj.workId;
                        entries.add(timeSlot);
                        finalBalance = timeSlot.balance;
                    }
                    // Checked only after the earlier month was flushed. When the loop stops here,
                    // the months up to the current one are already counted, and the later row
                    // itself is never summed.
                    if (year > currentYear) { // no further values is relevant
                        break;
                    }
                    if (year == currentYear && month > currentMonth) { // no further values is relevant
                        if (year == currentYear) { // so only the current year should in Map
                            yearEndBalances.put(year, finalBalance);
                        }
                        break;
                    }
                }
                // Compensatory time and the stored-duration type add their duration field. The day
                // and night types add the span between end and start. A compensation row matches
                // none of these and adds nothing.
                if (myWorktimeObj.type.equals("ZEITAUSGLEICH")) {
                    compensatory_time += myWorktimeObj.duration;
                } else {
                    if (myWorktimeObj.type.equals("OVERTIME_DURATION")) {
                        overtime += myWorktimeObj.duration;
                    } else if (myWorktimeObj.type.equals("OVERTIME_NIGHT") || myWorktimeObj.type.equals("OVERTIME_DAY")) {
                        // The difference end minus start is used as milliseconds, the same unit as
                        // the opening balance and the other durations.
                        long endtime = myWorktimeObj.end;
                        long starttime = myWorktimeObj.start;
                        overtime += endtime - starttime;
                    }
                }

                // The last row has no next row to trigger a flush, so the open month is closed
                // here. The year's end balance is then recorded under the year being tracked.
                if (cursor.isLast()) {
                    if (overtime != ZERO_VALUE || compensatory_time != ZERO_VALUE) {
                        TimeSlot timeSlot = TimeSlot.create(compensatory_time, overtime, month, year, finalBalance);
                        entries.add(timeSlot);
                        finalBalance = timeSlot.balance;
                    }
                    yearEndBalances.put(year, finalBalance); // add final balance of the year to Map
                }
            }
            // Both total views are made visible here. The zero case then hides the decimal line
            // again.
            final TextView text_overtime_total_value = findViewById(R.id.overtime_total_value);
            final TextView text_overtime_total_dezimal_value = findViewById(R.id.overtime_total_decimal_value);
            text_overtime_total_value.setVisibility(View.VISIBLE);
            text_overtime_total_dezimal_value.setVisibility(View.VISIBLE);

            // A balance of exactly zero shows a plain "0" in black with no decimal line, and
            // leaves the tag at 0L.
            if (finalBalance == 0) {
                text_overtime_total_value.setText("0");
                text_overtime_total_value.setTextColor(getColor(R.color.text_black));
                text_overtime_total_dezimal_value.setVisibility(View.GONE);
            } else {
                int color = finalBalance < 0 ? R.color.text_red : R.color.text_green;
                text_overtime_total_value.setTextColor(getColor(color));

                // The sign comes from getSignSymbol and the magnitude from the absolute value. For
                // example, a balance of -5,400,000 ms gets the locale's minus sign, and the hour
                // and minute parts are formatted from 5,400,000.
                String valueStr = getSignSymbol(finalBalance);

                long overtimeValueRaw = finalBalance < 0 ? Math.abs(finalBalance) : finalBalance;
                String hours = TimeFormatUtils.formatHours(overtimeValueRaw,self);
                String min = TimeFormatUtils.formatMinutes(overtimeValueRaw,self);

                // These branches treat a part equal to "0" as empty. If both parts are "0"
                // although the balance is not zero, a literal "0 <hrs> 0 <min>" is built. If only
                // the hours are "0", the minutes stand alone. If only the minutes are "0", the
                // hours stand alone. Otherwise both are joined with a space.
                if (hours.equals("0") && min.equals("0")) {
                    hours = getResources().getString(R.string.hrs);
                    hours = "0 " + hours + " 0 " + getResources().getString(R.string.min);
                } else if (!min.equals("0")) {
                    if (hours.equals("0")) {
                        hours = min;
                    } else
                        hours += " " + min;
                }
                valueStr += hours;

                String decimalValue = getString(R.string.dezimal);
                // The decimal line is given the signed balance, not the absolute value used for
                // the hour and minute text above.
                decimalValue += (" " + WorkTimeTracker.formatDuration(false, finalBalance));

                text_overtime_total_value.setText(valueStr);
                text_overtime_total_dezimal_value.setText(decimalValue);
                // The signed total is kept on the view. onOverflowMenuClick reads it to limit how
                // much can be compensated.
                text_overtime_total_value.setTag(finalBalance);
            }

            // The list container is emptied in both branches. A reload after saving therefore
            // replaces the rows instead of stacking new ones under the old ones.
            if (entries.size() == 0) {
                ((LinearLayout) findViewById(R.id.list_container)).removeAllViews();
                ((TextView) findViewById(R.id.info_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) findViewById(R.id.info_text)).setText(getString(R.string.overtime_calculation_no_data));
                ((TextView) findViewById(R.id.info_text)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.info_text)).setVisibility(View.GONE);
                // After reversing, the newest year comes first. Within a month, the compensation
                // entry now comes before the month's own entry, because it was added after that
                // month's flush.
                Collections.reverse(entries);
                ((LinearLayout) findViewById(R.id.list_container)).removeAllViews();
                int counter = 0;
                int lastYear = ZERO_VALUE;
                // first_year is the newest year and last_year the oldest. When they are equal,
                // only one year exists and the collapse arrows are hidden.
                int first_year = entries.get(0).year;
                int last_year = entries.get(entries.size() - 1).year;
                boolean showArrow = true;
                if (first_year == last_year) {
                    showArrow = false;
                }
                LinearLayout yearLinearLayout = null;
                // counter numbers the month rows inside a year to alternate their background. It
                // is reset to 1 at each new year, and each compensation row takes its increment
                // back. For a year drawn as [compensation, December, November], the compensation
                // leaves counter at 0, December gets 1 (light grey) and November gets 2 (very
                // light grey).
                for (TimeSlot item : entries) {
                    counter++;
                    // lastYear starts at 0, so the first entry always opens a header. Entries are
                    // grouped by year in descending order, so each year gets exactly one header
                    // and one section.
                    if (lastYear != item.year) {
                        counter = 1;
                        final FontComponent font = FontComponent.getInstance(self);

                        LinearLayout.LayoutParams yearContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        yearContainerParams.setMargins(0, 0, 0, 0);

                        RelativeLayout yearContainer = new RelativeLayout(self);
                        yearContainer.setLayoutParams(yearContainerParams);
                        LayoutTransition layoutTransition = new LayoutTransition();
                        // The transition animates changes to the header's own children. The year
                        // section is added to list_container as a sibling, not into this
                        // container.
                        yearContainer.setLayoutTransition(layoutTransition);
                        ((LinearLayout) findViewById(R.id.list_container)).addView(yearContainer);

                        RelativeLayout.LayoutParams yearTextParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        yearTextParams.setMargins(0, 0, 0, 0);
                        yearTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        yearTextParams.addRule(RelativeLayout.CENTER_VERTICAL);

                        TextView yearTV = new TextView(self);
                        yearTV.setTypeface((Typeface) font.avenirHeavy);
                        // The generated ids give the RIGHT_OF and LEFT_OF rules below something to
                        // refer to. Without them the balance text could not sit between the year
                        // and the arrow.
                        yearTV.setId(TimeFormatUtils.generateViewId());
                        yearTV.setTextColor(getResources().getColor(R.color.text_black));
                        yearTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeHuge);
                        yearTV.setLayoutParams(yearTextParams);
                        yearTV.setGravity(Gravity.LEFT);
                        yearTV.setMaxLines(1);
                        yearTV.setEllipsize(TextUtils.TruncateAt.END);
                        yearTV.setText(String.valueOf(item.year));
                        yearContainer.addView(yearTV);

                        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                                TimeFormatUtils.dpToPx(DeviceSizeHelper.sizeDefault),
                                TimeFormatUtils.dpToPx(DeviceSizeHelper.sizeDefault));
                        arrowParams.setMargins(0, TimeFormatUtils.dpToPx(4), 0, TimeFormatUtils.dpToPx(4));
                        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);

                        ImageView imv_arrow = new ImageView(OvertimeActivity.this);
                        imv_arrow.setLayoutParams(arrowParams);
                        imv_arrow.setId(TimeFormatUtils.generateViewId());
                        imv_arrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        if (!showArrow) {
                            imv_arrow.setVisibility(View.GONE);
                        }
                        imv_arrow.setClickable(true);
                        imv_arrow.setFocusable(true);
                        imv_arrow.setOnClickListener(new ToggleSectionClickListener(imv_arrow,0));
                        yearContainer.addView(imv_arrow);

                        RelativeLayout.LayoutParams yearBalanceParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        yearBalanceParams.setMargins(TimeFormatUtils.dpToPx(25), TimeFormatUtils.dpToPx(0), 0, TimeFormatUtils.dpToPx(0));
                        yearBalanceParams.addRule(RelativeLayout.RIGHT_OF, yearTV.getId());
                        yearBalanceParams.addRule(RelativeLayout.LEFT_OF, imv_arrow.getId());
                        yearBalanceParams.addRule(RelativeLayout.CENTER_VERTICAL);

                        TextView yearTVBalanceValue = new TextView(self);
                        yearTVBalanceValue.setTypeface((Typeface) font.avenirHeavy);
                        yearTVBalanceValue.setId(TimeFormatUtils.generateViewId());
                        yearTVBalanceValue.setTextColor(getResources().getColor(R.color.text_black));
                        yearTVBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                        yearTVBalanceValue.setLayoutParams(yearBalanceParams);
                        yearTVBalanceValue.setGravity(Gravity.LEFT);
                        yearTVBalanceValue.setMaxLines(1);
                        yearTVBalanceValue.setEllipsize(TextUtils.TruncateAt.END);
                        // A year without a recorded end balance gets no text. A balance of exactly
                        // zero keeps the black color set above.
                        Long balanceValue = yearEndBalances.get(item.year);
                        if (balanceValue != null) {
                            yearTVBalanceValue.setText(WorkTimeTracker.formatDuration(true, balanceValue));
                            if (balanceValue > 0) {
                                yearTVBalanceValue.setTextColor(getResources().getColor(R.color.text_green));
                            } else if (balanceValue < 0) {
                                yearTVBalanceValue.setTextColor(getResources().getColor(R.color.text_red));
                            }
                        }
                        yearContainer.addView(yearTVBalanceValue);

                        LinearLayout.LayoutParams yearSectionParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        yearSectionParams.setMargins(0, 0, 0, 0);
                        yearLinearLayout = new LinearLayout(self);
                        yearLinearLayout.setOrientation(LinearLayout.VERTICAL);
                        yearLinearLayout.setLayoutParams(yearSectionParams);
                        // The tags link the views: the arrow points to its year section, and the
                        // section points to the header's balance text. A click listener that only
                        // holds the arrow can reach both.
                        yearLinearLayout.setTag(yearTVBalanceValue);
                        imv_arrow.setTag(yearLinearLayout);

                        // The newest year starts expanded, with an up arrow and its header balance
                        // hidden. Every older year starts collapsed, with a down arrow and the
                        // balance shown in the header instead.
                        if (item.year == first_year) {
                            imv_arrow.setImageResource(R.drawable.ic_sharp_arrow_circle_up_24);
                            yearTVBalanceValue.setVisibility(View.GONE);
                        } else {
                            imv_arrow.setImageResource(R.drawable.ic_sharp_arrow_circle_down_24);
                            yearLinearLayout.setVisibility(View.GONE);
                            yearTVBalanceValue.setVisibility(View.VISIBLE);
                        }

                        ((LinearLayout) findViewById(R.id.list_container)).addView(yearLinearLayout);
                        lastYear = item.year;
                    }

                    // A compensation entry gets a one-line row: a clear icon tagged with the row
                    // id, a label, the compensation amount and the running balance after it. No
                    // month name is shown.
                    if (item.compensationId != null) {
                        counter--;
                        final FontComponent font = FontComponent.getInstance(self);
                        LinearLayout.LayoutParams compensationRowParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        compensationRowParams.setMargins(TimeFormatUtils.dpToPx(8), TimeFormatUtils.dpToPx(4),
                                TimeFormatUtils.dpToPx(4),TimeFormatUtils.dpToPx(4));
                        LinearLayout compensation_linearLayout = new LinearLayout(self);
                        compensation_linearLayout.setLayoutParams(compensationRowParams);
                        compensation_linearLayout.setPadding(TimeFormatUtils.dpToPx(0),TimeFormatUtils.dpToPx(0),TimeFormatUtils.dpToPx(6),TimeFormatUtils.dpToPx(0));
                        compensation_linearLayout.setOrientation(LinearLayout.VERTICAL);
                        int picResId = R.drawable.compensation_row_state;
                        compensation_linearLayout.setBackgroundResource(picResId);
                        // technical lines
                        LinearLayout.LayoutParams compensationInnerParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        compensationInnerParams.setMargins(TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0),
                                TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0));

                        LinearLayout compensation_inner_linearLayout = new LinearLayout(self);
                        compensation_inner_linearLayout.setLayoutParams(compensationInnerParams);
                        compensation_inner_linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        compensation_inner_linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                        compensation_linearLayout.addView(compensation_inner_linearLayout);

                        // side icon
                        LinearLayout.LayoutParams clearIconParams = new LinearLayout.LayoutParams(
                                TimeFormatUtils.dpToPx(42), TimeFormatUtils.dpToPx(48));
                        ImageView clear_imv = new ImageView(self);
                        clear_imv.setPadding(TimeFormatUtils.dpToPx(5), TimeFormatUtils.dpToPx(5), TimeFormatUtils.dpToPx(5), TimeFormatUtils.dpToPx(5));
                        clear_imv.setLayoutParams(clearIconParams);
                        clear_imv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        clear_imv.setImageResource(R.drawable.ic_round_clear_24);
                        clear_imv.setClickable(true);
                        clear_imv.setFocusable(true);
                        clear_imv.setTag(item.compensationId);
                        // Mode 0 of the shared click listener, paired with the compensation id in
                        // the icon's tag.
                        clear_imv.setOnClickListener(new OvertimeClickListener(self, 0));
                        compensation_inner_linearLayout.addView(clear_imv);

                        LinearLayout.LayoutParams compensationTextParams = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        compensationTextParams.weight = 0.87f;
                        compensationTextParams.setMargins(0, 0, TimeFormatUtils.dpToPx(6), 0);
                        TextView compensation_tv = new TextView(self);
                        compensation_tv.setTypeface((Typeface) font.avenirBook);
                        compensation_tv.setTextColor(getColor(R.color.text_black));
                        compensation_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeMedium);
                        compensation_tv.setLayoutParams(compensationTextParams);
                        compensation_tv.setGravity(Gravity.RIGHT);
                        compensation_tv.setMaxLines(1);
                        compensation_tv.setEllipsize(TextUtils.TruncateAt.END);
                        String compensation_tv_text = getString(R.string.compensation);
                        compensation_tv.setText(compensation_tv_text);
                        compensation_inner_linearLayout.addView(compensation_tv);

                        LinearLayout.LayoutParams compensationValueParams = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        compensationValueParams.weight = 0.4f;
                        compensationValueParams.setMargins(TimeFormatUtils.dpToPx(1), 0, 0, 0);
                        TextView compensation_value_tv = new TextView(self);
                        compensation_value_tv.setTypeface(Typeface.MONOSPACE);
                        compensation_value_tv.setTextColor(getColor(R.color.text_black));
                        compensation_value_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                        compensation_value_tv.setLayoutParams(compensationValueParams);
                        compensation_value_tv.setGravity(Gravity.RIGHT);
                        compensation_value_tv.setMaxLines(1);
                        compensation_value_tv.setEllipsize(TextUtils.TruncateAt.END);
                        // item.overtime holds the compensation amount, because create was given
                        // that amount as its overtime argument. The value is negative and is
                        // therefore shown in red.
                        showBalance(compensation_value_tv,item.overtime);
                        compensation_inner_linearLayout.addView(compensation_value_tv);

                        LinearLayout.LayoutParams compensationBalanceParams = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        compensationBalanceParams.weight = 0.4f;
                        compensationBalanceParams.setMargins(TimeFormatUtils.dpToPx(42), 0, 0, 0);
                        TextView balance_value_tv = new TextView(self);
                        balance_value_tv.setTypeface(Typeface.MONOSPACE);
                        balance_value_tv.setTextColor(getColor(R.color.text_black));
                        balance_value_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                        balance_value_tv.setLayoutParams(compensationBalanceParams);
                        balance_value_tv.setGravity(Gravity.RIGHT);
                        balance_value_tv.setMaxLines(1);
                        balance_value_tv.setEllipsize(TextUtils.TruncateAt.END);
                        showBalance(balance_value_tv,item.balance);
                        compensation_inner_linearLayout.addView(balance_value_tv);

                        yearLinearLayout.addView(compensation_linearLayout);
                    } else {
                        final FontComponent font = FontComponent.getInstance(self);
                        LinearLayout.LayoutParams monthRowParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        monthRowParams.setMargins(TimeFormatUtils.dpToPx(8), TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(4),TimeFormatUtils.dpToPx(4));

                        LinearLayout linearLayout = new LinearLayout(self);
                        linearLayout.setLayoutParams(monthRowParams);
                        linearLayout.setId(TimeFormatUtils.generateViewId());
                        linearLayout.setPadding(TimeFormatUtils.dpToPx(6), TimeFormatUtils.dpToPx(6),
                                TimeFormatUtils.dpToPx(6), TimeFormatUtils.dpToPx(6));
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setClickable(true);
                        linearLayout.setFocusable(true);
                        // Month and year are stored under separate tag keys. The listener with
                        // mode 1 can then tell which month was tapped.
                        linearLayout.setTag(R.id.tag_month, item.month);
                        linearLayout.setTag(R.id.tag_year, item.year);

                        if (counter % 2 == 0) {
                            linearLayout.setBackgroundColor(getColor(R.color.very_light_grey));
                        } else {
                            linearLayout.setBackgroundColor(getColor(R.color.light_grey));
                        }
                        linearLayout.setOnClickListener(new OvertimeClickListener(self, 1));

                        // The day is set to 1 before the month. With a lenient Calendar, setting
                        // April while the date is still the 31st would roll over into May. Only
                        // the month name is read from this calendar.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DATE, 1);
                        calendar.set(Calendar.YEAR, item.year);
                        calendar.set(Calendar.MONTH, item.month);

                        LinearLayout.LayoutParams monthNameParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        monthNameParams.setMargins(TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0), 0);

                        // month name
                        TextView monthNameTV = new TextView(self);
                        monthNameTV.setTypeface((Typeface) font.avenirBook);
                        monthNameTV.setTextColor(getColor(R.color.text_black));
                        monthNameTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeMedium);
                        monthNameTV.setLayoutParams(monthNameParams);
                        monthNameTV.setGravity(Gravity.LEFT);
                        monthNameTV.setMaxLines(1);
                        monthNameTV.setEllipsize(TextUtils.TruncateAt.END);
                        monthNameTV.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
                        linearLayout.addView(monthNameTV);

                        // technical line
                        LinearLayout.LayoutParams compensatoryRowParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        compensatoryRowParams.setMargins(TimeFormatUtils.dpToPx(10), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0));

                        LinearLayout compensatory_row = new LinearLayout(self);
                        compensatory_row.setLayoutParams(compensatoryRowParams);
                        compensatory_row.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.addView(compensatory_row);

                        LinearLayout.LayoutParams compensatoryTextParams = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        compensatoryTextParams.weight = 1.0f;
                        compensatoryTextParams.setMargins(0, 0, TimeFormatUtils.dpToPx(6), 0);
                        TextView compensatory_time_tv = new TextView(self);
                        compensatory_time_tv.setTypeface((Typeface) font.avenirBook);
                        compensatory_time_tv.setTextColor(getColor(R.color.text_black));
                        compensatory_time_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeMedium);
                        compensatory_time_tv.setLayoutParams(compensatoryTextParams);
                        compensatory_time_tv.setGravity(Gravity.RIGHT);
                        compensatory_time_tv.setMaxLines(1);
                        compensatory_time_tv.setEllipsize(TextUtils.TruncateAt.END);
                        String compensatory_time_str = getString(R.string.compensatory_time);
                        compensatory_time_tv.setText(compensatory_time_str);
                        compensatory_row.addView(compensatory_time_tv);

                        LinearLayout.LayoutParams compensatoryValueParams = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        compensatoryValueParams.weight = 0.4f;
                        compensatoryValueParams.setMargins(TimeFormatUtils.dpToPx(1), 0, 0, 0);
                        TextView compensatory_time_value_tv = new TextView(self);
                        compensatory_time_value_tv.setTypeface(Typeface.MONOSPACE);
                        compensatory_time_value_tv.setTextColor(getColor(R.color.text_black));
                        compensatory_time_value_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                        compensatory_time_value_tv.setLayoutParams(compensatoryValueParams);
                        compensatory_time_value_tv.setGravity(Gravity.RIGHT);
                        compensatory_time_value_tv.setMaxLines(1);
                        compensatory_time_value_tv.setEllipsize(TextUtils.TruncateAt.END);
                        // The compensatory line pairs the month's compensatory time with the
                        // entry's balance. The overtime line below pairs the overtime with
                        // overtimeBalance.
                        showBalance(compensatory_time_value_tv,item.compensatoryTime);
                        compensatory_row.addView(compensatory_time_value_tv);

                        LinearLayout.LayoutParams compensatorySumParams = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        compensatorySumParams.weight = 0.4f;
                        compensatorySumParams.setMargins(TimeFormatUtils.dpToPx(42), 0, 0, 0);
                        TextView compensatory_time_sum_tv = new TextView(self);
                        compensatory_time_sum_tv.setTypeface(Typeface.MONOSPACE);
                        compensatory_time_sum_tv.setTextColor(getColor(R.color.text_black));
                        compensatory_time_sum_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                        compensatory_time_sum_tv.setLayoutParams(compensatorySumParams);
                        compensatory_time_sum_tv.setGravity(Gravity.RIGHT);
                        compensatory_time_sum_tv.setMaxLines(1);
                        compensatory_time_sum_tv.setEllipsize(TextUtils.TruncateAt.END);
                        showBalance(compensatory_time_sum_tv,item.balance);
                        compensatory_row.addView(compensatory_time_sum_tv);

                        // technical line
                        LinearLayout.LayoutParams overtimeRowParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        overtimeRowParams.setMargins(TimeFormatUtils.dpToPx(10), TimeFormatUtils.dpToPx(0),
                                TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0));
                        LinearLayout overtime_row = new LinearLayout(self);
                        overtime_row.setLayoutParams(overtimeRowParams);
                        overtime_row.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.addView(overtime_row);

                        LinearLayout.LayoutParams overtimeTextParams = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        overtimeTextParams.weight = 1.0f;
                        overtimeTextParams.setMargins(0, 0, TimeFormatUtils.dpToPx(6), 0);
                        TextView overtime_tv = new TextView(self);
                        overtime_tv.setTypeface((Typeface) font.avenirBook);
                        overtime_tv.setTextColor(getColor(R.color.text_black));
                        overtime_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeMedium);
                        overtime_tv.setLayoutParams(overtimeTextParams);
                        overtime_tv.setGravity(Gravity.RIGHT);
                        overtime_tv.setMaxLines(1);
                        overtime_tv.setEllipsize(TextUtils.TruncateAt.END);
                        String overtime_str = getString(R.string.overtime);
                        overtime_tv.setText(overtime_str);
                        overtime_row.addView(overtime_tv);

                        LinearLayout.LayoutParams overtimeValueParams = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        overtimeValueParams.weight = 0.4f;
                        overtimeValueParams.setMargins(TimeFormatUtils.dpToPx(1), 0, 0, 0);
                        TextView overtime_value_tv = new TextView(self);
                        overtime_value_tv.setTypeface(Typeface.MONOSPACE);
                        overtime_value_tv.setTextColor(getColor(R.color.text_black));
                        overtime_value_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                        overtime_value_tv.setLayoutParams(overtimeValueParams);
                        overtime_value_tv.setGravity(Gravity.RIGHT);
                        overtime_value_tv.setMaxLines(1);
                        overtime_value_tv.setEllipsize(TextUtils.TruncateAt.END);
                        showBalance(overtime_value_tv,item.overtime);
                        overtime_row.addView(overtime_value_tv);

                        LinearLayout.LayoutParams overtimeSumParams = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        overtimeSumParams.weight = 0.4f;
                        overtimeSumParams.setMargins(TimeFormatUtils.dpToPx(42), 0, 0, 0);
                        TextView overtime_sum_tv = new TextView(self);
                        overtime_sum_tv.setTypeface(Typeface.MONOSPACE);
                        overtime_sum_tv.setTextColor(getColor(R.color.text_black));
                        overtime_sum_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                        overtime_sum_tv.setLayoutParams(overtimeSumParams);
                        overtime_sum_tv.setGravity(Gravity.RIGHT);
                        overtime_sum_tv.setMaxLines(1);
                        overtime_sum_tv.setEllipsize(TextUtils.TruncateAt.END);
                        showBalance(overtime_sum_tv,item.overtimeBalance);
                        overtime_row.addView(overtime_sum_tv);

                        yearLinearLayout.addView(linearLayout);
                    }
                }
            }
            // Loader 2 is restarted only after a history load finishes, so compensationID is
            // refreshed after every rebuild of the list.
            getLoaderManager().destroyLoader(2);
            getLoaderManager().initLoader(2, null, self);

        } else if (loader.getId() == 2) {
            // Reset first, so a month without any compensation row leaves null. In that case
            // saving a compensation inserts without deleting anything.
            compensationID = null;
            while (cursor.moveToNext()) {
                Worktime myWorktimeObj = Worktime.fromCursor(cursor);
                compensationID = myWorktimeObj.workId;
            }
            // Loader 2 is destroyed once its rows are read. The next history load creates it
            // again.
            getLoaderManager().destroyLoader(2);
        }
    }

    /**
     * Left empty because no cursor is kept beyond onLoadFinished, so there is nothing to release
     * when a loader is reset.
     */
    @Override
    public final void onLoaderReset(Loader loader) {
    }


    /**
     * Click handler for the screen's buttons, dispatched by view id. It opens the picker for the
     * opening balance, toggles the sign, saves either picker mode, toggles the overflow menu, and
     * cancels or performs a deletion.
     */
    public void onButtonClick(View V) {
        // While the overflow menu is open, any click other than the menu button only closes the
        // menu and is otherwise ignored.
        if (V.getId() != R.id.image_more && findViewById(R.id.overflow_menu).isShown()) {
            findViewById(R.id.overflow_menu).setVisibility(View.GONE);
            return;
        }
        // Editing the opening balance allows 0 to 999 hours and 0 to 59 minutes. The save button
        // is enabled at once, so a zero balance can also be saved.
        if (V.getId() == R.id.image_anfangs_saldo_edit) {// balance edit
            findViewById(R.id.button_timepicker_save).setEnabled(true);
            NumberPicker picker_hours = findViewById(R.id.number_picker_hours);
            NumberPicker picker_min = findViewById(R.id.number_picker_minutes);

            picker_hours.setMinValue(0);
            picker_hours.setMaxValue(999);

            picker_min.setMinValue(0);
            picker_min.setMaxValue(59);
            picker_min.setEnabled(true);

            findViewById(R.id.info_time_picker).setVisibility(View.GONE);

            long values = prefs.getLong("PREF_KEY_OPENING_BALANCE_OVERTIME", 0);
            ((TextView) findViewById(R.id.sign_time_picker)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.sign_time_picker)).setText(getSignSymbol(values));
            // A stored value is split into its absolute hours and minutes. The sign view carries
            // its sign. For example, -5,400,000 ms becomes 1 on the hour wheel, 90 - 60 = 30 on
            // the minute wheel and a minus sign. Seconds are dropped.
            if (values == 0) {
                picker_hours.setValue(0);
                picker_min.setValue(0);
                findViewById(R.id.timepicker_time_dezimal).setVisibility(View.INVISIBLE);
            } else {
                if (values < 0) {
                    values = Math.abs(values);
                }
                int hours = (int) TimeUnit.MILLISECONDS.toHours(values);
                int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(values) - (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(values));
                picker_hours.setValue(hours);
                picker_min.setValue(minutes);
                updateDecimalLabel();
            }
            // The tag tells the shared save button which of the two picker tasks it is completing.
            findViewById(R.id.button_timepicker_save).setTag("PREF_KEY_OPENING_BALANCE_OVERTIME");
            ((TextView) findViewById(R.id.title_time_picker)).setText(R.string.opening_balance);
            findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);

        } else if (V.getId() == R.id.sign_time_picker) {
            // The sign is compared as text against the locale's minus sign, so anything else
            // counts as plus.
            if (       ((TextView) findViewById(R.id.sign_time_picker)).getText().equals(getSignSymbol(-1L))) {
                ((TextView) findViewById(R.id.sign_time_picker)).setText(getSignSymbol(1L));
            } else {
                ((TextView) findViewById(R.id.sign_time_picker)).setText(getSignSymbol(-1L));
            }
            updateDecimalLabel();
        } else if (V.getId() == R.id.button_timepicker_save) {
            String tag_value = (String) V.getTag();
            // A zero picker value is saved as 0 whatever the sign shows. Otherwise the sign view
            // decides the sign: 1 h 30 min with a minus sign is saved as -5,400,000.
            if (tag_value.equals("PREF_KEY_OPENING_BALANCE_OVERTIME")) {// balance save
                if (getPickerMillis() == 0) {
                    prefs.edit().putLong("PREF_KEY_OPENING_BALANCE_OVERTIME", 0).apply();
                } else {
                    if (       ((TextView) findViewById(R.id.sign_time_picker)).getText().equals(getSignSymbol(-1L))) {
                        prefs.edit().putLong("PREF_KEY_OPENING_BALANCE_OVERTIME", -getPickerMillis()).apply();
                    } else {
                        prefs.edit().putLong("PREF_KEY_OPENING_BALANCE_OVERTIME", getPickerMillis()).apply();
                    }
                }
                // The history is reloaded because every running balance in it starts from the
                // opening balance.
                showBalance(findViewById(R.id.anfangs_saldo_value), prefs.getLong("PREF_KEY_OPENING_BALANCE_OVERTIME", 0));
                // reload history
                getLoaderManager().destroyLoader(1);
                getLoaderManager().initLoader(1, null, self);
            } else if (tag_value.equals("TAG_OVERTIME_COMPENSATION")) {
                // has compensation time
                if (compensationID != null) {
                    // delete
                    getContentResolver().delete(WorktimeContract.worktimeUri,
                            "_id=" + compensationID,
                            null);
                }
                // A new compensation is always booked on the current month and year, the same
                // values loader 2 searches for. The old row is deleted first, so a month keeps a
                // single compensation from this screen.
                Calendar calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                ContentValues contentValues = new ContentValues();
                // TAG 99 places the row after the month's other records in the history order. The
                // amount is stored as a negative number of milliseconds, so it lowers the running
                // balance.
                contentValues.put("TAG", 99);
                contentValues.put("MONAT", month);
                contentValues.put("JAHR", year);
                contentValues.put("TYPE", "OVERTIME_COMPENSATION");
                contentValues.put("OVERTIME_COMPENSATION", -getPickerMillis());
                getContentResolver().insert(WorktimeContract.worktimeUri, contentValues);
            }
            // The picker panel closes after a save in either mode.
            findViewById(R.id.timepicker_layout).setVisibility(View.GONE);
        } else if (V.getId() == R.id.image_more) {
            // The early return leaves the menu open. The guard at the top of the method lets this
            // button through, so it can act as a toggle.
            if (!findViewById(R.id.overflow_menu).isShown()) {
                findViewById(R.id.overflow_menu).setVisibility(View.VISIBLE);
                return;
            } else {
                findViewById(R.id.overflow_menu).setVisibility(View.GONE);
            }
        } else if (V.getId() == R.id.cancel) {// cancel deletion
            findViewById(R.id.delete_confirmation_layout).setVisibility(View.GONE);
        } else if (V.getId() == R.id.delete) {
            // The delete target is expected as a Long in the button's tag. With no tag, the dialog
            // only closes.
            if (V.getTag() != null) {
                Long delete_id = (Long) V.getTag();
                if (delete_id != null) {
                    getContentResolver().delete(WorktimeContract.worktimeUri,
                            "_id=" + delete_id,
                            null);
                }
            }
            findViewById(R.id.delete_confirmation_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Back closes the topmost open panel, checking the overflow menu, then the picker, then the
     * delete confirmation. Only when none of them is shown does the activity itself go back.
     */
    @Override
    public final void onBackPressed() {
        if (findViewById(R.id.overflow_menu).isShown()) {
            findViewById(R.id.overflow_menu).setVisibility(View.GONE);
        } else if (findViewById(R.id.timepicker_layout).isShown()) {
            findViewById(R.id.timepicker_layout).setVisibility(View.GONE);
        } else if (findViewById(R.id.delete_confirmation_layout).isShown()) {
            findViewById(R.id.delete_confirmation_layout).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles overflow-menu items. The compensation item opens the picker capped at the current
     * positive total. The menu is closed at the end for any item.
     */
    public void onOverflowMenuClick(View V) {
        if (V.getId() == R.id.layout_overtime_compensation) {
            // Save starts disabled, because the pickers are set to zero below. It stays disabled
            // until a change makes the value non-zero.
            findViewById(R.id.button_timepicker_save).setEnabled(false);
            NumberPicker picker_hours = findViewById(R.id.number_picker_hours);
            NumberPicker picker_min = findViewById(R.id.number_picker_minutes);

            int hours = 0, minutes = 0;
            // The tag is null only before the first history load has finished. It holds the signed
            // total in milliseconds.
            if (findViewById(R.id.overtime_total_value).getTag() != null) {
                long overtime_value = (long) findViewById(R.id.overtime_total_value).getTag();
                hours = (int) (TimeUnit.MILLISECONDS.toHours(overtime_value));
                minutes = (int) TimeUnit.MILLISECONDS.toMinutes(overtime_value) - (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(overtime_value));
            }
            // a negative balance leaves nothing to compensate
            if (hours <= 0 && minutes <= 0) {
                // A negative or zero total, or one under a minute such as 30,000 ms, gives 0 hours
                // and 0 minutes. A message is shown instead of the picker.
                Toast MyToast = Toast.makeText(self, getString(R.string.overtime_calculation_no_data), Toast.LENGTH_LONG);
                MyToast.setGravity(Gravity.CENTER, 0, 0);
                MyToast.show();
            } else {
                // The hour wheel is capped at the whole hours available. For 2 h 45 min, hours run
                // from 0 to 2 and minutes from 0 to 59. For 0 h 45 min, both wheels are capped, at
                // 0 and 45. The minute part is kept on the minute picker as its tag.
                picker_hours.setMinValue(0);
                picker_hours.setMaxValue(hours);
                picker_min.setMinValue(0);
                picker_min.setTag(minutes);
                if (hours == 0) {
                    picker_min.setMaxValue(minutes);
                } else {
                    picker_min.setMaxValue(59);
                }
                picker_hours.setValue(0);
                picker_min.setValue(0);
                // In compensation mode the sign is hidden, and the amount is always saved as
                // negative. updateDecimalLabel then shows the decimal line without a sign.
                findViewById(R.id.sign_time_picker).setVisibility(View.GONE);
                findViewById(R.id.info_time_picker).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.info_time_picker)).setText(getString(R.string.overtime_compensation_info2));
                findViewById(R.id.button_timepicker_save).setTag("TAG_OVERTIME_COMPENSATION");
                ((TextView) findViewById(R.id.title_time_picker)).setText(R.string.overtime_compensation);
                findViewById(R.id.timepicker_layout).setVisibility(View.VISIBLE);
            }
        }
        // Runs for every menu item, so the menu never stays open behind the picker or a message.
        if (findViewById(R.id.overflow_menu).isShown()) findViewById(R.id.overflow_menu).setVisibility(View.GONE);
    }

    /**
     * Colors by value and writes the signed duration text. Values from 0 to 199 ms are black,
     * values above 200 ms are green, and negative values are red.
     */
    public final void showBalance(TextView textView, long values) {
        if (values >= 0 && values < 200) {
            textView.setTextColor(getResources().getColor(R.color.text_black));
        } else if (values > 200) {
            textView.setTextColor(getResources().getColor(R.color.text_green));
        } else if (values < 0) {
            textView.setTextColor(getResources().getColor(R.color.text_red));
        }
        textView.setText(WorkTimeTracker.formatDuration(true, values));
    }


    /***********************************************************************************************
     * methods for time picker
     ***********************************************************************************************/


    public final void updateDecimalLabel() {
        // Refreshes the decimal line under the pickers from their current values. It is called
        // when the sign is toggled and when the opening-balance picker is opened with a non-zero
        // value.
        NumberPicker picker_hours = findViewById(R.id.number_picker_hours);
        NumberPicker picker_minutes = findViewById(R.id.number_picker_minutes);
        int hours = picker_hours.getValue();
        int minutes = picker_minutes.getValue();
        // INVISIBLE rather than GONE keeps the line's space, so the panel does not change height
        // as the value crosses zero.
        if (hours == 0 && minutes == 0) {
            findViewById(R.id.timepicker_time_dezimal).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.timepicker_time_dezimal).setVisibility(View.VISIBLE);
            TextView text_sign = (TextView) findViewById(R.id.sign_time_picker);
            String label;
            // A minus prefix appears only in opening-balance mode, where the sign view is visible
            // and shows minus. The number itself is formatted from the unsigned hours and minutes.
            if (text_sign.getVisibility() == View.VISIBLE) {
                boolean showNegative = text_sign.getText().equals(getSignSymbol(-1L));
                label = showNegative ? getString(R.string.dezimal) + "  " + getSignSymbol(-1L) : getString(R.string.dezimal) + "  ";
            } else {
                label = getString(R.string.dezimal) + "  ";
            }
            ((TextView) findViewById(R.id.timepicker_time_dezimal)).setText(label + WorkTimeTracker.formatHoursMinutes(hours, minutes, false));
        }
    }

    public final long getPickerMillis() {
        NumberPicker picker_hours = findViewById(R.id.number_picker_hours);
        NumberPicker picker_minutes = findViewById(R.id.number_picker_minutes);
        int hours = picker_hours.getValue();
        int minutes = picker_minutes.getValue();
        // Converts both wheels to milliseconds. For example, 2 h and 15 min give 7,200,000 +
        // 900,000 = 8,100,000. The result is never negative, and callers apply the sign.
        return TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);
    }

    public final String getSignSymbol(long values) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        // Negative values get the default locale's minus sign. Zero and positive values get "+".
        return String.valueOf(values < 0 ? symbols.getMinusSign() : "+".charAt(0));
    }

    /**
     * Static, taking the activity as a parameter. It enables save only when the hours and minutes
     * are not both zero.
     */
    public static void updateSaveButton(OvertimeActivity self) {
        NumberPicker picker_hours = self.findViewById(R.id.number_picker_hours);
        NumberPicker picker_minutes = self.findViewById(R.id.number_picker_minutes);
        if (picker_hours.getValue() == 0 && picker_minutes.getValue() == 0) {
            self.findViewById(R.id.button_timepicker_save).setEnabled(false);
        } else {
            self.findViewById(R.id.button_timepicker_save).setEnabled(true);
        }
    }
}
