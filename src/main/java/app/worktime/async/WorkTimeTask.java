/*
 * Runs three kinds of background work on Android's AsyncTask, chosen by taskType and matched to
 * the class of target. Type 0 builds a URL string from an AdInfoLoader's request parameters and
 * loads it into that loader's WebView. Type 1 builds 41 day pages for the ViewPager2 of
 * EnterWorkingtimeActivity around a given date. Any other type sums a WorkTimeTracker2's worktime
 * entries into minutes per day class and category, prices them and hands a ShiftRecord to the
 * tracker's listener. Each run goes onPreExecute on the UI thread, doInBackground on a worker
 * thread, then onPostExecute on the UI thread, with target the only state shared between them.
 */
package app.worktime.async;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blackcat.currencyedittext.CurrencyEditText;
import com.google.android.gms.internal.ads.fe;
import app.format.StringUtils;
import com.google.android.gms.internal.ads.r7_2;
import com.google.android.gms.internal.ads.s7;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.ads.AdRequestParams;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import app.data.DayNote;
import app.data.Holiday;
import app.data.Worktime;
import app.dialog.EnterWorkingtimeFragment;
import app.format.TimeFormatUtils;
import app.listeners.ScrollAnimatorUpdateListener;
import app.listeners.ScrollStartAnimatorListener;
import logging.AppLog;
import app.util.LabeledAmount;
import app.util.ShiftListener;
import app.util.ShiftRecord;
import app.util.WorkTimeTracker2;

import quanovex.ae.worktimetracker.WorkTimeTracker;
import quanovex.ae.worktimetracker.activity.EnterWorkingtimeActivity;

/**
 * Holds no result state of its own: doInBackground returns a String, a List of fragments or a
 * HashMap of minute totals depending on taskType, and onPostExecute casts that Object back through
 * the same switch. The switches in all three callbacks must stay in step whenever a type is added
 * or changed.
 */
public final class WorkTimeTask extends AsyncTask {

    /**
     * Receiver of the work, cast in every callback to the class that taskType implies:
     * AdInfoLoader for 0, EnterWorkingtimeActivity for 1, WorkTimeTracker2 for anything else. A
     * mismatch fails with ClassCastException at the first cast.
     */
    public final Object target;
    /**
     * Selects the branch in all three callbacks and is read anew in each one. It is public and not
     * final, so changing it after execute() would make later callbacks cast target and the result
     * to other types than the earlier callbacks produced.
     */
    public int taskType;

    /**
     * Pairs any type with any target without checking that they fit; the three constructors below
     * fix the pairing for the known targets.
     */
    public WorkTimeTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Type 1: the caller must pass the centre date as a single Long in milliseconds to execute(),
     * because doInBackground reads it from input[0].
     */
    public WorkTimeTask(EnterWorkingtimeActivity activity) {
        this(1, activity);
    }

    /**
     * Type 0: doInBackground ignores its arguments and reads everything it needs from the loader's
     * fields.
     */
    public WorkTimeTask(AdInfoLoader loader) {
        this(0, loader);
    }

    /**
     * Type 2: doInBackground casts the argument array itself to HashMap[], so the caller's array
     * must have that runtime type, and element 0 is the map of worktime lists, where null means no
     * entries. This type does nothing in onPreExecute.
     */
    public WorkTimeTask(WorkTimeTracker2 tracker) {
        this(2, tracker);
    }

