/*
 * Checks the day view of 5 March 2024: how work entries become bars in its time column, its add
 * menu, and how an entry ending on the next day is handled. Each test writes rows through the
 * app's WorktimeContract URI and opens the activity with the extras the main screen passes. It
 * then waits until the loader has delivered, judged by the bar layout getting a background or by
 * the activity finishing. Sizes are checked against one hour's height, measured as the gap between
 * the tops of the first two time-slot rows.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.data.WorktimeContract;
import quanovex.ae.worktimetracker.R;

@RunWith(RobolectricTestRunner.class)
public class DayViewActivityTest {

	/** An entry on 5 March 2024 (month 2) from h1:m1 to h2:m2, on the next day when nextDay is set. */
	private static void insert(int h1, int m1, int h2, int m2, boolean nextDay) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear zeroes seconds and milliseconds. Month 2 is March, since Calendar counts months
		// from 0.
		c.set(2024, 2, 5, h1, m1);
		ContentValues v = new ContentValues();
		v.put("START_ZEIT", c.getTimeInMillis());
		// Only the day and time change for the end. With nextDay the end lands on the 6th.
		c.set(2024, 2, nextDay ? 6 : 5, h2, m2);
		v.put("END_ZEIT", c.getTimeInMillis());
		v.put("TAG", 5);
		v.put("MONAT", 2);
		v.put("JAHR", 2024);
		v.put("TYPE", "TAGDIENST");
		v.put("ARBEITSZEIT_DAUER", 0);
		RuntimeEnvironment.getApplication().getContentResolver().insert(WorktimeContract.worktimeUri, v);
	}

	/** Runs the main looper until the loader (on a background thread) has delivered. */
	private static void settle(BooleanSupplier done) throws Exception {
		// Up to 1000 rounds of 10 ms, about ten seconds. Reaching the limit does not fail here;
		// the assertions after it do.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the day view the way the main screen does and lets the layout pass and the loader run. */
	private static DayViewActivity open(boolean endTimeOnNextDay) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayViewActivity.class)
				.putExtra("year", 2024).putExtra("month", 2).putExtra("day", 5)
				.putExtra("uri", WorktimeContract.worktimeUri.toString())
				.putExtra("endTimeOnNextDay", endTimeOnNextDay);
		DayViewActivity activity = Robolectric.buildActivity(DayViewActivity.class, intent).setup().get();
		// Finishing counts as done too, because an entry into the next day makes the activity
		// close instead of drawing.
		settle(() -> activity.isFinishing() || activity.findViewById(R.id.timeBarLayout).getBackground() != null);
		return activity;
	}

	private static View bar(Activity a, int i) {
		return ((LinearLayout) a.findViewById(R.id.timeBarLayout)).getChildAt(i);
	}

	@Test
	public void overlappingEntriesAreDrawnSideBySide() throws Exception {
		insert(8, 0, 12, 0, false);
		insert(11, 0, 15, 0, false);
		DayViewActivity a = open(false);
		LinearLayout bars = a.findViewById(R.id.timeBarLayout);
		assertEquals(2, bars.getChildCount());
		View first = bar(a, 0), second = bar(a, 1);
		// Equal widths, with the first bar ending at or left of where the second begins, mean the
		// two bars sit side by side.
		assertTrue(first.getWidth() > 0 && first.getWidth() == second.getWidth());
		assertTrue(first.getRight() <= second.getLeft());
		// One hour is one row: 08:00-12:00 and 11:00-15:00 overlap between 11:00 and 12:00.
		int hour = ((View) a.timeSlotViews.get(1).getParent()).getTop() - ((View) a.timeSlotViews.get(0).getParent()).getTop();
		assertTrue(hour > 0);
		LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) first.getLayoutParams();
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) second.getLayoutParams();
		// Top margins differ by three hours (08:00 against 11:00), and bottom margins by three
		// hours the other way (12:00 against 15:00). The first bar is four hours tall.
		assertEquals(3 * hour, p2.topMargin - p1.topMargin);
		assertEquals(3 * hour, p1.bottomMargin - p2.bottomMargin);
		assertEquals(4 * hour, first.getHeight());
		// The second bar starts inside the first and ends below it.
		assertTrue(first.getTop() < second.getTop() && second.getTop() < first.getBottom() && first.getBottom() < second.getBottom());
	}

	@Test
	public void aSingleEntryTakesHalfTheWidthAndMinutesMoveTheBar() throws Exception {
		insert(8, 30, 12, 15, false);
		DayViewActivity a = open(false);
		// A lone entry still gets a second, invisible bar, so it takes half the width.
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.timeBarLayout)).getChildCount());
		assertEquals(View.INVISIBLE, bar(a, 1).getVisibility());
		assertTrue(bar(a, 0).getWidth() > 0 && bar(a, 0).getWidth() == bar(a, 1).getWidth());
		int hour = ((View) a.timeSlotViews.get(1).getParent()).getTop() - ((View) a.timeSlotViews.get(0).getParent()).getTop();
		// 08:30 to 12:15 is 3 h 45 min, or 15/4 of an hour. With an hour of 100 px that is 375 px,
		// and up to 2 px of rounding is allowed.
		assertEquals(hour * 15 / 4, bar(a, 0).getHeight(), 2);
	}

	@Test
	public void menuOpensTheEntryScreenAndHidesOnceTheDayHasAnEntry() throws Exception {
		DayViewActivity a = open(false);
		Toolbar toolbar = a.findViewById(R.id.toolbar);
		assertTrue(toolbar.getMenu().findItem(R.id.action_add_workingtime).isVisible());
		toolbar.getMenu().performIdentifierAction(R.id.action_add_workingtime, 0);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(EnterWorkingtimeActivity.class.getName(), started.intent.getComponent().getClassName());
		// The entry screen is started for a result with request code 2 and gets the worktime URI
		// plus the day as a date in milliseconds.
		assertEquals(2, started.requestCode);
		assertEquals(WorktimeContract.worktimeUri.toString(), started.intent.getStringExtra("uri"));
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(started.intent.getLongExtra("date", 0));
		assertEquals(5, date.get(Calendar.DAY_OF_MONTH));
		assertEquals(2, date.get(Calendar.MONTH));
		assertEquals(2024, date.get(Calendar.YEAR));

		// The entry screen saves a row; the loader reloads and the add item goes.
		insert(9, 0, 17, 0, false);
		// Waits until the reload has hidden the add item. The bar count stays at two.
		settle(() -> !toolbar.getMenu().findItem(R.id.action_add_workingtime).isVisible());
		assertFalse(toolbar.getMenu().findItem(R.id.action_add_workingtime).isVisible());
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.timeBarLayout)).getChildCount());
	}

	@Test
	public void anEntryIntoTheNextDayClosesAndAsksForReloadUnlessOvernightRowsAreShown() throws Exception {
		// 22:00 on the 5th to 06:00 on the 6th.
		insert(22, 0, 6, 0, true);
		DayViewActivity a = open(false);
		// Without endTimeOnNextDay the view closes at once. It returns OK with reload set and the
		// day, 5, for the caller.
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("reload", false));
		assertEquals(5, shadowOf(a).getResultIntent().getIntExtra("day", 0));

		DayViewActivity b = open(true);
		assertFalse(b.isFinishing());
		// With overnight rows shown, the view stays open with 49 time-slot views and an eight-hour
		// bar from 22:00 to 06:00.
		assertEquals(49, b.timeSlotViews.size());
		int hour = ((View) b.timeSlotViews.get(1).getParent()).getTop() - ((View) b.timeSlotViews.get(0).getParent()).getTop();
		assertEquals(8 * hour, bar(b, 0).getHeight(), 2);
	}
}
