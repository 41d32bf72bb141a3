package quanovex.ae.worktimetracker.activity;

import android.app.LoaderManager;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;

import consent.ConsentInformation;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.listeners.CalendarPagerAdapter;
import base.ActivityHost;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

/**
 * The launcher: the month pager with its header and summary, the drawer, edit and overtime modes.
 * The listeners in app.listeners, WrappedHandler and DeferredTask reach it through these members.
 */
public class MainActivity extends ActivityHost implements LoaderManager.LoaderCallbacks {
    // R8 leftover; the drawer's rate entry reads it and drops the value.
    public static final int DEFAULT_VALUE = 0;
    public final MainActivity self = this;
    public SharedPreferences prefs;
    public ConsentInformation consentHelper;
    // One page per loaded month; each page carries tag_calendar, overtime,
    // tag_total_hours_worked and tag_db_data.
    public CalendarPagerAdapter monthPagerAdapter = new CalendarPagerAdapter();
    // {month, year} of each loaded page.
    public int[][] monthYearPairs = new int[0][];
    public Calendar currentMonth = Calendar.getInstance();
    // Holidays by date key (for getTargetHours and PARAM_HOLIDAYS_LIST).
    public LinkedHashMap workSettings = new LinkedHashMap();
    public HashMap columnTemplates = new HashMap();
    // Day notes by date key (PARAM_NOTES_LIST).
    public HashMap targetsByKey = new HashMap();
    public boolean extraInfoPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);
    }

    // Refreshes the decimal readout of the hour and minute pickers.
    public static void updateDecimalPicker(MainActivity activity) {
    }

    // A null value redraws the stored one in the current format.
    public static void showWorkedHours(MainActivity activity, Long workedHours) {
    }

    public static void showOvertimeHours(MainActivity activity, Long overtime) {
    }

    public void showTargetHours(Long targetHours) {
    }

    public void showHoursBalance(Long balance) {
    }

    public void updateActionBarOvertime(Long overtime) {
    }

    public void setCalendarEventsMode(boolean enabled) {
    }

    // Builds the month pages around currentMonth.
    public void loadCalendarData() {
    }

    // Un-highlights the edit-mode items.
    public void clearEditSelection() {
    }

    // Ads stay off.
    public void initAds() {
    }

    public void updateAdLayout() {
        ((WorkTimeTracker) getApplicationContext()).loadAdsIfEnabled((ViewGroup) findViewById(R.id.ad_layout));
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
