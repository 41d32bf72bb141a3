package app.listeners;

import app.data.ShiftPattern;
import app.util.ShiftType;

/**
 * static state shared across the app
 */
public abstract class AppGlobals
{
    public static ShiftType selectedShiftType;
    public static ShiftPattern selectedTemplate;

    /**
     * This is a boxed Long that starts at zero rather than null.
     */
    public static Long selectedDuration = 0L;

}
