/*
 * Lets the user edit pay rates, weekend days and night-hour ranges, keeping them all in one
 * SharedPreferences file. onCreate opens that file and calls refreshSummaries, which fills the
 * titles, the day checkboxes, the three night-hour rows and, on first build, the rate fields.
 * Tapping a time opens a reused TimePickerFragment whose result comes back through onTimeSelected,
 * which stores both ends of that row and redraws its next-day label. The Long tags on each row's
 * time_start and time_end views carry the current timestamps between these methods. Day checkboxes
 * are written as soon as they are clicked, while the rate fields are written only when back leaves
 * the screen.
 */
package quanovex.ae.worktimetracker.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.blackcat.currencyedittext.CurrencyEditText;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.dialog.TimeSetCallback;
import app.dialog.TimePickerFragment;
import app.data.Worktime;
import app.util.WorkTimeTracker2;

/**
 * This screen edits pay rates for weekdays, weekends and holidays, which days count as weekend,
 * and the night-hour range of each category. Times picked in the dialogs come back through
 * onTimeSelected.
 */
public class HourlyRatesActivity extends AppCompatActivity implements TimeSetCallback
{
	/**
	 * Both pickers are built lazily on the first tap in showTimePickerDialogStart or
	 * showTimePickerDialogEnd and then reused. Their rowId is reset before every show, so one
	 * instance serves all three night-hour rows.
	 */
	public TimePickerFragment startTimePicker;
	public TimePickerFragment endTimePicker;
	/**
	 * Opened in onCreate on the private "WorkTimeTrackerPref1" file before refreshSummaries reads
	 * it. Every read and write in this class goes through this instance, so it is null until
	 * onCreate has run.
	 */
	public SharedPreferences prefs;

	/**
	 * Maps a night-hour row and the start flag to one of six preference keys and stores the given
	 * epoch-millisecond value there through AppUtils.putLong. The value is a full timestamp, so an
	 * end time that onTimeSelected moved to the next day is stored with that later date.
	 */
	public final void saveNightHoursTime( int viewId, long duration, boolean start )
	{
		String key = null;
		// The three row ids are the container ids that the picker dialogs receive from the tapped
		// row and that onTimeSelected passes back as layoutContainerId.
		if( viewId == R.id.select_time_layout_workingdays )
		{
			if( start )
			{
				key = "PREF_KEY_NIGHT_HOURS_WEEKDAY_START";
			}
			else
			{
				key = "PREF_KEY_NIGHT_HOURS_WEEKDAY_END";
			}
		}
		else if( viewId == R.id.select_time_layout_weekend )
		{
			if( start )
			{
				key = "PREF_KEY_NIGHT_HOURS_WEEKEND_START";
			}
			else
			{
				key = "PREF_KEY_NIGHT_HOURS_WEEKEND_END";
			}
		}
		else if( viewId == R.id.select_time_layout_holidays )
		{
			if( start )
			{
				key = "PREF_KEY_NIGHT_HOURS_HOLIDAYS_START";
			}
			else
			{
				key = "PREF_KEY_NIGHT_HOURS_HOLIDAYS_END";
			}
		}
		// Any id other than the three row layouts leaves key null, and nothing is written.
		if( key == null )
		{
			return;
		}

		// Example: picking 22:30 as the start in the weekend row stores that timestamp under
		// PREF_KEY_NIGHT_HOURS_WEEKEND_START. refreshSummaries reads the same key back, falling
		// back to defaultWeekendNightStart.
		AppUtils.putLong( prefs, key, duration );
	}

