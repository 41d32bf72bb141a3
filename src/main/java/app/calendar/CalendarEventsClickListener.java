/*
 * Opens CalendarEventsActivity for one calendar day when the day's view is tapped. It passes that
 * day's timestamp as an extra and launches through the host's activity, so the result comes back
 * to that activity under request code 22.
 */
package app.calendar;

import android.content.Intent;
import android.view.View;

import app.format.DebouncedClickListener;
import quanovex.ae.worktimetracker.activity.CalendarEventsActivity;

public final class CalendarEventsClickListener extends DebouncedClickListener {
    public final long dateMillis;
    public final CalendarGridBuilder host;

    public CalendarEventsClickListener(CalendarGridBuilder host, long dateMillis) {
        this.host = host;
        this.dateMillis = dateMillis;
    }

    @Override
    public final void onSingleClick(View view) {
        Intent intent = new Intent(this.host.activity, CalendarEventsActivity.class);
        intent.putExtra("PARAM_DATE_IN_MILLIS", this.dateMillis);
        this.host.activity.startActivityForResult(intent, 22);
    }
}
