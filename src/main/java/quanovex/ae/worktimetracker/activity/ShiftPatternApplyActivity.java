package quanovex.ae.worktimetracker.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.calendar.CalendarGridBuilder;
import app.dialog.DateSelectionHost;
import app.listeners.CalendarPagerAdapter;
import app.listeners.ShiftPatternTask;
import base.ActivityHost;
import quanovex.ae.worktimetracker.CustomViewPager;

/**
 * Applies a shift pattern over a date range (request 20 from ShiftPatternEditActivity, extra
 * PARAM_SHIFT_PATTERN_VALUES: day 1..n to ShiftPatternItem). DatePickerFragment sets the range,
 * ShiftPatternTask mode 1 previews it month by month and mode 0 saves it.
 */
public class ShiftPatternApplyActivity extends ActivityHost implements DateSelectionHost {
    public long startMillis;
    public long endMillis;
    public HashMap patternItems = new HashMap();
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
    public ShiftPatternTask SchichtGenerateTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patternItems = (HashMap) getIntent().getSerializableExtra("PARAM_SHIFT_PATTERN_VALUES");
        calendarBuilder = new CalendarGridBuilder(this);
    }
}
