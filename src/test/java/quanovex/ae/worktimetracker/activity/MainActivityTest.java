/*
 * Robolectric tests for MainActivity, the month calendar screen. Rows go into the provider through
 * insert before the activity opens. The activity is then driven through its buttons, pager, drawer
 * and overflow panels, and its text views, preferences and the provider are checked. Choreographer
 * frames are paused and AsyncTask work runs inline, so settle must follow every write or reload
 * before the screen is checked. Two pieces of static state, the selected item and the owned
 * purchases, are cleared after each test. Header totals are compared with
 * TimeFormatUtils.formatDuration, so expected texts follow the same format in either locale.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.data.WorktimeContract;
import app.format.TimeFormatUtils;
import app.state.SelectedItemHolder;
import app.util.WorkTimeTracker2;
import quanovex.ae.worktimetracker.CustomViewPager;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;
import quanovex.ae.worktimetracker.widget.WidgetMonth;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * One hour in milliseconds; shift totals below are written as hours of H plus 30 × 60000 for
	 * the half hour every inserted shift ends on.
	 */
	private static final long H = 3600000L;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The first day of the month shown at start; tests derive their rows and expected headers from
	 * it.
	 */
	private final Calendar month = Calendar.getInstance();

	@Before
	public void setUp() {
		// Today's cell blinks without end; frames then only run as the clock is moved on.
		ShadowChoreographer.setPaused(true);
		// Loaders reload on the test's thread, so a settle sees every reload that a write starts.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Keeping day 1 makes month.getTimeInMillis() the first of the month, which the
		// week-number test relies on. It also gives insert a day that every month has before it
		// shifts by months.
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	@After
	public void tearDown() {
		// Static state outlives a test in the same sandbox, so the selected item and owned
		// purchases are reset and the next test starts without them.
		SelectedItemHolder.selectedItem = null;
		BillingClient.ownedPurchases.clear();
	}

	/** A row on day of the month shown first plus monthOffset, from h1 to h2 o'clock (or a duration when h1 is -1). */
	/** A Worktime row on day of the month monthOffset months from month; without hours (h1 < 0) it carries duration. */
	static void insert(Calendar month, int monthOffset, int day, String type, int h1, int h2, long duration) {
		// A clone is used so the caller's month is not moved by the offset or by the day and hours
		// set below.
		Calendar c = (Calendar) month.clone();
		c.add(Calendar.MONTH, monthOffset);
		c.set(Calendar.DAY_OF_MONTH, day);
		ContentValues v = new ContentValues();
		// Math.max keeps the calendar fields valid when h1 or h2 is -1; the times computed from
		// them are then replaced by 0.
		c.set(Calendar.HOUR_OF_DAY, Math.max(h1, 0));
		c.set(Calendar.MINUTE, 0);
		// A row without hours stores 0 for both times, and its length is carried only in
		// ARBEITSZEIT_DAUER.
		v.put("START_ZEIT", h1 < 0 ? 0 : c.getTimeInMillis());
		c.set(Calendar.HOUR_OF_DAY, Math.max(h2, 0));
		// Every end lies at half past h2, so hours 8 and 16 give 8 h 30 min and 9 to 10 gives 1 h
		// 30 min.
		c.set(Calendar.MINUTE, 30);
		v.put("END_ZEIT", h1 < 0 ? 0 : c.getTimeInMillis());
		v.put("TAG", day);
		// MONAT and JAHR are taken after the offset, so a row for month +1 in December lands in
		// January of the next year; MONAT is zero-based like Calendar.
		v.put("MONAT", c.get(Calendar.MONTH));
		v.put("JAHR", c.get(Calendar.YEAR));
		v.put("TYPE", type);
		v.put("ARBEITSZEIT_DAUER", duration);
		RuntimeEnvironment.getApplication().getContentResolver().insert(WorktimeContract.worktimeUri, v);
	}

	/**
	 * Waits about two seconds of real time and then advances the main looper two more seconds, so
	 * content observers, loader reloads and delayed posts all run.
	 */
	private static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			// Real sleeps let work on other threads post to the main looper; each idle then runs
			// whatever has been posted so far.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Advances looper time so delayed messages run, while the paused choreographer keeps the
		// endless blink from running frames otherwise.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Plays the view's running slide to its end, as drawing frames would; its listener runs then. */
	private static void endAnimation(Activity a, int id) {
		Animation animation = a.findViewById(id).getAnimation();
		// The first call fixes the start at time 0 if the animation has not begun; the second,
		// 10000 ms later, lies past the end of any slide shorter than ten seconds, so it ends and
		// its end listener runs.
		animation.getTransformation(0, new Transformation());
		animation.getTransformation(10000, new Transformation());
	}

	/**
	 * Builds and resumes the activity, then settles so the first loader results are already on
	 * screen.
	 */
	private MainActivity open() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first gathering of every TextView's text under view, including views that are not
	 * visible.
	 */
	private static void collect(View view, ArrayList<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The day cell of the shown page (no week numbers). */
	private static View cell(MainActivity a, int day) {
		// The pager's current page holds the calendar of the month it shows as a tag; the cell is
		// found from that month, not from the test's month.
		View page = a.monthPagerAdapter.getView(((CustomViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		Calendar shown = (Calendar) page.getTag(R.id.tag_calendar);
		Calendar first = (Calendar) shown.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Cells run row by row, seven to a row, after the leading empty cells. With 3 leading
		// cells, day 10 is index 12, which is row 1, column 5.
		int index = WorkTimeTracker.getDaysUntilFirstWeekday(first.getTimeInMillis()) + day - 1;
		return ((LinearLayout) ((LinearLayout) page).getChildAt(index / 7)).getChildAt(index % 7);
	}

	/**
	 * Checks the month name and year in the action bar, the worked total in both places it
	 * appears, and that the activity's own currentMonth agrees.
	 */
	private void assertHeader(MainActivity a, Calendar shown, long worked) {
		assertEquals(shown.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), text(a, R.id.actionbar_date));
		assertEquals(String.valueOf(shown.get(Calendar.YEAR)), text(a, R.id.actionbar_date_2));
		assertEquals(TimeFormatUtils.formatDuration(worked, a), text(a, R.id.actionbar_total_hours));
		assertEquals(TimeFormatUtils.formatDuration(worked, a), text(a, R.id.worked_hours_value));
		assertEquals(shown.get(Calendar.MONTH), a.currentMonth.get(Calendar.MONTH));
	}

	@Test
	public void opensOnCurrentMonthWithShiftInItsCellAndTotals() throws Exception {
		insert(month, 0, 10, "TAGDIENST", 8, 16, 0);
		MainActivity a = open();
		assertHeader(a, month, 8 * H + 30 * 60000L);
		// The expected target comes from the same helper and the activity's holiday list, so the
		// test follows whatever target the current month has.
		long target = WorkTimeTracker.getTargetHours(String.valueOf(month.get(Calendar.MONTH)), String.valueOf(month.get(Calendar.YEAR)), a.holidays);
		assertEquals(TimeFormatUtils.formatDuration(target, a), text(a, R.id.target_hours_value));
		// With no target hours the balance shows a bare "0"; otherwise it shows worked minus
		// target, here 8 h 30 min minus the target.
		String balance = target == 0 ? "0" : TimeFormatUtils.formatDuration(8 * H + 30 * 60000L - target, a);
		assertEquals(balance, text(a, R.id.balance_value));
		ArrayList<String> texts = new ArrayList<>();
		collect(cell(a, 10), texts);
		// The cell must show its day number and, somewhere in its texts, the shift's 08:00 start.
		assertTrue(texts.toString(), texts.contains("10") && texts.toString().contains("08:00"));
	}

	@Test
	public void swipeShowsNextAndPreviousMonthWithTheirTotals() throws Exception {
		insert(month, 1, 5, "TAGDIENST", 9, 10, 0);
		insert(month, -1, 5, "TAGDIENST", 9, 12, 0);
		MainActivity a = open();
		CustomViewPager pager = a.findViewById(R.id.viewpager);
		// The blinking view in today's cell is taken before the swipe, so it can be watched after
		// its page has been removed.
		View blink = ((ViewGroup) cell(a, Calendar.getInstance().get(Calendar.DAY_OF_MONTH))).getChildAt(1);
		Calendar next = (Calendar) month.clone();
		next.add(Calendar.MONTH, 1);
		// Page 2 is the next month; reaching it makes the adapter rebuild around that month and
		// move back to the middle page.
		pager.setCurrentItem(2);
		assertHeader(a, next, H + 30 * 60000L);
		// The edge page rebuilt the pages around the month shown.
		assertEquals(1, pager.getCurrentItem());
		// Today's blink stopped with the page taken down.
		float alpha = blink.getAlpha();
		// Moving the clock 200 ms would change the alpha if the blink still ran; an unchanged
		// value shows it was stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(alpha, blink.getAlpha(), 0f);
		// From the next month at the middle page, the first move to page 0 shows the current month
		// again and re-centres, and the second reaches the previous month.
		pager.setCurrentItem(0);
		pager.setCurrentItem(0);
		Calendar previous = (Calendar) month.clone();
		previous.add(Calendar.MONTH, -1);
		// The previous month has only its 9:00 to 12:30 row, so its total is 3 h 30 min.
		assertHeader(a, previous, 3 * H + 30 * 60000L);
	}

	@Test
	public void eachDrawerEntryOpensItsScreen() throws Exception {
		MainActivity a = open();
		// In the drawer's order; -1: started without a request code.
		Object[][] entries = {
				{YearViewActivity.class, 12}, {HolidaysActivity.class, 5}, {TargetActualHoursActivity.class, 16},
				{OvertimeActivity.class, 21}, {WorkingHoursDetailActivity.class, -1}, {HourlyRatesActivity.class, -1},
				{ShiftPatternActivity.class, 18}, {ShareAndPrintActivity.class, -1}, {CalendarSyncActivity.class, 23},
				{SettingsActivity.class, 8}, {PurchaseSubscriptionActivity.class, 7}};
		// The drawer's rows are the children of the nav view's first child: 11 screens, then the
		// store entry, then feedback, 13 in all.
		ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.nav_view)).getChildAt(0);
		assertEquals(13, rows.getChildCount());
		ShadowActivity shadow = shadowOf(a);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// The drawer is opened again for every row, because each click closes it, as the next
			// assertion shows.
			a.findViewById(R.id.drawer_button).performClick();
			rows.getChildAt(i).performClick();
			assertFalse(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			// The first 11 rows open an activity with the listed request code; the next row opens
			// the app's store page; the last starts nothing.
			if (i < entries.length) {
				assertEquals(((Class) entries[i][0]).getName(), started.intent.getComponent().getClassName());
				assertEquals(entries[i][1], started.requestCode);
			} else if (i == entries.length) {
				// The store entry is matched by a market URI built from the app's own package
				// name.
				assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), started.intent.getData());
			} else {
				// Feedback: no mail app here, so nothing is started.
				assertNull(started);
			}
		}
	}

	@Test
	public void decimalToggleSwitchesTheTotalsFormat() throws Exception {
		insert(month, 0, 3, "TAGDIENST", 8, 16, 0);
		MainActivity a = open();
		assertEquals(TimeFormatUtils.formatDuration(8 * H + 30 * 60000L, a), text(a, R.id.worked_hours_value));
		a.findViewById(R.id.image_more).performClick();
		a.findViewById(R.id.checkbox_decimal).performClick();
		// The decimal checkbox turns 8 h 30 min into 8.50 and stores its state, and a second click
		// brings back the hour-and-minute format.
		assertEquals("8.50", text(a, R.id.worked_hours_value));
		assertTrue(a.prefs.getBoolean("PREF_KEY_DECIMAL_TOGGLE_OVERFLOW_MENU", false));
		a.findViewById(R.id.checkbox_decimal).performClick();
		assertEquals(TimeFormatUtils.formatDuration(8 * H + 30 * 60000L, a), text(a, R.id.worked_hours_value));
	}

	/** Opens a line's panel from the overflow menu, picks what it shows as a touch would, then OK. */
	private static void pickLine(MainActivity a, int lineButton, int position) throws Exception {
		a.findViewById(R.id.image_more).performClick();
		a.findViewById(lineButton).performClick();
		Spinner spinner = a.findViewById(R.id.spinner_show_in_month_view);
		// A touch-down reaches the spinner before the selection, so the selection counts as the
		// user's, as a touch would.
		spinner.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		spinner.setSelection(position);
		// The settle lets the selection's listener and any reload finish before OK reads the
		// panel.
		settle();
		a.findViewById(R.id.button_ok).performClick();
	}

	@Test
	@Config(qualifiers = "h740dp")
	public void cellLinesShowWhatIsPickedForThem() throws Exception {
		// A template named Early with an empty colour; the id the provider returns links the day's
		// note to it.
		ContentValues t = new ContentValues();
		t.put("NAME", "Early");
		t.put("FARBE", "");
		// The new row's id is the last path segment of the URI that insert returns.
		long templateId = Long.parseLong(context.getContentResolver().insert(WorktimeContract.templatesUri, t).getLastPathSegment());
		ContentValues note = new ContentValues();
		note.put("TAG", 9);
		note.put("MONAT", month.get(Calendar.MONTH));
		note.put("JAHR", month.get(Calendar.YEAR));
		note.put("NOTIZEN", "Dentist");
		note.put("WORKTIME_TEMPLATE_COLUMNS_ID", templateId);
		context.getContentResolver().insert(WorktimeContract.notesUri, note);
		MainActivity a = open();
		ArrayList<String> texts = new ArrayList<>();
		collect(cell(a, 9), texts);
		// By default only the bottom line shows, with the template's name.
		assertTrue(texts.contains("Early") && !texts.contains("Dentist"));
		pickLine(a, R.id.extra_info_bottom, 2);
		pickLine(a, R.id.extra_info_top, 1);
		// The key follows the bottom line's pick, position 2: the later top-line pick leaves it at
		// 2.
		assertEquals(2, a.prefs.getInt("PREF_KEY_SHOW_IN_MONTH_VIEW", 0));
		texts.clear();
		collect(cell(a, 9), texts);
		assertTrue(texts.toString(), texts.contains("Dentist") && texts.contains("Early"));
		// The break (5) stands at position 4.
		pickLine(a, R.id.extra_info_bottom, 4);
		// Spinner positions do not map one to one onto stored values: position 4 stores 5.
		assertEquals(5, a.prefs.getInt("PREF_KEY_SHOW_IN_MONTH_VIEW", 0));
	}

	@Test
	public void weekNumberAndHeaderDecimalBoxesRedraw() throws Exception {
		insert(month, 0, 3, "TAGDIENST", 8, 16, 0);
		MainActivity a = open();
		// Turning week numbers on adds a column to every row of the grid, so cell() no longer fits
		// the page and the grid is read by hand here.
		a.findViewById(R.id.checkbox_week_number).performClick();
		View page = a.monthPagerAdapter.getView(1);
		Calendar first = (Calendar) month.clone();
		// Row 1 of the page starts 7 minus the number of leading empty cells after day 1. With 3
		// empty cells it starts on day 5, whose week of the year the row's first cell must show.
		first.set(Calendar.DAY_OF_MONTH, 1 + 7 - WorkTimeTracker.getDaysUntilFirstWeekday(month.getTimeInMillis()));
		assertEquals(String.valueOf(first.get(Calendar.WEEK_OF_YEAR)), ((TextView) ((LinearLayout) ((LinearLayout) page).getChildAt(1)).getChildAt(0)).getText().toString());
		assertTrue(a.prefs.getBoolean("PREF_KEY_SHOW_WEEK_NUMBER", false));
		// The weekday header is pushed right to leave room for the week-number column, yet still
		// holds seven day names.
		assertTrue(((ViewGroup.MarginLayoutParams) a.findViewById(R.id.weekday_header).getLayoutParams()).leftMargin > 0);
		assertEquals(7, ((ViewGroup) a.findViewById(R.id.weekday_header)).getChildCount());
		a.findViewById(R.id.checkbox_decimal_header).performClick();
		// The header's own decimal box switches the action-bar total alone to 8.50.
		assertEquals("8.50", text(a, R.id.actionbar_total_hours));
	}

	@Test
	public void thePagerTakesTheChosenTransition() throws Exception {
		// Stored before the activity opens, so the pager picks this transition when it is built.
		context.getSharedPreferences("WorkTimeTrackerPref1", 0).edit().putInt("PREF_KEY_SETTINGS_TRANSITION", 1).apply();
		MainActivity a = open();
		// Fade: the month beside the shown one is faded out.
		assertEquals(0f, a.monthPagerAdapter.getView(0).getAlpha(), 0f);
		assertEquals(1f, a.monthPagerAdapter.getView(1).getAlpha(), 0f);
	}

	@Test
	public void refusingTheCalendarPermissionTurnsEventsModeOff() throws Exception {
		MainActivity a = open();
		CheckBox events = a.findViewById(R.id.checkbox_calendar_events);
		events.performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		// -1 is PackageManager.PERMISSION_DENIED; a refusal unchecks the box and turns the
		// activity's events mode off.
		a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
		assertFalse(events.isChecked());
		assertFalse(a.calendarEventsMode);
		((CustomViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
		// Paging still works after the refusal: reaching the edge page re-centres on page 1 as
		// usual.
		assertEquals(1, ((CustomViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void aDayBookedInEditModeShowsInTheMonthWidget() throws Exception {
		// Owning the widget subscription is what lets the activity send widget updates in this
		// test.
		BillingClient.ownedPurchases.add(new Purchase("sub_enable_widgets", 1, true));
		MainActivity a = open();
		// Registers a month widget with the shadow manager so its rendered views can be read back.
		int widget = shadowOf(AppWidgetManager.getInstance(context)).createWidget(WidgetMonth.class, R.layout.widget_days);
		a.findViewById(R.id.button_edit_mode).performClick();
		// The vacation item is chosen by its tag in the edit bar, and the hours picker then sets 8
		// hours for it.
		a.findViewById(R.id.edit_items_top_layout).findViewWithTag("URLAUB").performClick();
		((android.widget.NumberPicker) a.findViewById(R.id.number_picker_hours)).setValue(8);
		// In edit mode a tap on day 4 books the chosen vacation there; the settle lets the write
		// and its broadcasts go out.
		cell(a, 4).performClick();
		settle();
		// Robolectric hands an explicit broadcast to every widget provider: the month widget's update goes to it alone, as on a device.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Only intents aimed at WidgetMonth are passed to a fresh provider instance, which
			// redraws the registered widget.
			if (sent.getComponent().getClassName().equals(WidgetMonth.class.getName())) {
				new WidgetMonth().onReceive(context, sent);
			}
		}
		// The widget's total shows the 8 booked vacation hours in decimal.
		assertEquals("Total 8.00", ((TextView) shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widget).findViewById(R.id.widget_total)).getText().toString());
	}

	@Test
	public void editModeGivesATappedDayTheChosenTemplate() throws Exception {
		// Template times show in the app's 12-hour format.
		Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
		// A night template from 22:00 to 06:00 with a 30-minute break, placed at position 1 so it
		// is the first item in the edit bar.
		ContentValues t = new ContentValues();
		t.put("NAME", "Night");
		t.put("VON_STUNDE", 22);
		t.put("VON_MINUTE", 0);
		t.put("BIS_STUNDE", 6);
		t.put("BIS_MINUTE", 0);
		t.put("FARBE", "#ff0000");
		t.put("PAUSEN_ZEIT", 30 * 60000L);
		t.put("POSITION", 1);
		long templateId = Long.parseLong(context.getContentResolver().insert(WorktimeContract.templatesUri, t).getLastPathSegment());
		// Day 12 already holds a 4-hour vacation row without times, which the template tap must
		// replace.
		insert(month, 0, 12, "URLAUB", -1, -1, 4 * H);
		MainActivity a = open();
		a.findViewById(R.id.button_edit_mode).performClick();
		// Edit mode is entered by slides; ending them by hand runs their end listeners, which swap
		// the layouts shown.
		endAnimation(a, R.id.layout_non_edit_mode);
		endAnimation(a, R.id.ad_layout);
		settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_edit_mode).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.edit_mode_bottom_layout).getVisibility());
		View templateItem = ((ViewGroup) a.findViewById(R.id.edit_mode_bottom_container)).getChildAt(0);
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, 22);
		at.set(Calendar.MINUTE, 0);
		// The item shows its name over its span: 22:00 to 22:00 plus 8 h, which is 06:00, in the
		// 12-hour format set above.
		assertEquals("Night\n" + WorkTimeTracker2.formatDate(at.getTimeInMillis()) + " - " + WorkTimeTracker2.formatDate(at.getTimeInMillis() + 8 * H), ((TextView) templateItem).getText().toString());
		templateItem.performClick();
		cell(a, 12).performClick();
		// A tap in edit mode books the day directly; no editor activity is started.
		assertNull(shadowOf(a).getNextStartedActivity());
		Cursor c = context.getContentResolver().query(WorktimeContract.worktimeUri, null, "TAG=12", null, null);
		// Day 12 has one row after the tap, so the vacation row was replaced, not kept beside the
		// new one.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("NACHTDIENST", c.getString(c.getColumnIndex("TYPE")));
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(c.getLong(c.getColumnIndex("START_ZEIT")));
		assertEquals(22, start.get(Calendar.HOUR_OF_DAY));
		// The stored span from 22:00 to 06:00 is 8 h, with the end on the next day.
		assertEquals(8 * H, c.getLong(c.getColumnIndex("END_ZEIT")) - start.getTimeInMillis());
		c.close();
		c = context.getContentResolver().query(WorktimeContract.notesUri, null, "TAG=12", null, null);
		c.moveToFirst();
		// The day's note now points at the template, linking the day to the template used.
		assertEquals(templateId, c.getLong(c.getColumnIndex("WORKTIME_TEMPLATE_COLUMNS_ID")));
		c.close();
		// The page shows the new shift, less the template's break.
		settle();
		// The month total is the 8 h shift less the 30-minute break, 7 h 30 min; the replaced
		// 4-hour vacation no longer counts.
		assertEquals(TimeFormatUtils.formatDuration(7 * H + 30 * 60000L, a), text(a, R.id.worked_hours_value));
	}

	@Test
	public void overtimeModeShowsTheMonthsOvertime() throws Exception {
		// A 2-hour overtime row and an ordinary shift; the overtime shown must equal the 2-hour
		// row alone.
		insert(month, 0, 7, "OVERTIME_DURATION", -1, -1, 2 * H);
		insert(month, 0, 8, "TAGDIENST", 8, 16, 0);
		MainActivity a = open();
		// Overtime mode slides in like edit mode, so both slides are ended by hand before checks.
		a.findViewById(R.id.button_overtime_mode).performClick();
		endAnimation(a, R.id.layout_non_edit_mode);
		endAnimation(a, R.id.layout_overtime_mode);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_overtime_mode).getVisibility());
		// While overtime mode shows, the grid builder is read-only, and taps on days do not book
		// anything.
		assertTrue(a.calendarGridBuilder.readOnly);
		assertEquals(TimeFormatUtils.formatDuration(2 * H, a), text(a, R.id.actionbar_overtime_value));
		assertEquals(TimeFormatUtils.formatDuration(2 * H, a), text(a, R.id.overtime_value));
		// Closing reverses the slides; after they end and settle, the normal layout shows again
		// and the grid is editable once more.
		a.findViewById(R.id.button_overtime_mode_close).performClick();
		endAnimation(a, R.id.layout_overtime_mode);
		endAnimation(a, R.id.layout_non_edit_mode);
		settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_non_edit_mode).getVisibility());
		assertFalse(a.calendarGridBuilder.readOnly);
	}

	@Test
	public void resultWithMonthShowsThatMonthAndOwnedPurchasesSetTheirFlags() throws Exception {
		// The ad-free purchase sets its flag; the share-and-print purchase, whose third argument
		// is false, leaves its flag off.
		BillingClient.ownedPurchases.add(new Purchase("sub_adfree", 1, true));
		BillingClient.ownedPurchases.add(new Purchase("sub_unlimited_share_and_print", 1, false));
		MainActivity a = open();
		assertTrue(a.prefs.getBoolean("PREF_KEY_SUB_ADFREE", false));
		assertFalse(a.prefs.getBoolean("PREF_KEY_SUB_SHARE_AND_PRINT", false));
		ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.nav_view)).getChildAt(0);
		rows.getChildAt(0).performClick();
		// The first drawer row opened the year view; its OK result with month 1 of 2020 is handed
		// back as if the user picked a month there.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("month", 1).putExtra("year", 2020));
		settle();
		Calendar february = Calendar.getInstance();
		// clear() zeroes every field, so the calendar is exactly February 2020 (months are
		// zero-based), with no time of day carried over.
		february.clear();
		february.set(2020, 1, 1);
		// No rows fall in February 2020, so its worked total is 0.
		assertHeader(a, february, 0);
	}
}
