/*
 * Runs the two background jobs of the pattern-apply screen against the activity's fields. Any
 * nonzero mode expands the pattern over the chosen date range into worktimesByMonth and
 * notesByDay, returns the covered months, and on completion builds one calendar page per month.
 * Mode 0 deletes every worktime and note row in that range, inserts whatever those two maps hold,
 * and finishes the activity with RESULT_OK. Both modes first show a spinner that cannot be
 * cancelled, and the nonzero mode also disables the holidays-are-working-days box until its pages
 * are built.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.calendar.CalendarGridBuilder;
import app.data.DayNote;
import app.data.Holiday;
import app.data.ShiftPattern;
import app.data.Worktime;
import app.data.WorktimeContract;
import app.util.ShiftType;
import app.util.WorkTimeTracker2;
import app.util.TimeRange;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;
import quanovex.ae.worktimetracker.activity.ShiftPatternApplyActivity;
import model.ShiftPatternItem;

public final class ShiftPatternTask extends AsyncTask {
    public int mode;
    public final ShiftPatternApplyActivity activity;

    public ShiftPatternTask(ShiftPatternApplyActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Any mode other than 1 becomes 0 here, and the third argument is ignored.
     */
    public ShiftPatternTask(ShiftPatternApplyActivity activity, int mode, int unused) {
        this(activity, mode == 1 ? 1 : 0);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        int mode = this.mode;
        ShiftPatternApplyActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Saves the computed entries, replacing the ones in the selected range
                Calendar current = Calendar.getInstance();
                current.setTimeInMillis(activity.startMillis);
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(activity.endMillis);
                // Calendar fields 5, 2 and 1 are day of month, month (0-based) and year.
                int endDay = end.get(5);
                int endMonth = end.get(2);
                int endYear = end.get(1);
                int day;
                int month;
                int year;
                // The do-while always deletes the start day and stops only after the day that
                // matches the end day in all three fields, so the end must not fall before the
                // start. Rows are matched by the TAG, MONAT and JAHR columns, and each delete
                // count is logged.
                do {
                    day = current.get(5);
                    month = current.get(2);
                    year = current.get(1);
                    Log.d("ShiftPatternApplyActivi",
                            "WorktimeColumns  rows deleted:  " + activity.getContentResolver()
                            .delete(WorktimeContract.worktimeUri,
                            new StringBuilder("TAG=").append(day).append(" AND MONAT=").append(month)
                            .append(" AND JAHR=").append(year).toString(), null));
                    Log.d("ShiftPatternApplyActivi",
                            "NotesColumns  rows deleted:  " + activity.getContentResolver()
                            .delete(WorktimeContract.notesUri,
                            new StringBuilder("TAG=").append(day).append(" AND MONAT=").append(month)
                            .append(" AND JAHR=").append(year).toString(), null));
                    // Adding one day rolls the month and year over as needed, for example from the
                    // last day of a month to day 1 of the next.
                    current.add(5, 1);
                } while (day != endDay || month != endMonth || year != endYear);

                for (Map.Entry entry : (Set<Map.Entry>) activity.worktimesByMonth.entrySet()) {
                    HashMap dayEntries = (HashMap) entry.getValue();
                    if (dayEntries != null) {
                        for (Map.Entry dayEntry : (Set<Map.Entry>) dayEntries.entrySet()) {
                            // Only the first Worktime in each day's list is written, and the
                            // calculation branch puts exactly one Worktime there.
                            Worktime worktime = (Worktime) ((ArrayList) dayEntry.getValue()).get(0);
                            ContentValues values = new ContentValues();
                            values.put("START_ZEIT", worktime.start);
                            values.put("END_ZEIT", worktime.end);
                            values.put("TAG", Integer.valueOf(worktime.day));
                            values.put("MONAT", Integer.valueOf(worktime.month));
                            values.put("JAHR", Integer.valueOf(worktime.year));
                            values.put("TYPE", worktime.type);
                            values.put("ARBEITSZEIT_DAUER", worktime.duration);
                            activity.getContentResolver().insert(WorktimeContract.worktimeUri, values);
                        }
                    }
                }

                // Null notes are skipped, and every other note becomes one notes row with its
                // pause time, template id and color.
                for (Map.Entry entry : (Set<Map.Entry>) activity.notesByDay.entrySet()) {
                    DayNote note = (DayNote) entry.getValue();
                    if (note != null) {
                        ContentValues values = new ContentValues();
                        values.put("TAG", Integer.valueOf(note.tag));
                        values.put("MONAT", Integer.valueOf(note.month));
                        values.put("JAHR", Integer.valueOf(note.year));
                        values.put("PAUSEN_ZEIT", note.pauseTime);
                        values.put("WORKTIME_TEMPLATE_COLUMNS_ID", note.templateId);
                        values.put("FARBE", note.color);
                        activity.getContentResolver().insert(WorktimeContract.notesUri, values);
                    }
                }

                return Boolean.TRUE;
            }
            default: {
                // Applies the pattern to every day of the range and returns month and year of each month
                long startMillis = activity.startMillis;
                long endMillis = activity.endMillis;
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(startMillis);
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(endMillis);
                // Counts calendar months from start to end inclusive. For example, a start in
                // month index 10 and an end in month index 1 of the next year gives 12 + (1 - 10)
                // + 1 = 4.
                int monthCount = (end.get(1) - start.get(1)) * 12 + (end.get(2) - start.get(2)) + 1;
                int[][] months = new int[monthCount][2];
                Calendar monthCursor = Calendar.getInstance();
                monthCursor.setTimeInMillis(activity.startMillis);
                // Each row holds the month index and then the year. The cursor begins at the start
                // instant and steps forward one month at a time.
                for (int i = 0; i < monthCount; i++) {
                    months[i][0] = monthCursor.get(2);
                    months[i][1] = monthCursor.get(1);
                    monthCursor.add(2, 1);
                }

                // Both result maps are cleared so that entries from a previous run do not survive.
                HashMap worktimesByMonth = activity.worktimesByMonth;
                worktimesByMonth.clear();
                HashMap notes = activity.notesByDay;
                notes.clear();
                Calendar monthCalendar = Calendar.getInstance();
                monthCalendar.setTimeInMillis(activity.startMillis);
                Calendar last = Calendar.getInstance();
                last.setTimeInMillis(activity.endMillis);
                // The pattern position carries across months, so the cycle continues from the last
                // day of one month into the first day of the next instead of restarting.
                int patternIndex = 1;
                for (int i = 0; i < months.length; i++) {
                    int[] monthAndYear = months[i];
                    int month = monthAndYear[0];
                    int year = monthAndYear[1];
                    // The first month begins at the start day, and each later month begins at day
                    // 1.
                    if (i != 0) {
                        monthCalendar.set(5, 1);
                        monthCalendar.set(2, month);
                        monthCalendar.set(1, year);
                    }

                    // getActualMaximum on field 5 gives the length of that month, for example 28
                    // or 29 for February depending on the year.
                    int daysInMonth = monthCalendar.getActualMaximum(5);
                    int dayOfMonth = monthCalendar.get(5);
                    HashMap monthEntries = new HashMap<>();
                    while (dayOfMonth <= daysInMonth) {
                        // Positions run from 1 through patternItems.size() and then wrap. For
                        // example, with 7 items the eighth day reads position 1 again.
                        if (patternIndex > activity.patternItems.size()) {
                            patternIndex = 1;
                        }

                        Holiday holiday = (Holiday) activity.holidays.get(
                                WorkTimeTracker.formatDateKey(dayOfMonth, monthCalendar.get(2), monthCalendar.get(1)));
                        // A highlighted holiday (a day off) gets no entry unless the
                        // holidays-are-working-days box is checked. Its pattern slot is still used
                        // up.
                        if (holiday != null
                                && !((CheckBox) activity.findViewById(R.id.cb_holidays_are_workingdays)).isChecked()
                                && holiday.highlighted) {
                            // Reaching the end day here stores the month's entries so far and
                            // returns, so no days after the end are generated.
                            if (last.get(5) == dayOfMonth && last.get(2) == monthCalendar.get(2)
                                    && last.get(1) == monthCalendar.get(1)) {
                                worktimesByMonth.put(String.valueOf(month) + String.valueOf(year), monthEntries);
                                return months;
                            }
                        } else {
                            // Without a template, the entry keeps the item's duration and its
                            // shift type as text, and its start and end stay unset here.
                            ShiftPatternItem item = (ShiftPatternItem) activity.patternItems.get(patternIndex);
                            Worktime worktime = new Worktime();
                            worktime.day = dayOfMonth;
                            worktime.month = monthCalendar.get(2);
                            worktime.year = monthCalendar.get(1);
                            worktime.duration = item.duration;
                            ShiftType type = item.type;
                            if (type != null) {
                                worktime.type = type.toString();
                            }

                            Long templateId = item.templateId;
                            // A template id that is null or 0 means no template, and an id missing
                            // from activity.templates also leaves the entry as built above.
                            if (templateId != null && templateId.longValue() != 0L) {
                                ShiftPattern template = (ShiftPattern) activity.templates.get(item.templateId);
                                if (template != null) {
                                    // Start and end are built from the current instant with day,
                                    // month, year and clock time overwritten. Fields 11 to 14 are
                                    // hour of day, minute, second and millisecond.
                                    Calendar shiftStart = Calendar.getInstance();
                                    shiftStart.set(5, dayOfMonth);
                                    shiftStart.set(2, monthCalendar.get(2));
                                    shiftStart.set(1, monthCalendar.get(1));
                                    shiftStart.set(11, template.fromHour);
                                    shiftStart.set(12, template.fromMinute);
                                    shiftStart.set(13, 0);
                                    shiftStart.set(14, 0);
                                    Calendar shiftEnd = Calendar.getInstance();
                                    shiftEnd.set(5, dayOfMonth);
                                    shiftEnd.set(2, monthCalendar.get(2));
                                    shiftEnd.set(1, monthCalendar.get(1));
                                    shiftEnd.set(11, template.toHour);
                                    shiftEnd.set(12, template.toMinute);
                                    shiftEnd.set(13, 0);
                                    shiftEnd.set(14, 0);
                                    // The range gets plain millisecond values before the end is
                                    // moved, so both isEndAfterStart calls see the same times. The
                                    // extra day and the NACHTDIENST type therefore always go
                                    // together.
                                    TimeRange range = new TimeRange(activity);
                                    range.setTimes(shiftStart.getTimeInMillis(), shiftEnd.getTimeInMillis());
                                    // A night shift ends on the following day
                                    if (WorkTimeTracker2.isEndAfterStart(range)) {
                                        shiftEnd.add(5, 1);
                                    }

                                    // With a template, the type comes from the times alone and
                                    // replaces the item's type. A matching note records the
                                    // template's pause, id and color under the day's key.
                                    worktime.type = (WorkTimeTracker2.isEndAfterStart(range) ? ShiftType.NACHTDIENST : ShiftType.TAGDIENST).toString();
                                    worktime.start = shiftStart.getTimeInMillis();
                                    worktime.end = shiftEnd.getTimeInMillis();
                                    DayNote note = new DayNote();
                                    note.tag = dayOfMonth;
                                    note.month = monthCalendar.get(2);
                                    note.year = monthCalendar.get(1);
                                    note.pauseTime = template.pauseTime;
                                    note.templateId = template.shiftId;
                                    note.color = template.color;
                                    notes.put(WorkTimeTracker.formatDateKeyOfEntry(note), note);
                                }
                            }

                            // A day whose item has no type and no usable template gets no map
                            // entry.
                            if (worktime.type != null) {
                                ArrayList list = new ArrayList<>();
                                list.add(worktime);
                                monthEntries.put(dayOfMonth, list);
                            }

                            // This is the same end-day check as in the holiday branch.
                            if (last.get(5) == dayOfMonth && last.get(2) == monthCalendar.get(2)
                                    && last.get(1) == monthCalendar.get(1)) {
                                worktimesByMonth.put(String.valueOf(month) + String.valueOf(year), monthEntries);
                                return months;
                            }
                        }

                        dayOfMonth++;
                        patternIndex++;
                    }

                    // A month finished in full is stored under its month index followed directly
                    // by its year, which is the key that onPostExecute looks up.
                    worktimesByMonth.put(String.valueOf(month) + String.valueOf(year), monthEntries);
                }

                return months;
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        int mode = this.mode;
        ShiftPatternApplyActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // -1 is RESULT_OK. The dialog is dismissed after finish, which only schedules the
                // activity to close.
                activity.setResult(-1);
                activity.finish();
                activity.progressDialog.dismiss();
                return;
            }
            default: {
                int[][] months = (int[][]) result;
                // Visibility 0 shows the save button and the body, and the pager is bound before
                // any page is added.
                activity.findViewById(R.id.button_save).setVisibility(0);
                activity.findViewById(R.id.body_container).setVisibility(0);
                activity.pagerAdapter.bindToPager(activity.viewPager);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                for (int i = 0; i < months.length; i++) {
                    int[] monthAndYear = months[i];
                    int month = monthAndYear[0];
                    int year = monthAndYear[1];
                    // Each page's calendar is set to day 1 of its month and kept as the layout's
                    // tag. Only the first month's long name and year fill the header.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(5, 1);
                    calendar.set(2, month);
                    calendar.set(1, year);
                    if (i == 0) {
                        ((TextView) activity.findViewById(R.id.date))
                                .setText(calendar.getDisplayName(2, 2, Locale.getDefault()) + " " + calendar.get(1));
                    }

                    LinearLayout layout = new LinearLayout(activity);
                    layout.setOrientation(1);
                    layout.setLayoutParams(params);
                    layout.setTag(R.id.tag_calendar, calendar);
                    // The same builder is reused for every month with the footer on. It fills the
                    // vertical layout from that month's entries together with the holidays, notes
                    // and templates.
                    CalendarGridBuilder builder = activity.calendarBuilder;
                    builder.showFooter = true;
                    builder.populate(layout, (HashMap) activity.worktimesByMonth.get(String.valueOf(month) + String.valueOf(year)),
                            calendar, WorktimeContract.worktimeUri, activity.holidays, activity.notesByDay,
                            activity.templates, null);
                    activity.pagerAdapter.addView(layout);
                    activity.pagerAdapter.notifyDataSetChanged();
                }

                activity.progressDialog.dismiss();
                // Re-enables the box that onPreExecute disabled for this mode.
                activity.findViewById(R.id.cb_holidays_are_workingdays).setEnabled(true);
                return;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        int mode = this.mode;
        ShiftPatternApplyActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Progress style 0 is the spinner. The dialog cannot be cancelled, so it stays
                // until onPostExecute dismisses it.
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(activity.getString(R.string.one_moment));
                activity.progressDialog.setProgressStyle(0);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                return;
            default:
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(activity.getString(R.string.one_moment));
                activity.progressDialog.setProgressStyle(0);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                // The holiday handling reads this box during the calculation, so the box stays
                // locked until the pages are built.
                activity.findViewById(R.id.cb_holidays_are_workingdays).setEnabled(false);
                return;
        }
    }
}
