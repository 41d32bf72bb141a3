/*
 * Shows one holiday passed as the "HolidaysColumns" extra: its name, its description, its full
 * date as the title, and a checkbox that shows and changes whether it is highlighted. Without that
 * extra the activity closes at once.
 */
package quanovex.ae.worktimetracker.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;


import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.util.Calendar;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.listeners.HolidayHighlightListener;

import app.data.Holiday;

public class HolidayDetailActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_detail);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);
        final WorkTimeTracker application = (WorkTimeTracker) getApplicationContext();
        application.loadAdsIfEnabled((FrameLayout) findViewById(R.id.ad_layout));

        final Holiday holiday = (Holiday) getIntent().getExtras().get("HolidaysColumns");
        if (holiday != null) {
            final Calendar calendar = Calendar.getInstance();
            // The month is set as stored, so Holiday.month is read as Calendar's zero-based month;
            // only the date part of the calendar is shown.
            calendar.set(Calendar.YEAR, holiday.year);
            calendar.set(Calendar.MONTH, holiday.month);
            calendar.set(Calendar.DAY_OF_MONTH, holiday.tag);
            ((TextView) this.findViewById(R.id.name)).setText(holiday.name);

            // Title formatting
            final SpannableString s = new SpannableString(DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime()));
            final ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(s);
            }

            ((TextView) this.findViewById(R.id.holiday_detail_text)).setText(holiday.description);
            ((CheckBox) this.findViewById(R.id.check_box)).setChecked(holiday.highlighted);
            ((CheckBox) this.findViewById(R.id.check_box)).setOnCheckedChangeListener(new HolidayHighlightListener(this, holiday));
        } else {
            // A missing holiday ends the screen rather than leaving its fields empty.
            finish();
        }
    }
}
