/*
 * Handles long presses on the shift-pattern screens, chosen by mode. Mode 0 shows the delete
 * confirmation and records the pressed pattern's id in selectedPatternId. Any other mode rebuilds
 * the pattern editor's cell grid. Both branches consume the event.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.ShiftPatternActivity;
import quanovex.ae.worktimetracker.activity.ShiftPatternEditActivity;

public final class LongClickDeleteListener implements View.OnLongClickListener {

    public final AppCompatActivity owner;
    public final int mode;

    public LongClickDeleteListener(AppCompatActivity owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0 -> {
                final Long itemId = (Long) view.getTag();
                // A view with no Long id tag shows nothing but still consumes the press.
                if (itemId != null) {
                    ShiftPatternActivity activity = (ShiftPatternActivity) owner;
                    activity.findViewById(R.id.delete_confirmation_layout).setVisibility(View.VISIBLE);
                    activity.selectedPatternId = itemId;
                }
                // Returning true stops the long press from also being handled as a normal click.
                return true;
            }
            default -> {
                ShiftPatternEditActivity activity = (ShiftPatternEditActivity) owner;
                activity.buildCellGrid();
                return true;
            }
        }
    }
}
