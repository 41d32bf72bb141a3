package app.listeners;

import android.view.View;

import app.util.ShiftType;

/**
 * One cell of the pattern grid. breakTime starts at 0, and the other fields start null.
 */
public final class CalendarCell {
    public View view = null;
    public ShiftType type = null;
    public Long templateId = null;
    public Long breakTime = 0L;
    public Integer position = null;

    public CalendarCell(View view, Integer position) {
        this.view = view;
        this.position = position;
    }
}
