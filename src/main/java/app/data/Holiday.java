/*
 * Maps one holiday row to a serializable record, and exposes its name and date parts through final
 * getters.
 */
package app.data;

import android.database.Cursor;

import java.io.Serializable;

public final class Holiday implements Serializable {
    public Long holidayId;
    public String name;
    public String description;
    public int tag;
    public int month;
    public int year;
    public boolean highlighted;

    public static Holiday fromCursor(Cursor c) {
        long id = c.getLong(c.getColumnIndex("_id"));
        String title = c.getString(c.getColumnIndex("NAME"));
        String description = c.getString(c.getColumnIndex("DESCRIPTION"));
        int tag = c.getInt(c.getColumnIndex("TAG"));
        int month = c.getInt(c.getColumnIndex("MONAT"));
        int year = c.getInt(c.getColumnIndex("JAHR"));
        // Only a stored value of exactly 1 counts as highlighted, so 0, 2 or any other value gives
        // false.
        boolean highlighted = c.getInt(c.getColumnIndex("HIGHLIGHT")) == 1;

        Holiday holiday = new Holiday();
        holiday.holidayId = id;
        holiday.name = title;
        holiday.description = description;
        holiday.tag = tag;
        holiday.month = month;
        holiday.year = year;
        holiday.highlighted = highlighted;
        return holiday;
    }

    /**
     * The getters return the public fields as they are, so code that writes a field directly
     * changes what these methods report.
     */
    public final String getName() {
        return name;
    }
    public final int getTag() {
        return tag;
    }
    public final int getMonth() {
        return month;
    }
    public final int getYear() {return year;}
}
