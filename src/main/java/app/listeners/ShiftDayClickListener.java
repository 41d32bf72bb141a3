/*
 * Handles clicks in the shift pattern editor. Mode 0 handles a click on a grid day: it stores the
 * current global selection at that position in the activity's cells map, fills any gap before it
 * with free days, then redraws the grid and refreshes the save button. Any other mode handles a
 * click on a template item by highlighting it and storing its pattern as the global template
 * selection.
 */
package app.listeners;

import android.view.View;

import java.util.Collections;
import java.util.HashMap;

import app.data.ShiftPattern;
import app.format.DebouncedClickListener;
import app.util.ShiftType;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.ShiftPatternEditActivity;

public final class ShiftDayClickListener extends DebouncedClickListener {
    public final int mode;
    public final ShiftPatternEditActivity activity;

    public ShiftDayClickListener(ShiftPatternEditActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View view) {
        int mode = this.mode;
        ShiftPatternEditActivity activity = this.activity;
        switch (mode) {
            case 0: {
                if (activity.editMode && (AppGlobals.selectedShiftType != null || AppGlobals.selectedTemplate != null)) {
                    int position = (Integer) view.getTag();
                    HashMap cells = activity.cells;
                    int lastPosition;
                    // The gap fill starts after the highest filled position, or after 0 when the
                    // map is empty. For example, with positions 1 to 3 filled, a click on 6 makes
                    // 4 and 5 FREI. A click at or below the highest position fills nothing and
                    // replaces the cell at that position.
                    if (!cells.isEmpty()) {
                        lastPosition = (Integer) Collections.max(cells.keySet());
                    }
                    else {
                        lastPosition = 0;
                    }

                    // Positions skipped before the clicked one become free days
                    while (++lastPosition < position) {
                        CalendarCell cell = new CalendarCell((View) activity.cellViews.get(lastPosition), lastPosition);
                        cell.type = ShiftType.FREI;
                        cells.put(lastPosition, cell);
                    }

                    CalendarCell cell = new CalendarCell(view, position);
                    // The type may be null when only a template is selected, and templateId then
                    // carries the choice.
                    cell.type = AppGlobals.selectedShiftType;
                    ShiftPattern template = AppGlobals.selectedTemplate;
                    if (template != null) {
                        cell.templateId = template.shiftId;
                    }

                    cell.duration = AppGlobals.selectedDuration;
                    cells.put(position, cell);
                    activity.renderCells();
                    activity.updateSaveButton();
                }
                return;
            }
            default: {
                activity.clearEditItemSelection();
                view.setBackgroundResource(R.drawable.rounded_rect_edit_item_bottom_selected);
                // The item's tag holds its ShiftPattern. AppGlobals.selectedShiftType is left as it is.
                AppGlobals.selectedTemplate = (ShiftPattern) view.getTag();
                return;
            }
        }
    }
}
