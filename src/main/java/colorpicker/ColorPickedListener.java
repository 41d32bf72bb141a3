/*
 * Two callbacks: one receives the chosen colour as an int, the other fires when the dialog is
 * dismissed.
 */
package colorpicker;

/**
 * Receives the colour picked in a ColorPickerDialog, or its dismissal.
 */
public interface ColorPickedListener {
    void onColorPicked(int color);

    void onDismissed();
}
