/*
 * Receives the tapped day as epoch milliseconds when the grid is in header or compact-notes mode.
 */
package app.calendar;

public interface DateSelectCallback {
    void onDateSelected(long dateMillis);
}
