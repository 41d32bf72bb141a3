/*
 * Holds one ShiftPattern in a static field, shared by every caller in the process.
 */
package app.state;

import app.data.ShiftPattern;

/**
 * The template selected in the main screen's edit mode.
 */
public final class SelectedItemHolder {
    public static ShiftPattern selectedItem;
}
