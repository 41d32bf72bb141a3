/*
 * Converts calendar provider rows into serializable event records. loadByDay queries the device
 * calendar's event instances with a fixed projection and turns each row into a CalendarEvent
 * through fromCursor. It then groups the events under a day key computed from each event.
 * fromCursor depends on loadByDay's projection, because it looks up every column by name in the
 * cursor.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import quanovex.ae.worktimetracker.WorkTimeTracker;

public final class CalendarEvent implements Serializable {
    public Long eventId;
    public String title;
    public Long begin;
    public Long end;
    public int color;
    public int allDay;
    public int startDay;
    public int endDay;

    /**
     * Reads one instance row. Every column named here must be in the cursor's projection, and the
     * projection in loadByDay supplies exactly these.
     */
    public static CalendarEvent fromCursor(Cursor cursor) {
        cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
        String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
        long begin = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.BEGIN));
        long end = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.END));
        int calendarColor = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_COLOR));
        int displayColor = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.DISPLAY_COLOR));
        int calendarID = (int) cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID));
        int allDay = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.ALL_DAY));
        // The stored eventId comes from Instances.EVENT_ID, so all instances of a recurring event
        // share the same id.
        long eventId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
        int startDay = cursor.getInt(cursor.getColumnIndex(CalendarContract.EventDays.STARTDAY));
        int endDay = cursor.getInt(cursor.getColumnIndex(CalendarContract.EventDays.ENDDAY));

        CalendarEvent event = new CalendarEvent();
        event.eventId = eventId;
        event.title = title;
        event.begin = begin;
        event.end = end;
        // The record's color is the event's display color.
        event.color = displayColor;
        event.allDay = allDay;
        event.startDay = startDay;
        event.endDay = endDay;
        return event;
    }

    /**
     * The device calendar's event instances between begin and end (visible calendars), keyed by
     * the day each begins on (WorkTimeTracker.formatEntryDate). Needs READ_CALENDAR.
     */
    public static HashMap<String, ArrayList<CalendarEvent>> loadByDay(Context context, long begin, long end) {
        // This column list must stay in step with the names that fromCursor reads. A column
        // removed here would make its lookup there fail.
        String[] projection = {CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END, CalendarContract.Calendars.CALENDAR_COLOR, CalendarContract.Events.DISPLAY_COLOR,
                CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.ALL_DAY, CalendarContract.Instances.EVENT_ID,
                CalendarContract.EventDays.STARTDAY, CalendarContract.EventDays.ENDDAY};
        HashMap<String, ArrayList<CalendarEvent>> byDay = new HashMap<>();
        // Instances.query expands recurring events into separate instances that overlap the begin
        // to end window, given in milliseconds. Each instance becomes its own row.
        Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(), projection, begin, end);
        while (cursor.moveToNext()) {
            CalendarEvent event = fromCursor(cursor);
            String key = WorkTimeTracker.formatEntryDate(event);
            // The first event seen for a day creates that day's list. Later events append in
            // cursor order, so three events on one day end up as a single list of three. A window
            // with no instances returns an empty map.
            if (!byDay.containsKey(key)) {
                byDay.put(key, new ArrayList<>());
            }
            byDay.get(key).add(event);
        }
        // The cursor is released only after the loop has read every row.
        cursor.close();
        return byDay;
    }
}
