/*
 * Activity where the user enters either a start and end time through two TimePickerFragment
 * dialogs or a duration through hour and minute pickers. The chosen times are kept as Calendar
 * objects in the tags of the start and end TextViews. onTimeSelected rebuilds them on the day
 * passed in PARAM_TIME_IN_MILLIS and shows the total. onButtonClick returns either a TimeRange or
 * a duration in milliseconds, together with PARAM_TYPE. The launching Intent must carry extras,
 * because onCreate and onTimeSelected read them without a fallback.
 */
package quanovex.ae.worktimetracker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import quanovex.ae.worktimetracker.R;

import app.listeners.PickerValueListener;

import app.util.TimeRange;

import app.data.Worktime;

import app.dialog.TimeSetCallback;
import app.dialog.TimePickerFragment;

import app.format.TimeFormatUtils;

import app.util.WorkTimeTracker2;

/** Activity for adding working or overtime. */
public class AddWorkingtimeActivity extends AppCompatActivity implements TimeSetCallback {

  /**
   * Each dialog fragment is created on its first show and reused afterwards.
   */
  public TimePickerFragment startTimePicker;
  public TimePickerFragment endTimePicker;

  /** Reset views. */
  public static void resetViews(final AddWorkingtimeActivity addWTActivity) {
    final TextView timeStart = (TextView) addWTActivity.findViewById(R.id.time_start);
    final TextView timeEnd = (TextView) addWTActivity.findViewById(R.id.time_end);
    final TextView endtimeOnNextDay =
        (TextView) addWTActivity.findViewById(R.id.endtime_on_next_day);
    final TextView totalWorkingtime =
        (TextView) addWTActivity.findViewById(R.id.total_workingtime);

    // reset time
    timeEnd.setTag(null);
    timeStart.setTag(null);
    timeStart.setText(addWTActivity.getString(R.string.start));
    timeEnd.setText(addWTActivity.getString(R.string.end));
    endtimeOnNextDay.setVisibility(View.GONE);
    totalWorkingtime.setVisibility(View.GONE);
  }

  /** Update add button. */
  public final void updateAddButton() {
    final TextView timeStart = (TextView) findViewById(R.id.time_start);
    final TextView timeEnd = (TextView) findViewById(R.id.time_end);
    final NumberPicker hoursPicker = (NumberPicker) findViewById(R.id.number_picker_hours);
    final NumberPicker minutesPicker = (NumberPicker) findViewById(R.id.number_picker_minutes);
    if ((timeStart.getTag() != null && timeEnd.getTag() != null)
        || hoursPicker.getValue() != 0
        || minutesPicker.getValue() != 0) {
      findViewById(R.id.button_add).setEnabled(true);
    } else {
      findViewById(R.id.button_add).setEnabled(false);
    }
  }

