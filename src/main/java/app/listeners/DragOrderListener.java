/*
 * Saves the new order of templates after the user drops a dragged item on the select-template
 * screen. When a drag ends, it walks the activity's template list as it stands at that moment and
 * writes each template's 1-based index to the POSITION column through the content resolver, one
 * update per row, matched by the pattern's shiftId.
 */
package app.listeners;

import android.content.ContentValues;

import app.data.ShiftPattern;
import app.data.WorktimeContract;
import com.woxthebox.draglistview.DragListView;
import quanovex.ae.worktimetracker.activity.SelectTemplateActivity;

public final class DragOrderListener implements DragListView.DragListListener {

    public final SelectTemplateActivity activity;

    public DragOrderListener(SelectTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemDragStarted(int position) {
    }

    @Override
    public final void onItemDragEnded(int fromPosition, int toPosition) {
        // A drop back on its start position changes nothing, so no rows are written.
        if (fromPosition == toPosition) return;
        // One ContentValues is reused for every row and cleared each time, so only POSITION is
        // sent.
        final ContentValues values = new ContentValues(1);
        // Store the new 1-based order of every template
        for (int i = 0; i < activity.templateItems.size(); ++i) {
            // Each list entry must wrap a ShiftPattern; the cast fails on any other value.
            final ShiftPattern pattern = (ShiftPattern) ((entries.ListItemEntry) activity.templateItems.get(i)).value;
            values.clear();
            values.put("POSITION", i + 1);
            activity.getContentResolver().update(WorktimeContract.templatesUri,
                    values, "_id=" + pattern.shiftId, null);
        }
    }

    @Override
    public final void onItemDragging(int itemPosition, float x, float y) {
    }
}
