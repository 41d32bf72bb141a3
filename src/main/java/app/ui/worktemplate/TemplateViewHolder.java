/*
 * Holds one template row and handles its clicks inside a SelectTemplateActivity reached through
 * adapter.host. The constructor finds the row views and passes the adapter's drag handle id and
 * long-press setting to the drag library. A click takes the ShiftPattern from the edit icon's tag
 * and branches on the integer PARAM_CALLED_FROM extra. It may save the template's colour and break
 * into a notes row, insert a work entry built from the template's times, or return the template or
 * its id as the activity result. Except on two early returns, the activity then finishes. A long
 * click shows the delete confirmation layout and stores the template id in pendingDeleteId.
 */
package app.ui.worktemplate;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.Calendar;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.SelectTemplateActivity;

import app.util.ShiftType;
import app.util.TimeRange;
import app.util.WorkTimeTracker2;

import app.data.DayNote;
import app.data.ShiftPattern;
import app.data.WorktimeContract;

import callbacks.ActivityRef;

public final class TemplateViewHolder extends DragItemAdapter.ViewHolder {

    public final RelativeLayout itemLayout;
    public final TextView titleView;
    public final TextView timeView;
    public final Context context;
    public final ImageView editImage;
    public final ImageView moonImage;
    public final FrameLayout colorIndicator;
    public final TextView breakView;
    public final TemplateAdapter adapter;

    public TemplateViewHolder(TemplateAdapter adapter, final View itemView) {
        // The handle id and long-press flag must already be set on the adapter, since they are
        // read here.
        super(itemView, adapter.dragHandleId, adapter.dragOnLongPress);
        this.adapter = adapter;
        context = itemView.getContext();
        itemLayout = itemView.findViewById(R.id.item_layout);
        titleView = itemView.findViewById(R.id.text1);
        timeView = itemView.findViewById(com.woxthebox.draglistview.R.id.text2);
        editImage = itemView.findViewById(R.id.image_edit);
        moonImage = itemView.findViewById(R.id.image_moon);
        colorIndicator = itemView.findViewById(R.id.color_indicator);
        breakView = itemView.findViewById(R.id.breaktime_listview);
        }

