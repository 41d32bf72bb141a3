/*
 * Runs the app's main screen: a three-page month calendar rebuilt from four loader-filled maps,
 * plus the drawer, overflow toggles, summary readouts and the edit and overtime modes. onCreate
 * wires the views and listeners, builds the pages once from empty maps, then starts loaders 1 to
 * 4. Each onLoadFinished refills one map and calls loadCalendarData, which rebuilds the pages
 * around currentMonth. In edit mode the grid hands a tapped day to onDateSelected, which writes to
 * the content resolver using either SelectedItemHolder's template or selectedType. Child
 * activities report back through onActivityResult, which restarts all loaders so the maps and
 * pages follow the database.
 */
package quanovex.ae.worktimetracker.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.calendar.CalendarGridBuilder;
import app.calendar.DateSelectCallback;
import app.data.CalendarEvent;
import app.data.DayNote;
import app.data.Holiday;
import app.data.ShiftPattern;
import app.data.Worktime;
import app.data.WorktimeContract;
import app.dialog.MonthYearPickerFragment;
import app.format.TimeFormatUtils;
import app.listeners.ActivityClickListener;
import app.listeners.CalendarPagerAdapter;
import app.listeners.DatePageChangeListener;
import app.listeners.DecimalToggleListener;
import app.listeners.MainActivityErrorHandler;
import app.listeners.MainPickerListener;
import app.listeners.MarqueeRepetitionSpinnerListener;
import app.listeners.ModeAnimationListener;
import app.state.SelectedItemHolder;
import app.util.TimeRange;
import app.util.WorkTimeTracker2;
import app.wrapper.WrappedHandler;
import androidx.appcompat.app.AppCompatActivity;
import common.DrawerMenuHandler;
import pager.ViewPagerTransformer;
import quanovex.ae.worktimetracker.CustomViewPager;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;
import reference.ActivityRef;

/**
 * The launcher: the month pager with its header and summary, the drawer, edit and overtime modes.
 * The listeners in app.listeners, WrappedHandler and DeferredTask reach it through these members.
 * Loaders: 1 holidays, 2 work entries, 3 day notes, 4 templates; each result rebuilds the pages.
 */
