/*
 * Debounced click handler for the overtime screen with two actions. Action 0 takes the Long id
 * tagged on an entry, copies it onto the delete button and shows the delete confirmation. Any
 * other action returns the month and year tagged on the clicked view as the activity's OK result
 * and finishes it.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.format.DebouncedClickListener;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.OvertimeActivity;

public final class OvertimeClickListener extends DebouncedClickListener {

    public final OvertimeActivity activity;
    public final int action;

    public OvertimeClickListener(OvertimeActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onSingleClick(View v) {
        switch (action) {
            case 0:
                Long id = null;
                // An untagged view leaves id null, so nothing happens.
                if (v.getTag() != null) {
                    id = (Long) v.getTag();
                }
                if (id != null) {
                    // Copying the id onto the delete button's tag hands it to that button's own
                    // click handling.
                    activity.findViewById(R.id.delete).setTag(id);
                    activity.findViewById(R.id.delete_confirmation_layout).setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Both tags must be present; a missing one fails when it is unboxed to int.
                final int month = (int) v.getTag(R.id.tag_month);
                final int year = (int) v.getTag(R.id.tag_year);
                // Pressed colour gives visible feedback before the activity closes.
                v.setBackgroundColor(activity.getColor(R.color.button_grey_pressed));
                Intent data = new Intent();
                data.putExtra("month", month);
                data.putExtra("year", year);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
        }
    }
}
