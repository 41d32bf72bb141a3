/*
 * Maps one shift-pattern row to a serializable record holding a name, color, pause time and start
 * and end clock times. The start and end times are kept as separate hour and minute integers taken
 * from the VON_ and BIS_ columns.
 */
package app.data;

import android.database.Cursor;

import java.io.Serializable;

public final class ShiftPattern implements Serializable {
    public Long shiftId;
    public String name;
    public int fromHour;
    public int fromMinute;
    public int toHour;
    public int toMinute;
    public Long pauseTime;
    public String color;

    public static ShiftPattern fromCursor(Cursor c) {
        long id = c.getLong(c.getColumnIndex("_id"));
        int position = c.getInt(c.getColumnIndex("POSITION"));
        String name = c.getString(c.getColumnIndex("NAME"));
        // Start and end are not combined into a single time value here. A shift from 22:30 to
        // 06:00 is stored as fromHour 22, fromMinute 30, toHour 6 and toMinute 0.
        int fromHour = c.getInt(c.getColumnIndex("VON_STUNDE"));
        int fromMinute = c.getInt(c.getColumnIndex("VON_MINUTE"));
        int toHour = c.getInt(c.getColumnIndex("BIS_STUNDE"));
        int toMinute = c.getInt(c.getColumnIndex("BIS_MINUTE"));
        String color = c.getString(c.getColumnIndex("FARBE"));
        long pauseTime = c.getLong(c.getColumnIndex("PAUSEN_ZEIT"));

        ShiftPattern shiftPattern = new ShiftPattern();
        shiftPattern.shiftId = id;
        shiftPattern.name = name;
        shiftPattern.fromHour = fromHour;
        shiftPattern.fromMinute = fromMinute;
        shiftPattern.toHour = toHour;
        shiftPattern.toMinute = toMinute;
        shiftPattern.color = color;
        shiftPattern.pauseTime = pauseTime;
        return shiftPattern;
    }
}