    /**
     * Runs on the UI thread with the value doInBackground returned and applies it to target; the
     * cast of result in each case must match what the same case returned.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            case 0: {
                // The type 0 result is the concatenated URL string; nothing is loaded when the
                // loader has no WebView at this point or when the string is null.
                String url = (String) result;
                WebView webView = ((AdInfoLoader) this.target).webView;
                if (webView != null && url != null) {
                    webView.loadUrl(url);
                }
                break;
            }
            // The type 1 result is the list of 41 fragments built off the UI thread.
            case 1: {
                final EnterWorkingtimeActivity activity = (EnterWorkingtimeActivity) this.target;
                // The adapter's list is swapped only here, on the UI thread where the adapter is
                // read, and notifyDataSetChanged then tells ViewPager2 that every position may
                // have changed.
                activity.pagerAdapter.fragments.clear();
                activity.pagerAdapter.fragments.addAll((List) result);
                activity.pagerAdapter.notifyDataSetChanged();
                ViewPager2 pager = activity.viewPager;
                // Index 20 is the page for the date passed to execute(): doInBackground started 20
                // days earlier, so for a start day D index i holds day D−20+i, index 0 is D−20,
                // index 40 is D+20 and index 20 is D. The false flag jumps there without a scroll
                // animation.
                pager.setCurrentItem(20, false);

                // When the preference flag is already set, swiping is enabled again straight away
                // after onPreExecute disabled it. When it is not set, this method does not
                // re-enable swiping itself and starts the animator instead.
                if (activity.prefs.getBoolean("ENTER_WORKINGTIME_ACTIVITY_VIEWPAGER_SLIDE_PEEK_SHOWN", false)) {
                    activity.viewPager.setUserInputEnabled(true);
                } else {
                    // slide peek hint while it has not been shown yet
                    int dpTranslationX = 80;

                    // Animates from 0 to the negative pixel size of 80 dp; with a 700 ms start
                    // delay and 700 ms duration the value reaches its end about 1.4 s after
                    // start(), easing in and out through FastOutSlowInInterpolator.
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, -(float) TimeFormatUtils.dpToPx(dpTranslationX));
                    animator.setDuration(700L);
                    animator.setStartDelay(700L);
                    animator.setInterpolator(new FastOutSlowInInterpolator());
                    // Both listeners are built with the activity and 0 and receive the animator's
                    // callbacks on the UI thread, one per animation frame and one at the start.
                    animator.addUpdateListener(new ScrollAnimatorUpdateListener(activity, 0));
                    animator.addListener(new ScrollStartAnimatorListener(activity, 0));
                    animator.start();
                }

                // Dismisses the dialog shown in onPreExecute. It is reached on both paths of the
                // preference check, so the dialog closes while the animator may still be waiting
                // out its start delay.
                activity.progressDialog.dismiss();
                break;
            }
            default: {
                // Handles type 2 and any other unknown type: the result is the minute summary from
                // doInBackground's default branch, a map from summary key to Integer minutes.
                HashMap summary = (HashMap) result;
                // A CurrencyEditText built on the application context serves only for
                // formatCurrency on long amounts; it is never attached to a layout here.
                CurrencyEditText currencyFormatter = new CurrencyEditText(WorkTimeTracker2.appContext, null);
                ShiftRecord record;
                if (summary != null) {
                    // Each key must be present with an Integer value: a missing key unboxes null
                    // and throws NullPointerException. doInBackground's default branch puts all 33
                    // keys, three day classes times eleven categories.
                    int weekdaysDay = (Integer) summary.get("weekdays_dayMinutes");
                    int weekdaysNight = (Integer) summary.get("weekdays_nightMinutes");
                    int weekdaysDuration = (Integer) summary.get("weekdays_durationMinutes");
                    int weekdaysVacation = (Integer) summary.get("weekdays_vacationMinutes");
                    int weekdaysTraining = (Integer) summary.get("weekdays_trainingMinutes");
                    int weekdaysIll = (Integer) summary.get("weekdays_illMinutes");
                    int weekdaysBereitschaft = (Integer) summary.get("weekdays_bereitschaftMinutes");
                    int weekdaysZeitausgleich = (Integer) summary.get("weekdays_zeitausgleichMinutes");
                    int weekdaysOvertimeDay = (Integer) summary.get("weekdays_overtimeDayMinutes");
                    int weekdaysOvertimeNight = (Integer) summary.get("weekdays_overtimeNightMinutes");
                    int weekdaysOvertimeDuration = (Integer) summary.get("weekdays_overtimeDurationMinutes");
                    int weekendsDay = (Integer) summary.get("weekends_dayMinutes");
                    int weekendsNight = (Integer) summary.get("weekends_nightMinutes");
                    int weekendsDuration = (Integer) summary.get("weekends_durationMinutes");
                    int weekendsVacation = (Integer) summary.get("weekends_vacationMinutes");
                    int weekendsTraining = (Integer) summary.get("weekends_trainingMinutes");
                    int weekendsIll = (Integer) summary.get("weekends_illMinutes");
                    int weekendsBereitschaft = (Integer) summary.get("weekends_bereitschaftMinutes");
                    int weekendsZeitausgleich = (Integer) summary.get("weekends_zeitausgleichMinutes");
                    int weekendsOvertimeDay = (Integer) summary.get("weekends_overtimeDayMinutes");
                    int weekendsOvertimeNight = (Integer) summary.get("weekends_overtimeNightMinutes");
                    int weekendsOvertimeDuration = (Integer) summary.get("weekends_overtimeDurationMinutes");
                    int holidaysDay = (Integer) summary.get("holidays_dayMinutes");
                    int holidaysNight = (Integer) summary.get("holidays_nightMinutes");
                    int holidaysDuration = (Integer) summary.get("holidays_durationMinutes");
                    int holidaysVacation = (Integer) summary.get("holidays_vacationMinutes");
                    int holidaysTraining = (Integer) summary.get("holidays_trainingMinutes");
                    int holidaysIll = (Integer) summary.get("holidays_illMinutes");
                    int holidaysBereitschaft = (Integer) summary.get("holidays_bereitschaftMinutes");
                    int holidaysZeitausgleich = (Integer) summary.get("holidays_zeitausgleichMinutes");
                    int holidaysOvertimeDay = (Integer) summary.get("holidays_overtimeDayMinutes");
                    int holidaysOvertimeNight = (Integer) summary.get("holidays_overtimeNightMinutes");
                    int holidaysOvertimeDuration = (Integer) summary.get("holidays_overtimeDurationMinutes");
                    // calculatePay is given each minute count together with the preference key of
                    // its rate and returns a LabeledAmount with a long amount and a label. The
                    // three Zeitausgleich counts get no calculatePay call, so they have neither
                    // amount nor label.
                    WorkTimeTracker2 tracker = (WorkTimeTracker2) this.target;
                    LabeledAmount weekdaysDayPay = WorkTimeTracker2.calculatePay(tracker, weekdaysDay, "PREF_KEY_RATE_WEEKDAYS_DAYHOURS");
                    LabeledAmount weekdaysNightPay = WorkTimeTracker2.calculatePay(tracker, weekdaysNight, "PREF_KEY_RATE_WEEKDAYS_NIGHTHOURS");
                    LabeledAmount weekdaysDurationPay = WorkTimeTracker2.calculatePay(tracker, weekdaysDuration, "PREF_KEY_RATE_WEEKDAYS_DURATION");
                    LabeledAmount weekdaysVacationPay = WorkTimeTracker2.calculatePay(tracker, weekdaysVacation, "PREF_KEY_RATE_WEEKDAYS_VACATION");
                    LabeledAmount weekdaysTrainingPay = WorkTimeTracker2.calculatePay(tracker, weekdaysTraining, "PREF_KEY_RATE_WEEKDAYS_TRAINING");
                    LabeledAmount weekdaysIllPay = WorkTimeTracker2.calculatePay(tracker, weekdaysIll, "PREF_KEY_RATE_WEEKDAYS_ILL");
                    LabeledAmount weekdaysBereitschaftPay = WorkTimeTracker2.calculatePay(tracker, weekdaysBereitschaft, "PREF_KEY_RATE_WEEKDAYS_BEREITSCHAFT");
                    LabeledAmount weekdaysOvertimeDayPay = WorkTimeTracker2.calculatePay(tracker, weekdaysOvertimeDay, "PREF_KEY_RATE_WEEKDAYS_OVERTIME_DAY");
                    LabeledAmount weekdaysOvertimeNightPay = WorkTimeTracker2.calculatePay(tracker, weekdaysOvertimeNight, "PREF_KEY_RATE_WEEKDAYS_OVERTIME_NIGHT");
                    LabeledAmount weekdaysOvertimeDurationPay = WorkTimeTracker2.calculatePay(tracker, weekdaysOvertimeDuration, "PREF_KEY_RATE_WEEKDAYS_OVERTIME_DURATION");
                    // Weekend minutes are priced with the weekend rate keys, in the same category
                    // order as the weekday block above.
                    LabeledAmount weekendsDayPay = WorkTimeTracker2.calculatePay(tracker, weekendsDay, "PREF_KEY_RATE_WEEKENDS_DAYHOURS");
                    LabeledAmount weekendsNightPay = WorkTimeTracker2.calculatePay(tracker, weekendsNight, "PREF_KEY_RATE_WEEKENDS_NIGHTHOURS");
                    LabeledAmount weekendsDurationPay = WorkTimeTracker2.calculatePay(tracker, weekendsDuration, "PREF_KEY_RATE_WEEKENDS_DURATION");
                    LabeledAmount weekendsVacationPay = WorkTimeTracker2.calculatePay(tracker, weekendsVacation, "PREF_KEY_RATE_WEEKENDS_VACATION");
                    LabeledAmount weekendsTrainingPay = WorkTimeTracker2.calculatePay(tracker, weekendsTraining, "PREF_KEY_RATE_WEEKENDS_TRAINING");
                    LabeledAmount weekendsIllPay = WorkTimeTracker2.calculatePay(tracker, weekendsIll, "PREF_KEY_RATE_WEEKENDS_ILL");
                    LabeledAmount weekendsBereitschaftPay = WorkTimeTracker2.calculatePay(tracker, weekendsBereitschaft, "PREF_KEY_RATE_WEEKENDS_BEREITSCHAFT");
                    LabeledAmount weekendsOvertimeDayPay = WorkTimeTracker2.calculatePay(tracker, weekendsOvertimeDay, "PREF_KEY_RATE_WEEKENDS_OVERTIME_DAY");
                    LabeledAmount weekendsOvertimeNightPay = WorkTimeTracker2.calculatePay(tracker, weekendsOvertimeNight, "PREF_KEY_RATE_WEEKENDS_OVERTIME_NIGHT");
                    LabeledAmount weekendsOvertimeDurationPay = WorkTimeTracker2.calculatePay(tracker, weekendsOvertimeDuration, "PREF_KEY_RATE_WEEKENDS_OVERTIME_DURATION");
                    // Holiday minutes use the holiday rate keys in the same order again, which
                    // keeps the 30 labels in the order ShiftRecord expects below.
                    LabeledAmount holidaysDayPay = WorkTimeTracker2.calculatePay(tracker, holidaysDay, "PREF_KEY_RATE_HOLIDAYS_DAYHOURS");
                    LabeledAmount holidaysNightPay = WorkTimeTracker2.calculatePay(tracker, holidaysNight, "PREF_KEY_RATE_HOLIDAYS_NIGHTHOURS");
                    LabeledAmount holidaysDurationPay = WorkTimeTracker2.calculatePay(tracker, holidaysDuration, "PREF_KEY_RATE_HOLIDAYS_DURATION");
                    LabeledAmount holidaysVacationPay = WorkTimeTracker2.calculatePay(tracker, holidaysVacation, "PREF_KEY_RATE_HOLIDAYS_VACATION");
                    LabeledAmount holidaysTrainingPay = WorkTimeTracker2.calculatePay(tracker, holidaysTraining, "PREF_KEY_RATE_HOLIDAYS_TRAINING");
                    LabeledAmount holidaysIllPay = WorkTimeTracker2.calculatePay(tracker, holidaysIll, "PREF_KEY_RATE_HOLIDAYS_ILL");
                    LabeledAmount holidaysBereitschaftPay = WorkTimeTracker2.calculatePay(tracker, holidaysBereitschaft, "PREF_KEY_RATE_HOLIDAYS_BEREITSCHAFT");
                    LabeledAmount holidaysOvertimeDayPay = WorkTimeTracker2.calculatePay(tracker, holidaysOvertimeDay, "PREF_KEY_RATE_HOLIDAYS_OVERTIME_DAY");
                    LabeledAmount holidaysOvertimeNightPay = WorkTimeTracker2.calculatePay(tracker, holidaysOvertimeNight, "PREF_KEY_RATE_HOLIDAYS_OVERTIME_NIGHT");
                    LabeledAmount holidaysOvertimeDurationPay = WorkTimeTracker2.calculatePay(tracker, holidaysOvertimeDuration, "PREF_KEY_RATE_HOLIDAYS_OVERTIME_DURATION");
                    // Only the amounts are summed; the labels are passed to the record unchanged.
                    long weekdaysDayAmount = weekdaysDayPay.amount;
                    long weekdaysNightAmount = weekdaysNightPay.amount;
                    long weekdaysDurationAmount = weekdaysDurationPay.amount;
                    long weekdaysVacationAmount = weekdaysVacationPay.amount;
                    long weekdaysTrainingAmount = weekdaysTrainingPay.amount;
                    long weekdaysIllAmount = weekdaysIllPay.amount;
                    long weekdaysBereitschaftAmount = weekdaysBereitschaftPay.amount;
                    long weekdaysOvertimeDayAmount = weekdaysOvertimeDayPay.amount;
                    long weekdaysOvertimeNightAmount = weekdaysOvertimeNightPay.amount;
                    long weekdaysOvertimeDurationAmount = weekdaysOvertimeDurationPay.amount;
                    long weekendsDayAmount = weekendsDayPay.amount;
                    long weekendsNightAmount = weekendsNightPay.amount;
                    long weekendsDurationAmount = weekendsDurationPay.amount;
                    long weekendsVacationAmount = weekendsVacationPay.amount;
                    long weekendsTrainingAmount = weekendsTrainingPay.amount;
                    long weekendsIllAmount = weekendsIllPay.amount;
                    long weekendsBereitschaftAmount = weekendsBereitschaftPay.amount;
                    long weekendsOvertimeDayAmount = weekendsOvertimeDayPay.amount;
                    long weekendsOvertimeNightAmount = weekendsOvertimeNightPay.amount;
                    long weekendsOvertimeDurationAmount = weekendsOvertimeDurationPay.amount;
                    long holidaysDayAmount = holidaysDayPay.amount;
                    long holidaysNightAmount = holidaysNightPay.amount;
                    long holidaysDurationAmount = holidaysDurationPay.amount;
                    long holidaysVacationAmount = holidaysVacationPay.amount;
                    long holidaysTrainingAmount = holidaysTrainingPay.amount;
                    long holidaysIllAmount = holidaysIllPay.amount;
                    long holidaysBereitschaftAmount = holidaysBereitschaftPay.amount;
                    long holidaysOvertimeDayAmount = holidaysOvertimeDayPay.amount;
                    long holidaysOvertimeNightAmount = holidaysOvertimeNightPay.amount;
                    long holidaysOvertimeDurationAmount = holidaysOvertimeDurationPay.amount;
                    // Sum of the 30 priced buckets in long arithmetic. The three Zeitausgleich
                    // buckets add nothing here, although their minutes do appear in the total time
                    // passed to the record.
                    long totalAmount = weekdaysDayAmount + weekdaysNightAmount + weekdaysDurationAmount + weekdaysVacationAmount + weekdaysTrainingAmount + weekdaysIllAmount + weekdaysBereitschaftAmount + weekdaysOvertimeDayAmount + weekdaysOvertimeNightAmount + weekdaysOvertimeDurationAmount + weekendsDayAmount + weekendsNightAmount + weekendsDurationAmount + weekendsVacationAmount + weekendsTrainingAmount + weekendsIllAmount
                            + weekendsBereitschaftAmount + weekendsOvertimeDayAmount + weekendsOvertimeNightAmount + weekendsOvertimeDurationAmount + holidaysDayAmount + holidaysNightAmount + holidaysDurationAmount + holidaysVacationAmount + holidaysTrainingAmount + holidaysIllAmount + holidaysBereitschaftAmount + holidaysOvertimeDayAmount + holidaysOvertimeNightAmount + holidaysOvertimeDurationAmount;
                    // Per-category minute totals across weekdays, weekends and holidays, in int
                    // arithmetic; each one feeds one of the extra fields set after the
                    // constructor.
                    int totalDay = weekdaysDay + weekendsDay + holidaysDay;
                    int totalNight = weekdaysNight + weekendsNight + holidaysNight;
                    int totalDuration = weekdaysDuration + weekendsDuration + holidaysDuration;
                    int totalVacation = weekdaysVacation + weekendsVacation + holidaysVacation;
                    int totalTraining = weekdaysTraining + weekendsTraining + holidaysTraining;
                    int totalIll = weekdaysIll + weekendsIll + holidaysIll;
                    int totalBereitschaft = weekdaysBereitschaft + weekendsBereitschaft + holidaysBereitschaft;
                    int totalZeitausgleich = weekdaysZeitausgleich + weekendsZeitausgleich + holidaysZeitausgleich;
                    int totalOvertimeDay = weekdaysOvertimeDay + weekendsOvertimeDay + holidaysOvertimeDay;
                    int totalOvertimeNight = weekdaysOvertimeNight + weekendsOvertimeNight + holidaysOvertimeNight;
                    int totalOvertimeDuration = weekdaysOvertimeDuration + weekendsOvertimeDuration + holidaysOvertimeDuration;
                    // Per-category amount totals mirror the minute totals except for
                    // Zeitausgleich, which has no amount.
                    long totalDayAmount = weekdaysDayAmount + weekendsDayAmount + holidaysDayAmount;
                    long totalNightAmount = weekdaysNightAmount + weekendsNightAmount + holidaysNightAmount;
                    long totalDurationAmount = weekdaysDurationAmount + weekendsDurationAmount + holidaysDurationAmount;
                    long totalVacationAmount = weekdaysVacationAmount + weekendsVacationAmount + holidaysVacationAmount;
                    long totalTrainingAmount = weekdaysTrainingAmount + weekendsTrainingAmount + holidaysTrainingAmount;
                    long totalIllAmount = weekdaysIllAmount + weekendsIllAmount + holidaysIllAmount;
                    long totalBereitschaftAmount = weekdaysBereitschaftAmount + weekendsBereitschaftAmount + holidaysBereitschaftAmount;
                    long totalOvertimeDayAmount = weekdaysOvertimeDayAmount + weekendsOvertimeDayAmount + holidaysOvertimeDayAmount;
                    long totalOvertimeDurationAmount = weekdaysOvertimeDurationAmount + weekendsOvertimeDurationAmount + holidaysOvertimeDurationAmount;
                    long totalOvertimeNightAmount = weekdaysOvertimeNightAmount + weekendsOvertimeNightAmount + holidaysOvertimeNightAmount;
                    // Argument order is fixed by ShiftRecord's constructor: the overall time, then
                    // 33 time strings for weekdays, weekends and holidays, each as day, night,
                    // duration, vacation, training, ill, Bereitschaft, Zeitausgleich, overtime
                    // day, overtime night, overtime duration, then 30 labels in that order without
                    // Zeitausgleich, then the formatted grand total. The overall time sums all 33
                    // minute values, e.g. 480 weekday day minutes plus 60 weekend night minutes
                    // give 540.
                    record = new ShiftRecord(TimeFormatUtils.formatHoursAndMinutes(totalDay + totalNight + totalDuration + totalVacation + totalTraining + totalIll + totalBereitschaft + totalZeitausgleich + totalOvertimeDay + totalOvertimeNight + totalOvertimeDuration, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekdaysDay, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekdaysNight, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekdaysDuration, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekdaysVacation, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekdaysTraining, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekdaysIll, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekdaysBereitschaft, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekdaysZeitausgleich, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekdaysOvertimeDay, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekdaysOvertimeNight, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekdaysOvertimeDuration, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekendsDay, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekendsNight, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekendsDuration, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekendsVacation, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekendsTraining, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekendsIll, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekendsBereitschaft, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekendsZeitausgleich, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekendsOvertimeDay, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(weekendsOvertimeNight, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(weekendsOvertimeDuration, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(holidaysDay, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(holidaysNight, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(holidaysDuration, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(holidaysVacation, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(holidaysTraining, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(holidaysIll, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(holidaysBereitschaft, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(holidaysZeitausgleich, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(holidaysOvertimeDay, WorkTimeTracker2.appContext), TimeFormatUtils.formatHoursAndMinutes(holidaysOvertimeNight, WorkTimeTracker2.appContext),
                            TimeFormatUtils.formatHoursAndMinutes(holidaysOvertimeDuration, WorkTimeTracker2.appContext),
                            weekdaysDayPay.label, weekdaysNightPay.label, weekdaysDurationPay.label, weekdaysVacationPay.label, weekdaysTrainingPay.label,
                            weekdaysIllPay.label, weekdaysBereitschaftPay.label, weekdaysOvertimeDayPay.label, weekdaysOvertimeNightPay.label, weekdaysOvertimeDurationPay.label,
                            weekendsDayPay.label, weekendsNightPay.label, weekendsDurationPay.label, weekendsVacationPay.label, weekendsTrainingPay.label,
                            weekendsIllPay.label, weekendsBereitschaftPay.label, weekendsOvertimeDayPay.label, weekendsOvertimeNightPay.label, weekendsOvertimeDurationPay.label,
                            holidaysDayPay.label, holidaysNightPay.label, holidaysDurationPay.label, holidaysVacationPay.label, holidaysTrainingPay.label,
                            holidaysIllPay.label, holidaysBereitschaftPay.label, holidaysOvertimeDayPay.label, holidaysOvertimeNightPay.label, holidaysOvertimeDurationPay.label,
                            currencyFormatter.formatCurrency(totalAmount));
                    // Odd extras up to extra13 hold category time totals and the next even ones
                    // their amounts. Zeitausgleich at extra15 has no amount, so the pattern
                    // shifts: time totals then sit at extra16, extra18 and extra20, with amounts
                    // at extra17, extra19 and extra21.
                    record.extra1 = TimeFormatUtils.formatHoursAndMinutes(totalDay, WorkTimeTracker2.appContext);
                    record.extra3 = TimeFormatUtils.formatHoursAndMinutes(totalNight, WorkTimeTracker2.appContext);
                    record.extra5 = TimeFormatUtils.formatHoursAndMinutes(totalDuration, WorkTimeTracker2.appContext);
                    record.extra7 = TimeFormatUtils.formatHoursAndMinutes(totalVacation, WorkTimeTracker2.appContext);
                    record.extra9 = TimeFormatUtils.formatHoursAndMinutes(totalTraining, WorkTimeTracker2.appContext);
                    record.extra11 = TimeFormatUtils.formatHoursAndMinutes(totalIll, WorkTimeTracker2.appContext);
                    record.extra13 = TimeFormatUtils.formatHoursAndMinutes(totalBereitschaft, WorkTimeTracker2.appContext);
                    record.extra15 = TimeFormatUtils.formatHoursAndMinutes(totalZeitausgleich, WorkTimeTracker2.appContext);
                    record.extra16 = TimeFormatUtils.formatHoursAndMinutes(totalOvertimeDay, WorkTimeTracker2.appContext);
                    record.extra18 = TimeFormatUtils.formatHoursAndMinutes(totalOvertimeNight, WorkTimeTracker2.appContext);
                    record.extra20 = TimeFormatUtils.formatHoursAndMinutes(totalOvertimeDuration, WorkTimeTracker2.appContext);
                    // All amounts use the same formatter instance as the grand total passed to the
                    // constructor.
                    record.extra2 = currencyFormatter.formatCurrency(totalDayAmount);
                    record.extra4 = currencyFormatter.formatCurrency(totalNightAmount);
                    record.extra6 = currencyFormatter.formatCurrency(totalDurationAmount);
                    record.extra8 = currencyFormatter.formatCurrency(totalVacationAmount);
                    record.extra10 = currencyFormatter.formatCurrency(totalTrainingAmount);
                    record.extra12 = currencyFormatter.formatCurrency(totalIllAmount);
                    record.extra14 = currencyFormatter.formatCurrency(totalBereitschaftAmount);
                    record.extra17 = currencyFormatter.formatCurrency(totalOvertimeDayAmount);
                    record.extra19 = currencyFormatter.formatCurrency(totalOvertimeNightAmount);
                    record.extra21 = currencyFormatter.formatCurrency(totalOvertimeDurationAmount);
                } else {
                    // With a null summary the record gets the same argument count as above: 34
                    // empty time strings and 31 formatted zeros, the 30 label positions included,
                    // so each label position holds a formatted zero. The extra fields are left as
                    // the constructor sets them.
                    record = new ShiftRecord("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                            currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L),
                            currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L),
                            currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L),
                            currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L),
                            currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L),
                            currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L), currencyFormatter.formatCurrency(0L),
                            currencyFormatter.formatCurrency(0L));
                }

                // The record is delivered only if the tracker has a listener at this moment;
                // otherwise the computed summary is dropped.
                ShiftListener listener = ((WorkTimeTracker2) this.target).listener;
                if (listener != null) {
                    listener.onShiftChanged(record);
                }
                break;
            }
        }
    }

    /**
     * Runs on the UI thread before doInBackground. For type 1 it blocks swiping and shows the
     * progress dialog that onPostExecute dismisses; type 2 does nothing; every other type, 0
     * included, defers to AsyncTask's own onPreExecute.
     */
    @Override
    public final void onPreExecute() {
        switch (this.taskType) {
            case 1:
                EnterWorkingtimeActivity activity = (EnterWorkingtimeActivity) this.target;
                // Swiping stays off until onPostExecute either turns it back on or starts the
                // animator, so the pager cannot be moved while its pages are being replaced.
                activity.viewPager.setUserInputEnabled(false);
                activity.progressDialog.show();
                break;
            case 2:
                break;
            default:
                super.onPreExecute();
        }
    }

