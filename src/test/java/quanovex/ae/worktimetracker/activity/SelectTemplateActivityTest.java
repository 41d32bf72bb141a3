/*
 * Exercises the template list screen against the app's content provider. Templates, day notes and
 * working-time rows are inserted through the application ContentResolver. The screen is opened
 * either with a PARAM_CALLED_FROM caller code or with the intent a calendar long press builds.
 * Results are read back with column(), which joins one column over the matching rows in ascending
 * _id. AsyncTask work runs inline, and idle() advances the clock after each action, so loader
 * results, dialogs and list rebinds have landed before each assertion. MONAT counts months from 0,
 * so MONAT 2 with JAHR 2024 is March 2024, the month of DAY.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.CalendarGridBuilder;
import app.calendar.SelectTemplateLongClickListener;
import app.data.DayNote;
import app.data.ShiftPattern;
import app.data.WorktimeContract;
import quanovex.ae.worktimetracker.R;

@RunWith(RobolectricTestRunner.class)
public class SelectTemplateActivityTest {
	/**
	 * The tests and the screen share this resolver, so rows inserted here appear on the screen,
	 * and rows the screen writes can be queried back.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	/** 12 March 2024, the day the calendar's long press passes. */
	private static final Calendar DAY = new Calendar.Builder().setDate(2024, Calendar.MARCH, 12).build();

	/** The intent a long press on a month-grid day builds (request 9). */
	private static Intent fromCalendar(long millis, DayNote note) {
		// A bare Activity is enough to host the grid builder; the long-press listener starts the
		// screen from it, and its shadow hands back the started intent and request code.
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		CalendarGridBuilder grid = new CalendarGridBuilder(main);
		grid.worktimeUri = WorktimeContract.worktimeUri;
		// Calling onLongClick directly passes only the grid, the day's millis and the note,
		// without laying out a month grid.
		new SelectTemplateLongClickListener(grid, millis, null, note).onLongClick(null);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(9, request.requestCode);
		return request.intent;
	}

	private static Intent from(int caller) {
		// In the tests below, caller 14 adds and edits templates, 19 returns a template id, and 2
		// returns the ShiftPattern and links it to a day note.
		return new Intent(RuntimeEnvironment.getApplication(), SelectTemplateActivity.class).putExtra("PARAM_CALLED_FROM", caller);
	}

	private SelectTemplateActivity open(Intent intent) {
		// Idling right after setup binds the loaded rows into the list before a test looks for a
		// row.
		SelectTemplateActivity activity = Robolectric.buildActivity(SelectTemplateActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** The loaders query at once; their results and other posted work then run here. */
	@Before
	public void loadInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Moves the clock a little, so that frames (paused while a main screen is open) run too. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Times are whole hours with minutes 0, and pause is in milliseconds, so 1800000 is 30
	 * minutes. The returned id is the last path segment of the inserted row's uri, which tests
	 * store on notes as WORKTIME_TEMPLATE_COLUMNS_ID.
	 */
	private long template(String name, int fromH, int toH, String color, long pause, int position) {
		ContentValues values = new ContentValues();
		values.put("NAME", name);
		values.put("VON_STUNDE", fromH);
		values.put("VON_MINUTE", 0);
		values.put("BIS_STUNDE", toH);
		values.put("BIS_MINUTE", 0);
		values.put("FARBE", color);
		values.put("PAUSEN_ZEIT", pause);
		values.put("POSITION", position);
		return Long.parseLong(resolver.insert(WorktimeContract.templatesUri, values).getLastPathSegment());
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void pickTime(Activity activity, int id, int hour, int minute) {
		click(activity, id);
		// The click has opened a TimePickerDialog as the latest dialog; setting the time and
		// pressing its positive button reports the choice as a user would.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static View row(Activity activity, int index) {
		// drag_listview wraps a RecyclerView as its first child; the index counts its laid-out
		// children, which is the order shown on screen.
		RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.drag_listview)).getChildAt(0);
		return list.getChildAt(index);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private String column(Uri uri, String column, String selection) {
		// Rows come sorted by ascending _id and are joined with commas, so "Day,Night" means Day
		// has the lower id; no matching rows give "", and a null selection means all rows.
		try (Cursor cursor = resolver.query(uri, null, selection, null, "_id ASC")) {
			StringBuilder out = new StringBuilder();
			while (cursor.moveToNext())
				out.append(out.length() == 0 ? "" : ",").append(cursor.getString(cursor.getColumnIndexOrThrow(column)));
			return out.toString();
		}
	}

	@Test
	public void createsDayAndNightTemplates() {
		SelectTemplateActivity activity = open(from(14));
		click(activity, R.id.image_add);
		((EditText) activity.findViewById(R.id.edit_text_title)).setText("Day");
		pickTime(activity, R.id.enter_workingtime_time_start, 8, 0);
		pickTime(activity, R.id.enter_workingtime_time_end_layout, 16, 30);
		assertEquals("8 hrs", text(activity.getWindow().getDecorView(), R.id.workingtime_value1));
		click(activity, R.id.breaktime);
		// The 30-minute choice is saved as 1800000 ms on Day, while Night, saved without choosing
		// a break, keeps 0.
		click(activity, R.id.thirty);
		click(activity, R.id.button_save_breaktime);
		click(activity, R.id.button_save);

		click(activity, R.id.image_add);
		((EditText) activity.findViewById(R.id.edit_text_title)).setText("Night");
		pickTime(activity, R.id.enter_workingtime_time_start, 22, 0);
		// 06:00 lies before the 22:00 start, so the screen marks the end as falling on the next
		// day.
		pickTime(activity, R.id.enter_workingtime_time_end_layout, 6, 0);
		assertTrue(activity.findViewById(R.id.endtime_on_next_day).isShown());
		click(activity, R.id.button_save);

		assertEquals("Day,Night", column(WorktimeContract.templatesUri, "NAME", null));
		// Positions follow save order, starting at 1.
		assertEquals("1,2", column(WorktimeContract.templatesUri, "POSITION", null));
		assertEquals("1800000,0", column(WorktimeContract.templatesUri, "PAUSEN_ZEIT", null));
		assertEquals("8,22", column(WorktimeContract.templatesUri, "VON_STUNDE", null));
		assertEquals("Day", text(row(activity, 0), R.id.text1));
		assertEquals("Break 30 min", text(row(activity, 0), R.id.breaktime_listview));
		assertEquals("Night", text(row(activity, 1), R.id.text1));
		// Night's row, the template ending on the next day, shows the moon icon.
		assertTrue(row(activity, 1).findViewById(R.id.image_moon).isShown());
	}
	@Test
	public void aColouredTemplateShowsItsSwatch() {
		template("Day", 8, 16, "#ff0000", 0, 1);
		View swatch = row(open(from(14)), 0).findViewById(R.id.color_indicator);
		assertNotNull(swatch.getBackground());
		// "#ff0000" reaches the swatch as a background tint equal to Color.RED.
		assertEquals(Color.RED, swatch.getBackgroundTintList().getDefaultColor());
	}

	@Test
	public void dragReordersTemplates() {
		template("Day", 8, 16, "#ffffff", 0, 1);
		template("Night", 22, 6, "#ffffff", 0, 2);
		SelectTemplateActivity activity = open(from(14));
		View list = activity.findViewById(R.id.drag_listview);
		View night = row(activity, 1);
		// The drag starts on Night's move handle and drops on the vertical middle of the Day row
		// above it.
		night.findViewById(R.id.image_move).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		float y = (row(activity, 0).getTop() + row(activity, 0).getBottom()) / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
		// The new positions are written on drop, before any idle: in _id order, Day now holds 2
		// and Night 1.
		assertEquals("2,1", column(WorktimeContract.templatesUri, "POSITION", null));
		// The list rebinds only after the looper runs, and then Night is the first row.
		idle();
		assertEquals("Night", text(row(activity, 0), R.id.text1));
	}

	@Test
	public void newColourRecoloursNotesUsingTheTemplate() {
		long id = template("Day", 8, 16, "#ffffff", 0, 1);
		ContentValues note = new ContentValues();
		note.put("TAG", 12);
		note.put("MONAT", 2);
		note.put("JAHR", 2024);
		note.put("WORKTIME_TEMPLATE_COLUMNS_ID", id);
		note.put("FARBE", "#ffffff");
		resolver.insert(WorktimeContract.notesUri, note);
		// The second note reuses the same values but links to no template (-1), so it must keep
		// its colour.
		note.put("WORKTIME_TEMPLATE_COLUMNS_ID", -1);
		resolver.insert(WorktimeContract.notesUri, note);
		SelectTemplateActivity activity = open(from(14));
		row(activity, 0).findViewById(R.id.image_edit).performClick();
		click(activity, R.id.layout_color);
		// The colour dialog's content holds rows of swatches; the first swatch of the second row
		// is the one expected to save as "#F44336".
		ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) swatches.getChildAt(1)).getChildAt(0).performClick();
		click(activity, R.id.button_save);
		assertEquals("#F44336", column(WorktimeContract.templatesUri, "FARBE", null));
		// Only the note linked to the edited template takes the new colour; the unlinked one,
		// second by _id, stays "#ffffff".
		assertEquals("#F44336,#ffffff", column(WorktimeContract.notesUri, "FARBE", null));
		// Saving returns from the edit form to the list.
		assertTrue(activity.findViewById(R.id.drag_listiew_layout).isShown());
	}

	@Test
	public void longPressOnDayBooksTheTemplate() {
		long id = template("Day", 8, 16, "#4CAF50", 1800000, 1);
		ContentValues free = new ContentValues();
		free.put("TAG", 12);
		free.put("MONAT", 2);
		free.put("JAHR", 2024);
		free.put("TYPE", "FREI");
		// Marks 12 March as a free day before the booking.
		resolver.insert(WorktimeContract.worktimeUri, free);
		MainActivity main = EnterWorkingtimeActivityTest.mainScreen(2024, Calendar.MARCH);
		assertTrue(EnterWorkingtimeActivityTest.gridCell(main, 12).performLongClick());
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(9, request.requestCode);
		SelectTemplateActivity activity = open(request.intent);
		row(activity, 0).performClick();
		Calendar start = (Calendar) DAY.clone();
		start.set(Calendar.HOUR_OF_DAY, 8);
		// A single value here shows that the FREI row was replaced rather than joined by a second
		// row.
		assertEquals("TAGDIENST", column(WorktimeContract.worktimeUri, "TYPE", null));
		// Start times are compared in whole minutes (millis / 60000), so only the minute must
		// match DAY at 08:00 local time.
		assertEquals(String.valueOf(start.getTimeInMillis() / 60000), String.valueOf(Long.parseLong(column(WorktimeContract.worktimeUri, "START_ZEIT", null)) / 60000));
		// The day note for 12 March takes the template's id, colour and 30-minute pause.
		assertEquals(id + "", column(WorktimeContract.notesUri, "WORKTIME_TEMPLATE_COLUMNS_ID", "TAG=12 AND MONAT=2 AND JAHR=2024"));
		assertEquals("#4CAF50", column(WorktimeContract.notesUri, "FARBE", null));
		assertEquals("1800000", column(WorktimeContract.notesUri, "PAUSEN_ZEIT", null));
		assertTrue(activity.isFinishing());
		// Feeding the finished screen's result back to the main screen refreshes the grid, after
		// which day 12 shows the 08:00 start.
		shadowOf(main).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		assertTrue(EnterWorkingtimeActivityTest.gridShows(main, 12, "08:00"));
	}

	@Test
	public void vacationReplacesTheDayAndClearsTheTemplate() {
		long id = template("Day", 8, 16, "#4CAF50", 0, 1);
		ContentValues note = new ContentValues();
		note.put("TAG", 12);
		note.put("MONAT", 2);
		note.put("JAHR", 2024);
		note.put("WORKTIME_TEMPLATE_COLUMNS_ID", id);
		note.put("FARBE", "#4CAF50");
		DayNote dayNote = new DayNote();
		// The inserted note's id goes into the DayNote passed with the long press, so the single
		// note row is the one the screen changes.
		dayNote.dayNoteId = Long.parseLong(resolver.insert(WorktimeContract.notesUri, note).getLastPathSegment());
		ContentValues shift = new ContentValues();
		shift.put("TAG", 12);
		shift.put("MONAT", 2);
		shift.put("JAHR", 2024);
		shift.put("TYPE", "TAGDIENST");
		resolver.insert(WorktimeContract.worktimeUri, shift);
		SelectTemplateActivity activity = open(fromCalendar(DAY.getTimeInMillis(), dayNote));
		// The button ignores taps within a second of the last one (at first, of time 0).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		click(activity, R.id.insert_holiday);
		// URLAUB replaces the day's TAGDIENST row, and the note's template link is reset to -1.
		assertEquals("URLAUB", column(WorktimeContract.worktimeUri, "TYPE", "TAG=12 AND MONAT=2 AND JAHR=2024"));
		assertEquals("-1", column(WorktimeContract.notesUri, "WORKTIME_TEMPLATE_COLUMNS_ID", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void longPressDeletesTemplateAfterConfirmation() {
		template("Day", 8, 16, "#ffffff", 0, 1);
		SelectTemplateActivity activity = open(from(19));
		// A long press only asks for confirmation; the delete button removes the row, after which
		// the empty-list hint shows.
		row(activity, 0).performLongClick();
		assertTrue(activity.findViewById(R.id.delete_confirmation_layout).isShown());
		click(activity, R.id.delete);
		assertEquals("", column(WorktimeContract.templatesUri, "NAME", null));
		assertTrue(activity.findViewById(R.id.no_items_info).isShown());
	}

	@Test
	public void savingWithoutTitleShowsMessageAndSavesNothing() {
		SelectTemplateActivity activity = open(from(14));
		click(activity, R.id.image_add);
		pickTime(activity, R.id.enter_workingtime_time_start, 8, 0);
		pickTime(activity, R.id.enter_workingtime_time_end_layout, 16, 0);
		click(activity, R.id.button_save);
		// The toast carries the bezeichnung_angeben string, the table stays empty and the add form
		// stays open.
		assertEquals(activity.getString(R.string.bezeichnung_angeben), ShadowToast.getTextOfLatestToast());
		assertEquals("", column(WorktimeContract.templatesUri, "NAME", null));
		assertTrue(activity.findViewById(R.id.add_item_layout).isShown());
	}
	/**
	 * Inserts a working-time row of the given type on that day of March 2024, with no times.
	 */
	private void dayRow(int day, String type) {
		ContentValues values = new ContentValues();
		values.put("TAG", day);
		values.put("MONAT", 2);
		values.put("JAHR", 2024);
		values.put("TYPE", type);
		resolver.insert(WorktimeContract.worktimeUri, values);
	}

	/**
	 * Opens the screen as a long press on that March day would, with no day note, and books the
	 * first template. In the night test that is the only template. The extra idle lets the
	 * screen's writes run.
	 */
	private SelectTemplateActivity bookNight(int day) {
		Calendar date = (Calendar) DAY.clone();
		date.set(Calendar.DAY_OF_MONTH, day);
		SelectTemplateActivity activity = open(fromCalendar(date.getTimeInMillis(), null));
		row(activity, 0).performClick();
		idle();
		return activity;
	}

	@Test
	public void nightShiftAddsRestDayUnlessSettingIsOff() {
		template("Night", 22, 6, "#ffffff", 0, 1);
		dayRow(13, "FREI");
		dayRow(15, "TAGDIENST");
		assertTrue(bookNight(12).isFinishing());
		// The 22:00 to 06:00 shift booked on the 12th ends at 06:00 on the 13th; END_ZEIT is
		// compared in whole minutes.
		assertEquals("NACHTDIENST", column(WorktimeContract.worktimeUri, "TYPE", "TAG=12"));
		Calendar end = (Calendar) DAY.clone();
		end.set(Calendar.DAY_OF_MONTH, 13);
		end.set(Calendar.HOUR_OF_DAY, 6);
		assertEquals(end.getTimeInMillis() / 60000, Long.parseLong(column(WorktimeContract.worktimeUri, "END_ZEIT", "TAG=12")) / 60000);
		// The free day after the night becomes a rest day, RUHETAG, still a single row.
		assertEquals("RUHETAG", column(WorktimeContract.worktimeUri, "TYPE", "TAG=13"));
		bookNight(14);
		// A working day is left alone: booking the 14th does not turn the 15th's TAGDIENST into a
		// rest day.
		assertEquals("TAGDIENST", column(WorktimeContract.worktimeUri, "TYPE", "TAG=15"));
		bookNight(16);
		// With no row on the 17th, a rest-day row is created there.
		assertEquals("RUHETAG", column(WorktimeContract.worktimeUri, "TYPE", "TAG=17"));
		// Turning PREF_KEY_SETTINGS_RESTING_DAY_AUTO off means booking the 20th adds no row for
		// the 21st, so column() returns "".
		RuntimeEnvironment.getApplication().getSharedPreferences("WorkTimeTrackerPref1", 0).edit().putBoolean("PREF_KEY_SETTINGS_RESTING_DAY_AUTO", false).commit();
		assertTrue(bookNight(20).isFinishing());
		assertEquals("", column(WorktimeContract.worktimeUri, "TYPE", "TAG=21"));
	}

	@Test
	public void returnsTheTemplateAsEachCallerAsks() {
		long id = template("Day", 8, 16, "#4CAF50", 0, 1);
		ContentValues note = new ContentValues();
		note.put("TAG", 12);
		note.put("MONAT", 2);
		note.put("JAHR", 2024);
		DayNote dayNote = new DayNote();
		dayNote.dayNoteId = Long.parseLong(resolver.insert(WorktimeContract.notesUri, note).getLastPathSegment());
		// Caller 2 passes the day note and the day's millis. Picking a row returns RESULT_OK with
		// the ShiftPattern under "WorktimeTemplatesColumns". It also links the note to the
		// template id.
		SelectTemplateActivity dayPage = open(from(2).putExtra("PARAM_NOTES_COLUMNS", dayNote).putExtra("PARAM_TIME_IN_MILLIS", DAY.getTimeInMillis()));
		row(dayPage, 0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(dayPage).getResultCode());
		assertEquals("Day", ((ShiftPattern) shadowOf(dayPage).getResultIntent().getSerializableExtra("WorktimeTemplatesColumns")).name);
		assertEquals(id + "", column(WorktimeContract.notesUri, "WORKTIME_TEMPLATE_COLUMNS_ID", null));

		SelectTemplateActivity pattern = open(from(19));
		row(pattern, 0).performClick();
		// Caller 19 gets only the template id back, as a long extra.
		assertEquals(id, shadowOf(pattern).getResultIntent().getLongExtra("WorktimeTemplatesColumnsId", -1));

		SelectTemplateActivity editMode = open(from(14));
		// Backing out of caller 14 still returns an intent: RESULT_CANCELED carrying the caller
		// code 14, and the screen finishes.
		editMode.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editMode).getResultCode());
		assertEquals(14, shadowOf(editMode).getResultIntent().getIntExtra("PARAM_CALLED_FROM", -1));
		assertTrue(editMode.isFinishing());
	}

	@Test
	public void breakNotShorterThanTheWorkIsDropped() {
		SelectTemplateActivity activity = open(from(14));
		click(activity, R.id.image_add);
		((EditText) activity.findViewById(R.id.edit_text_title)).setText("Short");
		pickTime(activity, R.id.enter_workingtime_time_start, 8, 0);
		// 08:00 to 09:00 is 60 minutes, room for a 45-minute break, so the label reads "Break 45
		// min".
		pickTime(activity, R.id.enter_workingtime_time_end_layout, 9, 0);
		click(activity, R.id.breaktime);
		click(activity, R.id.fourtyfive);
		click(activity, R.id.button_save_breaktime);
		assertEquals("Break 45 min", text(activity.getWindow().getDecorView(), R.id.breaktime));
		// Moving the end to 08:30 leaves 30 minutes of work, no more than the break. The break is
		// dropped, the label falls back to "Break" and the template saves with pause 0.
		pickTime(activity, R.id.enter_workingtime_time_end_layout, 8, 30);
		assertEquals("Break", text(activity.getWindow().getDecorView(), R.id.breaktime));
		click(activity, R.id.button_save);
		assertEquals("0", column(WorktimeContract.templatesUri, "PAUSEN_ZEIT", null));
	}
}