  @Override
  public final void onTimeSelected(
      final TimePicker view,
      final int hourOfDay,
      final int minute,
      final boolean isStartPicker,
      final Integer tag,
      final Worktime worktime) {
    // Zeroing the duration pickers keeps the two input modes from both holding values.
    // onButtonClick would prefer the time range anyway.
    final NumberPicker hoursPicker = (NumberPicker) findViewById(R.id.number_picker_hours);
    final NumberPicker minutesPicker = (NumberPicker) findViewById(R.id.number_picker_minutes);
    hoursPicker.setValue(0);
    minutesPicker.setValue(0);
    long startTimeInMillis = 0;
    long endTimeInMillis = 0;
    final TextView timeStart = (TextView) findViewById(R.id.time_start);
    final TextView timeEnd = (TextView) findViewById(R.id.time_end);
    final TextView endtimeNextDay = (TextView) findViewById(R.id.endtime_on_next_day);
    final TextView totalWorkingTime = (TextView) findViewById(R.id.total_workingtime);
    totalWorkingTime.setVisibility(View.GONE);

    // Both calendars start from the base day in PARAM_TIME_IN_MILLIS, so a chosen clock time
    // always lands on that day.
    final Calendar tmpDayStart = Calendar.getInstance();
    tmpDayStart.setTimeInMillis(
        this.getIntent().getExtras().getLong("PARAM_TIME_IN_MILLIS"));
    final Calendar tmpDayEnd = Calendar.getInstance();
    tmpDayEnd.setTimeInMillis(
        this.getIntent().getExtras().getLong("PARAM_TIME_IN_MILLIS"));

    // An existing end time is moved back onto the base day. This drops any next-day shift added by
    // an earlier call, so the shift below is worked out fresh each time.
    final Calendar endTimeRaw = (Calendar) timeEnd.getTag();
    if (endTimeRaw != null) {
      tmpDayEnd.set(Calendar.HOUR_OF_DAY, endTimeRaw.get(Calendar.HOUR_OF_DAY));
      tmpDayEnd.set(Calendar.MINUTE, endTimeRaw.get(Calendar.MINUTE));
      // Seconds are set to 1 on every stored time, so the end minus the start keeps only the
      // minute difference.
      tmpDayEnd.set(Calendar.SECOND, 1);
      timeEnd.setTag(tmpDayEnd);
    }
    if (isStartPicker) {
      tmpDayStart.set(Calendar.HOUR_OF_DAY, hourOfDay);
      tmpDayStart.set(Calendar.MINUTE, minute);
      tmpDayStart.set(Calendar.SECOND, 1);
      timeStart.setText(WorkTimeTracker2.formatDate(tmpDayStart.getTimeInMillis()));
      timeStart.setTag(tmpDayStart);
    } else {
      tmpDayEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
      tmpDayEnd.set(Calendar.MINUTE, minute);
      tmpDayEnd.set(Calendar.SECOND, 1);
      timeEnd.setText(WorkTimeTracker2.formatDate(tmpDayEnd.getTimeInMillis()));
      timeEnd.setTag(tmpDayEnd);
    }
    DateFormat.is24HourFormat(getApplicationContext());
    final Calendar startTime = (Calendar) timeStart.getTag();
    final Calendar endTime = (Calendar) timeEnd.getTag();
    // The total is shown only when both times exist. With only one time set, just that label is
    // updated.
    if (startTime != null && endTime != null) {
      startTimeInMillis = startTime.getTimeInMillis();
      endTimeInMillis = endTime.getTimeInMillis();
      int startHour24 = 0;
      int endHour24 = 0;
      int startMinute = 0;
      int endMinute = 0;
      final Calendar tmpTime = Calendar.getInstance();
      if (startTimeInMillis != 0 && endTimeInMillis != 0) {
        tmpTime.setTimeInMillis(startTimeInMillis);
        startHour24 = tmpTime.get(Calendar.HOUR_OF_DAY);
        tmpTime.get(Calendar.HOUR);
        tmpTime.get(Calendar.AM_PM);
        startMinute = tmpTime.get(Calendar.MINUTE);
        tmpTime.setTimeInMillis(endTimeInMillis);
        endHour24 = tmpTime.get(Calendar.HOUR_OF_DAY);
        tmpTime.get(Calendar.HOUR);
        tmpTime.get(Calendar.AM_PM);
        endMinute = tmpTime.get(Calendar.MINUTE);
      }

      // When isAfter returns true for the start and end clock times, the end is moved one day
      // later. For example, with start 22:00 and end 06:00, if the check returns true the end is
      // shifted and the total becomes 8 hours.
      if (WorkTimeTracker2.isAfter(
          startHour24, startMinute, endHour24, endMinute)) {
        // end time is on next day
        endTime.add(Calendar.DATE, 1);
        // endTime is the tag object itself, so add() has already changed the stored value.
        timeEnd.setTag(endTime);
        endtimeNextDay.setText(getString(R.string.next_day));
        endtimeNextDay.setVisibility(View.VISIBLE);
      } else {
        endtimeNextDay.setVisibility(View.GONE);
      }
      totalWorkingTime.setVisibility(View.VISIBLE);
      // The span is taken from the full Calendar values, so the next-day shift counts. A shifted
      // 22:00 to 06:00 gives 28,800,000 ms.
      final long totalTime = endTime.getTimeInMillis() - startTime.getTimeInMillis();
      String hours = TimeFormatUtils.formatHours(totalTime, this);
      final String mins = TimeFormatUtils.formatMinutes(totalTime, this);
      // If the hour text is "0" only minutes are shown, and a "0" minute text is left out. For
      // example, "2" and "0" display as "2".
      if (hours.equals("0")) {
        hours = mins;
      } else {
        if (!mins.equals("0")) {
          hours = hours.concat(" ").concat(mins);
        }
      }
      totalWorkingTime.setText(getString(R.string.total) + " " + hours);
    }
    updateAddButton();
  }

