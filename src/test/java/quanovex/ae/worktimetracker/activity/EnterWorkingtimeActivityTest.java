/*
 * Checks the day-entry screen, a pager of day pages each held by an EnterWorkingtimeFragment. It
 * covers adding shifts through the add screen and templates, night shifts and rest days, break,
 * colour, note and vacation, editing and deleting entries, swiping and page rebuilding, and
 * attachments. Each test opens the screen on Tuesday 10 March 2026, clicks inside the current
 * page, and reads back what was stored through the WorktimeContract URIs with rows, notes and
 * attachmentNames. Screens the page starts are built by the test from the recorded intent, and
 * their results go back through answer. MediaStoreImages is registered as the image store before
 * each test.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.data.ShiftPattern;
import app.data.WorktimeContract;
import app.dialog.EnterWorkingtimeFragment;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

/** The day-entry pager and its day pages, opened as a tap on a month-grid cell opens them. */
@RunWith(RobolectricTestRunner.class)
public class EnterWorkingtimeActivityTest {
	static final Uri WORKTIME = WorktimeContract.worktimeUri;
	/** Tuesday 10 March 2026, noon. */
	static final long DAY = at(10, 12, 0);

	/**
	 * The screen under test, set by open or by a test that builds it itself. page and the click
	 * helpers read through it.
	 */
	EnterWorkingtimeActivity activity;
	/**
	 * The registered image-store provider, kept so a test can add rows to it.
	 */
	MediaStoreImages media;

