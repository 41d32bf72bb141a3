/*
 * Shows the saved work time templates in a draggable list, and switches between that list, an
 * add/edit form and a break-time panel by changing which views are visible. Loader 0 reads the
 * templates ordered by POSITION and fills the list. Saving or deleting writes through the content
 * resolver and then restarts loader 0, so the list shows the change. The form keeps its state in
 * the startTime and endTime calendars, the two isSet flags and several view tags: the save
 * button's tag holds the id of the template being edited (null for a new one), the color button's
 * tag holds the color string, and the break label's tag holds the break length in milliseconds.
 * Loader 2 copies an edited template's color into the day notes that reference it, and loader 1
 * inserts or updates an entry of TYPE RUHETAG for endTime's date and then finishes.
 */
package quanovex.ae.worktimetracker.activity;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.woxthebox.draglistview.DragListView;

import colorpicker.ColorPickerDialog;

import androidx.appcompat.app.AppCompatActivity;

import app.wrapper.WrappedHandler;

import entries.ListItemEntry;

import callbacks.ActivityRef;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.listeners.DragOrderListener;
import app.listeners.TemplateInsertClickListener;

import app.data.WorktimeContract;
import app.data.DayNote;
import app.data.Worktime;
import app.data.ShiftPattern;

import app.ui.worktemplate.TemplateAdapter;

import app.dialog.TimeSetCallback;
import app.dialog.TimePickerFragment;

import app.format.TimeFormatUtils;

import app.util.WorkTimeTracker2;

/**
 * Activity listing the saved work time templates. Templates can be added, edited, reordered and deleted.
 */