  /** Listener for add button. */
  public void onButtonClick(final View v) {
    // Only the add button is handled. Clicks from other views do nothing.
    final int id = v.getId();
    if (id == R.id.button_add) {
      final TextView timeStart = (TextView) findViewById(R.id.time_start);
      final TextView timeEnd = (TextView) findViewById(R.id.time_end);

      Intent result;
      // When both times are set the TimeRange result wins, and the picker values are ignored.
      if (timeStart.getTag() != null && timeEnd.getTag() != null) {
        final Calendar timeStartRaw = (Calendar) timeStart.getTag();
        final Calendar timeEndRaw = (Calendar) timeEnd.getTag();
        final TimeRange timeRange = new TimeRange(this);
        timeRange.setTimes(
            timeStartRaw.getTimeInMillis(), timeEndRaw.getTimeInMillis());
        result = new Intent();
        result.putExtra("RETURN_PARAM_ARBEITSZEIT", timeRange);
      } else {
        final NumberPicker hrsPicker = (NumberPicker) findViewById(R.id.number_picker_hours);
        final NumberPicker minsPicker = (NumberPicker) findViewById(R.id.number_picker_minutes);
        final int hrsValue = hrsPicker.getValue();
        final int minsValue = minsPicker.getValue();
        // For example, 1 hour and 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms.
        final long durationInMillis =
            TimeUnit.HOURS.toMillis(hrsValue) + TimeUnit.MINUTES.toMillis(minsValue);
        result = new Intent();
        result.putExtra("RETURN_PARAM_DURATION", durationInMillis);
      }
      final BaseBundle extras = this.getIntent().getExtras();
      Objects.requireNonNull(extras);
      // PARAM_TYPE is echoed back unchanged, so the caller can tell an overtime entry from working
      // time. It is null when it was not supplied.
      result.putExtra("PARAM_TYPE", extras.getString("PARAM_TYPE"));
      setResult(Activity.RESULT_OK, result);
      finish();
    }
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_workingtime);

    getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

    final BaseBundle extras = this.getIntent().getExtras();
    Objects.requireNonNull(extras);
    // Any PARAM_TYPE value switches the title to overtime. The rest of the screen is the same.
    if (extras.getString("PARAM_TYPE") != null) {
      // add overtime
      final TextView activityTitle = (TextView) findViewById(R.id.title);
      activityTitle.setText(getString(R.string.add_overtime));
    }

    final NumberPicker hourPicker = (NumberPicker) findViewById(R.id.number_picker_hours);
    final NumberPicker minutePicker = (NumberPicker) findViewById(R.id.number_picker_minutes);
    // The pickers cover 0–23 hours and 0–59 minutes, and the selector wraps around at both ends.
    hourPicker.setWrapSelectorWheel(true);
    minutePicker.setWrapSelectorWheel(true);
    hourPicker.setMinValue(0);
    hourPicker.setMaxValue(23);
    minutePicker.setMinValue(0);
    minutePicker.setMaxValue(59);
    // Both pickers report to this activity through PickerValueListener, which is told which picker
    // it is by the second argument: 0 for hours, 1 for minutes.
    hourPicker.setOnValueChangedListener(new PickerValueListener(this, 0));
    minutePicker.setOnValueChangedListener(new PickerValueListener(this, 1));
  }

  /** Show the timer picker dialog. */
  public void showTimePickerDialogEnd(final View v) {
    // The end dialog is created with false as the second argument, and the start dialog with true.
    if (this.endTimePicker == null) {
      this.endTimePicker = new TimePickerFragment(this, false, null);
    }
    // The isAdded check stops the same fragment from being shown twice, for example after a quick
    // double tap. Showing a fragment that is already added would throw.
    if (!this.endTimePicker.isAdded()) {
      this.endTimePicker.show(
          getSupportFragmentManager(), "timePickerEnd");
    }
  }

  /** Show the timer picker dialog. */
  public void showTimePickerDialogStart(final View v) {
    // The same lazy create-and-show pattern as the end dialog, using its own fragment and tag.
    if (this.startTimePicker == null) {
      this.startTimePicker = new TimePickerFragment(this, true, null);
    }
    if (!this.startTimePicker.isAdded()) {
      this.startTimePicker.show(
          getSupportFragmentManager(), "timePickerStart");
    }
  }
}
