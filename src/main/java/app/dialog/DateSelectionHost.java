package app.dialog;

/**
 * Marks the activity that hosts DatePickerFragment and receives its picked dates.
 */
public interface DateSelectionHost {
}
