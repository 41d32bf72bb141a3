package app.listeners;

import android.view.View;

import app.util.ShiftType;

/**
 * One cell of the pattern grid. duration starts at 0, and the other fields start null.
 */
public final class CalendarCell {
    public View view = null;
    public ShiftType type = null;
    public Long templateId = null;
    public Long duration = 0L;
    public Integer dayNumber = null;

    public CalendarCell(View view, Integer dayNumber) {
        this.view = view;
        this.dayNumber = dayNumber;
    }
}
