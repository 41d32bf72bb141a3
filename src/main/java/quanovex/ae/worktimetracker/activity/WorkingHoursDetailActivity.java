/*
 * Shows one month's worked hours and income on three swipeable pages (weekdays, weekend,
 * holidays), plus a settings panel for night-hour windows, working days and an hourly-rate toggle.
 * onCreate reads the month's data maps, year and month from the intent and builds the pages. It
 * fills the settings-driven texts with refreshTexts, then asks the shared WorkTimeTracker2
 * instance to load; results come back through onShiftChanged as preformatted strings. Settings
 * edits are written to the preferences file at once, and leaving the settings panel runs
 * refreshTexts and load again so the pages pick them up. Night-hour times are edited through
 * reused TimePickerFragment dialogs that call onTimeSelected with the id of the row they were
 * opened from.
 */
package quanovex.ae.worktimetracker.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.blackcat.currencyedittext.CurrencyEditText;
import app.util.AppUtils;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.dialog.TimePickerFragment;
import app.dialog.TimeSetCallback;
import app.data.Worktime;
import app.listeners.CalendarPagerAdapter;
import app.listeners.DatePageChangeListener;
import app.util.ShiftListener;
import app.util.ShiftRecord;
import app.util.WorkTimeTracker2;
import pager.ViewPagerTransformer;

import quanovex.ae.worktimetracker.CustomViewPager;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

public class WorkingHoursDetailActivity extends AppCompatActivity implements TimeSetCallback, ShiftListener {

    /**
     * The start and end dialogs are each created on the first tap and reused afterwards; their
     * rowId is reset on every show so onTimeSelected learns which night-hour row to edit.
     */
    public TimePickerFragment startTimePickerDialog;
    public TimePickerFragment endTimePickerDialog;
    /**
     * The month's data maps are only handed, as received, to WorkTimeTracker2.load on each
     * refresh; this activity never reads their contents.
     */
    public HashMap dbData;
    public HashMap holidaysList;
    /**
     * The empty map is replaced in onCreate by the intent extra, which is null when that extra is
     * absent.
     */
    public HashMap notesList = new HashMap();
    /**
     * Both are set straight into Calendar.YEAR and Calendar.MONTH in refreshTexts, so month is
     * zero-based (0 is January); both fall back to -1 when the intent lacks them.
     */
    public int year;
    public int month;
    /**
     * The private preferences file holds the working-day flags, night-hour windows, rates and the
     * rate toggle; the click handlers write it and refreshTexts and onShiftChanged read it.
     */
    public SharedPreferences prefs;

