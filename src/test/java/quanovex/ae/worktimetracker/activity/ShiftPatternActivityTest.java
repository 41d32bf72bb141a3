/*
 * Tests for the shift pattern list, editor and apply screens. Each screen is chained by capturing
 * the intent the previous one starts: list, then editor (request 19), then apply (request 20).
 * `setUp` inserts two worktime templates, "Day" 6–14 and "Night" 22–6, and `storePattern` writes a
 * six-day pattern straight through the content resolver. Tests act on the UI and then count rows
 * in the provider tables with raw selections. `idle` and `tap` move the main looper clock, because
 * taps are debounced and work may wait behind a frame.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import app.data.WorktimeContract;
import app.dialog.DatePickerFragment;
import quanovex.ae.worktimetracker.R;

@RunWith(RobolectricTestRunner.class)
public class ShiftPatternActivityTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * Row ids taken from the insert URIs; the selections below filter on them.
	 */
	private long dayId, nightId;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Positions 1 and 2 put Day before Night; the editor's first template item is Day, as the
		// create test relies on.
		dayId = template("Day", 6, 14, 1);
		nightId = template("Night", 22, 6, 2);
	}

	private long template(String name, int from, int to, int position) {
		ContentValues v = new ContentValues();
		v.put("NAME", name);
		v.put("VON_STUNDE", from);
		v.put("VON_MINUTE", 0);
		v.put("BIS_STUNDE", to);
		v.put("BIS_MINUTE", 0);
		v.put("FARBE", "#ffffff");
		// 1800000 ms is a 30-minute break.
		v.put("PAUSEN_ZEIT", 1800000L);
		v.put("POSITION", position);
		// The provider returns the new row's URI; its last path segment is the id.
		return Long.parseLong(resolver.insert(WorktimeContract.templatesUri, v).getLastPathSegment());
	}

	/** Stores "Rota": two day shifts, two night shifts, two days off; returns its id. */
	private long storePattern() {
		ContentValues v = new ContentValues();
		v.put("TITLE", "Rota");
		long id = Long.parseLong(resolver.insert(WorktimeContract.shiftPatternUri, v).getLastPathSegment());
		// Template per pattern day; days 5 and 6 have none and get TYPE FREI instead.
		Long[] templates = {dayId, dayId, nightId, nightId, null, null};
		for (int day = 1; day <= 6; day++) {
			v = new ContentValues();
			v.put("SHIFT_PATTERN_ID", id);
			v.put("DAY_NUMBER", day);
			v.put("TYPE", day > 4 ? "FREI" : null);
			v.put("ARBEITSZEIT_DAUER", 0L);
			v.put("WORKTIME_TEMPLATE_COLUMNS_ID", templates[day - 1]);
			resolver.insert(WorktimeContract.shiftPatternValuesUri, v);
		}
		return id;
	}

	/** Two small clock steps: while a main screen is open frames are paused, and work queued behind a frame runs at the next step. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Day cells and template items ignore taps within a second of the previous one. */
	private static void tap(View view) {
		// 1100 ms puts every tap past the one-second window, even when taps follow one another.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// performClick returns true only when a click listener ran, so a missing listener fails
		// here.
		assertTrue(view.performClick());
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The list as the drawer entry starts it (request 18). */
	private ShiftPatternActivity openList() {
		return start(ShiftPatternActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShiftPatternActivity.class));
	}

	/** Taps the list's only row and opens the editor with the intent it starts. */
	private ShiftPatternEditActivity openStoredPattern() {
		ShiftPatternActivity list = openList();
		// The first row is the one stored pattern.
		tap(((LinearLayout) list.findViewById(R.id.shift_pattern_container)).getChildAt(0));
		ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(19, next.requestCode);
		return start(ShiftPatternEditActivity.class, next.intent);
	}

	/** Taps Apply in the editor and opens the apply screen with the intent it starts (request 20). */
	private ShiftPatternApplyActivity openApply() {
		ShiftPatternEditActivity editor = openStoredPattern();
		editor.findViewById(R.id.button_apply).performClick();
		ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(20, next.requestCode);
		return start(ShiftPatternApplyActivity.class, next.intent);
	}

	/** Taps the start or end label and confirms the date in the picker it shows. */
	private static void pick(ShiftPatternApplyActivity activity, int label, String tag, int year, int month, int day) {
		activity.findViewById(label).performClick();
		// Commits the picker fragment at once, so it can be found by its tag right after the tap.
		activity.getFragmentManager().executePendingTransactions();
		DatePickerDialog dialog = (DatePickerDialog) ((DatePickerFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
		// Months are zero-based here: 1 is February, matching MONAT=1 and "February 2001" in the
		// tests.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private View cellText(ShiftPatternEditActivity editor, int day) {
		// Inside a cell, the view with id 3 holds the shift label as its first child; a null child
		// means no label, as on days off.
		return ((ViewGroup) ((View) editor.cellViews.get(day)).findViewById(3)).getChildAt(0);
	}

	private int count(Uri uri, String selection) {
		// Try-with-resources closes the cursor once the count is read.
		try (Cursor c = resolver.query(uri, null, selection, null, null)) {
			return c.getCount();
		}
	}

	private void holiday(int day, int month, int year) {
		ContentValues v = new ContentValues();
		v.put("NAME", "Holiday");
		v.put("DESCRIPTION", "");
		v.put("TAG", day);
		v.put("MONAT", month);
		v.put("JAHR", year);
		v.put("HIGHLIGHT", 1);
		resolver.insert(WorktimeContract.holidaysUri, v);
	}

	private void entry(int day, int month) {
		ContentValues v = new ContentValues();
		v.put("TAG", day);
		v.put("MONAT", month);
		// Every entry lies in 2001, as a URLAUB row with zero times and duration.
		v.put("JAHR", 2001);
		v.put("START_ZEIT", 0L);
		v.put("END_ZEIT", 0L);
		v.put("TYPE", "URLAUB");
		v.put("ARBEITSZEIT_DAUER", 0L);
		resolver.insert(WorktimeContract.worktimeUri, v);
	}

	@Test
	public void createPatternOfDayNightAndFreeDaysAndSaveIt() {
		ShiftPatternActivity list = openList();
		// With no stored pattern, the empty-state layout shows.
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_shift_pattern_yet_layout).getVisibility());
		list.findViewById(R.id.image_add).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		// -1 asks the editor for a new pattern.
		assertEquals(-1L, next.getLongExtra("PARAM_SHIFT_PATTERN_ID", 0));
		ShiftPatternEditActivity editor = start(ShiftPatternEditActivity.class, next);

		((EditText) editor.findViewById(R.id.edit_text_title)).setText("Rota");
		LinearLayout templates = editor.findViewById(R.id.edit_mode_bottom_container);
		// One bottom item per template inserted in setUp.
		assertEquals(2, templates.getChildCount());
		// Tapping a template selects it; each later cell tap gives that day this template.
		tap(templates.getChildAt(0));
		tap((View) editor.cellViews.get(1));
		tap((View) editor.cellViews.get(2));
		tap(templates.getChildAt(1));
		tap((View) editor.cellViews.get(3));
		tap((View) editor.cellViews.get(4));
		// Switches the editor to marking days off; only cell 6 is tapped, cell 5 is left out.
		editor.onEditItemClick(editor.findViewById(R.id.edit_item_frei));
		tap((View) editor.cellViews.get(6));
		assertEquals("Day", ((TextView) cellText(editor, 2)).getText().toString());
		assertEquals("Night", ((TextView) cellText(editor, 3)).getText().toString());
		assertEquals(null, cellText(editor, 5));
		assertTrue(editor.findViewById(R.id.button_save).isEnabled());

		editor.findViewById(R.id.button_save).performClick();
		// After the first save the Apply button appears.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.button_apply).getVisibility());
		assertEquals(1, count(WorktimeContract.shiftPatternUri, "TITLE='Rota'"));
		assertEquals(2, count(WorktimeContract.shiftPatternValuesUri, "WORKTIME_TEMPLATE_COLUMNS_ID=" + dayId + " AND DAY_NUMBER IN (1,2)"));
		assertEquals(2, count(WorktimeContract.shiftPatternValuesUri, "WORKTIME_TEMPLATE_COLUMNS_ID=" + nightId + " AND DAY_NUMBER IN (3,4)"));
		// Day 5 was skipped and became a day off.
		assertEquals(2, count(WorktimeContract.shiftPatternValuesUri, "TYPE='FREI' AND DAY_NUMBER IN (5,6)"));
		// Six rows in all: four template days and two days off.
		assertEquals(6, count(WorktimeContract.shiftPatternValuesUri, null));
	}

	@Test
	public void openStoredPatternAgainAndSeeIt() {
		storePattern();
		ContentValues noColour = new ContentValues();
		// A blank colour on the Night template must not stop the editor from showing its cells.
		noColour.put("FARBE", "");
		resolver.update(WorktimeContract.templatesUri, noColour, "_id=" + nightId, null);
		ShiftPatternActivity list = openList();
		LinearLayout rows = list.findViewById(R.id.shift_pattern_container);
		assertEquals("Rota", ((TextView) rows.getChildAt(0)).getText().toString());
		ShiftPatternEditActivity editor = openStoredPattern();
		assertEquals("Rota", ((EditText) editor.findViewById(R.id.edit_text_title)).getText().toString());
		// One cell per stored pattern day.
		assertEquals(6, editor.cells.size());
		assertEquals("Day", ((TextView) cellText(editor, 1)).getText().toString());
		assertEquals("Night", ((TextView) cellText(editor, 4)).getText().toString());
		assertEquals(null, cellText(editor, 6));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.button_apply).getVisibility());
	}

	// The dates lie in 2001, far from today, whose grid cell blinks without end.
	@Test
	public void applyToFebruaryPreviewsAndSavesSkippingTheHoliday() {
		storePattern();
		// Holiday on 10 February 2001; unless holidays are ticked as working days, the apply
		// screen leaves it empty.
		holiday(10, 1, 2001);
		// Existing entries on 5 February, inside the range, and 1 March, outside it.
		entry(5, 1);
		entry(1, 2);
		MainActivity main = EnterWorkingtimeActivityTest.mainScreen(2001, 1);
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.nav_view)).getChildAt(0)).getChildAt(6).performClick();
		Intent fromDrawer = shadowOf(main).getNextStartedActivity();
		ShiftPatternApplyActivity apply = openApply();
		pick(apply, R.id.start_date, "datePickerStart", 2001, 1, 1);
		// The end defaults to a year later: thirteen months, paged with the title following.
		assertEquals(13, apply.pagerAdapter.getCount());
		// Moving the pager updates the title to the page's month.
		apply.viewPager.setCurrentItem(1);
		assertEquals("March 2001", ((TextView) apply.findViewById(R.id.date)).getText().toString());
		// With the end on 28 February only one month page is left.
		pick(apply, R.id.end_date, "datePickerEnd", 2001, 1, 28);
		assertEquals(View.VISIBLE, apply.findViewById(R.id.body_container).getVisibility());
		assertEquals(1, apply.pagerAdapter.getCount());
		assertEquals("February 2001", ((TextView) apply.findViewById(R.id.date)).getText().toString());

		apply.findViewById(R.id.button_save).performClick();
		idle();
		// Saving returns RESULT_OK and closes the apply screen.
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		assertTrue(apply.isFinishing());
		String feb = " AND MONAT=1 AND JAHR=2001";
		// The 28 days of February less the holiday on the 10th give 27 rows up to day 28.
		assertEquals(27, count(WorktimeContract.worktimeUri, "TAG<=28" + feb));
		assertEquals(0, count(WorktimeContract.worktimeUri, "TAG=10" + feb));
		// Day 9 is the third day of the second round: a night shift ending the next morning.
		try (Cursor c = resolver.query(WorktimeContract.worktimeUri, null, "TAG=9" + feb, null, null)) {
			c.moveToFirst();
			assertEquals("NACHTDIENST", c.getString(c.getColumnIndex("TYPE")));
			// The night shift runs 22:00 to 6:00, so its end is 8 hours after its start on the
			// next day.
			assertEquals(8 * 3600000L, c.getLong(c.getColumnIndex("END_ZEIT")) - c.getLong(c.getColumnIndex("START_ZEIT")));
		}
		// Day 5 is pattern day 5, a day off.
		assertEquals(1, count(WorktimeContract.worktimeUri, "TAG=5 AND TYPE='FREI'" + feb));
		// The March entry lies outside the range and stays.
		assertEquals(1, count(WorktimeContract.worktimeUri, "TAG=1 AND MONAT=2"));
		// Template days 1-4, 7-10, ... are 20 in 28 days, less the holiday.
		assertEquals(19, count(WorktimeContract.notesUri, "WORKTIME_TEMPLATE_COLUMNS_ID IN (" + dayId + "," + nightId + ")" + feb));
		// Notes rows come only from template days; there are no others in the table.
		assertEquals(19, count(WorktimeContract.notesUri, null));
		// Hands RESULT_OK back for the drawer's intent, so the main screen reloads February.
		shadowOf(main).receiveResult(fromDrawer, Activity.RESULT_OK, null);
		assertTrue(EnterWorkingtimeActivityTest.gridShows(main, 9, "10:00"));
		assertFalse(EnterWorkingtimeActivityTest.gridShows(main, 10, "10:00"));
	}

	@Test
	public void tickedHolidayBoxGivesTheHolidayItsShift() {
		storePattern();
		holiday(10, 1, 2001);
		ShiftPatternApplyActivity apply = openApply();
		pick(apply, R.id.start_date, "datePickerStart", 2001, 1, 1);
		// The end on 3 March gives two month pages, February and March.
		pick(apply, R.id.end_date, "datePickerEnd", 2001, 2, 3);
		assertEquals(2, apply.pagerAdapter.getCount());
		apply.findViewById(R.id.cb_holidays_are_workingdays).performClick();
		idle();
		apply.findViewById(R.id.button_save).performClick();
		idle();
		// The 10th is the fourth day of the second round, a night shift, now written despite the
		// holiday.
		assertEquals(1, count(WorktimeContract.worktimeUri, "TAG=10 AND MONAT=1 AND TYPE='NACHTDIENST'"));
		// 28 February days plus 1 to 3 March, holiday included, make 31 rows.
		assertEquals(31, count(WorktimeContract.worktimeUri, null));
	}

	@Test
	public void deletePatternWithItsValues() {
		long id = storePattern();
		ShiftPatternActivity list = openList();
		LinearLayout rows = list.findViewById(R.id.shift_pattern_container);
		// A long click asks for confirmation before deleting.
		rows.getChildAt(0).performLongClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.delete_confirmation_layout).getVisibility());
		list.findViewById(R.id.delete).performClick();
		idle();
		assertEquals(0, count(WorktimeContract.shiftPatternUri, null));
		// The pattern's day rows go along with the pattern.
		assertEquals(0, count(WorktimeContract.shiftPatternValuesUri, "SHIFT_PATTERN_ID=" + id));
		assertEquals(0, rows.getChildCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_shift_pattern_yet_layout).getVisibility());
	}

	@Test
	public void saveStaysDisabledWithoutTitleOrWithOnlyDaysOff() {
		ShiftPatternEditActivity editor = start(ShiftPatternEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShiftPatternEditActivity.class).putExtra("PARAM_SHIFT_PATTERN_ID", -1L));
		View save = editor.findViewById(R.id.button_save);
		EditText title = editor.findViewById(R.id.edit_text_title);
		title.setText("Rota");
		// A title alone does not enable saving.
		assertFalse(save.isEnabled());
		editor.onEditItemClick(editor.findViewById(R.id.edit_item_frei));
		tap((View) editor.cellViews.get(2));
		// Days off alone keep saving disabled.
		assertFalse(save.isEnabled());
		tap(((LinearLayout) editor.findViewById(R.id.edit_mode_bottom_container)).getChildAt(0));
		tap((View) editor.cellViews.get(3));
		// One template day together with the title enables saving.
		assertTrue(save.isEnabled());
		title.setText("");
		assertFalse(save.isEnabled());
	}
}