    @Override
    public void onItemClicked(View view) {
        // The template travels on the edit icon's tag, which bindItem sets; a row whose entry was
        // null has no tag.
        View edit = view.findViewById(R.id.image_edit);
        final ActivityRef host = adapter.host;
        // Without a host nothing happens, not even finishing the activity.
        if (host == null)
            return;
        ShiftPattern entry = (ShiftPattern) edit.getTag();
        if (entry != null) {

            // Only for the values 2 and 10, the template's id, colour and pause time are first
            // saved against the day given by PARAM_TIME_IN_MILLIS.
            if (((SelectTemplateActivity) host.activity).getIntent().getIntExtra("PARAM_CALLED_FROM", -1) == 2 || ((SelectTemplateActivity) host.activity).getIntent().getIntExtra("PARAM_CALLED_FROM", -1) == 10) {
                // The start and end calendars are reset to this instant; a missing extra gives 0
                // milliseconds.
                long millis = ((SelectTemplateActivity) host.activity).getIntent().getLongExtra("PARAM_TIME_IN_MILLIS", 0);
                ((SelectTemplateActivity) host.activity).startTime.setTimeInMillis(millis);
                ((SelectTemplateActivity) host.activity).endTime.setTimeInMillis(millis);
                DayNote notesColumns = (DayNote) ((SelectTemplateActivity) host.activity).getIntent().getSerializableExtra("PARAM_NOTES_COLUMNS");
                // -1 means "no existing note", and so does a dayNoteId of null.
                Long noteId = -1L;

                if (null != notesColumns) {
                    noteId = notesColumns.dayNoteId;
                    if (null == noteId) {
                        noteId = -1L;
                    }
                }
                ContentValues values = new ContentValues();
                values.put("WORKTIME_TEMPLATE_COLUMNS_ID", entry.shiftId);
                values.put("FARBE", entry.color);
                values.put("PAUSEN_ZEIT", entry.pauseTime);
                // An existing note is updated by its _id. Otherwise a new row is inserted with
                // day, month and year from startTime. Calendar months are zero-based, so March is
                // stored as 2.
                if (noteId != -1) {
                    ((SelectTemplateActivity) host.activity).getContentResolver().update(WorktimeContract.notesUri, values, "_id=" + noteId, null);
                }
                else {
                    values.put("TAG", ((SelectTemplateActivity) host.activity).startTime.get(Calendar.DAY_OF_MONTH));
                    values.put("MONAT", ((SelectTemplateActivity) host.activity).startTime.get(Calendar.MONTH));
                    values.put("JAHR", ((SelectTemplateActivity) host.activity).startTime.get(Calendar.YEAR));
                    ((SelectTemplateActivity) host.activity).getContentResolver().insert(WorktimeContract.notesUri, values);
                }
            }

            // For the value 2, the whole template is returned under "WorktimeTemplatesColumns"
            // before the activity finishes.
            if(((SelectTemplateActivity) host.activity).getIntent().getIntExtra("PARAM_CALLED_FROM", -1) == 2) {
                Intent i = new Intent();
                i.putExtra("WorktimeTemplatesColumns", entry);

                ((SelectTemplateActivity) host.activity).setResult(Activity.RESULT_OK,i);
            }
            else if (((SelectTemplateActivity) host.activity).getIntent().getIntExtra("PARAM_CALLED_FROM", -1) != 14 && ((SelectTemplateActivity) host.activity).getIntent().getIntExtra("PARAM_CALLED_FROM", -1) != 19)
            {
                // Any value other than 2, 10, 14 and 19 returns here, with no result set and the
                // activity left open.
                if(((SelectTemplateActivity) host.activity).getIntent().getIntExtra("PARAM_CALLED_FROM", -1) != 10)
                {
                    return;
                }
                ((SelectTemplateActivity) host.activity).startTime.set(Calendar.HOUR_OF_DAY, entry.fromHour);
                ((SelectTemplateActivity) host.activity).startTime.set(Calendar.MINUTE, entry.fromMinute);
                ((SelectTemplateActivity) host.activity).endTime.set(Calendar.HOUR_OF_DAY, entry.toHour);
                ((SelectTemplateActivity) host.activity).endTime.set(Calendar.MINUTE, entry.toMinute);

                // Both calendars now carry the date from PARAM_TIME_IN_MILLIS with the template's
                // hour and minute, while seconds and milliseconds stay as in that instant.
                TimeRange timeRange = new TimeRange((SelectTemplateActivity) host.activity);
                timeRange.setTimes(((SelectTemplateActivity) host.activity).startTime.getTimeInMillis(), ((SelectTemplateActivity) host.activity).endTime.getTimeInMillis());

                // A shift ending before it starts runs over midnight
                if (WorkTimeTracker2.isEndAfterStart(timeRange)) {
                    ((SelectTemplateActivity) host.activity).endTime.add(Calendar.DAY_OF_MONTH, 1);
                }

                // For an overnight template such as 22:00 to 06:00, END_ZEIT is 06:00 on the next
                // day, while TAG, MONAT and JAHR still name the start day.
                ContentValues values = new ContentValues(6);
                values.put("START_ZEIT", ((SelectTemplateActivity) host.activity).startTime.getTimeInMillis());
                values.put("END_ZEIT", ((SelectTemplateActivity) host.activity).endTime.getTimeInMillis());
                values.put("TAG", ((SelectTemplateActivity) host.activity).startTime.get(Calendar.DAY_OF_MONTH));
                values.put("MONAT", ((SelectTemplateActivity) host.activity).startTime.get(Calendar.MONTH));
                values.put("JAHR", ((SelectTemplateActivity) host.activity).startTime.get(Calendar.YEAR));
                // The type follows the same check that moved the end time, and it is stored as the
                // enum's toString text.
                ShiftType shiftType;
                if (WorkTimeTracker2.isEndAfterStart(timeRange)) {
                    shiftType = ShiftType.NACHTDIENST;
                } else
                    shiftType = ShiftType.TAGDIENST;
                values.put("TYPE", shiftType.toString());

                // The day's existing entries are deleted before the new one is inserted at the URI
                // passed in PARAM_DB_URI.
                SelectTemplateActivity.deleteDayEntries((SelectTemplateActivity) host.activity, false);
                ((SelectTemplateActivity) host.activity).getContentResolver().insert(Uri.parse(((SelectTemplateActivity) host.activity).getIntent().getExtras().getString("PARAM_DB_URI")), values);
                // For an overnight shift with PREF_KEY_SETTINGS_RESTING_DAY_AUTO on (default
                // true), loader 1 is restarted with the activity's self callbacks and the method
                // returns without finishing. Destroying the loader first makes initLoader create a
                // fresh loader instead of reusing an existing one.
                if (WorkTimeTracker2.isEndAfterStart(timeRange) && ((SelectTemplateActivity) host.activity).preferences.getBoolean("PREF_KEY_SETTINGS_RESTING_DAY_AUTO", true)) {
                    ((SelectTemplateActivity) host.activity).getLoaderManager().destroyLoader(1);
                    ((SelectTemplateActivity) host.activity).getLoaderManager().initLoader(1, null, ((SelectTemplateActivity) host.activity).self);
                    return;
                }
            }
            else {
                // For the values 14 and 19, only the template's shiftId is returned, under
                // "WorktimeTemplatesColumnsId".
                Intent i = new Intent();
                i.putExtra("WorktimeTemplatesColumnsId", entry.shiftId);
                ((SelectTemplateActivity) host.activity).setResult(Activity.RESULT_OK,i);
            }

        } else {
            // A row without a template still finishes the activity after this log line.
            Log.d("SelectTemplateActivity", "NO Result onClick!");
        }
        ((SelectTemplateActivity) host.activity).finish();
    }

    @Override
    public boolean onItemLongClicked(View view) {
        // The long click uses the same tag lookup as a normal click.
        View edit = view.findViewById(R.id.image_edit);
        final ActivityRef host = adapter.host;
        if (host == null)
            return true;
        ShiftPattern entry = (ShiftPattern) edit.getTag();
        if (entry != null) {
            ((SelectTemplateActivity) host.activity).findViewById(R.id.delete_confirmation_layout).setVisibility(View.VISIBLE);
            ((SelectTemplateActivity) host.activity).pendingDeleteId = entry.shiftId;
        } else {
            Log.d("SelectTemplateActivity", "NO Result onLongClick!");
        }

        // The long click is consumed in every case, including when there is no host or no
        // template.
        return true;
    }

}