    /**
     * The pager shows the three result pages; the references below let onShiftChanged,
     * refreshTexts and setRatesVisible find each page's TextViews without going through the
     * adapter.
     */
    public CustomViewPager viewPager;
    public CalendarPagerAdapter pagerAdapter;
    /**
     * Pages 0, 1 and 2 of the adapter, in the order they are added in onCreate.
     */
    public View weekdaysView;
    public View weekendView;
    public View holidaysView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workinghours_detail);

        // getSerializableExtra gives null for a missing key; the maps are passed on to load
        // unchanged.
        dbData = (HashMap) getIntent().getSerializableExtra("PARAM_DB_DATA");
        holidaysList = (HashMap) getIntent().getSerializableExtra("PARAM_HOLIDAYS_LIST");
        notesList = (HashMap) getIntent().getSerializableExtra("PARAM_NOTES_LIST");
        year = getIntent().getIntExtra("PARAM_YEAR", -1);
        month = getIntent().getIntExtra("PARAM_MONTH", -1);

        prefs = getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

        ((WorkTimeTracker)getApplicationContext()).loadAdsIfEnabled((FrameLayout) this.findViewById(R.id.ad_layout));

        // The adapter starts empty; the three pages are added below, after the tab indicator is
        // bound.
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new CalendarPagerAdapter((AppUtils) null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPagerTransformer());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.viewpager_indicator);
        // Binding the indicator to the pager makes it follow the adapter's pages and the current
        // position.
        tabLayout.setupWithViewPager(viewPager, false);

        // Pages are added in the fixed order weekdays, weekend, holidays, and the getView indexes
        // 0, 1 and 2 below rely on that order.
        pagerAdapter.addView(getLayoutInflater().inflate(R.layout.activity_workinghours_detail_wd, null));
        pagerAdapter.addView(getLayoutInflater().inflate(R.layout.activity_workinghours_detail_we, null));
        pagerAdapter.addView(getLayoutInflater().inflate(R.layout.activity_workinghours_detail_hol, null));
        // Tells the pager and its tab indicator that the three pages now exist.
        pagerAdapter.notifyDataSetChanged();
        weekdaysView = pagerAdapter.getView(0);
        weekendView = pagerAdapter.getView(1);
        holidaysView = pagerAdapter.getView(2);
        viewPager.addOnPageChangeListener(new DatePageChangeListener(this, 3));

        // refreshTexts needs weekdaysView, weekendView and holidaysView assigned above. It also
        // stores the night-hour times as view tags, which onTimeSelected and updateNextDayLabel
        // read later.
        refreshTexts();
        // The listener is assigned before load is called, so results delivered through
        // onShiftChanged reach this activity.
        WorkTimeTracker2.getInstance(this).listener = this;
        WorkTimeTracker2.getInstance(this).load(dbData, holidaysList, notesList);
    }

    @Override
    public void onDestroy() {
        // The tracker outlives this screen; it lets go of it here, unless a newer one took over.
        if (WorkTimeTracker2.getInstance(this).listener == this) {
            WorkTimeTracker2.getInstance(this).listener = null;
        }
        super.onDestroy();
    }

    /**
     * While the overflow menu is open, a tap on anything except image_more only closes the menu;
     * otherwise the id picks the settings toggle, the menu toggle or the totals expander.
     */
    public void onButtonClick(View view) {
        if (view.getId() == R.id.image_more || ! findViewById(R.id.overflow_menu).isShown()) {
            if (view.getId() == R.id.image_settings) {
                // Leaving settings brings back the detail pages and totals bar, then refills them,
                // so the day, night-hour and rate edits made in the panel show up in the results.
                if (findViewById(R.id.settings_container).isShown()) {
                    findViewById(R.id.workinghours_detail_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.total_bottom_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.settings_container).setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.image_settings)).setImageResource(R.drawable.ic_settings_black_24dp);

                    refreshTexts();
                    WorkTimeTracker2.getInstance(this).load(dbData, holidaysList, notesList);
                } else {
                    // Entering settings hides the detail pages and the totals bar, and the
                    // settings icon turns into a back arrow.
                    findViewById(R.id.workinghours_detail_container).setVisibility(View.GONE);
                    findViewById(R.id.total_bottom_layout).setVisibility(View.GONE);
                    findViewById(R.id.settings_container).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.image_settings)).setImageResource(R.drawable.ic_arrow_back_black_24dp);
                }
            } else if (view.getId() == R.id.image_more) {
                // image_more toggles the menu; the outer test lets this id through even while the
                // menu is open, so a second tap closes it.
                if (findViewById(R.id.overflow_menu).isShown()) {
                    findViewById(R.id.overflow_menu).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.overflow_menu).setVisibility(View.VISIBLE);
                }
            } else if (view.getId() == R.id.total_bottom_layout) {
                // The state is read before the toggle. A detail panel that was visible is
                // collapsed and gets the up arrow; a hidden one opens and gets the down arrow.
                boolean visible = findViewById(R.id.total_detail_layout).isShown();
                findViewById(R.id.total_detail_layout).setVisibility(visible ? View.GONE : View.VISIBLE);

                ((ImageView) findViewById(R.id.button_expand)).setImageResource(
                    visible ? R.drawable.ic_arrow_up_24 : R.drawable.ic_arrow_down_24);
            }
        } else if (findViewById(R.id.overflow_menu).isShown()) {
            findViewById(R.id.overflow_menu).setVisibility(View.GONE);
        }
    }

    /**
     * The id picks the preference key, so a day's two checkboxes write the same key; the resource
     * entry name tells the weekend list apart from the working-days list.
     */
    public void onCheckboxClicked(View view) {
        String resourceName = view.getResources().getResourceName(view.getId());
        String key;
        switch (view.getId()) {
            case R.id.cb_friday:
            case R.id.cb_weekend_friday:
                key = "PREF_KEY_FRIDAY";
                break;
            case R.id.cb_monday:
            case R.id.cb_weekend_monday:
                key = "PREF_KEY_MONDAY";
                break;
            case R.id.cb_saturday:
            case R.id.cb_weekend_saturday:
                key = "PREF_KEY_SATURDAY";
                break;
            case R.id.cb_sunday:
            case R.id.cb_weekend_sunday:
                key = "PREF_KEY_SUNDAY";
                break;
            case R.id.cb_thursday:
            case R.id.cb_weekend_thursday:
                key = "PREF_KEY_THURSDAY";
                break;
            case R.id.cb_tuesday:
            case R.id.cb_weekend_tuesday:
                key = "PREF_KEY_TUESDAY";
                break;
            case R.id.cb_wednesday:
            case R.id.cb_weekend_wednesday:
                key = "PREF_KEY_WEDNESDAY";
                break;
            default:
                key = null;
                break;
        }
        // a checked box in the weekend list has the opposite meaning of one in the working days list
        boolean isWeekendBox = resourceName.contains("weekend");
        // Trace of the write below: ticking Monday in the working-days list stores 0 under
        // PREF_KEY_MONDAY, ticking it in the weekend list stores 1, and unticking either box
        // stores the other value.
        boolean checked = ((CheckBox) view).isChecked();
        ((isWeekendBox ? !checked : checked) ? prefs.edit().putInt(key, 0) : prefs.edit().putInt(key, 1)).commit();
        // commit writes synchronously, so the value is stored before refreshDayCheckboxes redraws
        // both lists from WorkTimeTracker.isWorkingDay.
        refreshDayCheckboxes();
    }

    /**
     * Only the hourly-rates checkbox is handled. Its state is saved, applied to the rate labels,
     * and then the menu closes.
     */
    public void onOverflowMenuClick(View view) {
        if (view.getId() == R.id.cb_show_hourly_rates) {
            boolean rate = ((CheckBox) view).isChecked();
            (rate ? prefs.edit().putBoolean("PREF_KEY_SHOW_HOURLY_RATES", true) : prefs.edit().putBoolean("PREF_KEY_SHOW_HOURLY_RATES", false)).apply();
            setRatesVisible(rate);

            if (findViewById(R.id.overflow_menu).isShown()) {
                findViewById(R.id.overflow_menu).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes the innermost open layer first: the overflow menu, then the settings panel,
        // and only then the activity.
        if (findViewById(R.id.overflow_menu).isShown()) {
            findViewById(R.id.overflow_menu).setVisibility(View.GONE);
        } else if (findViewById(R.id.settings_container).isShown()) {
            // The menu is closed at this point, so onButtonClick takes its settings branch, which
            // hides the panel and refills the pages; the lines after it show the totals bar and
            // then refresh and load again.
            onButtonClick(findViewById(R.id.image_settings));
            findViewById(R.id.total_bottom_layout).setVisibility(View.VISIBLE);

            refreshTexts();
            WorkTimeTracker2.getInstance(this).load(dbData, holidaysList, notesList);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This copies every formatted value from the record into the three pages and the bottom
     * totals. No text is computed here. The fields are positional: text1..text65 in the order
     * WorkTimeTask passes them, extra1..extra21 the category totals as WorkTimeTask sets them.
     */
    @Override
    public final void onShiftChanged(ShiftRecord rec) {

        ((TextView) weekdaysView.findViewById(R.id.day_hours)).setText(rec.text2);
        ((TextView) weekdaysView.findViewById(R.id.night_hours)).setText(rec.text3);
        ((TextView) weekdaysView.findViewById(R.id.duration)).setText(rec.text4);
        ((TextView) weekdaysView.findViewById(R.id.vacation_time)).setText(rec.text5);
        ((TextView) weekdaysView.findViewById(R.id.training_time)).setText(rec.text6);
        ((TextView) weekdaysView.findViewById(R.id.ill_time)).setText(rec.text7);
        ((TextView) weekdaysView.findViewById(R.id.bereitschaft_time)).setText(rec.text8);
        ((TextView) weekdaysView.findViewById(R.id.zeitausgleich_time)).setText(rec.text9);

        ((TextView) weekdaysView.findViewById(R.id.overtime_day)).setText(rec.text10);
        ((TextView) weekdaysView.findViewById(R.id.overtime_night)).setText(rec.text11);
        ((TextView) weekdaysView.findViewById(R.id.overtime_duration)).setText(rec.text12);

        ((TextView) weekendView.findViewById(R.id.weekend_day_hours)).setText(rec.text13);
        ((TextView) weekendView.findViewById(R.id.weekend_night_hours)).setText(rec.text14);
        ((TextView) weekendView.findViewById(R.id.duration_weekend)).setText(rec.text15);
        ((TextView) weekendView.findViewById(R.id.weekend_vacation_time)).setText(rec.text16);
        ((TextView) weekendView.findViewById(R.id.weekend_training_time)).setText(rec.text17);
        ((TextView) weekendView.findViewById(R.id.weekend_ill_time)).setText(rec.text18);
        ((TextView) weekendView.findViewById(R.id.weekend_bereitschaft_time)).setText(rec.text19);
        ((TextView) weekendView.findViewById(R.id.weekend_zeitausgleich_time)).setText(rec.text20);

        ((TextView) weekendView.findViewById(R.id.weekend_overtime_day)).setText(rec.text21);
        ((TextView) weekendView.findViewById(R.id.weekend_overtime_night)).setText(rec.text22);
        ((TextView) weekendView.findViewById(R.id.weekend_overtime_duration)).setText(rec.text23);

        ((TextView) holidaysView.findViewById(R.id.holidays_day_hours)).setText(rec.text24);
        ((TextView) holidaysView.findViewById(R.id.holidays_night_hours)).setText(rec.text25);
        ((TextView) holidaysView.findViewById(R.id.duration_holidays)).setText(rec.text26);
        ((TextView) holidaysView.findViewById(R.id.holidays_vacation_time)).setText(rec.text27);
        ((TextView) holidaysView.findViewById(R.id.holidays_training_time)).setText(rec.text28);
        ((TextView) holidaysView.findViewById(R.id.holidays_ill_time)).setText(rec.text29);
        ((TextView) holidaysView.findViewById(R.id.holidays_bereitschaft_time)).setText(rec.text30);
        ((TextView) holidaysView.findViewById(R.id.holidays_zeitausgleich_time)).setText(rec.text31);

        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_day)).setText(rec.text32);
        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_night)).setText(rec.text33);
        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_duration)).setText(rec.text34);

        // weekday income
        ((TextView) weekdaysView.findViewById(R.id.day_hours_income)).setText(rec.text35);
        ((TextView) weekdaysView.findViewById(R.id.night_hours_income)).setText(rec.text36);
        ((TextView) weekdaysView.findViewById(R.id.duration_income)).setText(rec.text37);
        ((TextView) weekdaysView.findViewById(R.id.vacation_income)).setText(rec.text38);
        ((TextView) weekdaysView.findViewById(R.id.training_income)).setText(rec.text39);
        ((TextView) weekdaysView.findViewById(R.id.ill_income)).setText(rec.text40);
        ((TextView) weekdaysView.findViewById(R.id.bereitschaft_income)).setText(rec.text41);
        ((TextView) weekdaysView.findViewById(R.id.overtime_day_income)).setText(rec.text42);
        ((TextView) weekdaysView.findViewById(R.id.overtime_night_income)).setText(rec.text43);
        ((TextView) weekdaysView.findViewById(R.id.overtime_duration_income)).setText(rec.text44);
        // weekend income
        ((TextView) weekendView.findViewById(R.id.weekend_day_hours_income)).setText(rec.text45);
        ((TextView) weekendView.findViewById(R.id.weekend_night_hours_income)).setText(rec.text46);
        ((TextView) weekendView.findViewById(R.id.weekend_duration_income)).setText(rec.text47);
        ((TextView) weekendView.findViewById(R.id.weekend_vacation_income)).setText(rec.text48);
        ((TextView) weekendView.findViewById(R.id.weekend_training_income)).setText(rec.text49);
        ((TextView) weekendView.findViewById(R.id.weekend_ill_income)).setText(rec.text50);
        ((TextView) weekendView.findViewById(R.id.weekend_bereitschaft_income)).setText(rec.text51);
        ((TextView) weekendView.findViewById(R.id.weekend_overtime_day_income)).setText(rec.text52);
        ((TextView) weekendView.findViewById(R.id.weekend_overtime_night_income)).setText(rec.text53);
        ((TextView) weekendView.findViewById(R.id.weekend_overtime_duration_income)).setText(rec.text54);
        // holiday income
        ((TextView) holidaysView.findViewById(R.id.holidays_day_hours_income)).setText(rec.text55);
        ((TextView) holidaysView.findViewById(R.id.holidays_night_hours_income)).setText(rec.text56);
        ((TextView) holidaysView.findViewById(R.id.holidays_duration_income)).setText(rec.text57);
        ((TextView) holidaysView.findViewById(R.id.holidays_vacation_income)).setText(rec.text58);
        ((TextView) holidaysView.findViewById(R.id.holidays_training_income)).setText(rec.text59);
        ((TextView) holidaysView.findViewById(R.id.holidays_ill_income)).setText(rec.text60);
        ((TextView) holidaysView.findViewById(R.id.holidays_bereitschaft_income)).setText(rec.text61);
        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_day_income)).setText(rec.text62);
        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_night_income)).setText(rec.text63);
        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_duration_income)).setText(rec.text64);
        //total
        ((TextView) findViewById(R.id.total_income)).setText(rec.text65);

        // bottom totals: hours and income
        ((TextView) findViewById(R.id.total_hours)).setText(rec.text1);
        ((TextView) findViewById(R.id.total_dayhours)).setText(rec.extra1);
        ((TextView) findViewById(R.id.total_dayhours_income)).setText(rec.extra2);
        ((TextView) findViewById(R.id.total_nighthours)).setText(rec.extra3);
        ((TextView) findViewById(R.id.total_nighthours_income)).setText(rec.extra4);
        ((TextView) findViewById(R.id.total_duration)).setText(rec.extra5);
        ((TextView) findViewById(R.id.total_duration_income)).setText(rec.extra6);
        ((TextView) findViewById(R.id.total_vacation)).setText(rec.extra7);
        ((TextView) findViewById(R.id.total_vacation_income)).setText(rec.extra8);
        ((TextView) findViewById(R.id.total_training)).setText(rec.extra9);
        ((TextView) findViewById(R.id.total_training_income)).setText(rec.extra10);
        ((TextView) findViewById(R.id.total_ill)).setText(rec.extra11);
        ((TextView) findViewById(R.id.total_ill_income)).setText(rec.extra12);
        ((TextView) findViewById(R.id.total_bereitschaft)).setText(rec.extra13);
        ((TextView) findViewById(R.id.total_bereitschaft_income)).setText(rec.extra14);
        ((TextView) findViewById(R.id.total_zeitausgleich_time)).setText(rec.extra15);
        ((TextView) findViewById(R.id.total_overtimeDay)).setText(rec.extra16);
        ((TextView) findViewById(R.id.total_overtimeDay_income)).setText(rec.extra17);
        ((TextView) findViewById(R.id.total_overtimeNight)).setText(rec.extra18);
        ((TextView) findViewById(R.id.total_overtimeNight_income)).setText(rec.extra19);
        ((TextView) findViewById(R.id.total_overtimeDuration)).setText(rec.extra20);
        ((TextView) findViewById(R.id.total_overtimeDuration_income)).setText(rec.extra21);

        // Rate visibility is re-applied from the stored toggle after every result, so the rate
        // labels follow the overflow-menu checkbox even on freshly filled pages.
        if (prefs.getBoolean("PREF_KEY_SHOW_HOURLY_RATES", false)) {
            setRatesVisible(true);
        } else {
            setRatesVisible(false);
        }

        // Tells the pager that its pages' content changed after all texts were replaced.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows or hides the ten rate labels on each of the three pages, thirty in all. The
     * zeitausgleich rows have no rate label. The same ids get their text in refreshTexts.
     */
    public final void setRatesVisible(boolean rate) {
        weekdaysView.findViewById(R.id.day_hours_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekdaysView.findViewById(R.id.night_hours_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekdaysView.findViewById(R.id.duration_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekdaysView.findViewById(R.id.vacation_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekdaysView.findViewById(R.id.training_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekdaysView.findViewById(R.id.ill_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekdaysView.findViewById(R.id.bereitschaft_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekdaysView.findViewById(R.id.overtime_day_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekdaysView.findViewById(R.id.overtime_night_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekdaysView.findViewById(R.id.overtime_duration_rate).setVisibility(rate ? View.VISIBLE : View.GONE);

        weekendView.findViewById(R.id.weekend_day_hours_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekendView.findViewById(R.id.weekend_night_hours_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekendView.findViewById(R.id.weekend_duration_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekendView.findViewById(R.id.weekend_vacation_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekendView.findViewById(R.id.weekend_training_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekendView.findViewById(R.id.weekend_ill_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekendView.findViewById(R.id.weekend_bereitschaft_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekendView.findViewById(R.id.weekend_overtime_day_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekendView.findViewById(R.id.weekend_overtime_night_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        weekendView.findViewById(R.id.weekend_overtime_duration_rate).setVisibility(rate ? View.VISIBLE : View.GONE);

        holidaysView.findViewById(R.id.holidays_day_hours_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        holidaysView.findViewById(R.id.holidays_night_hours_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        holidaysView.findViewById(R.id.holidays_duration_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        holidaysView.findViewById(R.id.holidays_vacation_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        holidaysView.findViewById(R.id.holidays_training_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        holidaysView.findViewById(R.id.holidays_ill_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        holidaysView.findViewById(R.id.holidays_bereitschaft_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        holidaysView.findViewById(R.id.holidays_overtime_day_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        holidaysView.findViewById(R.id.holidays_overtime_night_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
        holidaysView.findViewById(R.id.holidays_overtime_duration_rate).setVisibility(rate ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a DialogFragment with a time picker
     */
    public void showTimePickerDialogStart(View v) {
        // The tapped view sits inside one of the three night-hour rows. That row's id is what
        // saveNightHoursTime and updateNextDayLabel later match against.
        LinearLayout timeLayout = ((LinearLayout) v.getParent());
        if (startTimePickerDialog == null) {
            // Built once with start=true. The row id given here is only the first one; later taps
            // overwrite rowId below.
            startTimePickerDialog = new TimePickerFragment(this, true, timeLayout.getId());
        }
        // isAdded stops the same fragment instance from being shown twice, for example on a quick
        // double tap.
        if (! startTimePickerDialog.isAdded()) {
            startTimePickerDialog.rowId = timeLayout.getId();
            startTimePickerDialog.show(getSupportFragmentManager(), "timePickerStart");
        }
    }

    /**
     * Shows a DialogFragment with a time picker
     */
    public void showTimePickerDialogEnd(View v) {
        // Mirrors showTimePickerDialogStart with start=false and its own fragment tag, so the
        // start and end dialogs are tracked apart.
        LinearLayout timeLayout = ((LinearLayout) v.getParent());
        if (endTimePickerDialog == null) {
            endTimePickerDialog = new TimePickerFragment(this, false, timeLayout.getId());
        }
        if (! endTimePickerDialog.isAdded()) {
            endTimePickerDialog.rowId = timeLayout.getId();
            endTimePickerDialog.show(getSupportFragmentManager(), "timePickerEnd");
        }
    }

    /**
     * Rebuilds both ends of the row's night-hour window on today's date, using the picked time and
     * the other end's stored tag, and moves the end one day on when isAfter says so. It then
     * shows, tags and saves both ends and updates the next-day label.
     */
    @Override
    public final void onTimeSelected(TimePicker view, int hourOfDay, int minute, boolean start, Integer selected, Worktime model) {
        Calendar calStart = Calendar.getInstance();
        Calendar calEnd = Calendar.getInstance();
        // selected is the rowId the dialog carried, so this resolves to the row holding both time
        // TextViews and their millisecond tags.
        LinearLayout timeLayout = (LinearLayout) findViewById(selected);
        TextView textStart = (TextView) timeLayout.findViewById(R.id.time_start);
        TextView textEnd = (TextView) timeLayout.findViewById(R.id.time_end);

        if (start) {
            calStart.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calStart.set(Calendar.MINUTE, minute);
            // Both ends get second 1 and millisecond 0, so only hour, minute and date separate
            // them.
            calStart.set(Calendar.SECOND, 1);
            calStart.set(Calendar.MILLISECOND, 0);
            // Only the hour and minute of the stored end are kept. Rebuilding on a fresh Calendar
            // drops whatever date the tag carried, such as a day added by an earlier edit, so both
            // ends start from today.
            calEnd.setTimeInMillis((Long)textEnd.getTag());
            int endHour = calEnd.get(Calendar.HOUR_OF_DAY);
            int endMinute = calEnd.get(Calendar.MINUTE);
            calEnd = Calendar.getInstance();
            calEnd.set(Calendar.HOUR_OF_DAY, endHour);
            calEnd.set(Calendar.MINUTE, endMinute);
            calEnd.set(Calendar.SECOND, 1);
            calEnd.set(Calendar.MILLISECOND, 0);
        } else {
            calEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calEnd.set(Calendar.MINUTE, minute);
            calEnd.set(Calendar.SECOND, 1);
            calEnd.set(Calendar.MILLISECOND, 0);
            // The same rebuild as the start branch, applied to the stored start when the end was
            // picked.
            calStart.setTimeInMillis((Long)textStart.getTag());
            int startHour = calStart.get(Calendar.HOUR_OF_DAY);
            int startMinute = calStart.get(Calendar.MINUTE);
            calStart = Calendar.getInstance();
            calStart.set(Calendar.HOUR_OF_DAY, startHour);
            calStart.set(Calendar.MINUTE, startMinute);
            calStart.set(Calendar.SECOND, 1);
            calStart.set(Calendar.MILLISECOND, 0);
        }

        long startMillis = 0;
        long endMillis = 0;
        DateFormat.is24HourFormat(this.getApplicationContext());
        int hoursStart = 0, minutesStart = 0, hoursEnd = 0, minutesEnd = 0;
        startMillis = calStart.getTimeInMillis();
        endMillis = calEnd.getTimeInMillis();
        Calendar now = Calendar.getInstance();
        // The extraction matches updateNextDayLabel, so the day rollover here and the next-day
        // label there come from the same isAfter test on hour and minute.
        if (startMillis != 0l && endMillis != 0l) {
            now.setTimeInMillis(startMillis);
            hoursStart = now.get(Calendar.HOUR_OF_DAY);
            now.get(Calendar.HOUR);
            now.get(Calendar.AM_PM);
            minutesStart = now.get(Calendar.MINUTE);
            now.setTimeInMillis(endMillis);
            hoursEnd = now.get(Calendar.HOUR_OF_DAY);
            now.get(Calendar.HOUR);
            now.get(Calendar.AM_PM);
            minutesEnd = now.get(Calendar.MINUTE);
        }
        // Worked case: picking start 22:00 with a stored end of 06:00 gives today 22:00:01 and
        // today 06:00:01; if isAfter returns true for (22, 0, 6, 0), the end becomes tomorrow
        // 06:00:01.
        boolean endOnNextDay = WorkTimeTracker2.isAfter(hoursStart, minutesStart, hoursEnd, minutesEnd);
        if (endOnNextDay) {
            calEnd.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Both ends are shown, tagged and saved, not only the edited one, because the other end
        // was re-dated and maybe shifted. The tags must match the saved values for later edits and
        // labels.
        textStart.setText(WorkTimeTracker2.formatDate(calStart.getTimeInMillis()));
        textStart.setTag(calStart.getTimeInMillis());
        saveNightHoursTime(selected, calStart.getTimeInMillis(), true);
        textEnd.setText(WorkTimeTracker2.formatDate(calEnd.getTimeInMillis()));
        textEnd.setTag(calEnd.getTimeInMillis());
        saveNightHoursTime(selected, calEnd.getTimeInMillis(), false);

        // The label is recomputed from the tags just written.
        updateNextDayLabel(selected);
    }

    /**
     * Fills every text that depends on settings rather than on load results: the month title, the
     * night-hour ranges in page headers, weekday names indexed by Calendar constants 1 to 7,
     * checkbox states, the three night-hour rows and the rate labels. It runs at creation and each
     * time settings are left.
     */
    public final void refreshTexts() {
        ((TextView) findViewById(R.id.settings_holidays_title)).setText(getString(R.string.holidays) + " " + getString(R.string.night_hours));

        // Day 1 is set before year and month. For example, on the 31st with month 1, the lenient
        // Calendar still names February; if day 31 were left in place, it would resolve to early
        // March.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        ((TextView) findViewById(R.id.date)).setText(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())+" "+cal.get(Calendar.YEAR));

        ((TextView) weekdaysView.findViewById(R.id.workingdays_title2)).setText(WorkTimeTracker.formatWeekdayList(0));
        ((TextView) weekdaysView.findViewById(R.id.night_hours_title_time)).setText(WorkTimeTracker.getWeekdayNightHours()+" ");
        ((TextView) weekdaysView.findViewById(R.id.day_hours_title_time)).setText(WorkTimeTracker.getWeekdayNightHoursReversed()+" ");
        ((TextView) weekendView.findViewById(R.id.weekenddays_title2)).setText(WorkTimeTracker.formatWeekdayList(1));
        ((TextView) weekendView.findViewById(R.id.weekend_night_hours_title_time)).setText(WorkTimeTracker.getWeekendNightHours()+" ");
        ((TextView) weekendView.findViewById(R.id.weekend_day_hours_title_time)).setText(WorkTimeTracker.getWeekendNightHoursReversed()+" ");
        ((TextView) holidaysView.findViewById(R.id.holidays_night_hours_title_time)).setText(WorkTimeTracker.getHolidayNightHours()+" ");
        ((TextView) holidaysView.findViewById(R.id.holidays_day_hours_title_time)).setText(WorkTimeTracker.getHolidayNightHoursReversed()+" ");

        ((TextView) weekdaysView.findViewById(R.id.overtime_night_title_time)).setText(WorkTimeTracker.getWeekdayNightHours()+" ");
        ((TextView) weekdaysView.findViewById(R.id.overtime_day_title_time)).setText(WorkTimeTracker.getWeekdayNightHoursReversed()+" ");
        ((TextView) weekendView.findViewById(R.id.weekend_overtime_night_title_time)).setText(WorkTimeTracker.getWeekendNightHours()+" ");
        ((TextView) weekendView.findViewById(R.id.weekend_overtime_day_title_time)).setText(WorkTimeTracker.getWeekendNightHoursReversed()+" ");
        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_night_title_time)).setText(WorkTimeTracker.getHolidayNightHours()+" ");
        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_day_title_time)).setText(WorkTimeTracker.getHolidayNightHoursReversed()+" ");

        ((TextView) findViewById(R.id.settings_workingdays_mon)).setText(AppUtils.shortWeekdays()[Calendar.MONDAY]);
        ((TextView) findViewById(R.id.settings_workingdays_tue)).setText(AppUtils.shortWeekdays()[Calendar.TUESDAY]);
        ((TextView) findViewById(R.id.settings_workingdays_wed)).setText(AppUtils.shortWeekdays()[Calendar.WEDNESDAY]);
        ((TextView) findViewById(R.id.settings_workingdays_thu)).setText(AppUtils.shortWeekdays()[Calendar.THURSDAY]);
        ((TextView) findViewById(R.id.settings_workingdays_fri)).setText(AppUtils.shortWeekdays()[Calendar.FRIDAY]);
        ((TextView) findViewById(R.id.settings_workingdays_sat)).setText(AppUtils.shortWeekdays()[Calendar.SATURDAY]);
        ((TextView) findViewById(R.id.settings_workingdays_sun)).setText(AppUtils.shortWeekdays()[Calendar.SUNDAY]);
        ((TextView) findViewById(R.id.settings_weekend_mon)).setText(AppUtils.shortWeekdays()[Calendar.MONDAY]);
        ((TextView) findViewById(R.id.settings_weekend_tue)).setText(AppUtils.shortWeekdays()[Calendar.TUESDAY]);
        ((TextView) findViewById(R.id.settings_weekend_wed)).setText(AppUtils.shortWeekdays()[Calendar.WEDNESDAY]);
        ((TextView) findViewById(R.id.settings_weekend_thu)).setText(AppUtils.shortWeekdays()[Calendar.THURSDAY]);
        ((TextView) findViewById(R.id.settings_weekend_fri)).setText(AppUtils.shortWeekdays()[Calendar.FRIDAY]);
        ((TextView) findViewById(R.id.settings_weekend_sat)).setText(AppUtils.shortWeekdays()[Calendar.SATURDAY]);
        ((TextView) findViewById(R.id.settings_weekend_sun)).setText(AppUtils.shortWeekdays()[Calendar.SUNDAY]);

        // Checkbox states come from WorkTimeTracker.isWorkingDay and the stored rate toggle, not
        // from the views' own state.
        refreshDayCheckboxes();

        // Each night-hour row gets its stored start and end millis, or the WorkTimeTracker
        // default, as both display text and tag. The tags must be set before updateNextDayLabel,
        // which unboxes them as Long.
        LinearLayout timeLayout = (LinearLayout) findViewById(R.id.select_time_layout_workingdays);
        TextView textStart = (TextView) timeLayout.findViewById(R.id.time_start);
        TextView textEnd = (TextView) timeLayout.findViewById(R.id.time_end);
        textStart.setText(WorkTimeTracker2.formatDate(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_START" , WorkTimeTracker.defaultWeekdayNightStart)));
        textStart.setTag(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_START" , WorkTimeTracker.defaultWeekdayNightStart));
        textEnd.setText(WorkTimeTracker2.formatDate(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_END" , WorkTimeTracker.defaultWeekdayNightEnd)));
        textEnd.setTag(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_END" , WorkTimeTracker.defaultWeekdayNightEnd));
        updateNextDayLabel(R.id.select_time_layout_workingdays);

        // The same as the weekday row, with the weekend keys and defaults.
        LinearLayout weekendLayout = (LinearLayout) findViewById(R.id.select_time_layout_weekend);
        TextView weekendStart = (TextView) weekendLayout.findViewById(R.id.time_start);
        TextView weekendEnd = (TextView) weekendLayout.findViewById(R.id.time_end);
        weekendStart.setText(WorkTimeTracker2.formatDate(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_START" , WorkTimeTracker.defaultWeekendNightStart)));
        weekendStart.setTag(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_START" , WorkTimeTracker.defaultWeekendNightStart));
        weekendEnd.setText(WorkTimeTracker2.formatDate(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_END" , WorkTimeTracker.defaultWeekendNightEnd)));
        weekendEnd.setTag(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_END" , WorkTimeTracker.defaultWeekendNightEnd));
        updateNextDayLabel(R.id.select_time_layout_weekend);

        // The same again with the holiday keys and defaults.
        LinearLayout holidaysLayout = (LinearLayout) findViewById(R.id.select_time_layout_holidays);
        TextView holidaysStart = (TextView) holidaysLayout.findViewById(R.id.time_start);
        TextView holidaysEnd = (TextView) holidaysLayout.findViewById(R.id.time_end);
        holidaysStart.setText(WorkTimeTracker2.formatDate(prefs.getLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_START" , WorkTimeTracker.defaultHolidayNightStart)));
        holidaysStart.setTag(prefs.getLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_START" , WorkTimeTracker.defaultHolidayNightStart));
        holidaysEnd.setText(WorkTimeTracker2.formatDate(prefs.getLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_END" , WorkTimeTracker.defaultHolidayNightEnd)));
        holidaysEnd.setTag(prefs.getLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_END" , WorkTimeTracker.defaultHolidayNightEnd));
        updateNextDayLabel(R.id.select_time_layout_holidays);

        // A single CurrencyEditText is built here only to be handed to AppUtils.formatCurrency for
        // each rate. Rates are stored as longs that default to 0 and are passed along with '(' and
        // ')' as the surrounding text.
        CurrencyEditText txtCurrency = new CurrencyEditText(this, null);

        ((TextView) weekdaysView.findViewById(R.id.day_hours_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_DAYHOURS", 0L), new StringBuilder("("), ")"));
        ((TextView) weekdaysView.findViewById(R.id.night_hours_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_NIGHTHOURS", 0L), new StringBuilder("("), ")"));
        ((TextView) weekdaysView.findViewById(R.id.duration_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_DURATION", 0L), new StringBuilder("("), ")"));
        ((TextView) weekdaysView.findViewById(R.id.vacation_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_VACATION", 0L), new StringBuilder("("), ")"));
        ((TextView) weekdaysView.findViewById(R.id.training_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_TRAINING", 0L), new StringBuilder("("), ")"));
        ((TextView) weekdaysView.findViewById(R.id.ill_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_ILL", 0L), new StringBuilder("("), ")"));
        ((TextView) weekdaysView.findViewById(R.id.bereitschaft_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_BEREITSCHAFT", 0L), new StringBuilder("("), ")"));
        ((TextView) weekdaysView.findViewById(R.id.overtime_day_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_OVERTIME_DAY", 0L), new StringBuilder("("), ")"));
        ((TextView) weekdaysView.findViewById(R.id.overtime_night_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_OVERTIME_NIGHT", 0L), new StringBuilder("("), ")"));
        ((TextView) weekdaysView.findViewById(R.id.overtime_duration_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKDAYS_OVERTIME_DURATION", 0L), new StringBuilder("("), ")"));

        ((TextView) weekendView.findViewById(R.id.weekend_day_hours_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKENDS_DAYHOURS", 0L), new StringBuilder("("), ")"));
        ((TextView) weekendView.findViewById(R.id.weekend_night_hours_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKENDS_NIGHTHOURS", 0L), new StringBuilder("("), ")"));
        ((TextView) weekendView.findViewById(R.id.weekend_duration_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKENDS_DURATION", 0L), new StringBuilder("("), ")"));
        ((TextView) weekendView.findViewById(R.id.weekend_vacation_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKENDS_VACATION", 0L), new StringBuilder("("), ")"));
        ((TextView) weekendView.findViewById(R.id.weekend_training_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKENDS_TRAINING", 0L), new StringBuilder("("), ")"));
        ((TextView) weekendView.findViewById(R.id.weekend_ill_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKENDS_ILL", 0L), new StringBuilder("("), ")"));
        ((TextView) weekendView.findViewById(R.id.weekend_bereitschaft_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKENDS_BEREITSCHAFT", 0L), new StringBuilder("("), ")"));
        ((TextView) weekendView.findViewById(R.id.weekend_overtime_day_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKENDS_OVERTIME_DAY", 0L), new StringBuilder("("), ")"));
        ((TextView) weekendView.findViewById(R.id.weekend_overtime_night_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKENDS_OVERTIME_NIGHT", 0L), new StringBuilder("("), ")"));
        ((TextView) weekendView.findViewById(R.id.weekend_overtime_duration_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_WEEKENDS_OVERTIME_DURATION", 0L), new StringBuilder("("), ")"));

        ((TextView) holidaysView.findViewById(R.id.holidays_day_hours_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_DAYHOURS", 0L), new StringBuilder("("), ")"));
        ((TextView) holidaysView.findViewById(R.id.holidays_night_hours_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_NIGHTHOURS", 0L), new StringBuilder("("), ")"));
        ((TextView) holidaysView.findViewById(R.id.holidays_duration_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_DURATION", 0L), new StringBuilder("("), ")"));
        ((TextView) holidaysView.findViewById(R.id.holidays_vacation_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_VACATION", 0L), new StringBuilder("("), ")"));
        ((TextView) holidaysView.findViewById(R.id.holidays_training_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_TRAINING", 0L), new StringBuilder("("), ")"));
        ((TextView) holidaysView.findViewById(R.id.holidays_ill_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_ILL", 0L), new StringBuilder("("), ")"));
        ((TextView) holidaysView.findViewById(R.id.holidays_bereitschaft_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_BEREITSCHAFT", 0L), new StringBuilder("("), ")"));
        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_day_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_OVERTIME_DAY", 0L), new StringBuilder("("), ")"));
        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_night_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_OVERTIME_NIGHT", 0L), new StringBuilder("("), ")"));
        ((TextView) holidaysView.findViewById(R.id.holidays_overtime_duration_rate)).setText(AppUtils.formatCurrency(txtCurrency, prefs.getLong("PREF_KEY_RATE_HOLIDAYS_OVERTIME_DURATION", 0L), new StringBuilder("("), ")"));
    }

    /**
     * Puts each day in exactly one list: it is checked under working days when
     * WorkTimeTracker.isWorkingDay is true for its Calendar constant, and checked under weekend
     * otherwise. The hourly-rates checkbox is synced with its stored value first.
     */
    public final void refreshDayCheckboxes() {
        if (prefs.getBoolean("PREF_KEY_SHOW_HOURLY_RATES", false)) {
            ((CheckBox) findViewById(R.id.cb_show_hourly_rates)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.cb_show_hourly_rates)).setChecked(false);
        }

        // The Calendar day constants run from 1 for Sunday to 7 for Saturday; each block below
        // follows the same pattern for its day.
        if (WorkTimeTracker.isWorkingDay(Calendar.MONDAY)) {
            ((CheckBox) findViewById(R.id.cb_monday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_weekend_monday)).setChecked(false);
        } else {
            ((CheckBox) findViewById(R.id.cb_weekend_monday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_monday)).setChecked(false);
        }
        if (WorkTimeTracker.isWorkingDay(Calendar.TUESDAY)) {
            ((CheckBox) findViewById(R.id.cb_tuesday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_weekend_tuesday)).setChecked(false);
        } else {
            ((CheckBox) findViewById(R.id.cb_weekend_tuesday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_tuesday)).setChecked(false);
        }
        if (WorkTimeTracker.isWorkingDay(Calendar.WEDNESDAY)) {
            ((CheckBox) findViewById(R.id.cb_wednesday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_weekend_wednesday)).setChecked(false);
        } else {
            ((CheckBox) findViewById(R.id.cb_weekend_wednesday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_wednesday)).setChecked(false);
        }
        if (WorkTimeTracker.isWorkingDay(Calendar.THURSDAY)) {
            ((CheckBox) findViewById(R.id.cb_thursday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_weekend_thursday)).setChecked(false);
        } else {
            ((CheckBox) findViewById(R.id.cb_weekend_thursday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_thursday)).setChecked(false);
        }
        if (WorkTimeTracker.isWorkingDay(Calendar.FRIDAY)) {
            ((CheckBox) findViewById(R.id.cb_friday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_weekend_friday)).setChecked(false);
        } else {
            ((CheckBox) findViewById(R.id.cb_weekend_friday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_friday)).setChecked(false);
        }
        if (WorkTimeTracker.isWorkingDay(Calendar.SATURDAY)) {
            ((CheckBox) findViewById(R.id.cb_saturday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_weekend_saturday)).setChecked(false);
        } else {
            ((CheckBox) findViewById(R.id.cb_weekend_saturday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_saturday)).setChecked(false);
        }
        if (WorkTimeTracker.isWorkingDay(Calendar.SUNDAY)) {
            ((CheckBox) findViewById(R.id.cb_sunday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_weekend_sunday)).setChecked(false);
        } else {
            ((CheckBox) findViewById(R.id.cb_weekend_sunday)).setChecked(true);
            ((CheckBox) findViewById(R.id.cb_sunday)).setChecked(false);
        }
    }

    /**
     * Maps the row id and the end flag to one of six preference keys; a row id that matches none
     * of the three rows saves nothing.
     */
    public final void saveNightHoursTime(int selected, long timeInMillis, boolean isStart) {
        String key = null;
        if (selected == R.id.select_time_layout_workingdays) {
            key = isStart ? "PREF_KEY_NIGHT_HOURS_WEEKDAY_START" : "PREF_KEY_NIGHT_HOURS_WEEKDAY_END";
        } else if (selected == R.id.select_time_layout_weekend) {
            key = isStart ? "PREF_KEY_NIGHT_HOURS_WEEKEND_START" : "PREF_KEY_NIGHT_HOURS_WEEKEND_END";
        } else if (selected == R.id.select_time_layout_holidays) {
            key = isStart ? "PREF_KEY_NIGHT_HOURS_HOLIDAYS_START" : "PREF_KEY_NIGHT_HOURS_HOLIDAYS_END";
        }
        // This early return keeps a null key from reaching AppUtils.putLong.
        if (key == null) {
            return;
        }
        AppUtils.putLong(prefs, key, timeInMillis);
    }

    /**
     * Reads the row's start and end tags, reduces them to hour and minute, and shows the next-day
     * label when WorkTimeTracker2.isAfter returns true for that pair.
     */
    public final void updateNextDayLabel(int resId) {
        LinearLayout linearLayout = (LinearLayout) findViewById(resId);
        TextView tvTimeStart = (TextView) linearLayout.findViewById(R.id.time_start);
        TextView tvTimeEnd = (TextView) linearLayout.findViewById(R.id.time_end);
        TextView tvTimeNextDay = (TextView) linearLayout.findViewById(R.id.endtime_on_next_day);

        DateFormat.is24HourFormat(this.getApplicationContext());

        // Both tags must already hold Long millis. refreshTexts sets them for all three rows
        // before it calls this, and onTimeSelected sets them before its own call.
        long startMillis = (Long)tvTimeStart.getTag();
        long endMillis = (Long)tvTimeEnd.getTag();
        int startHour = 0, startMinute = 0, endHour = 0, endMinute = 0;
        Calendar now = Calendar.getInstance();
        // If either tag is 0, all four fields stay 0 and isAfter is asked about 00:00 against
        // 00:00.
        if (startMillis != 0l && endMillis != 0l) {
            now.setTimeInMillis(startMillis);
            startHour = now.get(Calendar.HOUR_OF_DAY);
            now.get(Calendar.HOUR);
            now.get(Calendar.AM_PM);
            startMinute = now.get(Calendar.MINUTE);
            now.setTimeInMillis(endMillis);
            endHour = now.get(Calendar.HOUR_OF_DAY);
            now.get(Calendar.HOUR);
            now.get(Calendar.AM_PM);
            endMinute = now.get(Calendar.MINUTE);
        }
        // Only hour and minute enter the test, so the extra day that onTimeSelected may add to the
        // end does not change the result.
        boolean isEndAfterStart = WorkTimeTracker2.isAfter(startHour, startMinute, endHour, endMinute);
        if (isEndAfterStart) {
            tvTimeNextDay.setText(getString(R.string.next_day));
            tvTimeNextDay.setVisibility(View.VISIBLE);
        } else {
            tvTimeNextDay.setVisibility(View.GONE);
        }
    }

}
