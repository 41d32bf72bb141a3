/*
 * Handles a long press on a calendar day by opening SelectTemplateActivity with the day's time,
 * the worktime database URI, and that day's worktime and note data. The launch happens only in the
 * plain editable grid mode, and the result returns to the host activity under request code 9.
 */
package app.calendar;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import app.data.DayNote;
import quanovex.ae.worktimetracker.activity.SelectTemplateActivity;

public final class SelectTemplateLongClickListener implements View.OnLongClickListener {
    public final ArrayList worktimeColumns;
    public final DayNote notesColumns;
    public final long timeInMillis;
    public final CalendarGridBuilder host;

    public SelectTemplateLongClickListener(CalendarGridBuilder calendarGridBuilder, long timeInMillis, ArrayList worktimeColumns, DayNote notesColumns) {
        this.host = calendarGridBuilder;
        this.timeInMillis = timeInMillis;
        this.worktimeColumns = worktimeColumns;
        this.notesColumns = notesColumns;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!this.host.showFooter) {
            // Footer, header, compact-notes and read-only modes each block the launch.
            if (!this.host.showHeader && !this.host.compactNotes && !this.host.readOnly) {
                Intent intent = new Intent(this.host.activity, SelectTemplateActivity.class);
                intent.putExtra("PARAM_CALLED_FROM", 10);
                intent.putExtra("PARAM_TIME_IN_MILLIS", this.timeInMillis);
                // worktimeUri has to be non-null by this point, since toString() is called on it
                // directly.
                intent.putExtra("PARAM_DB_URI", this.host.worktimeUri.toString());
                intent.putExtra("PARAM_WORKTIME_COLUMNS", this.worktimeColumns);
                intent.putExtra("PARAM_NOTES_COLUMNS", this.notesColumns);
                this.host.activity.startActivityForResult(intent, 9);
            }
        }
        // Returning true consumes the long press in every mode, even when nothing launches, so no
        // ordinary click follows it.
        return true;
    }
}
