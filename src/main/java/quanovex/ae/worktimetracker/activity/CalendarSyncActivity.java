package quanovex.ae.worktimetracker.activity;

import base.ActivityHost;

/**
 * The calendar-sync screen (drawer entry calendar_sync, request 23). ViewAnimatorEndListener
 * alternates its images img_workinghours and img_calendar_events.
 */
public class CalendarSyncActivity extends ActivityHost {
}
