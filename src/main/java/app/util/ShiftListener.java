/*
 * Callback that receives a ShiftRecord; WorkTimeTracker2 keeps one in its listener field.
 */
package app.util;

public interface ShiftListener {
    void onShiftChanged(ShiftRecord shiftRecord);
}
