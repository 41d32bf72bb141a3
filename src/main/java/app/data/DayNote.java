/*
 * Maps one row of day-note data to a serializable record holding the note text, color, pause time
 * and linked template id for a date.
 */
package app.data;

import android.database.Cursor;

import java.io.Serializable;

public final class DayNote implements Serializable {
    public Long dayNoteId;
    public int tag;
    public int month;
    public int year;
    public Long templateId;
    public Long pauseTime;
    public String notes;
    public String color;

    /**
     * The date is kept as three separate numbers from the TAG, MONAT and JAHR columns. The
     * template link comes from WORKTIME_TEMPLATE_COLUMNS_ID, and the row's _id becomes dayNoteId.
     */
    public static DayNote fromCursor (Cursor c) {
        long id = c.getLong(c.getColumnIndex("_id"));
        int tag = c.getInt(c.getColumnIndex("TAG"));
        int month = c.getInt(c.getColumnIndex("MONAT"));
        int year = c.getInt(c.getColumnIndex("JAHR"));
        String notes = c.getString(c.getColumnIndex("NOTIZEN"));
        long pauseTime = c.getLong(c.getColumnIndex("PAUSEN_ZEIT"));
        long templateID = c.getLong(c.getColumnIndex("WORKTIME_TEMPLATE_COLUMNS_ID"));
        String color = c.getString(c.getColumnIndex("FARBE"));

        DayNote dayNote = new DayNote();
        dayNote.dayNoteId = id;
        dayNote.tag = tag;
        dayNote.month = month;
        dayNote.year = year;
        dayNote.notes = notes;
        dayNote.pauseTime = pauseTime;
        dayNote.templateId = templateID;
        dayNote.color = color;
        return dayNote;
    }
}