public class MainActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks, DateSelectCallback, DatePickerDialog.OnDateSetListener {
    // The drawer's rate entry reads it and drops the value.
    public static final int DEFAULT_VALUE = 0;
    /**
     * The activity itself, handed to LoaderManager as the callbacks for all four loaders.
     */
    public final MainActivity self = this;
    /**
     * Opened in onCreate; every method that reads settings depends on onCreate having run first.
     */
    public SharedPreferences prefs;
    public ConsentInformation consentHelper;
    public BillingClient billingClient;
    // One page per loaded month; each page carries tag_calendar, overtime,
    // tag_total_hours_worked and tag_db_data.
    public CalendarPagerAdapter monthPagerAdapter = new CalendarPagerAdapter();
    /**
     * Created in onCreate with this activity as its dateSelectCallback, so taps on day cells reach
     * onDateSelected.
     */
    public CalendarGridBuilder calendarGridBuilder;
    // {month, year} of each loaded page.
    public int[][] monthYearPairs = new int[0][];
    /**
     * The month of the middle page. DAY_OF_MONTH is held at 1, so setting MONTH or YEAR never
     * rolls the date into another month.
     */
    public Calendar currentMonth = Calendar.getInstance();
    // Holidays by date key (for getTargetHours and PARAM_HOLIDAYS_LIST).
    public LinkedHashMap holidays = new LinkedHashMap();
    // Day notes by date key (PARAM_NOTES_LIST).
    public HashMap notesByKey = new HashMap();
    // Work entries by "<month><year>", then by day of month.
    public HashMap worktimesByMonth = new HashMap();
    /**
     * ShiftPattern by shiftId, filled by loader 4. The same objects are set as tags on the
     * template bar items, which onActivityResult compares by identity.
     */
    public HashMap templatesById = new HashMap();
    /**
     * When set, the OK button of the extra-info panel rebuilds the pages once and clears it;
     * otherwise OK only closes the panel.
     */
    public boolean extraInfoPending = false;
    /**
     * Also sets calendarGridBuilder.showHeader on each rebuild.
     */
    public boolean editMode = false;
    /**
     * True even while the calendar permission request is still open; in that case pages are not
     * rebuilt until the permission result arrives.
     */
    public boolean calendarEventsMode = false;
    // The type a tapped day gets in edit mode when no template is selected.
    public String selectedType;
    /**
     * Must be set before openDayView is called, since it supplies the year, month and day extras.
     */
    public Calendar dayViewDate;
    /**
     * The last values shown by the show methods. Passing null to a show method redraws the stored
     * value in the current format.
     */
    public Long targetHours = 0L;
    public Long workedHours = 0L;
    public Long hoursBalance = 0L;
    public Long overtimeHours = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The file name and key strings here must match whatever else reads these settings, or the
        // toggles start from their defaults.
        prefs = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);
        // Day 1, so that DatePageChangeListener's month change never rolls over into the next month.
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.inflateMenu(R.menu.main_drawer_menu);
        // The drawer handler gets both views so it can act on the menu and close the drawer.
        navigationView.setNavigationItemSelectedListener(new DrawerMenuHandler(this, drawerLayout, navigationView));

        calendarGridBuilder = new CalendarGridBuilder(this);
        calendarGridBuilder.dateSelectCallback = this;
        // The week-number setting decides whether the weekday header leaves a column for week
        // numbers.
        calendarGridBuilder.addWeekdayHeaders((LinearLayout) findViewById(R.id.weekday_header), 14, false, prefs.getBoolean("PREF_KEY_SHOW_WEEK_NUMBER", false));
        ((CustomViewPager) findViewById(R.id.viewpager)).addOnPageChangeListener(new DatePageChangeListener(this, 0));

        CheckBox decimalToggle = findViewById(R.id.checkbox_decimal);
        decimalToggle.setChecked(prefs.getBoolean("PREF_KEY_DECIMAL_TOGGLE_OVERFLOW_MENU", false));
        // The kind number tells DecimalToggleListener which setting each checkbox controls: 1
        // overflow decimal, 0 calendar events, 2 week number, 3 header decimal.
        decimalToggle.setOnCheckedChangeListener(new DecimalToggleListener(this, 1));
        ((CheckBox) findViewById(R.id.checkbox_calendar_events)).setOnCheckedChangeListener(new DecimalToggleListener(this, 0));
        CheckBox weekNumberToggle = findViewById(R.id.checkbox_week_number);
        weekNumberToggle.setChecked(prefs.getBoolean("PREF_KEY_SHOW_WEEK_NUMBER", false));
        weekNumberToggle.setOnCheckedChangeListener(new DecimalToggleListener(this, 2));
        CheckBox headerDecimalToggle = findViewById(R.id.checkbox_decimal_header);
        headerDecimalToggle.setChecked(prefs.getBoolean("DISPLAY_TOTAL_TIME_IN_DECIMAL_IN_MAIN_ACTIVITY", false));
        headerDecimalToggle.setOnCheckedChangeListener(new DecimalToggleListener(this, 3));

        NumberPicker hoursPicker = findViewById(R.id.number_picker_hours);
        NumberPicker minutesPicker = findViewById(R.id.number_picker_minutes);
        // Minimum values stay at the NumberPicker default of 0, so hours run 0 to 23 and minutes 0
        // to 59.
        hoursPicker.setMaxValue(23);
        minutesPicker.setMaxValue(59);
        hoursPicker.setOnValueChangedListener(new MainPickerListener(this, 0));
        minutesPicker.setOnValueChangedListener(new MainPickerListener(this, 1));
        // Fills the decimal readout for the initial 0:00 before any picker is moved.
        updateDecimalPicker(this);

        Spinner spinner = findViewById(R.id.spinner_marquee_repetitions);
        spinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.notes_repetitions, android.R.layout.simple_spinner_item));
        MarqueeRepetitionSpinnerListener spinnerListener = new MarqueeRepetitionSpinnerListener(this);
        spinner.setOnItemSelectedListener(spinnerListener);
        // Registered for touch as well as selection, so the listener can separate a user's choice
        // from the setSelection calls in onButtonClick.
        spinner.setOnTouchListener(spinnerListener);
        // What a cell's line shows; the same listener stores it under that line's key.
        Spinner showInSpinner = findViewById(R.id.spinner_show_in_month_view);
        showInSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.show_in_month_view, android.R.layout.simple_spinner_item));
        MarqueeRepetitionSpinnerListener showInListener = new MarqueeRepetitionSpinnerListener(this);
        showInSpinner.setOnItemSelectedListener(showInListener);
        showInSpinner.setOnTouchListener(showInListener);

        // Builds the three pages from the still empty maps so the pager has content at once; each
        // finished loader rebuilds them with its data.
        loadCalendarData();
        getLoaderManager().initLoader(1, null, self);
        getLoaderManager().initLoader(2, null, self);
        getLoaderManager().initLoader(3, null, self);
        getLoaderManager().initLoader(4, null, self);

        // Purchases owned: flags set by WrappedHandler, then the ad area follows them.
        billingClient = new BillingClient(this, (result, purchases) -> { });
        // The query result of the connection is not inspected; the purchase list goes to
        // WrappedHandler kind 2 as soon as it arrives.
        billingClient.startConnection(setupResult -> billingClient.queryPurchasesAsync(
                (result, purchases) -> new WrappedHandler(2, new ActivityRef(this)).handlePurchases(purchases)));

        consentHelper = new ConsentInformation();
        // The consent result is handled by MainActivityErrorHandler.handleResult.
        consentHelper.requestConsent(new MainActivityErrorHandler(this)::handleResult);
    }

    public void onButtonClick(View v) {
        // Every tap first hides the overflow menu, so touching any button closes it; image_more
        // then opens it again.
        findViewById(R.id.overflow_menu).setVisibility(View.GONE);
        int id = v.getId();
        if (id == R.id.drawer_button) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        } else if (id == R.id.image_more) {
            findViewById(R.id.overflow_menu).setVisibility(View.VISIBLE);
        } else if (id == R.id.date_layout) {
            // The picker's onDateSet comes back to this activity and moves currentMonth.
            MonthYearPickerFragment picker = new MonthYearPickerFragment();
            picker.dateSetListener = this;
            picker.show(getSupportFragmentManager(), "MonthYearPickerDialog");
        } else if (id == R.id.button_day_view) {
            // The day view opens on the current day, not on a day of the shown month.
            dayViewDate = Calendar.getInstance();
            openDayView(false);
        } else if (id == R.id.button_edit_mode) {
            // Set before loadCalendarData so the rebuilt grids show the edit header and hand taps
            // to onDateSelected.
            editMode = true;
            findViewById(R.id.edit_mode_top_layout).setVisibility(View.VISIBLE);
            // Kind 0 brings in the edit layout after the normal header slides out; kind 5 handles
            // the ad area leaving at the bottom.
            startModeAnimation(R.id.layout_non_edit_mode, R.anim.moveout_top_anim, 0);
            startModeAnimation(R.id.ad_layout, R.anim.moveout_bottom_anim, 5);
            loadCalendarData();
        } else if (id == R.id.button_edit_mode_close) {
            editMode = false;
            // Clears the template or type choice, so a later return to edit mode starts with
            // nothing selected and taps are ignored.
            clearEditSelection();
            findViewById(R.id.edit_mode_top_layout).setVisibility(View.GONE);
            startModeAnimation(R.id.layout_edit_mode, R.anim.moveout_top_anim, 2);
            // Kinds 2 and 1 restore the normal header and the bottom area once the edit layouts
            // have slid out.
            startModeAnimation(R.id.edit_mode_bottom_layout, R.anim.moveout_bottom_anim, 1);
            loadCalendarData();
        } else if (id == R.id.button_overtime_mode) {
            // Once the overtime header is in, ChainedAnimationListener rebuilds the pages read-only.
            startModeAnimation(R.id.layout_non_edit_mode, R.anim.moveout_top_anim, 3);
        } else if (id == R.id.button_overtime_mode_close) {
            // Kind 4 handles the switch back to the normal header after the overtime header slides
            // out.
            startModeAnimation(R.id.layout_overtime_mode, R.anim.moveout_top_anim, 4);
        } else if (id == R.id.select_templates) {
            Intent intent = new Intent(this, SelectTemplateActivity.class);
            // The request code 14 here selects the template branch of onActivityResult.
            intent.putExtra("PARAM_CALLED_FROM", 14);
            startActivityForResult(intent, 14);
        } else if (id == R.id.extra_info_top || id == R.id.extra_info_bottom) {
            boolean top = id == R.id.extra_info_top;
            TextView title = findViewById(R.id.select_extra_info_layout_title);
            // The title's tag records which line is edited: 1 for the top line, 0 for the bottom
            // one.
            title.setTag(top ? 1 : 0);
            title.setText(((TextView) v).getText());
            ((Spinner) findViewById(R.id.spinner_marquee_repetitions)).setSelection(
                    prefs.getInt(top ? "PREF_KEY_SETTINGS_NOTES_MARQUEE_REPETITIONS_TOP" : "PREF_KEY_SETTINGS_NOTES_MARQUEE_REPETITIONS", 0), false);
            // 4 is no choice, so the later ones stand one place lower in the list.
            int showIn = top ? WorkTimeTracker.getShowInMonthViewTop() : WorkTimeTracker.getShowInMonthView();
            ((Spinner) findViewById(R.id.spinner_show_in_month_view)).setSelection(showIn > 4 ? showIn - 1 : showIn, false);
            findViewById(R.id.select_extra_info_layout).setVisibility(View.VISIBLE);
        } else if (id == R.id.button_ok) {
            findViewById(R.id.select_extra_info_layout).setVisibility(View.GONE);
            if (extraInfoPending) {
                extraInfoPending = false;
                loadCalendarData();
            }
        } else if (id == R.id.cancel_widgets_sub_layout) {
            // Remembers in the preferences that this banner was tapped, then hides it and opens
            // the subscription screen with request code 7.
            prefs.edit().putBoolean("CANCEL_WIDGETS_SUB_CLICKED", true).apply();
            v.setVisibility(View.GONE);
            startActivityForResult(new Intent(this, PurchaseSubscriptionActivity.class), 7);
        } else if (((View) v.getParent()).getId() == R.id.edit_items_top_layout) {
            clearEditSelection();
            v.setBackgroundResource(R.drawable.rounded_rect_edit_item_selected);
            selectedType = (String) v.getTag();
        }
    }

    // The outgoing layout slides out; ModeAnimationListener of that kind brings in the next one.
    public final void startModeAnimation(int layoutId, int animId, int kind) {
        // Each call makes a fresh listener, so the kind reaches ModeAnimationListener unchanged
        // even when animations overlap.
        Animation animation = AnimationUtils.loadAnimation(this, animId);
        animation.setAnimationListener(new ModeAnimationListener(this, kind));
        findViewById(layoutId).startAnimation(animation);
    }

    public final void openDayView(boolean endTimeOnNextDay) {
        // The month extra is the zero-based Calendar month. Request code 24 lets onActivityResult
        // reopen the day view when it asks to.
        Intent intent = new Intent(this, DayViewActivity.class);
        intent.putExtra("year", dayViewDate.get(Calendar.YEAR));
        intent.putExtra("month", dayViewDate.get(Calendar.MONTH));
        intent.putExtra("day", dayViewDate.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("uri", WorktimeContract.worktimeUri.toString());
        intent.putExtra("endTimeOnNextDay", endTimeOnNextDay);
        startActivityForResult(intent, 24);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The day view closes on an entry that runs into the next day; it is opened again with both days.
        if (requestCode == 24 && data != null && data.getBooleanExtra("reload", false)) {
            // A missing day extra falls back to day 1; month and year stay as they were, so the
            // reopened view stays in the same month.
            dayViewDate.set(Calendar.DAY_OF_MONTH, data.getIntExtra("day", 1));
            openDayView(true);
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            clearEditSelection();
            // The template picked in SelectTemplateActivity becomes the shared selection; a
            // missing id extra gives -1, which finds a template only if one is stored under that
            // key.
            SelectedItemHolder.selectedItem = (ShiftPattern) templatesById.get(data.getLongExtra("WorktimeTemplatesColumnsId", -1));
            LinearLayout templates = findViewById(R.id.edit_mode_bottom_container);
            // Highlights the bar item whose tag is the same object as the selection. This only
            // matches items built from the current templatesById, which loader 4 fills with those
            // same objects.
            for (int i = 0; i < templates.getChildCount(); i++) {
                if (templates.getChildAt(i).getTag() == SelectedItemHolder.selectedItem) {
                    templates.getChildAt(i).setBackgroundResource(R.drawable.rounded_rect_edit_item_bottom_selected);
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Year view, target/actual hours and overtime return the month to show.
            if (data != null && data.hasExtra("month")) {
                currentMonth.set(Calendar.MONTH, data.getIntExtra("month", 0));
                currentMonth.set(Calendar.YEAR, data.getIntExtra("year", currentMonth.get(Calendar.YEAR)));
            }
            for (int id = 1; id <= 4; id++) {
                getLoaderManager().restartLoader(id, null, self);
            }
            ((WorkTimeTracker) getApplicationContext()).updateAllWidgets();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month runs from 1 to 12.
        currentMonth.set(Calendar.YEAR, year);
        currentMonth.set(Calendar.MONTH, month - 1);
        loadCalendarData();
    }

    // Edit mode: the tapped day gets the selected template (a day or night shift and its day note)
    // or the selected type with the pickers' hours; the day's entries are replaced.
    @Override
    public void onDateSelected(long dateMillis) {
        // The template wins when both are set; clearEditSelection and the type-item branch keep
        // only one of them set at a time.
        ShiftPattern template = SelectedItemHolder.selectedItem;
        if (template == null && selectedType == null) {
            return;
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(dateMillis);
        // Zeroing seconds and milliseconds makes the stored start and end fall on whole minutes.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // The argument order day, month, year matches the placeholder order of the delete query
        // below. Month is zero-based, so a tap in March gives "2".
        String[] dayArgs = {String.valueOf(start.get(Calendar.DAY_OF_MONTH)), String.valueOf(start.get(Calendar.MONTH)), String.valueOf(start.get(Calendar.YEAR))};
        ContentValues values = new ContentValues();
        values.put("TAG", start.get(Calendar.DAY_OF_MONTH));
        values.put("MONAT", start.get(Calendar.MONTH));
        values.put("JAHR", start.get(Calendar.YEAR));
        if (template != null) {
            // Cloned before the start hour is set, so start and end both begin on the tapped day
            // and differ only in their time of day.
            Calendar end = (Calendar) start.clone();
            start.set(Calendar.HOUR_OF_DAY, template.fromHour);
            start.set(Calendar.MINUTE, template.fromMinute);
            end.set(Calendar.HOUR_OF_DAY, template.toHour);
            end.set(Calendar.MINUTE, template.toMinute);
            TimeRange timeRange = new TimeRange(this);
            timeRange.setTimes(start.getTimeInMillis(), end.getTimeInMillis());
            // When WorkTimeTracker2.isEndAfterStart returns true, the end moves one day forward
            // and the entry is typed NACHTDIENST; a 22:00 start with a 06:00 end then spans eight
            // hours.
            boolean night = WorkTimeTracker2.isEndAfterStart(timeRange);
            if (night) {
                end.add(Calendar.DAY_OF_MONTH, 1);
            }
            values.put("START_ZEIT", start.getTimeInMillis());
            values.put("END_ZEIT", end.getTimeInMillis());
            values.put("TYPE", night ? "NACHTDIENST" : "TAGDIENST");
        } else {
            // Without a template the entry has no start or end time, only the type and the
            // duration set on the pickers.
            values.put("TYPE", selectedType);
            values.put("ARBEITSZEIT_DAUER", getPickerMillis());
        }
        // All entries of the tapped day are deleted before the one new row is inserted, so a tap
        // always leaves exactly one entry for that day.
        getContentResolver().delete(WorktimeContract.worktimeUri, "TAG=? AND MONAT=? AND JAHR=?", dayArgs);
        getContentResolver().insert(WorktimeContract.worktimeUri, values);

        ContentValues note = new ContentValues();
        // A tap with a type instead of a template writes -1, an empty colour and zero pause into
        // an existing note, which removes its link to a template.
        note.put("WORKTIME_TEMPLATE_COLUMNS_ID", template != null ? template.shiftId : -1L);
        note.put("FARBE", template != null ? template.color : "");
        note.put("PAUSEN_ZEIT", template != null ? template.pauseTime : 0L);
        DayNote dayNote = (DayNote) notesByKey.get(WorkTimeTracker.formatDateKey(start.get(Calendar.DAY_OF_MONTH), start.get(Calendar.MONTH), start.get(Calendar.YEAR)));
        // An existing note for that day is updated in place. Without a note, a new one is created
        // only when a template was used, so a type alone never creates a note.
        if (dayNote != null) {
            getContentResolver().update(WorktimeContract.notesUri, note, "_id=?", new String[]{String.valueOf(dayNote.dayNoteId)});
        } else if (template != null) {
            note.put("TAG", start.get(Calendar.DAY_OF_MONTH));
            note.put("MONAT", start.get(Calendar.MONTH));
            note.put("JAHR", start.get(Calendar.YEAR));
            getContentResolver().insert(WorktimeContract.notesUri, note);
        }
        ((WorkTimeTracker) getApplicationContext()).updateAllWidgets();
    }

    /**
     * Example: 2 on the hours picker and 30 on the minutes picker give (2 * 60 + 30) * 60000 =
     * 9,000,000 ms.
     */
    public final long getPickerMillis() {
        return (((NumberPicker) findViewById(R.id.number_picker_hours)).getValue() * 60L
                + ((NumberPicker) findViewById(R.id.number_picker_minutes)).getValue()) * 60000L;
    }

    // Refreshes the decimal readout of the hour and minute pickers.
    public static void updateDecimalPicker(MainActivity activity) {
        // Called at start-up and by MainPickerListener on every picker change, so the readout
        // always follows both pickers.
        int hours = ((NumberPicker) activity.findViewById(R.id.number_picker_hours)).getValue();
        int minutes = ((NumberPicker) activity.findViewById(R.id.number_picker_minutes)).getValue();
        ((TextView) activity.findViewById(R.id.timepicker_time_dezimal)).setText(activity.getString(R.string.dezimal) + "  " + WorkTimeTracker.formatHoursMinutes(hours, minutes, false));
    }

    // The summary's format: decimal hours when the overflow toggle is on, else hours and minutes.
    public final String formatSummary(long value, boolean showSign) {
        // The same preference the overflow checkbox is loaded from in onCreate; showSign only
        // takes effect in the decimal branch.
        if (prefs.getBoolean("PREF_KEY_DECIMAL_TOGGLE_OVERFLOW_MENU", false)) {
            return WorkTimeTracker.formatDuration(showSign, value);
        }
        // In the hours-and-minutes format no sign is added, even when a caller asks for one.
        return TimeFormatUtils.formatDuration(value, this);
    }

    // A null value redraws the stored one in the current format.
    public static void showWorkedHours(MainActivity activity, Long workedHours) {
        if (workedHours != null) {
            activity.workedHours = workedHours;
        }
        ((TextView) activity.findViewById(R.id.worked_hours_value)).setText(activity.formatSummary(activity.workedHours, false));
    }

    /**
     * Static like showWorkedHours, so listener classes can call it with the activity they hold.
     */
    public static void showOvertimeHours(MainActivity activity, Long overtime) {
        if (overtime != null) {
            activity.overtimeHours = overtime;
        }
        ((TextView) activity.findViewById(R.id.overtime_value)).setText(activity.formatSummary(activity.overtimeHours, false));
    }

    public void showTargetHours(Long targetHours) {
        if (targetHours != null) {
            this.targetHours = targetHours;
        }
        ((TextView) findViewById(R.id.target_hours_value)).setText(formatSummary(this.targetHours, false));
    }

    /**
     * The only summary value drawn with showSign set, so in decimal mode the balance shows its
     * sign.
     */
    public void showHoursBalance(Long balance) {
        if (balance != null) {
            this.hoursBalance = balance;
        }
        ((TextView) findViewById(R.id.balance_value)).setText(formatSummary(this.hoursBalance, true));
    }

    /**
     * Always uses the hours-and-minutes format and keeps no copy of the value, unlike the summary
     * methods above.
     */
    public void updateActionBarOvertime(Long overtime) {
        ((TextView) findViewById(R.id.actionbar_overtime_value)).setText(TimeFormatUtils.formatDuration(overtime, this));
    }

    // Shows the device-calendar events over the day cells, with the header that goes with them.
    public void setCalendarEventsMode(boolean enabled) {
        calendarEventsMode = enabled;
        // When the permission is missing, the method returns before rebuilding;
        // onRequestPermissionsResult calls it again with the stored flag once the user has
        // answered.
        if (enabled && checkSelfPermission("android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 1);
            return;
        }
        // Pages are rebuilt first so the event layouts of every page get the new visibility.
        loadCalendarData();
        findViewById(R.id.actionbar_date).setVisibility(enabled ? View.GONE : View.VISIBLE);
        findViewById(R.id.actionbar_date_2).setVisibility(enabled ? View.GONE : View.VISIBLE);
        findViewById(R.id.actionbar_date_cal_events).setVisibility(enabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.actionbar_date_cal_events_2).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is cancelled, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setCalendarEventsMode(calendarEventsMode);
        } else {
            // Unticking turns the mode off again.
            ((CheckBox) findViewById(R.id.checkbox_calendar_events)).setChecked(false);
        }
    }

    // Builds the pages of the month before, currentMonth and the month after, and shows the middle
    // one; DatePageChangeListener calls it again at either edge. In overtime mode the grids show
    // only overtime, in edit mode a tapped day goes to onDateSelected.
    public void loadCalendarData() {
        CustomViewPager viewPager = findViewById(R.id.viewpager);
        // The settings' transition: 0 the pager's own slide, 1 fade, 2 zoom.
        int transition = prefs.getInt("PREF_KEY_SETTINGS_TRANSITION", 2);
        viewPager.setPageTransformer(false, transition == 0 ? null : new ViewPagerTransformer(transition));
        // Overtime mode is taken from the overtime header's visibility, so the rebuild must happen
        // after that header has been shown or hidden.
        calendarGridBuilder.readOnly = findViewById(R.id.layout_overtime_mode).getVisibility() == View.VISIBLE;
        calendarGridBuilder.showHeader = editMode;
        monthPagerAdapter.bindToPager(viewPager);
        // Rebuilt on every call in page order. Example: with currentMonth in January, the pairs
        // are {11, year before}, {0, year} and {1, year}.
        monthYearPairs = new int[3][];
        for (int i = 0; i < 3; i++) {
            Calendar month = (Calendar) currentMonth.clone();
            month.add(Calendar.MONTH, i - 1);
            monthYearPairs[i] = new int[]{month.get(Calendar.MONTH), month.get(Calendar.YEAR)};
            // The key is the zero-based month followed by the year, the same key onLoadFinished
            // uses for loader 2. A month without entries gets an empty map, so the grid and sums
            // still work.
            HashMap days = (HashMap) worktimesByMonth.get(month.get(Calendar.MONTH) + "" + month.get(Calendar.YEAR));
            if (days == null) {
                days = new HashMap();
            }
            // Worked time as WorkTimeTracker.getWorkedTime counts it. Overtime: the month's overtime entries.
            long worked = WorkTimeTracker.getWorkedTime(days, notesByKey);
            long overtime = 0L;
            for (Object list : days.values()) {
                for (Object entry : (ArrayList) list) {
                    Worktime worktime = (Worktime) entry;
                    // An entry without a stored duration counts end minus start; for example 08:00
                    // to 16:30 gives 30,600,000 ms.
                    long duration = worktime.duration != 0L ? worktime.duration : worktime.end - worktime.start;
                    if (worktime.type.equals("OVERTIME_DAY") || worktime.type.equals("OVERTIME_NIGHT") || worktime.type.equals("OVERTIME_DURATION")) {
                        overtime += duration;
                    }
                }
            }
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            HashMap events = null;
            if (calendarEventsMode) {
                Calendar from = (Calendar) month.clone();
                // The event window runs from the first day of the page's month at midnight up to
                // the same moment one month later.
                from.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
                Calendar to = (Calendar) from.clone();
                to.add(Calendar.MONTH, 1);
                events = CalendarEvent.loadByDay(this, from.getTimeInMillis(), to.getTimeInMillis());
            }
            // populate fills the page and leaves the list of event layouts under
            // tag_calendar_events_layout_list, which the loop below reads.
            calendarGridBuilder.populate(page, days, month, WorktimeContract.worktimeUri, holidays, notesByKey, templatesById, events);
            // The tags let the pager listeners read a page's month, overtime, worked time and
            // entries without reloading them.
            page.setTag(R.id.tag_calendar, month);
            page.setTag(R.id.overtime, overtime);
            page.setTag(R.id.tag_total_hours_worked, worked);
            page.setTag(R.id.tag_db_data, days);
            for (Object eventsView : (ArrayList) page.getTag(R.id.tag_calendar_events_layout_list)) {
                ((View) eventsView).setVisibility(calendarEventsMode ? View.VISIBLE : View.INVISIBLE);
            }
            monthPagerAdapter.addView(page);
        }
        monthPagerAdapter.notifyDataSetChanged();
        // The middle page is currentMonth; DatePageChangeListener calls this method again when the
        // user reaches an outer page.
        viewPager.setCurrentItem(1);
    }

    // Un-highlights the edit-mode items and clears the selection.
    public void clearEditSelection() {
        // Both bars go back to their plain backgrounds.
        LinearLayout types = findViewById(R.id.edit_items_top_layout);
        for (int i = 0; i < types.getChildCount(); i++) {
            types.getChildAt(i).setBackgroundResource(R.drawable.rounded_rect_edit_item);
        }
        LinearLayout templates = findViewById(R.id.edit_mode_bottom_container);
        for (int i = 0; i < templates.getChildCount(); i++) {
            templates.getChildAt(i).setBackgroundResource(R.drawable.rounded_rect_edit_item_bottom);
        }
        // SelectedItemHolder.selectedItem is static, so clearing it here also clears it for every
        // other class that reads it.
        SelectedItemHolder.selectedItem = null;
        selectedType = null;
    }

    // Ads stay off.
    public void initAds() {
    }

    /**
     * Ad loading is left to the application object, which decides whether ads are shown in this
     * area.
     */
    public void updateAdLayout() {
        ((WorkTimeTracker) getApplicationContext()).loadAdsIfEnabled((ViewGroup) findViewById(R.id.ad_layout));
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Every id other than 1 to 3 falls through to the templates query, ordered by POSITION.
        if (id == 1) {
            return new CursorLoader(this, WorktimeContract.holidaysUri, null, null, null, null);
        } else if (id == 2) {
            // Sorted by year, month and day, so each month's map is filled in date order.
            return new CursorLoader(this, WorktimeContract.worktimeUri, null, null, null, "JAHR ASC, MONAT ASC, TAG ASC");
        } else if (id == 3) {
            return new CursorLoader(this, WorktimeContract.notesUri, null, null, null, null);
        }
        return new CursorLoader(this, WorktimeContract.templatesUri, null, null, null, "POSITION ASC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Every finished loader ends in a full rebuild, so pages may briefly show data from the
        // loaders that have already returned while others are still running.
        Cursor cursor = (Cursor) data;
        // A cursor is handed over again after a restart; it is read from the start each time.
        cursor.moveToPosition(-1);
        if (loader.getId() == 1) {
            // A LinkedHashMap keeps the holidays in cursor order.
            holidays.clear();
            while (cursor.moveToNext()) {
                Holiday holiday = Holiday.fromCursor(cursor);
                holidays.put(WorkTimeTracker.formatDateKeyOfRecord(holiday), holiday);
            }
        } else if (loader.getId() == 2) {
            worktimesByMonth.clear();
            while (cursor.moveToNext()) {
                Worktime worktime = Worktime.fromCursor(cursor);
                // Example: an entry on day 5 of month 2 goes into the map under "2" followed by
                // its year, then into that map's list for day 5; several entries on one day share
                // a list.
                HashMap days = (HashMap) worktimesByMonth.get(worktime.month + "" + worktime.year);
                if (days == null) {
                    days = new HashMap();
                    worktimesByMonth.put(worktime.month + "" + worktime.year, days);
                }
                if (days.get(worktime.day) == null) {
                    days.put(worktime.day, new ArrayList());
                }
                ((ArrayList) days.get(worktime.day)).add(worktime);
            }
        } else if (loader.getId() == 3) {
            // Cleared before refilling, so deleted notes do not linger; a second note with the
            // same date key replaces the first.
            notesByKey.clear();
            while (cursor.moveToNext()) {
                DayNote dayNote = DayNote.fromCursor(cursor);
                notesByKey.put(WorkTimeTracker.formatDateKeyOfEntry(dayNote), dayNote);
            }
        } else {
            // The edit-mode bar: one item per template.
            templatesById.clear();
            LinearLayout container = findViewById(R.id.edit_mode_bottom_container);
            // The bar is rebuilt from scratch, which drops any highlight. The new items hold new
            // template objects, so a selection made before the reload no longer matches any item's
            // tag.
            container.removeAllViews();
            while (cursor.moveToNext()) {
                ShiftPattern template = ShiftPattern.fromCursor(cursor);
                templatesById.put(template.shiftId, template);
                TextView item = new TextView(this);
                item.setLayoutParams(new LinearLayout.LayoutParams(TimeFormatUtils.dpToPx(120), LinearLayout.LayoutParams.MATCH_PARENT));
                item.setGravity(Gravity.CENTER);
                item.setBackgroundResource(R.drawable.rounded_rect_edit_item_bottom);
                // Both times use today's date; only their hour and minute matter for the item's
                // label.
                Calendar from = Calendar.getInstance();
                from.set(Calendar.HOUR_OF_DAY, template.fromHour);
                from.set(Calendar.MINUTE, template.fromMinute);
                Calendar to = (Calendar) from.clone();
                to.set(Calendar.HOUR_OF_DAY, template.toHour);
                to.set(Calendar.MINUTE, template.toMinute);
                item.setText(template.name + "\n" + WorkTimeTracker2.formatDate(from.getTimeInMillis()) + " - " + WorkTimeTracker2.formatDate(to.getTimeInMillis()));
                item.setTag(template);
                // Kind 1 of ActivityClickListener handles taps on template items.
                item.setOnClickListener(new ActivityClickListener(this, 1));
                container.addView(item);
            }
        }
        // Runs after every loader, including the templates loader, so the grids always use the
        // latest maps.
        loadCalendarData();
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