	/**
	 * Called at the end of refreshSummaries and after each checkbox click, so a click on either
	 * box of a day is redrawn at once as a consistent pair.
	 */
	public final void updateWeekdayCheckboxes()
	{
		// For each day exactly one of its two boxes is checked. When isWorkingDay is true the day is
		// ticked in the working-day list, otherwise in the weekend list.
		if( WorkTimeTracker.isWorkingDay( Calendar.MONDAY ) )
		{
			( (CheckBox)findViewById( R.id.cb_monday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_weekend_monday ) ).setChecked( false );
		}
		else
		{
			( (CheckBox)findViewById( R.id.cb_weekend_monday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_monday ) ).setChecked( false );
		}

		if( WorkTimeTracker.isWorkingDay( Calendar.TUESDAY ) )
		{
			( (CheckBox)findViewById( R.id.cb_tuesday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_weekend_tuesday ) ).setChecked( false );
		}
		else
		{
			( (CheckBox)findViewById( R.id.cb_weekend_tuesday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_tuesday ) ).setChecked( false );
		}

		if( WorkTimeTracker.isWorkingDay( Calendar.WEDNESDAY ) )
		{
			( (CheckBox)findViewById( R.id.cb_wednesday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_weekend_wednesday ) ).setChecked( false );
		}
		else
		{
			( (CheckBox)findViewById( R.id.cb_weekend_wednesday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_wednesday ) ).setChecked( false );
		}

		if( WorkTimeTracker.isWorkingDay( Calendar.THURSDAY ) )
		{
			( (CheckBox)findViewById( R.id.cb_thursday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_weekend_thursday ) ).setChecked( false );
		}
		else
		{
			( (CheckBox)findViewById( R.id.cb_weekend_thursday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_thursday ) ).setChecked( false );
		}

		if( WorkTimeTracker.isWorkingDay( Calendar.FRIDAY ) )
		{
			( (CheckBox)findViewById( R.id.cb_friday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_weekend_friday ) ).setChecked( false );
		}
		else
		{
			( (CheckBox)findViewById( R.id.cb_weekend_friday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_friday ) ).setChecked( false );
		}

		if( WorkTimeTracker.isWorkingDay( Calendar.SATURDAY ) )
		{
			( (CheckBox)findViewById( R.id.cb_saturday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_weekend_saturday ) ).setChecked( false );
		}
		else
		{
			( (CheckBox)findViewById( R.id.cb_weekend_saturday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_saturday ) ).setChecked( false );
		}

		if( WorkTimeTracker.isWorkingDay( Calendar.SUNDAY ) )
		{
			( (CheckBox)findViewById( R.id.cb_sunday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_weekend_sunday ) ).setChecked( false );
		}
		else
		{
			( (CheckBox)findViewById( R.id.cb_weekend_sunday ) ).setChecked( true );
			( (CheckBox)findViewById( R.id.cb_sunday ) ).setChecked( false );
		}
	}

	/**
	 * Shows the next-day marker under a row's end time when WorkTimeTracker2.isAfter returns true
	 * for the start hour and minute against the end hour and minute. Otherwise it hides the marker
	 * with GONE so it takes no space. Only hour and minute are compared, and the dates inside the
	 * stored timestamps play no part.
	 */
	public final void updateNextDayLabel( int viewId )
	{
		// viewId must be a row layout holding time_start, time_end and endtime_on_next_day. The
		// three rows reuse these child ids, so the lookups are scoped to this row.
		final LinearLayout layout = (LinearLayout)findViewById( viewId );
		final TextView textViewStart = (TextView)layout.findViewById( R.id.time_start );
		final TextView textViewEnd = (TextView)layout.findViewById( R.id.time_end );
		final TextView textViewNextDay = (TextView)layout.findViewById( R.id.endtime_on_next_day );
		
		DateFormat.is24HourFormat( getApplicationContext() );
		int startHour24 = 0;
		int startMinute = 0;
		int endHour24 = 0;
		int endMinute = 0;

		// Both tags must hold a Long. refreshSummaries and onTimeSelected set them before this runs. A
		// missing tag fails when it is unboxed here.
		long startTime = (Long)textViewStart.getTag();
		long endTime = (Long)textViewEnd.getTag();

		Calendar cal = Calendar.getInstance();
		// A zero on either side skips the conversion and leaves all four fields at zero, so
		// isAfter then compares 00:00 with 00:00.
		if( startTime != 0 && endTime != 0 )
		{
			cal.setTimeInMillis( startTime );
			// HOUR_OF_DAY runs 0 to 23 in the device time zone, so the comparison works on the
			// 24-hour clock whatever format is shown.
			startHour24 = cal.get( Calendar.HOUR_OF_DAY );
			cal.get( Calendar.HOUR );
			cal.get( Calendar.AM_PM );
			startMinute = cal.get( Calendar.MINUTE );
			cal.setTimeInMillis( endTime );
			endHour24 = cal.get( Calendar.HOUR_OF_DAY );
			cal.get( Calendar.HOUR );
			cal.get( Calendar.AM_PM );
			endMinute = cal.get( Calendar.MINUTE );
		}

		// Example: a start tag at 22:00 and an end tag at 06:00 give isAfter(22, 0, 6, 0). When
		// that returns true, the label reads R.string.next_day.
		if( WorkTimeTracker2.isAfter( startHour24, startMinute, endHour24, endMinute ) )
		{
			textViewNextDay.setText( getString( R.string.next_day ) );
			textViewNextDay.setVisibility( View.VISIBLE );
		}
		else
		{
			textViewNextDay.setVisibility( View.GONE );
		}
	}

