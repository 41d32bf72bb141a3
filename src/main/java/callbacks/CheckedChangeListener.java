/*
 * Each toggle sends one update through the content resolver, keyed by the holiday's id, so the row
 * changes immediately rather than on a later save.
 */
package callbacks;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.CompoundButton;

import app.data.Holiday;
import app.data.WorktimeContract;

/**
 * The highlight checkbox of a holiday row in HolidaysActivity (kind 2; the checkbox's tag is the
 * Holiday): each change is written to the holiday's HIGHLIGHT column and RESULT_OK is set, as
 * HolidayHighlightListener does on the detail screen.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity activity;
    public final int kind;

    public CheckedChangeListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The checkbox's tag must hold a Holiday before the listener fires, or the cast or the id
        // lookup fails.
        Holiday holiday = (Holiday) button.getTag();
        ContentValues values = new ContentValues(1);
        // SQLite stores the boolean as 1 or 0, matching the column's default of 1.
        values.put("HIGHLIGHT", isChecked);
        activity.getContentResolver().update(WorktimeContract.holidaysUri, values, "_id=?",
                new String[] {String.valueOf(holiday.holidayId)});
        // Tells the activity that started this screen that holidays changed.
        activity.setResult(Activity.RESULT_OK);
    }
}