	static long at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear zeroes seconds and milliseconds, so at(10, 8, 0) is exactly 08:00 on 10 March 2026
		// in the default zone.
		c.clear();
		c.set(2026, Calendar.MARCH, day, hour, minute);
		return c.getTimeInMillis();
	}

	@Before
	public void setUp() {
		// Registered under the media authority, so content URIs of the image store reach this
		// provider.
		media = Robolectric.setupContentProvider(MediaStoreImages.class, "media");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Marks the slide peek hint as shown, so it does not scroll the pager except in the test
		// that clears the preferences.
		prefs().edit().putBoolean("ENTER_WORKINGTIME_ACTIVITY_VIEWPAGER_SLIDE_PEEK_SHOWN", true).commit();
	}

	static android.content.SharedPreferences prefs() {
		// The activity's flags are read back from this file, as the slide peek test does.
		return RuntimeEnvironment.getApplication().getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);
	}

	void open() {
		// Opens on 10 March at noon against the worktime URI.
		Intent intent = new Intent().putExtra("date", DAY).putExtra("uri", WORKTIME.toString());
		activity = Robolectric.buildActivity(EnterWorkingtimeActivity.class, intent).setup().get();
		idle();
	}

	/** Lets loaders and posted work run; the clock moves on 2 s so debounced taps count. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The main screen showing the given month (its cell for today blinks for ever, so frames are paused). */
	static MainActivity mainScreen(int year, int month) {
		ShadowChoreographer.setPaused(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// set keeps the Calendar's time of day and moves only to the 1st of the given month.
		// loadCalendarData then fills the grid for that month.
		main.currentMonth.set(year, month, 1);
		main.loadCalendarData();
		idle();
		return main;
	}

	/** The day's cell in the main screen's shown month grid, found as MainActivityTest.cell finds it. */
	static View gridCell(MainActivity main, int day) {
		View page = main.monthPagerAdapter.getView(1);
		// Cells run in rows of seven after the days before the month's first weekday. With 6 such
		// cells, day 10 is index 15: row 2, column 1.
		int index = WorkTimeTracker.getDaysUntilFirstWeekday(((Calendar) page.getTag(R.id.tag_calendar)).getTimeInMillis()) + day - 1;
		return ((ViewGroup) ((ViewGroup) page).getChildAt(index / 7)).getChildAt(index % 7);
	}

	/** Whether a shown text of the day's grid cell contains the given one. */
	static boolean gridShows(MainActivity main, int day, String text) {
		// Idles first, so a reload triggered by a returned result has been drawn.
		idle();
		ArrayList<View> found = new ArrayList<>();
		gridCell(main, day).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	EnterWorkingtimeFragment page() {
		// The fragment showing now, looked up by the pager's current index.
		return (EnterWorkingtimeFragment) activity.pagerAdapter.fragments.get(activity.viewPager.getCurrentItem());
	}

	View v(int id) {
		return page().V.findViewById(id);
	}

	void click(int id) {
		v(id).performClick();
		idle();
	}

	String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	IntentForResult started() {
		// Takes the next recorded start-for-result off the queue, so each call returns a different
		// request.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	void answer(IntentForResult request, int resultCode, Intent data) {
		// Hands the result to the activity as though the started screen had returned, then lets
		// the reload run.
		shadowOf(activity).receiveResult(request.intent, resultCode, data);
		idle();
	}

	static Cursor query(Uri uri, String selection) {
		// Sorted by _id, so rows come back in insertion order.
		return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, null, "_id");
	}

	/** The Worktime rows as "TYPE day start-end duration", times as dd HH:mm. */
	static List<String> rows() {
		SimpleDateFormat f = new SimpleDateFormat("dd HH:mm", Locale.ROOT);
		List<String> rows = new ArrayList<>();
		try (Cursor c = query(WORKTIME, null)) {
			while (c.moveToNext()) {
				long start = c.getLong(c.getColumnIndex("START_ZEIT"));
				long end = c.getLong(c.getColumnIndex("END_ZEIT"));
				// Rows without times, where START_ZEIT is 0, show a dash, as in RUHETAG 11 - 0.
				rows.add(c.getString(c.getColumnIndex("TYPE")) + " " + c.getInt(c.getColumnIndex("TAG")) + " "
						+ (start == 0 ? "-" : f.format(start) + "-" + f.format(end)) + " " + c.getLong(c.getColumnIndex("ARBEITSZEIT_DAUER")));
			}
		}
		return rows;
	}

	static String notes(String column) {
		try (Cursor c = query(WorktimeContract.notesUri, null)) {
			assertTrue(c.moveToFirst());
			// The notes row must belong to the 10th. Only the first row is read.
			assertEquals(10, c.getInt(c.getColumnIndex("TAG")));
			return c.getString(c.getColumnIndex(column));
		}
	}

	/** The texts of the page's entry rows, e.g. "8:00 AM to 4:30 PM". */
	List<String> shownRows() {
		List<String> shown = new ArrayList<>();
		ViewGroup list = (ViewGroup) v(R.id.worktime_list_container);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child 1 of each list row holds the times. Its children from index 1 on are joined
			// with single spaces.
			ViewGroup times = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(1);
			StringBuilder row = new StringBuilder();
			for (int j = 1; j < times.getChildCount(); j++) {
				// Narrow no-break spaces, which some time formats put before AM or PM, become
				// plain spaces, so the texts compare as written.
				row.append(j > 1 ? " " : "").append(((TextView) times.getChildAt(j)).getText().toString().replace('\u202f', ' '));
			}
			shown.add(row.toString());
		}
		return shown;
	}

	static void insertWorktime(String type, long start, long end, long duration) {
		ContentValues values = new ContentValues();
		values.put("START_ZEIT", start);
		values.put("END_ZEIT", end);
		values.put("TAG", 10);
		values.put("MONAT", Calendar.MARCH);
		values.put("JAHR", 2026);
		values.put("TYPE", type);
		values.put("ARBEITSZEIT_DAUER", duration);
		RuntimeEnvironment.getApplication().getContentResolver().insert(WORKTIME, values);
	}

	/** Picks a time in the TimePickerDialog a tap opened and confirms it. */
	static void pickTime(int hour, int minute) {
		idle();
		// The tap must have opened a TimePickerDialog as the latest dialog; otherwise the cast
		// fails.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	AddWorkingtimeActivity openAddScreen() {
		click(R.id.add_workingtime);
		// Peeked rather than taken, so addRange can still take this request with started() and
		// answer it.
		IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
		assertEquals(13, request.requestCode);
		return Robolectric.buildActivity(AddWorkingtimeActivity.class, request.intent).setup().get();
	}

	/** Adds a start and end time through AddWorkingtimeActivity and hands its result to the page. */
	AddWorkingtimeActivity addRange(int startHour, int startMinute, int endHour, int endMinute) {
		AddWorkingtimeActivity add = openAddScreen();
		add.findViewById(R.id.time_start).performClick();
		pickTime(startHour, startMinute);
		add.findViewById(R.id.time_end).performClick();
		pickTime(endHour, endMinute);
		add.findViewById(R.id.button_add).performClick();
		// Add must close the add screen. Its result code and intent are passed straight back to
		// the page.
		assertTrue(add.isFinishing());
		answer(started(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		return add;
	}

	@Test
	public void addsEightToHalfPastFourThroughTheAddScreen() {
		MainActivity main = mainScreen(2026, Calendar.MARCH);
		// The grid cell's own intent opens the screen here, so the test covers what the main
		// screen sends.
		gridCell(main, 10).performClick();
		IntentForResult fromGrid = shadowOf(main).getNextStartedActivityForResult();
		activity = Robolectric.buildActivity(EnterWorkingtimeActivity.class, fromGrid.intent).setup().get();
		idle();
		// The pager holds 41 day pages.
		assertEquals(41, activity.pagerAdapter.fragments.size());
		assertEquals("Tuesday, March 10, 2026", text(R.id.enter_workingtime_date));
		AddWorkingtimeActivity add = addRange(8, 0, 16, 30);
		assertEquals("Total 8 hrs 30 min", ((TextView) add.findViewById(R.id.total_workingtime)).getText().toString());
		// The add stores one TAGDIENST row on the 10th with duration 0, and the page is still not
		// marked free.
		assertEquals(List.of("TAGDIENST 10 10 08:00-10 16:30 0"), rows());
		assertEquals(List.of("8:00 AM to 4:30 PM"), shownRows());
		assertFalse(((RadioButton) v(R.id.radio_frei)).isChecked());
		activity.onBackPressed();
		// Returning the entry screen's result to the main screen makes it reload, and the cell
		// then shows the start time.
		shadowOf(main).receiveResult(fromGrid.intent, shadowOf(activity).getResultCode(), null);
		assertTrue(gridShows(main, 10, "08:00"));
	}

	@Test
	public void nightShiftEndsNextDayAndBringsARestDay() {
		open();
		// An end before the start is taken as the next morning.
		AddWorkingtimeActivity add = addRange(22, 0, 6, 0);
		assertEquals("next day", ((TextView) add.findViewById(R.id.endtime_on_next_day)).getText().toString());
		// The shift runs to 06:00 on the 11th, and a rest-day row without times is added for the
		// 11th.
		assertEquals(List.of("NACHTDIENST 10 10 22:00-11 06:00 0", "RUHETAG 11 - 0"), rows());
	}

	@Test
	public void nightShiftBringsNoRestDayWhenTheSettingIsOffAndReplacesTheDaysDuration() {
		// With the automatic rest-day setting off, no RUHETAG row appears.
		prefs().edit().putBoolean("PREF_KEY_SETTINGS_RESTING_DAY_AUTO", false).commit();
		// A duration-only row for the day, four hours long, which is gone once the night shift is
		// added.
		insertWorktime("ARBEITSZEIT_DAUER", 0, 0, 4 * 3600000);
		open();
		addRange(22, 0, 6, 0);
		assertEquals(List.of("NACHTDIENST 10 10 22:00-11 06:00 0"), rows());
	}

	@Test
	public void addsATemplateShift() {
		open();
		click(R.id.enter_workingtime_select_template_layout);
		IntentForResult request = started();
		assertEquals(SelectTemplateActivity.class.getName(), request.intent.getComponent().getClassName());
		// The template picker is started with request code 9 and told, with 2, where it was called
		// from.
		assertEquals(9, request.requestCode);
		assertEquals(2, request.intent.getIntExtra("PARAM_CALLED_FROM", -1));
		// Only fromHour, toHour and toMinute are set. The stored shift runs 06:00 to 14:15.
		ShiftPattern template = new ShiftPattern();
		template.fromHour = 6;
		template.toHour = 14;
		template.toMinute = 15;
		answer(request, Activity.RESULT_OK, new Intent().putExtra("WorktimeTemplatesColumns", template));
		assertEquals(List.of("TAGDIENST 10 10 06:00-10 14:15 0"), rows());
		assertEquals(List.of("6:00 AM to 2:15 PM"), shownRows());
	}

	@Test
	public void setsBreakColourAndNote() {
		insertWorktime("TAGDIENST", at(10, 8, 0), at(10, 16, 30), 0);
		open();
		click(R.id.breaktime);
		assertTrue(v(R.id.breaktime_layout).isShown());
		click(R.id.thirty);
		click(R.id.button_save_breaktime);
		// The break is stored in the day's notes row as milliseconds in text: 30 min is 1800000.
		assertEquals(String.valueOf(30 * 60000), notes("PAUSEN_ZEIT"));
		assertEquals("Break 30 min", text(R.id.breaktime));
		// Working time drops from 8 h 30 min to 8 h once the break is taken off.
		assertEquals("8 hrs ", text(R.id.workingtime_value1));

		click(R.id.layout_color);
		// The colour picker is the first child of the dialog's content. The first view of its
		// second child is the colour tapped.
		ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) picker.getChildAt(1)).getChildAt(0).performClick();
		idle();
		// The chosen colour is stored as a hex string and also set as the colour button's tag.
		assertEquals("#F44336", notes("FARBE"));
		assertEquals("#F44336", v(R.id.button_color).getTag());

		click(R.id.notes_layout);
		((EditText) v(R.id.notes_edittext)).setText("Key from the porter ");
		click(R.id.button_save_notes);
		// The note is stored as typed, trailing space included, but shown trimmed, and the edit
		// area closes.
		assertEquals("Key from the porter ", notes("NOTIZEN"));
		assertEquals("Key from the porter", text(R.id.notes_textview));
		assertFalse(v(R.id.notes_edit_layout).isShown());
	}

	@Test
	public void marksTheDayAsVacationWithItsHours() {
		insertWorktime("TAGDIENST", at(10, 8, 0), at(10, 16, 30), 0);
		open();
		click(R.id.radio_urlaub);
		IntentForResult request = started();
		// Choosing vacation opens the hours screen with request code 15, to set the hours
		// credited.
		assertEquals(15, request.requestCode);
		HoursForNonWorkingDaysActivity hours = Robolectric.buildActivity(HoursForNonWorkingDaysActivity.class, request.intent).setup().get();
		((NumberPicker) hours.findViewById(R.id.number_picker_hours)).setValue(7);
		((NumberPicker) hours.findViewById(R.id.number_picker_minutes)).setValue(30);
		hours.findViewById(R.id.button_ok).performClick();
		answer(request, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
		// The vacation row replaces the shift. It has no times and holds 7 h 30 min, which is
		// 27000000 ms.
		assertEquals(List.of("URLAUB 10 - " + (7 * 3600000 + 30 * 60000)), rows());
		assertTrue(((RadioButton) v(R.id.radio_urlaub)).isChecked());
		assertEquals(List.of("7 hrs 30 min"), shownRows());
	}

	@Test
	public void editsAndDeletesAnEntry() {
		insertWorktime("TAGDIENST", at(10, 8, 0), at(10, 16, 30), 0);
		open();
		// Child 1 of the times group is the start time. Picking 23:00, later than the 16:30 end,
		// moves the end onto the 11th.
		ViewGroup row = (ViewGroup) ((ViewGroup) v(R.id.worktime_list_container)).getChildAt(0);
		((ViewGroup) row.getChildAt(1)).getChildAt(1).performClick();
		pickTime(23, 0);
		assertEquals(List.of("TAGDIENST 10 10 23:00-11 16:30 0"), rows());
		assertEquals(List.of("11:00 PM to 4:30 PM"), shownRows());

		// The row is looked up afresh before each further change. Its child 3 is the end time, and
		// picking 07:00 replaces the end while keeping it on the 11th.
		row = (ViewGroup) ((ViewGroup) v(R.id.worktime_list_container)).getChildAt(0);
		((ViewGroup) row.getChildAt(1)).getChildAt(3).performClick();
		pickTime(7, 0);
		assertEquals(List.of("TAGDIENST 10 10 23:00-11 07:00 0"), rows());

		row = (ViewGroup) ((ViewGroup) v(R.id.worktime_list_container)).getChildAt(0);
		// The row's first child deletes the entry. With no entry left, the page shows the day as
		// free.
		row.getChildAt(0).performClick();
		idle();
		assertEquals(List.of(), rows());
		assertEquals(0, ((ViewGroup) v(R.id.worktime_list_container)).getChildCount());
		assertTrue(((RadioButton) v(R.id.radio_frei)).isChecked());
	}

	@Test
	public void swipesToTheNextDay() {
		open();
		swipeLeft();
		// The pager opens on page 20, so one swipe left shows page 21, the 11th.
		assertEquals(21, activity.viewPager.getCurrentItem());
		assertEquals("Wednesday, March 11, 2026", text(R.id.enter_workingtime_date));
	}

	void swipeLeft() {
		View pager = activity.viewPager;
		long t = android.os.SystemClock.uptimeMillis();
		int y = pager.getHeight() / 2;
		int w = pager.getWidth();
		// A synthetic drag. It goes down (action 0) at 90% of the width, makes five moves (action
		// 2) 20 ms apart, each 15% further left, to reach 15%, and lifts up (action 1) at 15%
		// after 120 ms.
		pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, w * 0.9f, y, 0));
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, 2, w * (0.9f - 0.15f * i), y, 0));
		}
		pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, 1, w * 0.15f, y, 0));
		idle();
	}

	@Test
	public void slidePeekHintIsRememberedAndSwipingComesBack() {
		// All preferences are cleared, so the peek hint runs on opening.
		prefs().edit().clear().commit();
		open();
		// Three seconds let the peek hint play through before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(prefs().getBoolean("ENTER_WORKINGTIME_ACTIVITY_VIEWPAGER_SLIDE_PEEK_SHOWN", false));
		assertEquals(20, activity.viewPager.getCurrentItem());
		// The scroll sits exactly on page 20 again, so the peek left no offset.
		assertEquals(0, activity.viewPager.mRecyclerView.getScrollX() - 20 * activity.viewPager.mRecyclerView.getWidth());
		swipeLeft();
		assertEquals(21, activity.viewPager.getCurrentItem());
	}

	@Test
	public void reachingTheLastPageRebuildsThePagesAroundIt() {
		open();
		// Jumping to page 40, the last of 41, makes the screen rebuild its pages around the day
		// shown and put that day in the middle, at page 20.
		activity.viewPager.setCurrentItem(40, false);
		idle();
		assertEquals(41, activity.pagerAdapter.fragments.size());
		assertEquals(20, activity.viewPager.getCurrentItem());
		// Page 40 is 30 days on from the 10th, which is 30 March.
		assertEquals("Monday, March 30, 2026", text(R.id.enter_workingtime_date));
	}

	/** The device's MediaStore images: rows of _id and _display_name; a row's file is a temp file. */
	public static class MediaStoreImages extends android.content.ContentProvider {
		/**
		 * Each row is an id and a display name. The id is the row's position plus one.
		 */
		final List<Object[]> rows = new ArrayList<>();

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override public Uri insert(Uri uri, ContentValues values) {
			// Ids count up from 1 in insertion order, and the URI returned carries the same id.
			rows.add(new Object[]{(long) rows.size() + 1, values.getAsString("_display_name")});
			return android.content.ContentUris.withAppendedId(uri, rows.size());
		}

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Selection and projection are not applied: every row comes back with both columns.
			MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name"});
			for (Object[] row : rows) cursor.addRow(row);
			return cursor;
		}

		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// The id at the end of the URI picks the row, counting from 1.
			rows.get((int) android.content.ContentUris.parseId(uri) - 1)[1] = values.getAsString("_display_name");
			return 1;
		}

		@Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Opens the file in the cache directory named after the URI's last segment, in the
			// mode asked for.
			return android.os.ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
					android.os.ParcelFileDescriptor.parseMode(mode));
		}
	}

	static String attachmentNames() {
		StringBuilder names = new StringBuilder();
		try (Cursor c = query(WorktimeContract.attachmentsUri, null)) {
			while (c.moveToNext()) {
				// Each name is followed by a semicolon, so having no attachment gives an empty
				// string.
				names.append(c.getString(c.getColumnIndex("FILE_NAME"))).append(";");
			}
		}
		return names.toString();
	}

	TextView chip() {
		return (TextView) ((LinearLayout) v(R.id.attachments_container)).getChildAt(0);
	}

	@Test
	public void attachesAFileRenamesAndRemovesIt() throws Exception {
		open();
		click(R.id.attachment_textview);
		assertTrue(v(R.id.add_attachment_layout).isShown());
		click(R.id.add_attachment_from_file);
		IntentForResult request = started();
		// The file pick is started for a result with request code 108.
		assertEquals(108, request.requestCode);
		// A real 20 by 20 PNG is written to the cache, so the screen has a file to read.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		answer(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		String stored = attachmentNames();
		// The stored name is built from a fixed prefix, eight digits and six digits, with a jpeg
		// extension, whatever the picked file was called.
		assertTrue(stored, stored.matches("Megashift_\\d{8}_\\d{6}\\.jpeg;"));
		assertEquals(stored.replace(";", ""), chip().getText().toString());

		chip().performClick();
		idle();
		assertTrue(v(R.id.rename_attachment).isShown());
		click(R.id.rename_attachment);
		// The rename box is filled with the name minus its extension.
		assertEquals(stored.replace(".jpeg;", ""), ((EditText) v(R.id.edittext_rename_attachment)).getText().toString());
		((EditText) v(R.id.edittext_rename_attachment)).setText("taxi: receipt?"); // pasted: the forbidden characters are dropped
		click(R.id.button_save_attachment_name);
		// The colon and question mark are dropped, and the extension is put back.
		assertEquals("taxi receipt.jpeg;", attachmentNames());
		assertEquals("taxi receipt.jpeg", chip().getText().toString());

		chip().performClick();
		idle();
		click(R.id.remove_attachment);
		// Removing asks for confirmation first. Only delete removes the row and its chip.
		assertTrue(v(R.id.delete_confirmation_layout).isShown());
		click(R.id.delete);
		assertEquals("", attachmentNames());
		assertEquals(0, ((LinearLayout) v(R.id.attachments_container)).getChildCount());
	}

	@Test
	public void takingAPhotoForAnAttachmentLeavesSwipingOn() {
		open();
		click(R.id.attachment_textview);
		click(R.id.add_attachment_from_camera);
		// The camera is started with request code 105, and the add-attachment area closes.
		assertEquals(105, started().requestCode);
		assertFalse(v(R.id.add_attachment_layout).isShown());
		swipeLeft();
		// Swiping still moves to the next day afterwards.
		assertEquals(21, activity.viewPager.getCurrentItem());
	}

	@Test
	public void archivesOpenAsArchivesAndMissingFilesCannotBeOpened() {
		ContentValues values = new ContentValues();
		values.put("TAG", 10);
		values.put("MONAT", Calendar.MARCH);
		values.put("JAHR", 2026);
		// Two attachments, pointing at image-store ids 7 and 8.
		values.put("URI", "content://media/external_primary/images/media/7");
		values.put("FILE_NAME", "plans.zip");
		values.put("DATE_ADDED", 1L);
		RuntimeEnvironment.getApplication().getContentResolver().insert(WorktimeContract.attachmentsUri, values);
		values.put("URI", "content://media/external_primary/images/media/8");
		values.put("FILE_NAME", "gone.jpeg");
		values.put("DATE_ADDED", 2L);
		RuntimeEnvironment.getApplication().getContentResolver().insert(WorktimeContract.attachmentsUri, values);
		// Seven inserts give ids 1 to 7, so id 7 exists and is renamed plans.zip, while id 8 does
		// not exist.
		for (int i = 1; i <= 7; i++) media.insert(MediaStore.Images.Media.getContentUri("external_primary"), new ContentValues());
		media.rows.get(6)[1] = "plans.zip";
		open();
		((LinearLayout) v(R.id.attachments_container)).getChildAt(1).performClick();
		idle();
		// The second chip, gone.jpeg, offers no open action because its file is missing.
		assertFalse(v(R.id.open_attachment).isShown());
		// Back closes the options for that chip.
		activity.onBackPressed();
		chip().performClick();
		idle();
		click(R.id.open_attachment);
		// The viewer is started from the application context, so it is read from the application's
		// shadow. Its type comes from the zip extension.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/zip", view.getType());
	}

	@Test
	public void addStaysDisabledWithOnlyAStartTime() {
		open();
		AddWorkingtimeActivity add = openAddScreen();
		add.findViewById(R.id.time_start).performClick();
		pickTime(8, 0);
		// Add stays off until both times are set.
		assertFalse(add.findViewById(R.id.button_add).isEnabled());
		add.findViewById(R.id.time_end).performClick();
		pickTime(16, 0);
		assertTrue(add.findViewById(R.id.button_add).isEnabled());
	}
}