public class SelectTemplateActivity extends AppCompatActivity implements
				TimeSetCallback,
				LoaderManager.LoaderCallbacks
	{
	/**
	 * Each picker fragment is created on first use in onButtonClick and reused after that, so the
	 * same fragment is shown again instead of a new one being built.
	 */
	public TimePickerFragment timePickerStartDialog;
	public TimePickerFragment timePickerEndDialog;
	public SharedPreferences preferences;
	public DragListView mDragListView;
	/**
	 * Rebuilt on each loader 0 result, with one ListItemEntry per template row in cursor order.
	 */
	public ArrayList templateItems;
	/**
	 * These calendars hold the picked clock times. onTimeSelected moves both onto today's date and
	 * may push endTime one day forward, but save reads only their hour and minute fields.
	 */
	public Calendar startTime;
	public Calendar endTime;
	public final Calendar calendar = Calendar.getInstance();
	/**
	 * The break label's text size from the inflated layout, kept so setBreakTime can restore it
	 * when no break is set.
	 */
	public float breakTextSize;
	public ProgressDialog progressDialog;
	/**
	 * Passed as the callbacks object to every initLoader call.
	 */
	public final SelectTemplateActivity self = this;
	/**
	 * Both flags must be true before onTimeSelected computes the duration and enables save;
	 * resetForm clears them.
	 */
	public boolean isStartTimeSet = false;
	public boolean isEndTimeSet = false;
	/**
	 * When this is true while a template is being edited, save goes through loader 2 to recolor
	 * notes before returning to the list. resetForm clears it.
	 */
	public boolean reloadTemplateAfterSave = false;
	/**
	 * Row count from the last template load. A new template gets POSITION itemCount + 1, so with 3
	 * saved templates the new one gets position 4.
	 */
	public int itemCount = 0;
	/**
	 * Id of the template waiting for confirmation in the delete layout. The delete button acts
	 * only while this is non-null, and both cancel and a finished delete clear it.
	 */
	public Long pendingDeleteId = null;

	/* Constants */
	public static final int DEFAULT_VALUE = 0;

	/**
	 * Back closes the innermost open panel first: the break panel, then the add/edit form (which
	 * also returns to the list and clears the form). Only when neither is shown does back leave
	 * the activity. Callers that passed 14 or 19 as PARAM_CALLED_FROM get RESULT_CANCELED, and for
	 * 14 the value is echoed back in the result intent; any other caller gets the default back
	 * behavior.
	 */
	@Override
	public final void onBackPressed()
		{
		if (findViewById(R.id.breaktime_layout).isShown()) {
			findViewById(R.id.breaktime_layout).setVisibility(View.GONE);
		}

		else
		if (findViewById(R.id.add_item_layout).isShown())
			{
			findViewById(R.id.drag_listiew_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.add_item_layout).setVisibility(View.GONE);
			resetForm();
			} // end if
		else
			{
			Intent receiveIntent;
			if (getIntent().getIntExtra("PARAM_CALLED_FROM", -1) == 14)
				{
				receiveIntent = new Intent();
				receiveIntent.putExtra("PARAM_CALLED_FROM", 14);
				 setResult(RESULT_CANCELED, receiveIntent);
				finish();
				} // end if
			else
				if (getIntent().getIntExtra("PARAM_CALLED_FROM", -1) == 19)
				{
				 setResult(RESULT_CANCELED, new Intent());
				finish();
				} // end if
			else
				super.onBackPressed();
			} // end else
		} // end method

	/**
	 * Clears the day given by the launching intent. With keepTemplate, the day note passed as
	 * PARAM_NOTES_COLUMNS is detached from its template (template id -1, empty FARBE, zero
	 * PAUSEN_ZEIT). Then every row in PARAM_DB_URI that matches that day's month, year and day is
	 * deleted. The month is the zero-based Calendar.MONTH value, the same form loader 1 writes
	 * into MONAT.
	 */
	public static void deleteDayEntries(SelectTemplateActivity activity, boolean keepTemplate)
		{
		// Reset the template of the current day note
		if (keepTemplate)
			{
			DayNote noteColumns = (DayNote) activity.getIntent().getSerializableExtra("PARAM_NOTES_COLUMNS");
			// Falls back to -1 when no note or no note id is passed, so the update then targets
			// _id=-1.
			Long note = -1L;
			if (noteColumns != null && noteColumns.dayNoteId != null)
				note = noteColumns.dayNoteId;

			ContentValues dayNotesEntry = new ContentValues();
			dayNotesEntry.put("WORKTIME_TEMPLATE_COLUMNS_ID", -1);
			dayNotesEntry.put("FARBE", "");
			dayNotesEntry.put("PAUSEN_ZEIT", 0);

			activity.getContentResolver().update(WorktimeContract.notesUri, dayNotesEntry, "_id=" + note, null);
			} // end if

		// Delete entries
		String selection = "MONAT=? AND JAHR=? AND TAG=?";
		Calendar date = Calendar.getInstance();
		// The intent must carry extras with PARAM_TIME_IN_MILLIS and PARAM_DB_URI, because both
		// are read without a check.
		date.setTimeInMillis(activity.getIntent().getExtras().getLong("PARAM_TIME_IN_MILLIS"));
		String[] selectionArgs = {String.valueOf(date.get(Calendar.MONTH)), String.valueOf(date.get(Calendar.YEAR)), String.valueOf(date.get(Calendar.DAY_OF_MONTH))};
		activity.getContentResolver().delete(Uri.parse(activity.getIntent().getExtras().getString("PARAM_DB_URI")), selection, selectionArgs);
		} // end method

	/**
	 * Returns the add/edit form to an empty state: no times, empty title, white color, save
	 * disabled with no edit id, no break, and break pickers at 0:00. The picker maxima are set
	 * back to 23 and 59 because onTimeSelected passes the pickers to setupTimePickers together
	 * with the work time.
	 */
	public final void resetForm()
		{
		isEndTimeSet = false;
		isStartTimeSet = false;
		reloadTemplateAfterSave = false;

		((EditText) findViewById(R.id.edit_text_title)).setText("");
		((TextView) findViewById(R.id.enter_workingtime_time_start)).setText(R.string.start);
		((TextView) findViewById(R.id.enter_workingtime_time_end)).setText(R.string.end);
		findViewById(R.id.endtime_on_next_day).setVisibility(View.GONE);
		findViewById(R.id.workingtime_value_container).setVisibility(View.GONE);
		FrameLayout colorButton = (FrameLayout) findViewById(R.id.button_color);
		colorButton.setBackgroundResource(R.drawable.rounded_rect_color_indicator);
		colorButton.setBackgroundTintList(null);
		// Save writes this tag, not the background, into FARBE, so the tag must be reset along
		// with the look.
		colorButton.setTag("#ffffff");
		findViewById(R.id.button_save).setEnabled(false);
		// A null tag makes the next save an insert rather than an update.
		findViewById(R.id.button_save).setTag(null);
		setBreakTime(DEFAULT_VALUE);
		((NumberPicker) findViewById(R.id.number_picker_minutes)).setMaxValue(59);
		((NumberPicker) findViewById(R.id.number_picker_hours)).setMaxValue(23);
		((NumberPicker) findViewById(R.id.number_picker_minutes)).setValue(0);
		((NumberPicker) findViewById(R.id.number_picker_hours)).setValue(0);
		} // end method

	/**
	 * Shows the break on its label and stores it in the label's tag, which save and onTimeSelected
	 * read back. Zero means no break: the plain label text, the original text size and a null tag.
	 * Otherwise hours and minutes are formatted separately. When the hours part is "0" only the
	 * minutes part is shown, and a minutes part of "0" is left off.
	 */
	public final void setBreakTime(long millis)
		{
		TextView breakTextView = (TextView) findViewById(R.id.breaktime);
		if (millis == 0)
			{
			breakTextView.setText(getString(R.string.break_));
			breakTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, breakTextSize);
			breakTextView.setTag(null);
			} // end if
		else
			{
			String hours = TimeFormatUtils.formatHours(millis, this);
			String minutes = TimeFormatUtils.formatMinutes(millis, this);

			if (hours.equals("0"))
				hours = minutes;
			else
				if (!minutes.equals("0"))
					hours += " " + minutes;

			String breakText = getString(R.string.break_) + ' ' + hours;

			breakTextView.setText(breakText);
			breakTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_very_small));
			breakTextView.setTag(Long.valueOf(millis));
			} // end else
		} // end method

	/**
	 * White in either letter case keeps the plain indicator drawable with no tint. Any other value
	 * is parsed by Color.parseColor, so it must be a color string that method accepts, and becomes
	 * the tint. The raw string goes into the tag, which save and loader 2 read.
	 */
	public final void setColor(String color)
		{
		FrameLayout colorButton = (FrameLayout) findViewById(R.id.button_color);
		ColorStateList colorStateList = null;
		if (color.equals("#ffffff") || color.equals("#FFFFFF"))
			colorButton.setBackgroundResource(R.drawable.rounded_rect_color_indicator);
		else
			colorStateList = ColorStateList.valueOf(Color.parseColor(color));
		colorButton.setBackgroundTintList(colorStateList);
		colorButton.setTag(color);
		} // end method

	/**
	 * Stores one picked time, shows it, and recomputes the duration once both times are set. The
	 * edit path also calls it directly with a null view; the view, position and worktime arguments
	 * are not read here.
	 */
	@Override
	public final void onTimeSelected(TimePicker view, int hour, int minute,
					boolean isStartTime, Integer positionToUpdate, Worktime worktime)
		{
		TextView textView;
		Calendar time;
		if (isStartTime)
			{
			startTime.set(Calendar.HOUR_OF_DAY, hour);
			startTime.set(Calendar.MINUTE, minute);
			isStartTimeSet = true;
			textView = (TextView) findViewById(R.id.enter_workingtime_time_start);
			time = startTime;
			} // end if
		else
			{
			endTime.set(Calendar.HOUR_OF_DAY, hour);
			endTime.set(Calendar.MINUTE, minute);
			isEndTimeSet = true;
			textView = (TextView) findViewById(R.id.enter_workingtime_time_end);
			time = endTime;
			} // end else

		// Set the time
		textView.setText(WorkTimeTracker2.formatDate(time.getTimeInMillis()));
		if (isEndTimeSet && isStartTimeSet)
			{
			TextView nextDayText = (TextView) findViewById(R.id.endtime_on_next_day);
			nextDayText.setVisibility(View.GONE);

			// Set date to current date
			Calendar today = Calendar.getInstance();
			startTime.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
			// Both times are put back on today's date first. Otherwise a day added by an earlier
			// call, also one that rolled into the next month, would stay on endTime and count too
			// much.
			endTime.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

			DateFormat.is24HourFormat(getApplicationContext());

			long startTimeInMillis = startTime.getTimeInMillis();
			long endTimeInMillis = endTime.getTimeInMillis();

			/* Calculate the hours and minutes separately (24-h clock format). */
			int startTimeHours = 0;
			int startTimeMinutes = 0;
			int endTimeHours = 0;
			int endTimeMinutes = 0;
			Calendar calendar = Calendar.getInstance();
			if (startTimeInMillis != 0 && endTimeInMillis != 0)
				{

				calendar.setTimeInMillis(startTimeInMillis);
				startTimeHours = calendar.get(Calendar.HOUR_OF_DAY);
				calendar.get(Calendar.HOUR);
				calendar.get(Calendar.AM_PM);

				startTimeMinutes = calendar.get(Calendar.MINUTE);

				calendar.setTimeInMillis(endTimeInMillis);
				endTimeHours = calendar.get(Calendar.HOUR_OF_DAY);
				calendar.get(Calendar.HOUR);
				calendar.get(Calendar.AM_PM);

				endTimeMinutes = calendar.get(Calendar.MINUTE);
				} // end if

			// The end time lies on the next day
			if (WorkTimeTracker2.isAfter(startTimeHours, startTimeMinutes, endTimeHours, endTimeMinutes))
				{
				// For example, 22:00 to 06:00 on the same date would give minus 16 hours; moving
				// endTime one day forward makes the span 8 hours.
				endTime.add(Calendar.DAY_OF_MONTH, 1);
				nextDayText.setText(getString(R.string.next_day));
				nextDayText.setVisibility(View.VISIBLE);
				} // end if

			// Duration in milliseconds. It fills the two value labels and is passed to
			// setupTimePickers for the break pickers.
			long workTimeInMillis = endTime.getTimeInMillis() - startTime.getTimeInMillis();

			TextView workingTimeValueTextView1 = (TextView) findViewById(R.id.workingtime_value1);
			TextView workingTimeValueTextView2 = (TextView) findViewById(R.id.workingtime_value2);

			workingTimeValueTextView1.setVisibility(View.VISIBLE);
			workingTimeValueTextView2.setVisibility(View.VISIBLE);

			// hours
			workingTimeValueTextView1.setText(TimeFormatUtils.formatHours(workTimeInMillis, this));

			// minutes
			workingTimeValueTextView2.setText(TimeFormatUtils.formatMinutes(workTimeInMillis, this));

			// A part formatted as "0" is hidden, so only the non-zero parts show.
			if (workingTimeValueTextView1.getText().equals("0"))
				workingTimeValueTextView1.setVisibility(View.GONE);
			if (workingTimeValueTextView2.getText().equals("0"))
				workingTimeValueTextView2.setVisibility(View.GONE);

			findViewById(R.id.workingtime_value_container).setVisibility(View.VISIBLE);
			// This is the only place save is enabled, which means both times must have been
			// picked.
			findViewById(R.id.button_save).setEnabled(true);

			WorkTimeTracker.setupTimePickers(workTimeInMillis, (NumberPicker) findViewById(R.id.number_picker_hours), (NumberPicker) findViewById(R.id.number_picker_minutes));

			// A break that is not shorter than the work time is dropped
			Long breaktime = (Long) ((TextView) findViewById(R.id.breaktime)).getTag();
			if (breaktime != null && breaktime >= workTimeInMillis)
				{
				// For example, a 9 hour break on an 8 hour shift is reset to no break.
				setBreakTime(0);
				} // end if
			} // end if
		} // end method

	/**
	 * One click handler for the list, the form, the delete confirmation, the color button and the
	 * break panel, chosen by view id.
	 */
	public void onButtonClick(View v)
		{
		if (v.getId() == R.id.image_edit)
			{
			// The edited template's id goes into the save button's tag, which marks the next save
			// as an update. The clicked view's tag must be a ShiftPattern.
			findViewById(R.id.button_save).setTag(((ShiftPattern) v.getTag()).shiftId);

			ShiftPattern shiftPattern = (ShiftPattern) v.getTag();

			findViewById(R.id.drag_listiew_layout).setVisibility(View.GONE);
			findViewById(R.id.add_item_layout).setVisibility(View.VISIBLE);
			((EditText) findViewById(R.id.edit_text_title)).setText(shiftPattern.name);

			// Passing both stored times through onTimeSelected reuses its display, next-day and
			// duration logic. The start goes first, so the second call finds both flags set and
			// computes the duration.
			this.onTimeSelected(null, shiftPattern.fromHour, shiftPattern.fromMinute, true, null, null);
			this.onTimeSelected(null, shiftPattern.toHour, shiftPattern.toMinute, false, null, null);

			String color = shiftPattern.color;
			// An empty stored color is shown as white.
			setColor(color.equals("") ? "#ffffff" : color);
			// Called after the times, so the stored break is shown as saved and not compared with
			// the work time.
			setBreakTime(shiftPattern.pauseTime);
			} // end if
		else
			if (v.getId() == R.id.image_add)
				{
				findViewById(R.id.drag_listiew_layout).setVisibility(View.GONE);
				findViewById(R.id.add_item_layout).setVisibility(View.VISIBLE);
				resetForm();
				} // end if
			else
				if (v.getId() == R.id.enter_workingtime_time_start)
					{
					if (timePickerStartDialog == null)
						timePickerStartDialog = new TimePickerFragment(this, true, null);

					// The isAdded check keeps a second tap from showing the fragment twice.
					if (!timePickerStartDialog.isAdded())
						timePickerStartDialog.show(this.getSupportFragmentManager(), "timePickerStart");
					} // end if
				else
					if (v.getId() == R.id.enter_workingtime_time_end_layout)
						{
						if (timePickerEndDialog == null)
							timePickerEndDialog = new TimePickerFragment(this, false, null);

						if (!timePickerEndDialog.isAdded())
							timePickerEndDialog.show(this.getSupportFragmentManager(), "timePickerEnd");
						} // end if

					else
						if (v.getId() == R.id.button_save)
							{
							// An empty title stops the save with a toast, and nothing is written.
							if (TextUtils.isEmpty(((EditText) findViewById(R.id.edit_text_title)).getText()))
								{
								Toast.makeText(this, getString(R.string.bezeichnung_angeben), Toast.LENGTH_LONG).show();
								} // end if
							else
								{
								// Only hour and minute are stored, so the date that onTimeSelected
								// put on the calendars, including a next-day shift, is not saved.
								ContentValues templateData = new ContentValues(6);
								templateData.put("NAME", ((EditText) findViewById(R.id.edit_text_title)).getText().toString());
								templateData.put("VON_STUNDE", startTime.get(Calendar.HOUR_OF_DAY));
								templateData.put("VON_MINUTE", startTime.get(Calendar.MINUTE));
								templateData.put("BIS_STUNDE", endTime.get(Calendar.HOUR_OF_DAY));
								templateData.put("BIS_MINUTE", endTime.get(Calendar.MINUTE));
								// The color comes from the button's tag, which resetForm or
								// setColor last set.
								templateData.put("FARBE", findViewById(R.id.button_color).getTag().toString());

								Long pauseTime = (Long) ((TextView) findViewById(R.id.breaktime)).getTag();

								// Without a break the column gets 0
								if (pauseTime == null)
									templateData.put("PAUSEN_ZEIT", 0);
								else
									templateData.put("PAUSEN_ZEIT", pauseTime);

								// ID parameter exists only when template is being updated
								if (findViewById(R.id.button_save).getTag() != null)
									{
									Long id = (Long) findViewById(R.id.button_save).getTag();
									getContentResolver().update(WorktimeContract.templatesUri, templateData, "_id="+id, null);
									} // end if

								// If template is being added
								else
									{
									// A new row goes to the end of the list, one past the last
									// loaded count.
									templateData.put("POSITION", itemCount + 1);
									getContentResolver().insert(WorktimeContract.templatesUri, templateData);
									} // end if

								// For an edited template with reloadTemplateAfterSave set, loader
								// 2 recolors the notes and its onLoadFinished then resets the form
								// and reloads the list. In every other case that happens right
								// here.
								if (findViewById(R.id.button_save).getTag() != null && reloadTemplateAfterSave)
									{
									// Update the color of the note entries that use the updated template
									this.getLoaderManager().destroyLoader(2);
									this.getLoaderManager().initLoader(2, null, self);
									} // end if

								else
									{
									resetForm();
									findViewById(R.id.drag_listiew_layout).setVisibility(View.VISIBLE);
									findViewById(R.id.add_item_layout).setVisibility(View.GONE);
									// Destroying before initLoader forces a new query; initLoader
									// alone would hand back the existing loader and its old
									// cursor.
									this.getLoaderManager().destroyLoader(0);
									this.getLoaderManager().initLoader(0, null, self);
									} // end else
								} // end else
							} // end if

						else
							if (v.getId() == R.id.cancel)
								{
								// Hides the confirmation without deleting anything.
								findViewById(R.id.delete_confirmation_layout).setVisibility(View.GONE);
								pendingDeleteId = null;
								} // end if

							else
								if (v.getId() == R.id.delete)
									{
									// Delete the item
									if (pendingDeleteId != null)
										{
										// Deletes the template by id and reloads the list. The
										// POSITION values of the remaining rows are not changed.
										getContentResolver().delete(WorktimeContract.templatesUri, "_id="+ pendingDeleteId, null);

										findViewById(R.id.delete_confirmation_layout).setVisibility(View.GONE);
										pendingDeleteId = null;
										this.getLoaderManager().destroyLoader(0);
										this.getLoaderManager().initLoader(0, null, self);
										} // end if
									} // end if

								else
									if (v.getId() == R.id.layout_color)
										{
										// The dialog reports the chosen color through the
										// WrappedHandler listener, which is set after the dialog
										// is shown.
										ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
										colorPickerDialog.init();
										colorPickerDialog.enabled = true;

										colorPickerDialog.title = getString(R.string.choose_the_color);
										colorPickerDialog.show();
										String cancel = getString(R.string.cancel);
										TextView cancelTextView = colorPickerDialog.cancelButton;
										cancelTextView.setText(cancel);

										colorPickerDialog.listener = new WrappedHandler(23, this);
										} // end if

									else
										if (v.getId() == R.id.breaktime)
											{
											// Opens the break panel, which closes when the break
											// is saved or back is pressed.
											findViewById(R.id.breaktime_layout).setVisibility(View.VISIBLE);
											} // end if
										else
											if (v.getId() == R.id.fifteen)
												{
												((NumberPicker) findViewById(R.id.number_picker_minutes)).setValue(15);
												} // end if
											else
												if (v.getId() == R.id.thirty)
													{
													((NumberPicker) findViewById(R.id.number_picker_minutes)).setValue(30);
													} // end if
												else
													if (v.getId() == R.id.fourtyfive)
														{
														((NumberPicker) findViewById(R.id.number_picker_minutes)).setValue(45);
														} // end if
													else
														if (v.getId() == R.id.button_save_breaktime)
															{
															// Get the break time chosen by the user
															NumberPicker numberPickerHours = (NumberPicker) findViewById(R.id.number_picker_hours);
															// The 15, 30 and 45 buttons change only the minutes
															// picker, so the picked hours stay as they are.
															NumberPicker numberPickerMinutes = (NumberPicker) findViewById(R.id.number_picker_minutes);
															int hours = numberPickerHours.getValue();
															int minutes = numberPickerMinutes.getValue();

															long hoursInMillis = TimeUnit.HOURS.toMillis(hours);
															long minutesInMillis = TimeUnit.MINUTES.toMillis(minutes);
															// For example, 1 hour and 30 minutes give 3,600,000
															// + 1,800,000 = 5,400,000 ms.
															long breaktimeInMillis = hoursInMillis + minutesInMillis;

															// The break is not compared with the work time at
															// this point; only onTimeSelected drops a break that
															// is too long.
															setBreakTime(breaktimeInMillis);
															findViewById(R.id.breaktime_layout).setVisibility(View.GONE);
															} // end if

} // end method

	/**
	 * Sets up the list, the form defaults and the break pickers, then starts loader 0 to fill the
	 * list. startTime and endTime are created here, before any time pick or loader reads them.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_template);

		preferences = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);

		startTime = Calendar.getInstance();
		endTime = Calendar.getInstance();

		mDragListView = (DragListView) findViewById(R.id.drag_listview);
		mDragListView.setDragListListener(new DragOrderListener(this));
		findViewById(R.id.button_save).setTag(null);

		// Read before any setBreakTime call changes the size.
		breakTextSize = ((TextView) findViewById(R.id.breaktime)).getTextSize();

		// In portrait mode the buttons for holiday/free day are only shown when called with 10
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
			// In portrait with 10, the holiday and resting-day buttons are wired to
			// TemplateInsertClickListener with 0 and 1. Other orientations leave that layout as it
			// was inflated.
			if (getIntent().getIntExtra("PARAM_CALLED_FROM", -1) != 10)
				findViewById(R.id.buttonsLayout).setVisibility(View.GONE);
			else
				{
				findViewById(R.id.insert_holiday).setOnClickListener(new TemplateInsertClickListener(this, 0));
				findViewById(R.id.insert_restingday).setOnClickListener(new TemplateInsertClickListener(this, 1));
				} // end else
			} // end if

		// The dialog can't be cancelled, so the user waits until loader 2 finishes and dismisses
		// it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);

		NumberPicker hoursPicker = (NumberPicker) findViewById(R.id.number_picker_hours);
		NumberPicker minutesPicker = (NumberPicker) findViewById(R.id.number_picker_minutes);

		// The ranges allow a break of 0–23 hours and 0–59 minutes; resetForm restores the same
		// maxima.
		hoursPicker.setWrapSelectorWheel(true);
		minutesPicker.setWrapSelectorWheel(true);

		hoursPicker.setMinValue(0);
		hoursPicker.setMaxValue(23);

		minutesPicker.setMinValue(0);
		minutesPicker.setMaxValue(59);

		// Load saved ShiftPatterns
		this.getLoaderManager().destroyLoader(0);
		// Destroying first makes the query run anew instead of reusing a loader that LoaderManager
		// kept.
		this.getLoaderManager().initLoader(0, null, self);

		} // end method

	/**
	 * Builds one of three queries by id. Id 0 reads all templates by POSITION, id 1 reads the rows
	 * for endTime's date in PARAM_DB_URI, and id 2 reads the notes that reference the template
	 * being edited. Id 2 shows the progress dialog before its query is built and returns null when
	 * the save button's tag holds no edit id; any other id also returns null.
	 */
	@Override
	public final Loader
	onCreateLoader(int id, Bundle bundle)
		{
		// Load all shift patterns the user added in past
		if (id == 0)
			{
			Uri dbUri = WorktimeContract.templatesUri;
			return new CursorLoader(
							this,
							dbUri,
							null,
							null,
							null,
							"POSITION ASC ");
			} // end if

		else
			if (id == 1)
				{
				// Load the entries of the day
				final String selection = "MONAT=? AND JAHR=? AND TAG=?";
				// endTime's date chooses the day, so endTime must be set to that day before loader
				// 1 starts.
				String[] selectionArgs = {String.valueOf(endTime.get(Calendar.MONTH)), String.valueOf(endTime.get(Calendar.YEAR)), String.valueOf(endTime.get(Calendar.DAY_OF_MONTH))};
				Uri dbUri = Uri.parse(getIntent().getExtras().getString("PARAM_DB_URI"));
				return new CursorLoader(this,
								dbUri,
								null,
								selection,
								selectionArgs,
								null);
				} // end if

			else
				if (id == 2)
					{
					progressDialog.setMessage(getString(R.string.one_moment));
					progressDialog.show();

					// Load all note entries the template is used in
					if (findViewById(R.id.button_save).getTag() != null)
						{
						String selection = "WORKTIME_TEMPLATE_COLUMNS_ID=?";
						String[] selectionArgs = new String[1];
						selectionArgs[0] = String.valueOf((Long) findViewById(R.id.button_save).getTag());
						return new CursorLoader(this, WorktimeContract.notesUri, null, selection, selectionArgs, null);
						} // end if
					} // end if
		return null;
		} // end method

	/**
	 * Handles each loader's cursor by id: 0 rebuilds the list adapter, 1 writes the resting day
	 * and finishes, and 2 recolors notes and returns to the list.
	 */
	@Override
	public final void onLoadFinished(Loader loader, Object data)
		{
		Cursor cursor = (Cursor) data;

		if (loader.getId() == 0)
			{
			// Also the base for a new template's POSITION.
			itemCount = cursor.getCount();
			// Show info label which indicates to the user that no items have been added yet
			if (cursor.getCount() == 0)
				findViewById(R.id.no_items_info).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.no_items_info).setVisibility(View.GONE);

			templateItems = new ArrayList();

			long i = 0;
			while (cursor.moveToNext())
				{
				ShiftPattern shiftPattern = ShiftPattern.fromCursor(cursor);
				// List ids follow row order from 0 and are not database ids.
				ListItemEntry entry = new ListItemEntry(i, shiftPattern);
				templateItems.add(entry);
				i++;
				} // end while

			mDragListView.setLayoutManager(new LinearLayoutManager(this));

			TemplateAdapter adapter = new TemplateAdapter(templateItems);
			// Gives the adapter a reference back to this activity.
			adapter.host = new ActivityRef(this);

			mDragListView.setAdapter(adapter, false);
			mDragListView.setCanDragHorizontally(false);

			// Destroyed once its result is used, so later initLoader(0) calls run a fresh query.
			this.getLoaderManager().destroyLoader(0);
			}

		else
			// Add resting day
			if (loader.getId() == 1)
				{
				// The entry takes endTime's date, with the zero-based month as in the query.
				ContentValues restingDayEntry = new ContentValues(4);
				restingDayEntry.put("TAG", endTime.get(Calendar.DAY_OF_MONTH));
				restingDayEntry.put("MONAT", endTime.get(Calendar.MONTH));
				restingDayEntry.put("JAHR", endTime.get(Calendar.YEAR));
				restingDayEntry.put("TYPE", "RUHETAG");

				// Day hasn't been used yet
				if (cursor.moveToNext() == false)
					getContentResolver().insert(Uri.parse(getIntent().getExtras().getString("PARAM_DB_URI")), restingDayEntry);

				// Update existing entry
				else
					if (cursor.getString(cursor.getColumnIndex("TYPE")).equals("FREI"))
						getContentResolver().update(Uri.parse(getIntent().getExtras().getString("PARAM_DB_URI")), restingDayEntry, "_id="+cursor.getLong(cursor.getColumnIndex("_id")), null);

				// The activity finishes in every case, including when an existing entry is not
				// FREI and is left unchanged.
				this.finish();
				} // end if

			else
				if (loader.getId() == 2)
					{
					// Apply the template color to all note entries using it
					while (cursor.moveToNext())
						{
						// Each matching note gets the color from the color button's tag. The tag
						// still holds the saved template's color because resetForm only runs after
						// this loop.
						DayNote dayNote = DayNote.fromCursor(cursor);

						ContentValues contentValues = new ContentValues();
						contentValues.put("FARBE", findViewById(R.id.button_color).getTag().toString());
						getContentResolver().update(WorktimeContract.notesUri, contentValues, "_id="+dayNote.dayNoteId, null);
						} // end while

					this.getLoaderManager().destroyLoader(2);

					// This is the same return to the list as in save's other branch, done here so
					// it waits until the note updates are finished.
					resetForm();
					findViewById(R.id.drag_listiew_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.add_item_layout).setVisibility(View.GONE);

					this.getLoaderManager().destroyLoader(0);
					this.getLoaderManager().initLoader(0, null, self);

					// Closes the dialog that onCreateLoader opened for id 2.
					progressDialog.dismiss();
					} // end if
		} // end method

	/**
	 * This class keeps no Cursor field, so a reset has nothing to clear.
	 */
	@Override
	public final void onLoaderReset(Loader loader)
		{
		} // end method
	}
