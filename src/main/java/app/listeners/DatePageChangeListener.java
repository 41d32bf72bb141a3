/*
 * Updates the screen when a month pager settles on a new page. Each page view carries its
 * Calendar, its total worked time and its overtime as tags. The listener reads these to rewrite
 * the action bar, the month summary and the host's current month. Kind 0 drives the main
 * activity's month pager and kind 2 the shift pattern screen's pager; any other kind does nothing.
 * Scroll events are ignored.
 */
package app.listeners;

import android.content.res.Configuration;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import app.format.TimeFormatUtils;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.pager.OnPageChangeListener;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;
import quanovex.ae.worktimetracker.activity.MainActivity;
import quanovex.ae.worktimetracker.activity.ShiftPatternApplyActivity;

public final class DatePageChangeListener implements OnPageChangeListener {

    /**
     * Selects which host type is expected. The host is cast to that type in onPageSelected, so the
     * kind and the host must match.
     */
    public final int kind;
    public final AppCompatActivity host;

    public DatePageChangeListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {}

    @Override
    public void onPageSelected(int position) {
        int kind = this.kind;
        AppCompatActivity host = this.host;
        switch (kind) {
            case 0: {
                // The page view's tag_calendar tag must hold a Calendar, while the overtime and
                // tag_total_hours_worked tags may be null.
                MainActivity scope = (MainActivity) host;
                Calendar selectedCal = ((Calendar) scope.monthPagerAdapter.getView(position).getTag(R.id.tag_calendar));
                // Stores the selected page index on the total hours layout so it can be read back
                // from there.
                scope.findViewById(R.id.layout_total_hours).setTag(position);
                TextView dateTextView = (TextView) scope.findViewById(R.id.actionbar_date);
                TextView yearTextView = (TextView) scope.findViewById(R.id.actionbar_date_2);
                String dateText;
                // In portrait, the long month name goes to both month labels, and dateTextView is
                // re-pointed to the second events label so that label receives the year. In
                // landscape, the first label receives the short month name.
                if (scope.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    dateTextView.setText(selectedCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
                    ((TextView) scope.findViewById(R.id.actionbar_date_cal_events))
                            .setText(selectedCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
                    dateTextView = (TextView) scope.findViewById(R.id.actionbar_date_cal_events_2);
                    dateText = String.valueOf(selectedCal.get(Calendar.YEAR));
                } else {
                    dateText = selectedCal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                }
                dateTextView.setText(dateText);
                // The year label is written in both orientations.
                yearTextView.setText(String.valueOf(selectedCal.get(Calendar.YEAR)));
                Long overtime = (Long) scope.monthPagerAdapter.getView(position).getTag(R.id.overtime);
                // Overtime is shown only in portrait; landscape leaves those views untouched.
                if (scope.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((TextView) scope.findViewById(R.id.actionbar_overtime_date))
                            .setText(selectedCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " "
                            + String.valueOf(selectedCal.get(Calendar.YEAR)));
                    scope.updateActionBarOvertime(overtime);
                }
                // Copies the page's month and year into the host's currentMonth, which the rest of
                // the activity shares.
                scope.currentMonth.set(Calendar.MONTH, selectedCal.get(Calendar.MONTH));
                scope.currentMonth.set(Calendar.YEAR, selectedCal.get(Calendar.YEAR));
                Long workingHoursTime = (Long) scope.monthPagerAdapter.getView(position).getTag(R.id.tag_total_hours_worked);
                int orientation = scope.getResources().getConfiguration().orientation;
                TextView totalTextView;
                String totalText;
                // Portrait shows the total in one label, as a decimal when the preference is set,
                // with a null total shown as 0. Landscape splits the total into an hours label and
                // a minutes label.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (scope.prefs.getBoolean("DISPLAY_TOTAL_TIME_IN_DECIMAL_IN_MAIN_ACTIVITY", false)) {
                        totalTextView = (TextView) scope.findViewById(R.id.actionbar_total_hours);
                        totalText = workingHoursTime == null ? WorkTimeTracker.formatDuration(false, 0L)
                                : WorkTimeTracker.formatDuration(false, workingHoursTime.longValue());
                    } else {
                        totalTextView = (TextView) scope.findViewById(R.id.actionbar_total_hours);
                        totalText = TimeFormatUtils.formatDuration(workingHoursTime, scope);
                    }
                } else {
                    ((TextView) scope.findViewById(R.id.actionbar_total_hours_1))
                            .setText(TimeFormatUtils.formatHours(workingHoursTime, scope));
                    totalTextView = (TextView) scope.findViewById(R.id.actionbar_total_hours_2);
                    totalText = TimeFormatUtils.formatMinutes(workingHoursTime, scope);
                }
                totalTextView.setText(totalText);
                if (scope.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Calendar.MONTH is zero-based, so March is passed as "2"; the target also
                    // takes the host's holidays into account.
                    Long targetTime = WorkTimeTracker.getTargetHours(String.valueOf(selectedCal.get(Calendar.MONTH)),
                            String.valueOf(selectedCal.get(Calendar.YEAR)), scope.holidays);
                    scope.showTargetHours(targetTime);
                    if (workingHoursTime != null) {
                        MainActivity.showWorkedHours(scope, workingHoursTime);
                    } else {
                        MainActivity.showWorkedHours(scope, 0L);
                    }
                    // The balance is worked minus target only when the total is present and both
                    // values are non-zero. For example, 9000 worked and 7200 target give 1800.
                    // Otherwise the balance is 0, so a month with no target or no work shows no
                    // balance.
                    scope.showHoursBalance(workingHoursTime != null && workingHoursTime.longValue() != 0L && targetTime.longValue() != 0L
                            ? workingHoursTime.longValue() - targetTime.longValue() : 0L);
                    MainActivity.showOvertimeHours(scope, overtime);
                    ((TextView) scope.findViewById(R.id.data_for_current_month_date))
                            .setText(selectedCal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " "
                            + String.valueOf(selectedCal.get(Calendar.YEAR)));
                }

                // Load more months once the first or last loaded page is reached.
                if (position == scope.monthYearPairs.length - 1 || position == 0) {
                    scope.loadCalendarData();
                }
                break;
            }

            case 2: {
                ShiftPatternApplyActivity scope2 = (ShiftPatternApplyActivity) host;
                // Only the month and year heading is updated here, from the same Calendar tag that
                // kind 0 reads.
                Calendar calendar = ((Calendar) scope2.pagerAdapter.getView(position).getTag(R.id.tag_calendar));
                TextView dateTextView = (TextView) scope2.findViewById(R.id.date);
                dateTextView.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.YEAR));
                break;
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
