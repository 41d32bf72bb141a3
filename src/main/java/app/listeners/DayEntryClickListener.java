/*
 * One click listener serves two screens, chosen by kind: kind 6 casts its owner to
 * DayViewActivity, and any other kind casts it to EnterWorkingtimeFragment. On the fragment path
 * the fragment's row ids (workingtimeRowId, pendingDeleteIds, overtimeDeleteIds and its template
 * id) act as shared state. The listener deletes those rows and clears those ids before it writes
 * or requests the new day type.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Calendar;

import app.dialog.EnterWorkingtimeFragment;
import quanovex.ae.worktimetracker.activity.DayViewActivity;
import quanovex.ae.worktimetracker.activity.EnterWorkingtimeActivity;
import quanovex.ae.worktimetracker.activity.HoursForNonWorkingDaysActivity;

/**
 * The app's click handlers, told apart by kind. Kind 6: a tap on a time bar of DayViewActivity
 * opens the day's entry screen, as the add item does. Kind 7: a day type radio button of
 * EnterWorkingtimeFragment (its tag is the type) replaces the day's entries; FREI and RUHETAG are
 * written at once, the other types first ask for their hours (HoursForNonWorkingDaysActivity,
 * request 15, whose result the fragment stores).
 */
public final class DayEntryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public DayEntryClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (kind == 6) {
            DayViewActivity activity = (DayViewActivity) owner;
            Intent intent = new Intent(activity, EnterWorkingtimeActivity.class);
            // Passes the day shown and the same content URI the day view was opened with, so the
            // entry screen writes to the same table.
            intent.putExtra("date", activity.calendar.getTimeInMillis());
            // getExtras() must be non-null here; a DayViewActivity started without extras would
            // throw a NullPointerException.
            intent.putExtra("uri", activity.getIntent().getExtras().getString("uri"));
            activity.startActivityForResult(intent, 2);
            return;
        }
        EnterWorkingtimeFragment fragment = (EnterWorkingtimeFragment) owner;
        // Stops when the fragment has no view or no host activity, because every step below needs
        // s() for the intent and the content resolver.
        if (fragment.V == null || fragment.s() == null) {
            return;
        }
        String type = view.getTag().toString();
        Uri uri = Uri.parse(fragment.s().getIntent().getExtras().getString("uri"));
        // Deletes the stored working-time row and forgets its id, so a second tap does not try to
        // delete it again.
        if (fragment.workingtimeRowId != null) {
            fragment.s().getContentResolver().delete(uri, "_id=?", new String[] {fragment.workingtimeRowId.toString()});
            fragment.workingtimeRowId = null;
        }
        fragment.deleteRows(fragment.pendingDeleteIds);
        fragment.deleteRows(fragment.overtimeDeleteIds);
        fragment.clearTemplateId();
        if (type.equals("FREI") || type.equals("RUHETAG")) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(fragment.selectedDateMillis);
            ContentValues values = new ContentValues();
            // FREI and RUHETAG rows get zero times and zero duration; the date is split into day,
            // zero-based month and year, e.g. 3 March 2024 stores TAG 3, MONAT 2, JAHR 2024.
            values.put("START_ZEIT", 0);
            values.put("END_ZEIT", 0);
            values.put("TAG", day.get(Calendar.DAY_OF_MONTH));
            values.put("MONAT", day.get(Calendar.MONTH));
            values.put("JAHR", day.get(Calendar.YEAR));
            values.put("TYPE", type);
            values.put("ARBEITSZEIT_DAUER", 0L);
            fragment.s().getContentResolver().insert(uri, values);
        } else {
            Intent intent = new Intent(fragment.s(), HoursForNonWorkingDaysActivity.class);
            intent.putExtra("PARAM_TYPE", type);
            // Started from the fragment rather than the activity, so the result for request code
            // 15 is delivered to the fragment's onActivityResult.
            fragment.startActivityForResult(intent, 15);
        }
    }
}
