package quanovex.ae.worktimetracker.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import base.ActivityHost;

/**
 * A day's device-calendar events (request 22, extra PARAM_DATE_IN_MILLIS). ActivityClickListener
 * mode 0 reads prefs and the forward-notice views.
 */
public class CalendarEventsActivity extends ActivityHost {
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);
    }
}
