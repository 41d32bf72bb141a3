/*
 * Holds what a shift pattern needs to be applied, for ShiftPatternTask and the calendar builder to
 * read. onCreate reads the pattern items from the intent and loads every holiday and template row
 * into maps. startMillis and endMillis hold the chosen range and bound the end picker. A checkbox
 * click cancels the tracked preview task and starts a fresh one. The save button starts a separate
 * task that is not tracked.
 */
package quanovex.ae.worktimetracker.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.calendar.CalendarGridBuilder;
import app.data.Holiday;
import app.data.ShiftPattern;
import app.data.WorktimeContract;
import app.dialog.DatePickerFragment;
import app.dialog.DateSelectionHost;
import app.listeners.CalendarPagerAdapter;
import app.listeners.DatePageChangeListener;
import app.listeners.ShiftPatternTask;
import androidx.appcompat.app.AppCompatActivity;
import quanovex.ae.worktimetracker.CustomViewPager;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

/**
 * Applies a shift pattern over a date range (request 20 from ShiftPatternEditActivity, extra
 * PARAM_SHIFT_PATTERN_VALUES: day 1..n to ShiftPatternItem). DatePickerFragment sets the range,
 * ShiftPatternTask mode 1 previews it month by month and mode 0 saves it.
 */
public class ShiftPatternApplyActivity extends AppCompatActivity implements DateSelectionHost {
    /**
     * Zero until a start is chosen; the end picker uses it as its minimum and, one year later, its
     * maximum.
     */
    public long startMillis;
    public long endMillis;
    public HashMap patternItems;
    // Date key to Holiday, template id to ShiftPattern, "<month><year>" to the month's entries by
    // day, and date key to DayNote.
    public LinkedHashMap holidays = new LinkedHashMap();
    public HashMap templates = new HashMap();
    public HashMap worktimesByMonth = new HashMap();
    public HashMap notesByDay = new HashMap();
    public ProgressDialog progressDialog;
    public CalendarGridBuilder calendarBuilder;
    public CalendarPagerAdapter pagerAdapter = new CalendarPagerAdapter();
    public CustomViewPager viewPager;
    /**
     * The current preview task; each checkbox click cancels it before a new one replaces it.
     */
    public ShiftPatternTask SchichtGenerateTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_pattern_apply);
        patternItems = (HashMap) getIntent().getSerializableExtra("PARAM_SHIFT_PATTERN_VALUES");
        calendarBuilder = new CalendarGridBuilder(this);
        viewPager = findViewById(R.id.view_pager);
        // Kind 2 tells DatePageChangeListener which screen it serves.
        viewPager.addOnPageChangeListener(new DatePageChangeListener(this, 2));
        // Every holiday row is read with no selection and keyed by its record's date key, so a
        // second holiday on the same date replaces the first.
        Cursor cursor = getContentResolver().query(WorktimeContract.holidaysUri, null, null, null, null);
        while (cursor.moveToNext()) {
            Holiday holiday = Holiday.fromCursor(cursor);
            holidays.put(WorkTimeTracker.formatDateKeyOfRecord(holiday), holiday);
        }
        // Each cursor is closed before the variable is reused for the next query.
        cursor.close();
        cursor = getContentResolver().query(WorktimeContract.templatesUri, null, null, null, null);
        while (cursor.moveToNext()) {
            ShiftPattern template = ShiftPattern.fromCursor(cursor);
            // Keyed by shiftId, so a duplicate id keeps the last row read.
            templates.put(template.shiftId, template);
        }
        cursor.close();
    }

    public void onButtonClick(View view) {
        if (view.getId() == R.id.start_date) {
            DatePickerFragment picker = new DatePickerFragment();
            // pickMode 1 marks the start picker, while the end picker passes mode 2 through its
            // constructor.
            picker.pickMode = 1;
            picker.show(getSupportFragmentManager(), "datePickerStart");
        } else if (view.getId() == R.id.end_date) {
            // The end lies between the start and one year after it, the default end.
            Calendar max = Calendar.getInstance();
            max.setTimeInMillis(startMillis);
            // Calendar.add keeps the day of the month where it can, so the allowed range spans
            // exactly one calendar year from the start.
            max.add(Calendar.YEAR, 1);
            // The arguments are the current end as the initial value, the start as minimum, the
            // start plus one year as maximum, and mode 2.
            new DatePickerFragment(endMillis, startMillis, max.getTimeInMillis(), 2).show(getSupportFragmentManager(), "datePickerEnd");
        } else if (view.getId() == R.id.cb_holidays_are_workingdays) {
            SchichtGenerateTask.cancel(true);
            SchichtGenerateTask = new ShiftPatternTask(this, 1);
            // Mode 1 redoes the preview with the checkbox's new state.
            SchichtGenerateTask.execute();
        } else if (view.getId() == R.id.button_save) {
            // Mode 0 saves; it is not stored in SchichtGenerateTask, so a running preview goes on.
            new ShiftPatternTask(this, 0).execute();
        }
    }
}
