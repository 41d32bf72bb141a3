/*
 * Handles debounced clicks for several screens, picking its behaviour from the mode number given
 * at construction and casting the owner activity to the type that mode needs. Mode 0 opens a
 * calendar event, but first shows an in-app notice while a preference allows it. Mode 1 marks a
 * shift pattern as the current edit selection, and mode 2 opens the pattern editor. Mode 3 and
 * every other mode return the month and year stored on the clicked view as the activity's result
 * and close it. Each mode reads its data from view tags set elsewhere, so the tags and the owner
 * type must match the mode.
 */
package app.listeners;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.ShiftPattern;
import app.format.DebouncedClickListener;
import app.state.SelectedItemHolder;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.CalendarEventsActivity;
import quanovex.ae.worktimetracker.activity.MainActivity;
import quanovex.ae.worktimetracker.activity.ShiftPatternActivity;
import quanovex.ae.worktimetracker.activity.ShiftPatternEditActivity;
import quanovex.ae.worktimetracker.activity.TargetActualHoursActivity;
import quanovex.ae.worktimetracker.activity.YearViewActivity;

public final class ActivityClickListener extends DebouncedClickListener {

    /**
     * Activity this listener acts on; its runtime type must match the mode, or the cast in that
     * branch throws ClassCastException.
     */
    public final AppCompatActivity owner;
    public final int mode;

    public ActivityClickListener(AppCompatActivity owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onSingleClick(View v) {
        switch (mode) {
            case 0 -> {
                // The tag must be a Long event id; a null tag fails when it is unboxed for
                // withAppendedId.
                Long eventId = (Long) v.getTag();
                CalendarEventsActivity activity = (CalendarEventsActivity) owner;
                // The notice shows while the preference is missing or true; its checkbox is reset
                // to unchecked and tagged with the same preference key.
                if (activity.prefs.getBoolean("EDIT_CAL_EVENT_FORWARD_INFO_SHOW", true)) {
                    ((TextView) activity.findViewById(R.id.cal_event_forward_title))
                            .setText(activity.getString(R.string.edit_event));
                    ((TextView) activity.findViewById(R.id.cal_event_forward_msg))
                            .setText(activity.getString(R.string.edit_event_forward_msg));
                    ((CheckBox) activity.findViewById(R.id.cal_event_forward_checkbox)).setChecked(false);
                    activity.findViewById(R.id.cal_event_forward_checkbox).setTag("EDIT_CAL_EVENT_FORWARD_INFO_SHOW");
                    // The continue button gets tag 2 plus the event id under R.id.tag_event_id,
                    // handing this click's data to that button's own click handling.
                    activity.findViewById(R.id.button_calendar_forward_msg_continue).setTag(2);
                    activity.findViewById(R.id.button_calendar_forward_msg_continue).setTag(R.id.tag_event_id, eventId);
                    activity.findViewById(R.id.module_calendar_event_forward_msg).setVisibility(View.VISIBLE);
                } else {
                    // Builds the event's content URI by appending the id to the calendar events
                    // URI, then asks the system to view it.
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                }
            }
            case 1 -> {
                MainActivity activity = (MainActivity) owner;
                // Clears the previous selection before highlighting the clicked view.
                activity.clearEditSelection();
                v.setBackgroundResource(R.drawable.rounded_rect_edit_item_bottom_selected);
                // The static holder keeps the chosen pattern for other code to read; in this mode
                // the tag must be a ShiftPattern.
                SelectedItemHolder.selectedItem = (ShiftPattern) v.getTag();
            }
            case 2 -> {
                Long id = (Long) v.getTag();
                // A view with no Long id tag does nothing.
                if (id != null) {
                    ShiftPatternActivity activity = (ShiftPatternActivity) owner;
                    Intent editIntent = new Intent(activity, ShiftPatternEditActivity.class);
                    // Brings an existing editor instance to the front instead of stacking a second
                    // one.
                    editIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    editIntent.putExtra("PARAM_SHIFT_PATTERN_ID", id);
                    // The title is taken from the clicked view's text, so in this mode the view
                    // must be a TextView.
                    editIntent.putExtra("PARAM_SHIFT_PATTERN_TITLE", ((TextView) v).getText());
                    activity.startActivityForResult(editIntent, 19);
                }
            }
            case 3 -> {
                // Month and year come from keyed tags; a missing tag fails when it is unboxed to
                // int.
                final int month = (int) v.getTag(R.id.tag_month);
                final int year = (int) v.getTag(R.id.tag_year);
                TargetActualHoursActivity activity = (TargetActualHoursActivity) owner;
                // Pressed colour gives visible feedback before the activity closes.
                v.setBackgroundColor(activity.getColor(R.color.button_grey_pressed));
                Intent data = new Intent();
                data.putExtra("month", month);
                data.putExtra("year", year);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
            // Same result as mode 3 but for the year view, and without the pressed colour.
            default -> {
                final int month = (int) v.getTag(R.id.tag_month);
                final int year = (int) v.getTag(R.id.tag_year);
                Intent data = new Intent();
                data.putExtra("month", month);
                data.putExtra("year", year);
                YearViewActivity activity = (YearViewActivity) owner;
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
    }
}
