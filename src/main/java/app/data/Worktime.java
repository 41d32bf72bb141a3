/*
 * Worktime is a serializable record of one work entry: its start, end, duration, date parts,
 * notes, type and overtime compensation. fromCursor fills it from a row by column name, and
 * FreeDay extends it.
 */
package app.data;

import android.database.Cursor;

import java.io.Serializable;

public class Worktime implements Serializable {
    public Long workId;
    /**
     * The Long times default to 0L, so a new instance never holds null here. The exception is
     * workId, which stays null until it is set.
     */
    public Long start = 0L;
    public Long end = 0L;
    public Long duration = 0L;

    public int day;
    public int month;
    public int year;
    public String notes;
    public String type;
    /**
     * Defaults to zero, so records built in code without a compensation value carry 0.
     */
    public Long overtimeCompensation = 0L;

    public static Worktime fromCursor(Cursor c){
        long id = c.getLong(c.getColumnIndex("_id"));
        long start = c.getLong(c.getColumnIndex("START_ZEIT"));
        long end = c.getLong(c.getColumnIndex("END_ZEIT"));
        long paused = c.getLong(c.getColumnIndex("PAUSEN_ZEIT"));
        int tag = c.getInt(c.getColumnIndex("TAG"));
        int month = c.getInt(c.getColumnIndex("MONAT"));
        int year = c.getInt(c.getColumnIndex("JAHR"));
        String notes = c.getString(c.getColumnIndex("NOTIZEN"));
        String type = c.getString(c.getColumnIndex("TYPE"));
        long duration = c.getLong(c.getColumnIndex("ARBEITSZEIT_DAUER"));
        long overtime_compensation = c.getLong(c.getColumnIndex("OVERTIME_COMPENSATION"));

        Worktime worktime = new Worktime();
        worktime.workId = id;
        worktime.start = start;
        worktime.end = end;
        // The TAG column fills the day field.
        worktime.day = tag;
        worktime.month = month;
        worktime.year = year;
        worktime.notes = notes;
        worktime.type = type;
        // Duration is read from its own ARBEITSZEIT_DAUER column rather than computed from start
        // and end.
        worktime.duration = duration;
        worktime.overtimeCompensation = overtime_compensation;
        return worktime;
    }
}
