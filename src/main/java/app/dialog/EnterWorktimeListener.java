package app.dialog;

/**
 * Marks the activity that hosts EnterWorkingtimeFragment.
 */
public interface EnterWorktimeListener {
}