	/**
	 * Called by TimePickerFragment with the chosen time. It rebuilds both ends of the row on
	 * today's date, using the chosen hour and minute for one end and the hour and minute kept from
	 * the other end's tag. It moves the end one day ahead when isAfter says so, then writes text,
	 * tag and preference for both ends. Both ends are rewritten even though only one changed, so
	 * the end's date always follows the new start.
	 */
	@Override
	public final void onTimeSelected(TimePicker view, int hours, int minutes, boolean start, Integer layoutContainerId, Worktime worktime )
	{
		Calendar calStart = Calendar.getInstance();
		Calendar calEnd = Calendar.getInstance();

		// layoutContainerId is the row id the picker was shown for. It selects which row's views
		// and which preference keys are updated.
		final LinearLayout layout = (LinearLayout)findViewById( layoutContainerId );
		final TextView textViewStart = (TextView)layout.findViewById( R.id.time_start );
		final TextView textViewEnd = (TextView)layout.findViewById( R.id.time_end );

		// Example: choosing 23:15 as the start while the end tag holds 05:00 of an earlier day
		// gives calStart today at 23:15:01 and calEnd today at 05:00:01. Only the end's hour and
		// minute survive from the tag; its old date is dropped.
		if( start )
		{
			calStart.set( Calendar.HOUR_OF_DAY, hours );
			calStart.set( Calendar.MINUTE, minutes );
			calStart.set( Calendar.SECOND, 1 );

			calEnd.setTimeInMillis( (Long)textViewEnd.getTag() );
			hours = calEnd.get( Calendar.HOUR_OF_DAY );
			minutes = calEnd.get( Calendar.MINUTE );
			// A fresh Calendar replaces the one read from the tag, so the end is rebuilt from
			// today's date rather than from the date stored earlier.
			calEnd = Calendar.getInstance();
			calEnd.set( Calendar.HOUR_OF_DAY, hours );
			calEnd.set( Calendar.MINUTE, minutes );
			calEnd.set( Calendar.SECOND, 1 );
		}
		else
		{
			calEnd.set( Calendar.HOUR_OF_DAY, hours );
			calEnd.set( Calendar.MINUTE, minutes );
			calEnd.set( Calendar.SECOND, 1 );

			calStart.setTimeInMillis( (Long)textViewStart.getTag() );
			hours = calStart.get( Calendar.HOUR_OF_DAY );
			minutes = calStart.get( Calendar.MINUTE );
			// Mirrors the start branch: only the stored start's hour and minute are kept, and it
			// is rebuilt on today's date, so an old start date cannot leave a gap of several days.
			calStart = Calendar.getInstance();
			calStart.set( Calendar.HOUR_OF_DAY, hours );
			calStart.set( Calendar.MINUTE, minutes );
			calStart.set( Calendar.SECOND, 1 );
		}

		DateFormat.is24HourFormat( getApplicationContext() );
		int startHour24 = 0;
		int startMinute = 0;
		int endHour24 = 0;
		int endMinute = 0;

		// Both come from calendars built on today's date, so neither is zero here and the block
		// below reads their hours and minutes.
		long startTime = calStart.getTimeInMillis();
		long endTime = calEnd.getTimeInMillis();

		Calendar cal = Calendar.getInstance();
		if( startTime != 0 && endTime != 0 )
		{
			cal.setTimeInMillis( startTime );
			startHour24 = cal.get( Calendar.HOUR_OF_DAY );
			cal.get( Calendar.HOUR );
			cal.get( Calendar.AM_PM );
			startMinute = cal.get( Calendar.MINUTE );
			cal.setTimeInMillis( endTime );
			endHour24 = cal.get( Calendar.HOUR_OF_DAY );
			cal.get( Calendar.HOUR );
			cal.get( Calendar.AM_PM );
			endMinute = cal.get( Calendar.MINUTE );
		}

		// Example: start 22:00 and end 06:00, both today; if isAfter(22, 0, 6, 0) is true, calEnd
		// becomes tomorrow at 06:00:01, so the stored range runs forward in time. Otherwise both
		// ends stay on today's date.
		if( WorkTimeTracker2.isAfter( startHour24, startMinute, endHour24, endMinute ) )
		{
			calEnd.add( Calendar.DATE, 1 );
		}

		textViewStart.setText( WorkTimeTracker2.formatDate( calStart.getTimeInMillis() ) );
		// The tags must be set before updateNextDayLabel runs, since it unboxes them. The start
		// goes to the row's START key and the end to its END key.
		textViewStart.setTag( calStart.getTimeInMillis() );
		saveNightHoursTime( layoutContainerId, calStart.getTimeInMillis(), true );

		textViewEnd.setText( WorkTimeTracker2.formatDate( calEnd.getTimeInMillis() ) );
		textViewEnd.setTag( calEnd.getTimeInMillis() );
		saveNightHoursTime( layoutContainerId, calEnd.getTimeInMillis(), false );

		// Reads the tags written just above, so the label matches the range that was saved.
		updateNextDayLabel( layoutContainerId );

	}

