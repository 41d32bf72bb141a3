/*
 * Inserts rows through the app's content provider, opens YearViewActivity for a year and checks
 * what its twelve month tiles and its action bar show. Loading runs off the main thread, so open()
 * and the other waits poll with settle() until the progress dialog closes or a dialog appears,
 * idling the main looper between polls. tile(), total() and day() walk the view tree of the
 * portrait grid to reach a month's name, its total line and single day cells. Taps leave through
 * the activity's result intent, which the tests read from the Robolectric shadow.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.data.WorktimeContract;
import app.format.TimeFormatUtils;
import quanovex.ae.worktimetracker.R;

@RunWith(RobolectricTestRunner.class)
public class YearViewActivityTest {
	private static final long H = 3600000L;
	private final Context context = RuntimeEnvironment.getApplication();

	/** A row on day/month(0-based)/year from h1 to h2 o'clock, or with a stored duration when h1 is -1. */
	private void insert(int day, int month, int year, String type, int h1, int h2, long duration) {
		// clear() zeroes every field, so the times fall on whole hours with no leftover seconds or
		// milliseconds.
		Calendar c = Calendar.getInstance();
		c.clear();
		ContentValues v = new ContentValues();
		// Negative hours are raised to 0 so the calendar is not moved to the day before; with h1
		// of -1 both times are stored as 0 and only the duration counts.
		c.set(year, month, day, Math.max(h1, 0), 0);
		v.put("START_ZEIT", h1 < 0 ? 0 : c.getTimeInMillis());
		c.set(year, month, day, Math.max(h2, 0), 0);
		v.put("END_ZEIT", h1 < 0 ? 0 : c.getTimeInMillis());
		v.put("TAG", day);
		v.put("MONAT", month);
		v.put("JAHR", year);
		v.put("TYPE", type);
		v.put("ARBEITSZEIT_DAUER", duration);
		context.getContentResolver().insert(WorktimeContract.worktimeUri, v);
	}

	/** Runs the main looper until the loader chain (background queries) has delivered. */
	private static void settle(BooleanSupplier done) throws Exception {
		// Polls at most 1000 times, 10 ms apart (about ten seconds), so a result that never comes
		// ends the wait instead of hanging the test; idling on each pass lets delivered results
		// reach the activity.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Past the one-second debounce of the tile listener.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void loaded(YearViewActivity a) throws Exception {
		// Loading counts as done once the progress dialog is no longer showing.
		settle(() -> !a.progressDialog.isShowing());
	}

	/** Opened from the main screen's drawer entry "year". */
	private YearViewActivity open(int year) throws Exception {
		Intent intent = new Intent(context, YearViewActivity.class).putExtra("PARAM_YEAR", year);
		YearViewActivity activity = Robolectric.buildActivity(YearViewActivity.class, intent).setup().get();
		loaded(activity);
		return activity;
	}

	/** Month tile (0-based month) of the portrait grid: 4 rows of 3. */
	private static LinearLayout tile(Activity a, int month) {
		// Row month / 3, column month % 3: March (2) is row 0, column 2, and December (11) is row
		// 3, column 2.
		LinearLayout row = (LinearLayout) ((LinearLayout) a.findViewById(R.id.container)).getChildAt(month / 3);
		return (LinearLayout) row.getChildAt(month % 3);
	}

	private static String total(Activity a, int month) {
		LinearLayout tile = tile(a, month);
		// The total is the tile's last child; a month with no time shows a single space.
		return ((TextView) tile.getChildAt(tile.getChildCount() - 1)).getText().toString();
	}

	/** The visible day cell of a month tile (the vacation box wraps its number). */
	private static View day(Activity a, int month, int day) {
		LinearLayout tile = tile(a, month);
		// Children 2 to 7 are the six week rows of seven cells each; children 0 and 1 are skipped,
		// the first being the month name.
		for (int r = 2; r < 8; r++) {
			LinearLayout row = (LinearLayout) tile.getChildAt(r);
			for (int c = 0; c < 7; c++) {
				View cell = row.getChildAt(c);
				TextView number = (TextView) (cell instanceof FrameLayout ? ((FrameLayout) cell).getChildAt(0) : cell);
				// Blank cells before the 1st and after the month's end are not visible, so only a
				// shown number matches; a day that is not found gives null.
				if (number.getVisibility() == View.VISIBLE && number.getText().toString().equals(String.valueOf(day))) {
					return cell;
				}
			}
		}
		return null;
	}

	private String fmt(long ms) {
		// Expected texts use the app's duration formatter, so they compare as strings with the
		// tiles.
		return TimeFormatUtils.formatDuration(ms, context);
	}

	/** January: 4 h and 2 h on the 10th with a 30 min break noted once; March: 8 h and 1:30 overtime. */
	private void twoMonths() {
		insert(10, 0, 2024, "TAGDIENST", 8, 12, 0);
		insert(10, 0, 2024, "TAGDIENST", 13, 15, 0);
		ContentValues note = new ContentValues();
		note.put("TAG", 10);
		note.put("MONAT", 0);
		note.put("JAHR", 2024);
		note.put("PAUSEN_ZEIT", H / 2);
		note.put("NOTIZEN", "");
		context.getContentResolver().insert(WorktimeContract.notesUri, note);
		insert(4, 2, 2024, "TAGDIENST", 8, 16, 0);
		insert(5, 2, 2024, "OVERTIME_DURATION", -1, -1, 3 * H / 2);
		// A March entry of 2023, which must stay out of every 2024 figure.
		insert(6, 2, 2023, "TAGDIENST", 8, 16, 0);
	}

	@Test
	public void monthTotalsAndYearTotalForEntriesInTwoMonths() throws Exception {
		twoMonths();
		YearViewActivity a = open(2024);
		assertEquals("January", ((TextView) tile(a, 0).getChildAt(0)).getText().toString());
		// January: 4 h + 2 h − 30 min break = 5 h 30 min.
		assertEquals(fmt(11 * H / 2), total(a, 0));
		assertEquals(" ", total(a, 1));
		// March: 8 h + 1 h 30 min overtime = 9 h 30 min, so the working-time view counts overtime
		// too; the year total is 5.5 + 9.5 = 15 h.
		assertEquals(fmt(19 * H / 2), total(a, 2));
		assertEquals(a.getString(R.string.workingtime) + " " + fmt(15 * H), ((TextView) a.findViewById(R.id.actionbar_total_time)).getText().toString());
		assertEquals("2024", ((TextView) a.findViewById(R.id.actionbar_date)).getText().toString());
	}

	@Test
	public void optionChoiceIsStoredAndRedrawn() throws Exception {
		twoMonths();
		YearViewActivity a = open(2024);
		a.findViewById(R.id.image_more).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.options_menu).getVisibility());
		// Choosing overtime stores 1 under PREF_KEY_SHOW_IN_YEAR_VIEW, closes the menu and
		// redraws; January has no overtime, so it shows a blank.
		a.findViewById(R.id.radio_overtime).performClick();
		assertEquals(1, context.getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE).getInt("PREF_KEY_SHOW_IN_YEAR_VIEW", 0));
		assertEquals(View.GONE, a.findViewById(R.id.options_menu).getVisibility());
		assertEquals(" ", total(a, 0));
		assertEquals(fmt(3 * H / 2), total(a, 2));
		assertEquals(a.getString(R.string.overtime) + " " + fmt(3 * H / 2), ((TextView) a.findViewById(R.id.actionbar_total_time)).getText().toString());
	}

	@Test
	public void tileTapReturnsItsMonthAndYear() throws Exception {
		YearViewActivity a = open(2024);
		// Month extras are 0-based, so the March tile returns 2.
		tile(a, 2).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("month", -1));
		assertEquals(2024, shadowOf(a).getResultIntent().getIntExtra("year", -1));
	}

	@Test
	public void yearPickerLoadsTheChosenYear() throws Exception {
		// The picker spans five years back to ten ahead of the current year.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		// Two hours on February 3 of the year that is picked later.
		insert(3, 1, year, "TAGDIENST", 8, 10, 0);
		YearViewActivity a = open(2024);
		assertEquals(" ", total(a, 1));
		a.findViewById(R.id.actionbar_date).performClick();
		// Waits until the picker has a dialog before reaching into it.
		settle(() -> a.yearPicker.getDialog() != null);
		AlertDialog dialog = (AlertDialog) a.yearPicker.getDialog();
		((NumberPicker) dialog.findViewById(R.id.picker_year)).setValue(year);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog hands the click to its listener through the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// Picking a year reloads the data, so the test waits again for the progress dialog to
		// close.
		loaded(a);
		assertEquals(String.valueOf(year), ((TextView) a.findViewById(R.id.actionbar_date)).getText().toString());
		assertEquals(fmt(2 * H), total(a, 1));
		tile(a, 1).performClick();
		assertEquals(year, shadowOf(a).getResultIntent().getIntExtra("year", -1));
	}
	@Test
	public void vacationNoteColourSundayAndHighlightedHolidayMarkTheirDays() throws Exception {
		// Weeks start on Monday, holidays are blue and Sundays green; all three are written before
		// the activity opens.
		context.getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE).edit()
				.putInt("PREF_KEY_SETTINGS_FIRST_DAY_OFF_WEEK", Calendar.MONDAY)
				.putInt("PREF_KEY_SETTINGS_HOLIDAY_COLOR", Color.BLUE).putInt("PREF_KEY_SETTINGS_SUN_COLOR", Color.GREEN).apply();
		insert(12, 6, 2024, "URLAUB", -1, -1, 8 * H);
		insert(16, 6, 2024, "TAGDIENST", 8, 16, 0);
		ContentValues note = new ContentValues();
		note.put("TAG", 16);
		note.put("MONAT", 6);
		note.put("JAHR", 2024);
		note.put("FARBE", "#FF9800");
		context.getContentResolver().insert(WorktimeContract.notesUri, note);
		ContentValues holiday = new ContentValues();
		holiday.put("NAME", "H");
		holiday.put("TAG", 17);
		holiday.put("MONAT", 6);
		holiday.put("JAHR", 2024);
		holiday.put("HIGHLIGHT", 1);
		context.getContentResolver().insert(WorktimeContract.holidaysUri, holiday);
		YearViewActivity a = open(2024);
		// July 2024 starts on a Monday: with weeks from Monday there are no blanks before the 1st.
		assertEquals(((LinearLayout) tile(a, 6).getChildAt(2)).getChildAt(0), day(a, 6, 1));
		// The vacation on the 12th wraps its number in a FrameLayout box.
		assertTrue(day(a, 6, 12) instanceof FrameLayout);
		// The note's colour on the 16th becomes a GradientDrawable background; the 15th has no
		// note and no background.
		assertTrue(day(a, 6, 16).getBackground() instanceof GradientDrawable);
		assertEquals(null, day(a, 6, 15).getBackground());
		// The highlighted holiday on the 17th takes the holiday colour, Sunday the 14th takes the
		// Sunday colour, and Saturday the 13th stays black.
		assertEquals(Color.BLUE, ((TextView) day(a, 6, 17)).getCurrentTextColor());
		assertEquals(Color.GREEN, ((TextView) day(a, 6, 14)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) day(a, 6, 13)).getCurrentTextColor());
	}
}
