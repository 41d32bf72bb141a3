/*
 * Saves a holiday's highlight flag each time its toggle changes. The new checked state goes into
 * the HIGHLIGHT column of that holiday's row through the content resolver, and the detail screen's
 * result is set to OK.
 */
package app.listeners;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.CompoundButton;

import app.data.Holiday;
import app.data.WorktimeContract;
import quanovex.ae.worktimetracker.activity.HolidayDetailActivity;

public final class HolidayHighlightListener implements CompoundButton.OnCheckedChangeListener {
    public final HolidayDetailActivity activity;
    public final Holiday holiday;

    public HolidayHighlightListener(HolidayDetailActivity activity, Holiday holiday) {
        this.activity = activity;
        this.holiday = holiday;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ContentValues values = new ContentValues(1);
        Boolean highlight = isChecked ? Boolean.TRUE : Boolean.FALSE;
        values.put("HIGHLIGHT", highlight);
        HolidayDetailActivity activity = this.activity;
        // Only rows whose _id equals this holiday's id are updated, and the returned update count
        // is not checked.
        activity.getContentResolver().update(WorktimeContract.holidaysUri, values, "_id=" + holiday.holidayId, null);
        activity.setResult(Activity.RESULT_OK);
    }
}