	/**
	 * Back first closes the settings panel if it is open, toggling through onButtonClick. Only
	 * when the rate detail view is showing does it store the rates and leave, so typed rates are
	 * saved only through this path in this class.
	 */
	@Override
	public final void onBackPressed()
	{
		if( findViewById( R.id.settings_container ).isShown() )
		{
			onButtonClick( findViewById( R.id.image_settings ) );
			refreshSummaries();
		}
		else
		{
			// Each field's getRawValue is stored as a long under a key of the form PREF_KEY_RATE_
			// plus category and kind. refreshSummaries reads the same keys, defaulting to 0, and
			// shows them with formatCurrency. There are ten kinds per category, with weekdays
			// first.
			long rateWeekdaysDayhours = ( (CurrencyEditText)findViewById( R.id.day_hours_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKDAYS_DAYHOURS", rateWeekdaysDayhours );
			long rateWeekdaysNighthours = ( (CurrencyEditText)findViewById( R.id.night_hours_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKDAYS_NIGHTHOURS", rateWeekdaysNighthours );
			long rateWeekdaysDuration = ( (CurrencyEditText)findViewById( R.id.duration_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKDAYS_DURATION", rateWeekdaysDuration );
			long rateWeekdaysVacation = ( (CurrencyEditText)findViewById( R.id.vacation_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKDAYS_VACATION", rateWeekdaysVacation );
			long rateWeekdaysTraining = ( (CurrencyEditText)findViewById( R.id.training_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKDAYS_TRAINING", rateWeekdaysTraining );
			long rateWeekdaysIll = ( (CurrencyEditText)findViewById( R.id.ill_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKDAYS_ILL", rateWeekdaysIll );
			long rateWeekdaysBereitschaft = ( (CurrencyEditText)findViewById( R.id.bereitschaft_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKDAYS_BEREITSCHAFT", rateWeekdaysBereitschaft );
			long rateWeekdaysOvertimeDay = ( (CurrencyEditText)findViewById( R.id.overtime_day_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKDAYS_OVERTIME_DAY", rateWeekdaysOvertimeDay );
			long rateWeekdaysOvertimeNight = ( (CurrencyEditText)findViewById( R.id.overtime_night_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKDAYS_OVERTIME_NIGHT", rateWeekdaysOvertimeNight );
			long rateWeekdaysOvertimeDuration = ( (CurrencyEditText)findViewById( R.id.other_overtime_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKDAYS_OVERTIME_DURATION", rateWeekdaysOvertimeDuration );

			// The same ten rate kinds for weekend days, read from the views prefixed weekend_.
			long rateWeekendsDayhours = ( (CurrencyEditText)findViewById( R.id.weekend_day_hours_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKENDS_DAYHOURS", rateWeekendsDayhours );
			long rateWeekendsNighthours = ( (CurrencyEditText)findViewById( R.id.weekend_night_hours_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKENDS_NIGHTHOURS", rateWeekendsNighthours );
			long rateWeekendsDuration = ( (CurrencyEditText)findViewById( R.id.weekend_duration_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKENDS_DURATION", rateWeekendsDuration );
			long rateWeekendsVacation = ( (CurrencyEditText)findViewById( R.id.weekend_vacation_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKENDS_VACATION", rateWeekendsVacation );
			long rateWeekendsTraining = ( (CurrencyEditText)findViewById( R.id.weekend_training_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKENDS_TRAINING", rateWeekendsTraining );
			long rateWeekendsIll = ( (CurrencyEditText)findViewById( R.id.weekend_ill_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKENDS_ILL", rateWeekendsIll );
			long rateWeekendsBereitschaft = ( (CurrencyEditText)findViewById( R.id.weekend_bereitschaft_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKENDS_BEREITSCHAFT", rateWeekendsBereitschaft );
			long rateWeekendsOvertimeDay = ( (CurrencyEditText)findViewById( R.id.weekend_overtime_day_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKENDS_OVERTIME_DAY", rateWeekendsOvertimeDay );
			long rateWeekendsOvertimeNight = ( (CurrencyEditText)findViewById( R.id.weekend_overtime_night_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKENDS_OVERTIME_NIGHT", rateWeekendsOvertimeNight );
			long rateWeekendsOvertimeDuration = ( (CurrencyEditText)findViewById( R.id.weekend_other_overtime_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_WEEKENDS_OVERTIME_DURATION", rateWeekendsOvertimeDuration );

			// The same ten rate kinds for holidays, read from the views prefixed holidays_.
			long rateHolidaysDayhours = ( (CurrencyEditText)findViewById( R.id.holidays_day_hours_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_HOLIDAYS_DAYHOURS", rateHolidaysDayhours );
			long rateHolidaysNighthours = ( (CurrencyEditText)findViewById( R.id.holidays_night_hours_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_HOLIDAYS_NIGHTHOURS", rateHolidaysNighthours );
			long rateHolidaysDuration = ( (CurrencyEditText)findViewById( R.id.holidays_duration_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_HOLIDAYS_DURATION", rateHolidaysDuration );
			long rateHolidaysVacation = ( (CurrencyEditText)findViewById( R.id.holidays_vacation_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_HOLIDAYS_VACATION", rateHolidaysVacation );
			long rateHolidaysTraining = ( (CurrencyEditText)findViewById( R.id.holidays_training_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_HOLIDAYS_TRAINING", rateHolidaysTraining );
			long rateHolidaysIll = ( (CurrencyEditText)findViewById( R.id.holidays_ill_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_HOLIDAYS_ILL", rateHolidaysIll );
			long rateHolidaysBereitschaft = ( (CurrencyEditText)findViewById( R.id.holidays_bereitschaft_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_HOLIDAYS_BEREITSCHAFT", rateHolidaysBereitschaft );
			long rateHolidaysOvertimeDay = ( (CurrencyEditText)findViewById( R.id.holidays_overtime_day_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_HOLIDAYS_OVERTIME_DAY", rateHolidaysOvertimeDay );
			long rateHolidaysOvertimeNight = ( (CurrencyEditText)findViewById( R.id.holidays_overtime_night_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_HOLIDAYS_OVERTIME_NIGHT", rateHolidaysOvertimeNight );
			long rateHolidaysOvertimeDuration = ( (CurrencyEditText)findViewById( R.id.holidays_other_overtime_rate ) ).getRawValue();
			AppUtils.putLong( prefs, "PREF_KEY_RATE_HOLIDAYS_OVERTIME_DURATION", rateHolidaysOvertimeDuration );

			// Reached only after all thirty values are written, so the activity closes with the
			// rates stored.
			super.onBackPressed();
		}
	}

	/**
	 * Handles only the settings icon; other views are ignored. It switches between the rate detail
	 * container and the settings container and swaps the icon between the settings and back-arrow
	 * drawables, which lets onBackPressed read the state from settings_container.isShown.
	 */
	public void onButtonClick( View v )
	{
		if( v.getId() == R.id.image_settings )
		{
			// isShown is true only while this view and every ancestor are visible, so the panel
			// counts as open only while it is actually on screen.
			if( findViewById( R.id.settings_container ).isShown() )
			{
				findViewById( R.id.workinghours_detail_container ).setVisibility( View.VISIBLE );
				findViewById( R.id.settings_container ).setVisibility( View.GONE );
				( (ImageView)findViewById( R.id.image_settings ) ).setImageResource( R.drawable.ic_settings_black_24dp );
				// Closing settings refreshes the titles, so changed weekend days and night hours
				// show at once in the detail view. The rate fields keep their typed values because
				// the views are attached by now.
				refreshSummaries();
			}
			else
			{
				findViewById( R.id.workinghours_detail_container ).setVisibility( View.GONE );
				findViewById( R.id.settings_container ).setVisibility( View.VISIBLE );
				( (ImageView)findViewById( R.id.image_settings ) ).setImageResource( R.drawable.ic_arrow_back_black_24dp );
			}
		}
	}

	/**
	 * Shared click handler for all fourteen day boxes, where both boxes of a day map to one key.
	 * Example: ticking cb_weekend_saturday gives checked true, the weekend flip turns it false,
	 * and PREF_KEY_SATURDAY becomes 1. Unticking cb_monday also stores 1, while ticking cb_monday
	 * stores 0.
	 */
	public void onCheckboxClicked( View view )
	{
		// getResourceName returns the full package:type/entry form, such as one ending in
		// id/cb_weekend_monday. Only the "weekend" substring is tested below.
		final String viewName = view.getResources().getResourceName( view.getId() );
		String key = null;
		switch( view.getId() )
		{
		case R.id.cb_monday:
		case R.id.cb_weekend_monday:
			key = "PREF_KEY_MONDAY";
			break;
		case R.id.cb_tuesday:
		case R.id.cb_weekend_tuesday:
			key = "PREF_KEY_TUESDAY";
			break;
		case R.id.cb_wednesday:
		case R.id.cb_weekend_wednesday:
			key = "PREF_KEY_WEDNESDAY";
			break;
		case R.id.cb_thursday:
		case R.id.cb_weekend_thursday:
			key = "PREF_KEY_THURSDAY";
			break;
		case R.id.cb_friday:
		case R.id.cb_weekend_friday:
			key = "PREF_KEY_FRIDAY";
			break;
		case R.id.cb_saturday:
		case R.id.cb_weekend_saturday:
			key = "PREF_KEY_SATURDAY";
			break;
		case R.id.cb_sunday:
		case R.id.cb_weekend_sunday:
			key = "PREF_KEY_SUNDAY";
			break;
		}

		// A weekend box means the opposite of a working day, so its checked state is inverted
		// before the shared write below.
		boolean isWeekend = ( viewName.contains( "weekend" ) );
		boolean checked = ( (CheckBox)view ).isChecked();
		if( isWeekend )
		{
			checked = !checked;
		}
		// 0 marks a working day, 1 a weekend day
		if( checked )
		{
			// commit finishes the write before returning, which is before the boxes are redrawn.
			prefs.edit().putInt( key, 0 ).commit();
		}
		else
		{
			prefs.edit().putInt( key, 1 ).commit();
		}
		// Redraws the pair from WorkTimeTracker.isWorkingDay, so the opposite box of the same day
		// flips to match.
		updateWeekdayCheckboxes();
	}

	/**
	 * The layout is inflated before any findViewById, and prefs is opened before refreshSummaries
	 * reads it. The ad call casts the application context to WorkTimeTracker, so the app's
	 * Application must be that class. refreshSummaries runs here before the views are attached to
	 * a window, which is when it loads the stored rates into the fields.
	 */
	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		this.setContentView( R.layout.activity_hourly_rates );
		prefs = getSharedPreferences( "WorkTimeTrackerPref1", Context.MODE_PRIVATE );
		
		( (WorkTimeTracker)getApplicationContext() ).loadAdsIfEnabled( (FrameLayout) findViewById( R.id.ad_layout ) );

		refreshSummaries();
	}

	/**
	 * Opens the end-time picker for the row that contains the tapped view. The isAdded check skips
	 * showing while the dialog is already attached, so a double tap opens only one dialog.
	 */
	public void showTimePickerDialogEnd( View view )
	{
		// The tapped view's parent must be the row LinearLayout. Its id is the container id later
		// passed to onTimeSelected and saveNightHoursTime.
		final LinearLayout layout = (LinearLayout)view.getParent();
		// The row id given to the constructor only matters when the picker is first created; rowId
		// below overwrites it on every show.
		if( endTimePicker == null )
		{
			endTimePicker = new TimePickerFragment( this, false, layout
				.getId() );
		}
		if( !endTimePicker.isAdded() )
		{
			// The same picker serves all three rows, so without re-pointing rowId a later pick
			// would update the row that was tapped first.
			endTimePicker.rowId = layout.getId();
			endTimePicker.show( getSupportFragmentManager(), "timePickerEnd" );
		}
	}

	/**
	 * Start-time counterpart of showTimePickerDialogEnd, with its own picker instance and true in
	 * place of false in the constructor. The tapped view's parent must likewise be the row layout.
	 */
	public void showTimePickerDialogStart( View view )
	{
		final LinearLayout layout = (LinearLayout)view.getParent();
		if( startTimePicker == null )
		{
			startTimePicker = new TimePickerFragment( this, true, layout
				.getId() );
		}
		if( !startTimePicker.isAdded() )
		{
			startTimePicker.rowId = layout.getId();
			startTimePicker.show( getSupportFragmentManager(), "timePickerStart" );
		}
	}

	/**
	 * Rebuilds the screen from stored state: category titles, weekday lists, night-hour summaries,
	 * weekday labels, checkboxes, the three night-hour rows with their tags and next-day labels,
	 * and the thirty rate fields while the layout is still being built. formatWeekdayList gets 0
	 * for the working-day title and 1 for the weekend title, the same codes onCheckboxClicked
	 * stores. The overtime titles reuse each category's night range and its reverse. The weekday
	 * labels index shortWeekdays() by Calendar constants from SUNDAY (1) to SATURDAY (7), so the
	 * array needs index 7.
	 */
	public final void refreshSummaries()
	{
		( (TextView)findViewById( R.id.settings_holidays_title ) ).setText( getString( R.string.holidays ) + " " + getString( R.string.night_hours ) );
		( (TextView)findViewById( R.id.workingdays_title2 ) ).setText( WorkTimeTracker.formatWeekdayList( 0 ) );
		( (TextView)findViewById( R.id.night_hours_title_time ) ).setText(WorkTimeTracker.getWeekdayNightHours()+" ");
		( (TextView)findViewById( R.id.day_hours_title_time ) ).setText( WorkTimeTracker.getWeekdayNightHoursReversed() +" ");
		( (TextView)findViewById( R.id.weekenddays_title2 ) ).setText( WorkTimeTracker.formatWeekdayList( 1 ) );
		( (TextView)findViewById( R.id.weekend_night_hours_title_time ) ).setText(WorkTimeTracker.getWeekendNightHours()+" ");
		( (TextView)findViewById( R.id.weekend_day_hours_title_time ) ).setText( WorkTimeTracker.getWeekendNightHoursReversed() +" ");
		( (TextView)findViewById( R.id.holidays_night_hours_title_time ) ).setText(WorkTimeTracker.getHolidayNightHours()+" ");
		( (TextView)findViewById( R.id.holidays_day_hours_title_time ) ).setText( WorkTimeTracker.getHolidayNightHoursReversed() +" ");
		( (TextView)findViewById( R.id.overtime_night_title_time ) ).setText(WorkTimeTracker.getWeekdayNightHours()+" ");
		( (TextView)findViewById( R.id.overtime_day_title_time ) ).setText( WorkTimeTracker.getWeekdayNightHoursReversed() +" ");
		( (TextView)findViewById( R.id.weekend_overtime_night_title_time ) ).setText(WorkTimeTracker.getWeekendNightHours()+" ");
		( (TextView)findViewById( R.id.weekend_overtime_day_title_time ) ).setText( WorkTimeTracker.getWeekendNightHoursReversed() +" ");
		( (TextView)findViewById( R.id.holidays_overtime_night_title_time ) ).setText(WorkTimeTracker.getHolidayNightHours()+" ");
		( (TextView)findViewById( R.id.holidays_overtime_day_title_time ) ).setText( WorkTimeTracker.getHolidayNightHoursReversed() +" ");
		

		( (TextView)findViewById( R.id.settings_workingdays_mon ) ).setText( AppUtils.shortWeekdays()[Calendar.MONDAY] );
		( (TextView)findViewById( R.id.settings_workingdays_tue ) ).setText( AppUtils.shortWeekdays()[Calendar.TUESDAY] );
		( (TextView)findViewById( R.id.settings_workingdays_wed ) ).setText( AppUtils.shortWeekdays()[Calendar.WEDNESDAY] );
		( (TextView)findViewById( R.id.settings_workingdays_thu ) ).setText( AppUtils.shortWeekdays()[Calendar.THURSDAY] );
		( (TextView)findViewById( R.id.settings_workingdays_fri ) ).setText( AppUtils.shortWeekdays()[Calendar.FRIDAY] );
		( (TextView)findViewById( R.id.settings_workingdays_sat ) ).setText( AppUtils.shortWeekdays()[Calendar.SATURDAY] );
		( (TextView)findViewById( R.id.settings_workingdays_sun ) ).setText( AppUtils.shortWeekdays()[Calendar.SUNDAY] );

		( (TextView)findViewById( R.id.settings_weekend_mon ) ).setText( AppUtils.shortWeekdays()[Calendar.MONDAY] );
		( (TextView)findViewById( R.id.settings_weekend_tue ) ).setText( AppUtils.shortWeekdays()[Calendar.TUESDAY] );
		( (TextView)findViewById( R.id.settings_weekend_wed ) ).setText( AppUtils.shortWeekdays()[Calendar.WEDNESDAY] );
		( (TextView)findViewById( R.id.settings_weekend_thu ) ).setText( AppUtils.shortWeekdays()[Calendar.THURSDAY] );
		( (TextView)findViewById( R.id.settings_weekend_fri ) ).setText( AppUtils.shortWeekdays()[Calendar.FRIDAY] );
		( (TextView)findViewById( R.id.settings_weekend_sat ) ).setText( AppUtils.shortWeekdays()[Calendar.SATURDAY] );
		( (TextView)findViewById( R.id.settings_weekend_sun ) ).setText( AppUtils.shortWeekdays()[Calendar.SUNDAY] );

		updateWeekdayCheckboxes();

		// The three rows share the child ids time_start and time_end, so each lookup goes through
		// its own row layout.
		LinearLayout layout = (LinearLayout)findViewById( R.id.select_time_layout_workingdays );
		TextView textViewStart = (TextView)layout.findViewById( R.id.time_start );
		TextView textViewEnd = (TextView)layout.findViewById( R.id.time_end );
		textViewStart.setText( WorkTimeTracker2.formatDate( prefs.getLong( "PREF_KEY_NIGHT_HOURS_WEEKDAY_START", WorkTimeTracker.defaultWeekdayNightStart ) ) );
		// The tag is stored as a long, boxed to Long, because updateNextDayLabel and onTimeSelected
		// cast it back with (Long). When no value is saved yet, the defaults from WorkTimeTracker
		// are used.
		textViewStart.setTag( (long)prefs.getLong( "PREF_KEY_NIGHT_HOURS_WEEKDAY_START", WorkTimeTracker.defaultWeekdayNightStart ) );
		textViewEnd.setText( WorkTimeTracker2.formatDate( prefs.getLong( "PREF_KEY_NIGHT_HOURS_WEEKDAY_END", WorkTimeTracker.defaultWeekdayNightEnd ) ) );
		textViewEnd.setTag( (long)prefs.getLong( "PREF_KEY_NIGHT_HOURS_WEEKDAY_END", WorkTimeTracker.defaultWeekdayNightEnd ) );

		// Must come after both setTag calls, because it unboxes both tags.
		updateNextDayLabel( R.id.select_time_layout_workingdays );

		// The same steps for the weekend row, using the weekend keys and defaults.
		layout = (LinearLayout)findViewById( R.id.select_time_layout_weekend );
		textViewStart = (TextView)layout.findViewById( R.id.time_start );
		textViewEnd = (TextView)layout.findViewById( R.id.time_end );
		textViewStart.setText( WorkTimeTracker2.formatDate( prefs.getLong( "PREF_KEY_NIGHT_HOURS_WEEKEND_START", WorkTimeTracker.defaultWeekendNightStart ) ) );
		textViewStart.setTag( (long)prefs.getLong( "PREF_KEY_NIGHT_HOURS_WEEKEND_START", WorkTimeTracker.defaultWeekendNightStart ) );
		textViewEnd.setText( WorkTimeTracker2.formatDate( prefs.getLong( "PREF_KEY_NIGHT_HOURS_WEEKEND_END", WorkTimeTracker.defaultWeekendNightEnd ) ) );
		textViewEnd.setTag( (long)prefs.getLong( "PREF_KEY_NIGHT_HOURS_WEEKEND_END", WorkTimeTracker.defaultWeekendNightEnd ) );

		updateNextDayLabel( R.id.select_time_layout_weekend );

		// The same steps for the holiday row, using the holiday keys and defaults.
		layout = (LinearLayout)findViewById( R.id.select_time_layout_holidays );
		textViewStart = (TextView)layout.findViewById( R.id.time_start );
		textViewEnd = (TextView)layout.findViewById( R.id.time_end );
		textViewStart.setText( WorkTimeTracker2.formatDate( prefs.getLong( "PREF_KEY_NIGHT_HOURS_HOLIDAYS_START", WorkTimeTracker.defaultHolidayNightStart ) ) );
		textViewStart.setTag( (long)prefs.getLong( "PREF_KEY_NIGHT_HOURS_HOLIDAYS_START", WorkTimeTracker.defaultHolidayNightStart ) );
		textViewEnd.setText( WorkTimeTracker2.formatDate( prefs.getLong( "PREF_KEY_NIGHT_HOURS_HOLIDAYS_END", WorkTimeTracker.defaultHolidayNightEnd ) ) );
		textViewEnd.setTag( (long)prefs.getLong( "PREF_KEY_NIGHT_HOURS_HOLIDAYS_END", WorkTimeTracker.defaultHolidayNightEnd ) );

		updateNextDayLabel( R.id.select_time_layout_holidays );

		// The rate fields take the stored rates only while the screen is being built. Later
		// refreshes keep what was typed, which back then stores.
		if( findViewById( R.id.day_hours_rate ).isAttachedToWindow() )
			return;

		// A detached CurrencyEditText is used only as a formatter, turning each stored raw long
		// into display text. This is the counterpart of the getRawValue calls in onBackPressed. A
		// key that was never saved shows formatCurrency(0).
		CurrencyEditText c = new CurrencyEditText(this, null);
		
		// weekdays
		( (CurrencyEditText)findViewById( R.id.day_hours_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKDAYS_DAYHOURS", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.night_hours_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKDAYS_NIGHTHOURS", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.duration_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKDAYS_DURATION", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.vacation_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKDAYS_VACATION", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.training_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKDAYS_TRAINING", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.ill_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKDAYS_ILL", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.bereitschaft_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKDAYS_BEREITSCHAFT", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.overtime_day_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKDAYS_OVERTIME_DAY", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.overtime_night_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKDAYS_OVERTIME_NIGHT", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.other_overtime_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKDAYS_OVERTIME_DURATION", 0 ) ) );
		
		// weekends
		( (CurrencyEditText)findViewById( R.id.weekend_day_hours_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKENDS_DAYHOURS", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.weekend_night_hours_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKENDS_NIGHTHOURS", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.weekend_duration_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKENDS_DURATION", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.weekend_vacation_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKENDS_VACATION", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.weekend_training_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKENDS_TRAINING", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.weekend_ill_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKENDS_ILL", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.weekend_bereitschaft_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKENDS_BEREITSCHAFT", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.weekend_overtime_day_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKENDS_OVERTIME_DAY", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.weekend_overtime_night_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKENDS_OVERTIME_NIGHT", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.weekend_other_overtime_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_WEEKENDS_OVERTIME_DURATION", 0 ) ) );
		
		// holidays
		( (CurrencyEditText)findViewById( R.id.holidays_day_hours_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_HOLIDAYS_DAYHOURS", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.holidays_night_hours_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_HOLIDAYS_NIGHTHOURS", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.holidays_duration_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_HOLIDAYS_DURATION", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.holidays_vacation_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_HOLIDAYS_VACATION", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.holidays_training_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_HOLIDAYS_TRAINING", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.holidays_ill_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_HOLIDAYS_ILL", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.holidays_bereitschaft_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_HOLIDAYS_BEREITSCHAFT", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.holidays_overtime_day_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_HOLIDAYS_OVERTIME_DAY", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.holidays_overtime_night_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_HOLIDAYS_OVERTIME_NIGHT", 0 ) ) );
		( (CurrencyEditText)findViewById( R.id.holidays_other_overtime_rate ) ).setText(  c.formatCurrency( prefs.getLong( "PREF_KEY_RATE_HOLIDAYS_OVERTIME_DURATION", 0 ) ) );
	}
}