    /**
     * Runs off the main thread. Type 0 returns the URL string, type 1 returns the rebuilt
     * pages, and any other type returns the minute summary.
     */
    @Override
    public final Object doInBackground(Object[] input) {
        // No case here calls into the WebView, pager or dialog; those are touched only in
        // onPreExecute and onPostExecute on the UI thread.
        switch (this.taskType) {
            case 0: {
                try {
                    // Waits up to 1000 ms for the loader's future. On interruption, failure or
                    // timeout the error is logged and adInfo keeps whatever it held before,
                    // possibly null; the URL is built either way.
                    AdInfoLoader pendingLoader = (AdInfoLoader) this.target;
                    pendingLoader.adInfo = (r7_2) pendingLoader.adInfoFuture.get(1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    AppLog.error("", e);
                }

                AdInfoLoader loader = (AdInfoLoader) this.target;
                // The scheme and encoded path set here do not reach the returned string, because
                // only uri.getEncodedQuery() is used at the end; the query parameters are what
                // this builder contributes.
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https://").appendEncodedPath((String) fe.d.m());
                AdRequestParams requestParams = loader.requestParams;
                // appendQueryParameter encodes each key and value; the three fixed parameters come
                // first, followed by extraParams in that map's iteration order.
                builder.appendQueryParameter("query", (String) requestParams.query);
                builder.appendQueryParameter("pubId", (String) requestParams.publisherId);
                builder.appendQueryParameter("mappver", (String) requestParams.appVersion);
                // Each extra value is cast to String, so a non-String value throws
                // ClassCastException; a key equal to one of the fixed names adds a second
                // parameter rather than replacing the first.
                Map extraParams = (Map) requestParams.extraParams;
                for (String paramName : (Set<String>) extraParams.keySet()) {
                    builder.appendQueryParameter(paramName, (String) extraParams.get(paramName));
                }

                Uri uri = builder.build();
                r7_2 adInfo = loader.adInfo;
                // Only when adInfo was obtained is the uri passed through r7_2.c together with a
                // value taken from adInfo and the loader's context; if that throws s7, the error
                // is logged and the uri built above is kept.
                if (adInfo != null) {
                    try {
                        Context context = loader.context;
                        uri = r7_2.c(uri, adInfo.b.e(context));
                    } catch (s7 e) {
                        AppLog.error("Unable to process ad data", e);
                    }
                }

                // Passes buildBaseUrl(), a '#' and the encoded query to StringUtils.concat in that
                // order; onPostExecute loads the string this returns into the WebView.
                return StringUtils.concat(loader.buildBaseUrl(), "#", uri.getEncodedQuery());
            }
            case 1: {
                // input[0] must be a Long date in milliseconds; a missing or non-Long argument
                // fails here before any page is built.
                Long startMillis = (Long) input[0];
                EnterWorkingtimeActivity activity = (EnterWorkingtimeActivity) this.target;
                // The pages are built into a list of their own; onPostExecute puts it in the
                // adapter's place on the UI thread, so each run replaces the pages instead of
                // appending 41 more.
                ArrayList pages = new ArrayList();
                // Calendar.getInstance uses the default time zone and locale, so adding whole days
                // below keeps the wall-clock time of startMillis across daylight-saving changes
                // instead of stepping by fixed 24 hours.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startMillis);
                calendar.add(Calendar.DATE, -20);
                int i = 0;
                while (i < 41) {
                    Long dateMillis = calendar.getTimeInMillis();
                    // Each page is a new EnterWorkingtimeFragment whose only argument is its own
                    // date under ARG_DATE_TIME_IN_MILLIS; the calendar then advances one day, so
                    // consecutive pages are consecutive days.
                    Fragment fragment = new EnterWorkingtimeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("ARG_DATE_TIME_IN_MILLIS", dateMillis);
                    fragment.setArguments(bundle);
                    pages.add(fragment);
                    calendar.add(Calendar.DATE, 1);
                    i++;
                }

                return pages;
            }
            default: {
                // Casts the whole argument array, so its runtime type must be HashMap[]. Element 0
                // maps to lists of Worktime; its keys are never read, only its values.
                HashMap[] maps = (HashMap[]) input;
                WorkTimeTracker2 workTimeTracker = (WorkTimeTracker2) this.target;
                HashMap worktimesAllMap = maps[0];
                // Reset to the current moment on each run; the minute walk below takes this
                // calendar's date as the base of its cursor, so it must be set before that walk
                // reads it.
                workTimeTracker.calendar = Calendar.getInstance();
                SharedPreferences prefs = workTimeTracker.prefs;
                // Three night windows are read from preferences as long start and end values,
                // falling back to WorkTimeTracker's defaults; buildMinuteMap turns each pair into
                // a map that the minute walk probes with containsKey on cursor milliseconds.
                AbstractMap weekdayNight = workTimeTracker.buildMinuteMap(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_START", WorkTimeTracker.defaultWeekdayNightStart),
                        prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKDAY_END", WorkTimeTracker.defaultWeekdayNightEnd));
                AbstractMap weekendNight = workTimeTracker.buildMinuteMap(prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_START", WorkTimeTracker.defaultWeekendNightStart),
                        prefs.getLong("PREF_KEY_NIGHT_HOURS_WEEKEND_END", WorkTimeTracker.defaultWeekendNightEnd));
                AbstractMap holidayNight = workTimeTracker.buildMinuteMap(prefs.getLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_START", WorkTimeTracker.defaultHolidayNightStart),
                        prefs.getLong("PREF_KEY_NIGHT_HOURS_HOLIDAYS_END", WorkTimeTracker.defaultHolidayNightEnd));
                // The tracker's cache records which date keys have already had their pause
                // subtracted. Clearing it first makes each run start fresh, and sharing it between
                // the duration and shift branches means a date with both kinds of entry loses its
                // pause once in total.
                HashMap pauseTimes = workTimeTracker.cache;
                pauseTimes.clear();

                // Running totals for the 33 summary keys, eleven categories for each of weekdays,
                // weekends and holidays; each entry adds to some of them and all of them end up in
                // result2.
                int weekdays_dayMinutes = 0;
                int weekdays_nightMinutes = 0;
                int weekdays_durationMinutes = 0;
                int weekdays_vacationMinutes = 0;
                int weekdays_trainingMinutes = 0;
                int weekdays_illMinutes = 0;
                int weekdays_bereitschaftMinutes = 0;
                int weekdays_zeitausgleichMinutes = 0;
                int weekdays_overtimeDayMinutes = 0;
                int weekdays_overtimeNightMinutes = 0;
                int weekdays_overtimeDurationMinutes = 0;
                int weekends_dayMinutes = 0;
                int weekends_nightMinutes = 0;
                int weekends_durationMinutes = 0;
                int weekends_vacationMinutes = 0;
                int weekends_trainingMinutes = 0;
                int weekends_illMinutes = 0;
                int weekends_bereitschaftMinutes = 0;
                int weekends_zeitausgleichMinutes = 0;
                int weekends_overtimeDayMinutes = 0;
                int weekends_overtimeNightMinutes = 0;
                int weekends_overtimeDurationMinutes = 0;
                int holidays_dayMinutes = 0;
                int holidays_nightMinutes = 0;
                int holidays_durationMinutes = 0;
                int holidays_vacationMinutes = 0;
                int holidays_trainingMinutes = 0;
                int holidays_illMinutes = 0;
                int holidays_bereitschaftMinutes = 0;
                int holidays_zeitausgleichMinutes = 0;
                int holidays_overtimeDayMinutes = 0;
                int holidays_overtimeNightMinutes = 0;
                int holidays_overtimeDurationMinutes = 0;

                // A null map skips the loop, and all 33 totals are returned as zero.
                if (worktimesAllMap != null) {
                    Iterator it = worktimesAllMap.entrySet().iterator();

                    while (it.hasNext()) {
                        // Every entry of every list is visited. List and map order do not change
                        // the sums, but they decide which entry of a date has the pause
                        // subtracted, since only the first one met does.
                        for (Worktime worktime : (ArrayList<Worktime>) ((Map.Entry) it.next()).getValue()) {
                            // Routing: the four start/end types take the minute walk in the final
                            // else, ARBEITSZEIT_DAUER and OVERTIME_DURATION take the duration
                            // branch, and every other type is treated as an absence counted by its
                            // duration alone.
                            if (!worktime.type.equals("NACHTDIENST") && !worktime.type.equals("TAGDIENST")
                                    && !worktime.type.equals("OVERTIME_NIGHT") && !worktime.type.equals("OVERTIME_DAY")) {
                                if (!worktime.type.equals("ARBEITSZEIT_DAUER") && !worktime.type.equals("OVERTIME_DURATION")) {
                                    // Absence entries with zero duration add nothing and are
                                    // skipped before any lookup; duration is a boxed Long here, so
                                    // a null duration throws on longValue().
                                    if (worktime.duration.longValue() != 0L) {
                                        // Only the date fields are set, leaving the time of day at
                                        // the moment of getInstance, which affects neither the
                                        // date key nor the weekday check. worktime.month is used
                                        // as Calendar.MONTH and so must be zero-based.
                                        Calendar timeStartCalendar = Calendar.getInstance();
                                        timeStartCalendar.set(Calendar.YEAR, worktime.year);
                                        timeStartCalendar.set(Calendar.MONTH, worktime.month);
                                        timeStartCalendar.set(Calendar.DAY_OF_MONTH, worktime.day);
                                        // Milliseconds are truncated to whole minutes, e.g.
                                        // 5,430,000 ms gives 90 minutes; the later (int) casts
                                        // narrow the long to int.
                                        long minutesInWorktime = TimeUnit.MILLISECONDS.toMinutes(worktime.duration);
                                        String key = WorkTimeTracker.formatDateKey(timeStartCalendar.get(Calendar.DAY_OF_MONTH),
                                                timeStartCalendar.get(Calendar.MONTH), timeStartCalendar.get(Calendar.YEAR));
                                        // Holidays are looked up by the formatted date key. Only a
                                        // highlighted holiday counts as one; a non-highlighted
                                        // holiday falls through to the weekday check.
                                        Holiday holiday = (Holiday) workTimeTracker.holidays.get(key);

                                        // Per-entry values start at zero and at most one of the
                                        // fifteen is set, so an absence type outside the five
                                        // listed adds nothing to any total.
                                        int curWeekdaysVacation = 0;
                                        int curWeekdaysTraining = 0;
                                        int curWeekdaysIll = 0;
                                        int curWeekdaysBereitschaft = 0;
                                        int curWeekdaysZeitausgleich = 0;
                                        int curWeekendsVacation = 0;
                                        int curWeekendsTraining = 0;
                                        int curWeekendsIll = 0;
                                        int curWeekendsBereitschaft = 0;
                                        int curWeekendsZeitausgleich = 0;
                                        int curHolidaysVacation = 0;
                                        int curHolidaysTraining = 0;
                                        int curHolidaysIll = 0;
                                        int curHolidaysBereitschaft = 0;
                                        int curHolidaysZeitausgleich = 0;
                                        // Precedence is holiday first, then non-working day, then
                                        // weekday: a highlighted holiday on a non-working day
                                        // counts only as a holiday.
                                        if (holiday != null && holiday.highlighted) {
                                            if (worktime.type.equals("URLAUB")) {
                                                curHolidaysVacation = (int) minutesInWorktime;
                                            } else if (worktime.type.equals("FORTBILDUNG")) {
                                                curHolidaysTraining = (int) minutesInWorktime;
                                            } else if (worktime.type.equals("KRANK")) {
                                                curHolidaysIll = (int) minutesInWorktime;
                                            } else if (worktime.type.equals("BEREITSCHAFT")) {
                                                curHolidaysBereitschaft = (int) minutesInWorktime;
                                            } else if (worktime.type.equals("ZEITAUSGLEICH")) {
                                                curHolidaysZeitausgleich = (int) minutesInWorktime;
                                            }
                                        } else if (!WorkTimeTracker.isWorkingDay(timeStartCalendar.get(Calendar.DAY_OF_WEEK))) {
                                            if (worktime.type.equals("URLAUB")) {
                                                curWeekendsVacation = (int) minutesInWorktime;
                                            } else if (worktime.type.equals("FORTBILDUNG")) {
                                                curWeekendsTraining = (int) minutesInWorktime;
                                            } else if (worktime.type.equals("KRANK")) {
                                                curWeekendsIll = (int) minutesInWorktime;
                                            } else if (worktime.type.equals("BEREITSCHAFT")) {
                                                curWeekendsBereitschaft = (int) minutesInWorktime;
                                            } else if (worktime.type.equals("ZEITAUSGLEICH")) {
                                                curWeekendsZeitausgleich = (int) minutesInWorktime;
                                            }
                                        } else if (worktime.type.equals("URLAUB")) {
                                            curWeekdaysVacation = (int) minutesInWorktime;
                                        } else if (worktime.type.equals("FORTBILDUNG")) {
                                            curWeekdaysTraining = (int) minutesInWorktime;
                                        } else if (worktime.type.equals("KRANK")) {
                                            curWeekdaysIll = (int) minutesInWorktime;
                                        } else if (worktime.type.equals("BEREITSCHAFT")) {
                                            curWeekdaysBereitschaft = (int) minutesInWorktime;
                                        } else if (worktime.type.equals("ZEITAUSGLEICH")) {
                                            curWeekdaysZeitausgleich = (int) minutesInWorktime;
                                        }

                                        // The per-entry map holds one value per key and is added
                                        // to the running totals right away; its keys match the
                                        // ones in result2 and in onPostExecute.
                                        HashMap<String, Integer> curMap = new HashMap<>();
                                        curMap.put("weekdays_vacationMinutes", curWeekdaysVacation);
                                        curMap.put("weekdays_trainingMinutes", curWeekdaysTraining);
                                        curMap.put("weekdays_illMinutes", curWeekdaysIll);
                                        curMap.put("weekdays_bereitschaftMinutes", curWeekdaysBereitschaft);
                                        curMap.put("weekdays_zeitausgleichMinutes", curWeekdaysZeitausgleich);

                                        curMap.put("weekends_vacationMinutes", curWeekendsVacation);
                                        curMap.put("weekends_trainingMinutes", curWeekendsTraining);
                                        curMap.put("weekends_illMinutes", curWeekendsIll);
                                        curMap.put("weekends_bereitschaftMinutes", curWeekendsBereitschaft);
                                        curMap.put("weekends_zeitausgleichMinutes", curWeekendsZeitausgleich);

                                        curMap.put("holidays_vacationMinutes", curHolidaysVacation);
                                        curMap.put("holidays_trainingMinutes", curHolidaysTraining);
                                        curMap.put("holidays_illMinutes", curHolidaysIll);
                                        curMap.put("holidays_bereitschaftMinutes", curHolidaysBereitschaft);
                                        curMap.put("holidays_zeitausgleichMinutes", curHolidaysZeitausgleich);

                                        weekdays_vacationMinutes = curMap.get("weekdays_vacationMinutes") + weekdays_vacationMinutes;
                                        weekdays_trainingMinutes = curMap.get("weekdays_trainingMinutes") + weekdays_trainingMinutes;
                                        weekdays_illMinutes = curMap.get("weekdays_illMinutes") + weekdays_illMinutes;
                                        weekdays_bereitschaftMinutes = curMap.get("weekdays_bereitschaftMinutes") + weekdays_bereitschaftMinutes;
                                        weekdays_zeitausgleichMinutes = curMap.get("weekdays_zeitausgleichMinutes") + weekdays_zeitausgleichMinutes;
                                        weekends_vacationMinutes = curMap.get("weekends_vacationMinutes") + weekends_vacationMinutes;
                                        weekends_trainingMinutes = curMap.get("weekends_trainingMinutes") + weekends_trainingMinutes;
                                        weekends_illMinutes = curMap.get("weekends_illMinutes") + weekends_illMinutes;
                                        weekends_bereitschaftMinutes = curMap.get("weekends_bereitschaftMinutes") + weekends_bereitschaftMinutes;
                                        weekends_zeitausgleichMinutes = curMap.get("weekends_zeitausgleichMinutes") + weekends_zeitausgleichMinutes;
                                        holidays_vacationMinutes = curMap.get("holidays_vacationMinutes") + holidays_vacationMinutes;
                                        holidays_trainingMinutes = curMap.get("holidays_trainingMinutes") + holidays_trainingMinutes;
                                        holidays_illMinutes = curMap.get("holidays_illMinutes") + holidays_illMinutes;
                                        holidays_bereitschaftMinutes = curMap.get("holidays_bereitschaftMinutes") + holidays_bereitschaftMinutes;
                                        holidays_zeitausgleichMinutes = curMap.get("holidays_zeitausgleichMinutes") + holidays_zeitausgleichMinutes;
                                    }
                                } else {
                                    // Same date-only calendar setup as the absence branch, needed
                                    // for the holiday and day-note keys and the weekday check.
                                    Calendar timeStartCalendar = Calendar.getInstance();
                                    timeStartCalendar.set(Calendar.YEAR, worktime.year);
                                    timeStartCalendar.set(Calendar.MONTH, worktime.month);
                                    timeStartCalendar.set(Calendar.DAY_OF_MONTH, worktime.day);
                                    TimeUnit unit = TimeUnit.MILLISECONDS;
                                    // Whole minutes of the entry's stored duration, before the
                                    // pause is taken off.
                                    long minutesInWorktime = unit.toMinutes(worktime.duration);
                                    String key = WorkTimeTracker.formatDateKey(timeStartCalendar.get(Calendar.DAY_OF_MONTH),
                                            timeStartCalendar.get(Calendar.MONTH), timeStartCalendar.get(Calendar.YEAR));
                                    Holiday holiday = (Holiday) workTimeTracker.holidays.get(key);
                                    // Day notes are looked up by the same date key and supply the
                                    // pause to subtract.
                                    DayNote note = (DayNote) workTimeTracker.dayNotes.get(key);
                                    // the day's pause is subtracted only once per day
                                    if (note != null && pauseTimes.get(key) == null) {
                                        // For example, 480 minutes with a 30-minute pause leave
                                        // 450 for the first such entry of the date; a second entry
                                        // on that date keeps its full minutes because the key is
                                        // already in pauseTimes. A pause longer than the entry
                                        // makes the value negative, and it is added as it is.
                                        minutesInWorktime -= unit.toMinutes(note.pauseTime);
                                        pauseTimes.put(key, note.pauseTime);
                                    }

                                    int curWeekdaysDuration = 0;
                                    int curWeekendsDuration = 0;
                                    int curHolidaysDuration = 0;
                                    int curWeekdaysOvertimeDuration = 0;
                                    int curWeekendsOvertimeDuration = 0;
                                    int curHolidaysOvertimeDuration = 0;
                                    // A highlighted holiday again takes precedence; isOvertime on
                                    // the entry picks between the regular and the overtime
                                    // duration bucket.
                                    if (holiday != null && holiday.highlighted) {
                                        if (!WorkTimeTracker2.isOvertime(worktime)) {
                                            curHolidaysDuration = (int) minutesInWorktime;
                                        } else {
                                            curHolidaysOvertimeDuration = (int) minutesInWorktime;
                                        }
                                    } else {
                                        // Outside holidays the date's weekday picks weekdays or
                                        // weekends, and isOvertime picks regular or overtime,
                                        // giving four possible buckets.
                                        boolean weekday = WorkTimeTracker.isWorkingDay(timeStartCalendar.get(Calendar.DAY_OF_WEEK));
                                        boolean overtime = WorkTimeTracker2.isOvertime(worktime);
                                        if (weekday) {
                                            if (overtime) {
                                                curWeekdaysOvertimeDuration = (int) minutesInWorktime;
                                            } else {
                                                curWeekdaysDuration = (int) minutesInWorktime;
                                            }
                                        } else if (overtime) {
                                            curWeekendsOvertimeDuration = (int) minutesInWorktime;
                                        } else {
                                            curWeekendsDuration = (int) minutesInWorktime;
                                        }
                                    }

                                    // Only one of the six values is non-zero for each entry, so
                                    // only one running total changes.
                                    HashMap<String, Integer> curMap = new HashMap<>();
                                    curMap.put("weekdays_durationMinutes", curWeekdaysDuration);
                                    curMap.put("weekends_durationMinutes", curWeekendsDuration);
                                    curMap.put("holidays_durationMinutes", curHolidaysDuration);
                                    curMap.put("weekdays_overtimeDurationMinutes", curWeekdaysOvertimeDuration);
                                    curMap.put("weekends_overtimeDurationMinutes", curWeekendsOvertimeDuration);
                                    curMap.put("holidays_overtimeDurationMinutes", curHolidaysOvertimeDuration);

                                    weekdays_durationMinutes = curMap.get("weekdays_durationMinutes") + weekdays_durationMinutes;
                                    weekends_durationMinutes = curMap.get("weekends_durationMinutes") + weekends_durationMinutes;
                                    holidays_durationMinutes = curMap.get("holidays_durationMinutes") + holidays_durationMinutes;
                                    weekdays_overtimeDurationMinutes = curMap.get("weekdays_overtimeDurationMinutes") + weekdays_overtimeDurationMinutes;
                                    weekends_overtimeDurationMinutes = curMap.get("weekends_overtimeDurationMinutes") + weekends_overtimeDurationMinutes;
                                    holidays_overtimeDurationMinutes = curMap.get("holidays_overtimeDurationMinutes") + holidays_overtimeDurationMinutes;
                                }
                            } else {
                                // Start/end shifts are split minute by minute. The count is end
                                // minus start truncated to minutes, so a shift of 7 h 59 min 59 s
                                // counts 479 minutes; if end is not after start the count is zero
                                // or negative and the walk does not run.
                                Calendar timeStartCalendar = Calendar.getInstance();
                                Calendar timeEndCalendar = Calendar.getInstance();
                                TimeUnit unit = TimeUnit.MILLISECONDS;
                                long minutesInWorktime = unit.toMinutes(worktime.end - worktime.start);
                                // The start's hour, minute and date fields seed the walk; the date
                                // fields are updated later whenever the cursor crosses midnight.
                                timeStartCalendar.setTimeInMillis(worktime.start);
                                int currentHourOfDay = timeStartCalendar.get(Calendar.HOUR_OF_DAY);
                                int currentMinute = timeStartCalendar.get(Calendar.MINUTE);
                                int dayOfWeek = timeStartCalendar.get(Calendar.DAY_OF_WEEK);
                                int dayOfMonth = timeStartCalendar.get(Calendar.DAY_OF_MONTH);
                                int month = timeStartCalendar.get(Calendar.MONTH);
                                int year = timeStartCalendar.get(Calendar.YEAR);
                                // The cursor carries the date of workTimeTracker.calendar with the
                                // shift's start hour and minute, so the night maps are probed at
                                // that hour and minute on that calendar's date; the shift's own
                                // date is tracked separately in dayOfMonth, month and year.
                                timeEndCalendar.setTimeInMillis(workTimeTracker.calendar.getTimeInMillis());
                                timeEndCalendar.set(Calendar.HOUR_OF_DAY, currentHourOfDay);
                                timeEndCalendar.set(Calendar.MINUTE, currentMinute);
                                String key = WorkTimeTracker.formatDateKey(dayOfMonth, month, year);
                                DayNote note = (DayNote) workTimeTracker.dayNotes.get(key);
                                // the day's pause is subtracted only once per day
                                if (note != null && pauseTimes.get(key) == null) {
                                    // Lowering the count shortens the walk at its end, so the
                                    // minutes removed are the last ones of the shift, whatever
                                    // class they would have had; a 600-minute shift with a
                                    // 45-minute pause walks 555 minutes.
                                    minutesInWorktime -= unit.toMinutes(note.pauseTime);
                                    pauseTimes.put(key, note.pauseTime);
                                }

                                // Twelve per-shift counters, day and night, regular and overtime,
                                // for each of the three day classes; every minute of the walk
                                // increments exactly one of them.
                                int shiftWeekdaysNight = 0;
                                int shiftHolidaysDay = 0;
                                int shiftHolidaysNight = 0;
                                int shiftWeekdaysOvertimeDay = 0;
                                int shiftWeekdaysOvertimeNight = 0;
                                int shiftWeekendsOvertimeDay = 0;
                                int shiftWeekendsOvertimeNight = 0;
                                int shiftHolidaysOvertimeDay = 0;
                                int shiftHolidaysOvertimeNight = 0;
                                int shiftWeekdaysDay = 0;
                                int shiftWeekendsDay = 0;
                                int shiftWeekendsNight = 0;
                                // walk the shift minute by minute to split it into day and night time
                                for (int minutesTracked = 0; minutesTracked < minutesInWorktime; minutesTracked++) {
                                    // The holiday is looked up again for every minute using the
                                    // current date fields, so once the walk passes midnight the
                                    // next date's holiday applies.
                                    Holiday holiday = (Holiday) workTimeTracker.holidays.get(WorkTimeTracker.formatDateKey(dayOfMonth, month, year));
                                    if (holiday != null && holiday.highlighted) {
                                        // A minute counts as night when that day class's night map
                                        // contains the cursor's milliseconds; weekdays, weekends
                                        // and holidays each use their own window from preferences.
                                        if (holidayNight.containsKey(timeEndCalendar.getTimeInMillis())) {
                                            if (WorkTimeTracker2.isOvertime(worktime)) {
                                                shiftHolidaysOvertimeNight++;
                                            } else {
                                                shiftHolidaysNight++;
                                            }
                                        } else if (WorkTimeTracker2.isOvertime(worktime)) {
                                            shiftHolidaysOvertimeDay++;
                                        } else {
                                            shiftHolidaysDay++;
                                        }
                                    } else if (WorkTimeTracker.isWorkingDay(dayOfWeek)) {
                                        if (weekdayNight.containsKey(timeEndCalendar.getTimeInMillis())) {
                                            if (WorkTimeTracker2.isOvertime(worktime)) {
                                                shiftWeekdaysOvertimeNight++;
                                            } else {
                                                shiftWeekdaysNight++;
                                            }
                                        } else if (WorkTimeTracker2.isOvertime(worktime)) {
                                            shiftWeekdaysOvertimeDay++;
                                        } else {
                                            shiftWeekdaysDay++;
                                        }
                                    } else if (weekendNight.containsKey(timeEndCalendar.getTimeInMillis())) {
                                        if (WorkTimeTracker2.isOvertime(worktime)) {
                                            shiftWeekendsOvertimeNight++;
                                        } else {
                                            shiftWeekendsNight++;
                                        }
                                    } else if (WorkTimeTracker2.isOvertime(worktime)) {
                                        shiftWeekendsOvertimeDay++;
                                    } else {
                                        shiftWeekendsDay++;
                                    }

                                    // Advances the cursor one minute; when its day of month
                                    // changes, the shift's own date moves on by one day. For a
                                    // 240-minute shift from 22:00, minutes 0 to 119 use the start
                                    // date, the cursor rolls past midnight after minute 119, and
                                    // minutes 120 to 239 use the next date's holiday and weekday
                                    // checks.
                                    int dayOfMonthBackup = timeEndCalendar.get(Calendar.DAY_OF_MONTH);
                                    timeEndCalendar.add(Calendar.MILLISECOND, 60000);
                                    if (timeEndCalendar.get(Calendar.DAY_OF_MONTH) != dayOfMonthBackup) {
                                        // timeStartCalendar is no longer needed for the start time
                                        // and now serves as the date counter, so month and year
                                        // roll over correctly, e.g. from the last day of a month
                                        // to the first of the next.
                                        timeStartCalendar.add(Calendar.DAY_OF_MONTH, 1);
                                        dayOfWeek = timeStartCalendar.get(Calendar.DAY_OF_WEEK);
                                        dayOfMonth = timeStartCalendar.get(Calendar.DAY_OF_MONTH);
                                        month = timeStartCalendar.get(Calendar.MONTH);
                                        year = timeStartCalendar.get(Calendar.YEAR);
                                    }
                                }

                                // Per-shift counts are put in a map and added to the running
                                // totals in the same pattern as the other two branches.
                                HashMap<String, Integer> result = new HashMap<>();

                                result.put("weekdays_dayMinutes", shiftWeekdaysDay);
                                result.put("weekdays_nightMinutes", shiftWeekdaysNight);

                                result.put("weekends_dayMinutes", shiftWeekendsDay);
                                result.put("weekends_nightMinutes", shiftWeekendsNight);

                                result.put("holidays_dayMinutes", shiftHolidaysDay);
                                result.put("holidays_nightMinutes", shiftHolidaysNight);

                                result.put("weekdays_overtimeDayMinutes", shiftWeekdaysOvertimeDay);
                                result.put("weekdays_overtimeNightMinutes", shiftWeekdaysOvertimeNight);

                                result.put("weekends_overtimeDayMinutes", shiftWeekendsOvertimeDay);
                                result.put("weekends_overtimeNightMinutes", shiftWeekendsOvertimeNight);

                                result.put("holidays_overtimeDayMinutes", shiftHolidaysOvertimeDay);
                                result.put("holidays_overtimeNightMinutes", shiftHolidaysOvertimeNight);

                                // The per-shift counters are declared inside the loop body, so
                                // each shift starts from zero and only these additions carry its
                                // minutes into the totals.
                                weekdays_dayMinutes = result.get("weekdays_dayMinutes") + weekdays_dayMinutes;
                                weekdays_nightMinutes = result.get("weekdays_nightMinutes") + weekdays_nightMinutes;

                                weekends_dayMinutes = result.get("weekends_dayMinutes") + weekends_dayMinutes;
                                weekends_nightMinutes = result.get("weekends_nightMinutes") + weekends_nightMinutes;

                                holidays_dayMinutes = result.get("holidays_dayMinutes") + holidays_dayMinutes;
                                holidays_nightMinutes = result.get("holidays_nightMinutes") + holidays_nightMinutes;

                                weekdays_overtimeDayMinutes = result.get("weekdays_overtimeDayMinutes") + weekdays_overtimeDayMinutes;
                                weekdays_overtimeNightMinutes = result.get("weekdays_overtimeNightMinutes") + weekdays_overtimeNightMinutes;

                                weekends_overtimeDayMinutes = result.get("weekends_overtimeDayMinutes") + weekends_overtimeDayMinutes;
                                weekends_overtimeNightMinutes = result.get("weekends_overtimeNightMinutes") + weekends_overtimeNightMinutes;

                                holidays_overtimeDayMinutes = result.get("holidays_overtimeDayMinutes") + holidays_overtimeDayMinutes;
                                holidays_overtimeNightMinutes = result.get("holidays_overtimeNightMinutes") + holidays_overtimeNightMinutes;
                            }
                        }
                    }
                }

                // The summary always holds all 33 keys, which onPostExecute unboxes one by one;
                // renaming a key here without changing it there makes that unboxing throw
                // NullPointerException.
                HashMap<String, Integer> result2 = new HashMap<>();
                result2.put("weekdays_dayMinutes", weekdays_dayMinutes);
                result2.put("weekdays_nightMinutes", weekdays_nightMinutes);
                result2.put("weekdays_durationMinutes", weekdays_durationMinutes);
                result2.put("weekdays_vacationMinutes", weekdays_vacationMinutes);
                result2.put("weekdays_trainingMinutes", weekdays_trainingMinutes);
                result2.put("weekdays_illMinutes", weekdays_illMinutes);
                result2.put("weekdays_bereitschaftMinutes", weekdays_bereitschaftMinutes);
                result2.put("weekdays_zeitausgleichMinutes", weekdays_zeitausgleichMinutes);
                result2.put("weekdays_overtimeDayMinutes", weekdays_overtimeDayMinutes);
                result2.put("weekdays_overtimeNightMinutes", weekdays_overtimeNightMinutes);
                result2.put("weekdays_overtimeDurationMinutes", weekdays_overtimeDurationMinutes);

                result2.put("weekends_dayMinutes", weekends_dayMinutes);
                result2.put("weekends_nightMinutes", weekends_nightMinutes);
                result2.put("weekends_durationMinutes", weekends_durationMinutes);
                result2.put("weekends_vacationMinutes", weekends_vacationMinutes);
                result2.put("weekends_trainingMinutes", weekends_trainingMinutes);
                result2.put("weekends_illMinutes", weekends_illMinutes);
                result2.put("weekends_bereitschaftMinutes", weekends_bereitschaftMinutes);
                result2.put("weekends_zeitausgleichMinutes", weekends_zeitausgleichMinutes);
                result2.put("weekends_overtimeDayMinutes", weekends_overtimeDayMinutes);
                result2.put("weekends_overtimeNightMinutes", weekends_overtimeNightMinutes);
                result2.put("weekends_overtimeDurationMinutes", weekends_overtimeDurationMinutes);

                result2.put("holidays_dayMinutes", holidays_dayMinutes);
                result2.put("holidays_nightMinutes", holidays_nightMinutes);
                result2.put("holidays_durationMinutes", holidays_durationMinutes);
                result2.put("holidays_vacationMinutes", holidays_vacationMinutes);
                result2.put("holidays_trainingMinutes", holidays_trainingMinutes);
                result2.put("holidays_illMinutes", holidays_illMinutes);
                result2.put("holidays_bereitschaftMinutes", holidays_bereitschaftMinutes);
                result2.put("holidays_zeitausgleichMinutes", holidays_zeitausgleichMinutes);
                result2.put("holidays_overtimeDayMinutes", holidays_overtimeDayMinutes);
                result2.put("holidays_overtimeNightMinutes", holidays_overtimeNightMinutes);
                result2.put("holidays_overtimeDurationMinutes", holidays_overtimeDurationMinutes);

                // Handed by AsyncTask to onPostExecute's default branch on the UI thread.
                return result2;
            }
        }
    }
}
