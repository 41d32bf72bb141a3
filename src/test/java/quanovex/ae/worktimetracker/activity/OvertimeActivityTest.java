/*
 * Robolectric tests for OvertimeActivity. Each test writes overtime, time off and compensation
 * rows to the provider and opening balances to the shared preferences, then opens the activity and
 * settles so its loaders finish. They read the totals, the decimal label, the text colour and the
 * month list, whose visible texts are gathered in tree order. Pickers are turned with their
 * listener fired. A write is followed by settle before the screen or the provider is read. The
 * tests check the running balance from the opening balance through each month, the signed
 * opening-balance editor, and booking, replacing and deleting a compensation.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.data.WorktimeContract;
import quanovex.ae.worktimetracker.R;

@RunWith(RobolectricTestRunner.class)
public class OvertimeActivityTest {
	/**
	 * One hour and one minute in milliseconds, for durations in rows and the expected values.
	 */
	private static final long H = 3_600_000L, MIN = 60_000L;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the activity reads its opening balance from; writes here before
	 * open() are seen at start.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

	@Before
	public void setUp() {
		// Loaders run on the test's thread, so a settle sees their results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** A row of the given type; duration goes to ARBEITSZEIT_DAUER, overtime day rows use start and end. */
	private void insert(String type, int day, int month, int year, long start, long end, long duration) {
		// Columns are filled as given; OVERTIME_DAY rows are measured from START_ZEIT to END_ZEIT,
		// the other types by ARBEITSZEIT_DAUER.
		ContentValues v = new ContentValues();
		v.put("TAG", day);
		v.put("MONAT", month);
		v.put("JAHR", year);
		v.put("TYPE", type);
		v.put("START_ZEIT", start);
		v.put("END_ZEIT", end);
		v.put("ARBEITSZEIT_DAUER", duration);
		app.getContentResolver().insert(WorktimeContract.worktimeUri, v);
	}

	/**
	 * Thirty rounds of a 15 ms real sleep and 100 ms of looper time, so loader results and delayed
	 * posts reach the screen.
	 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(15);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Opened as the drawer entry does (request 21, no extras). */
	private OvertimeActivity open() throws InterruptedException {
		OvertimeActivity a = Robolectric.buildActivity(OvertimeActivity.class, new Intent(app, OvertimeActivity.class)).setup().get();
		settle();
		return a;
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Hidden views and their whole subtrees are skipped, so the list holds only what a user
		// sees.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	/**
	 * Depth-first search returning the first view the predicate accepts, or null if none does.
	 */
	private static View find(View v, java.util.function.Predicate<View> p) {
		if (p.test(v)) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), p);
			if (f != null) return f;
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Turns a picker as the user does, so its listener runs. */
	static void turn(Activity a, int id, int value) {
		NumberPicker p = a.findViewById(id);
		// The old value is passed to the listener as a real turn would pass it; setValue alone
		// would not call it.
		int old = p.getValue();
		p.setValue(value);
		shadowOf(p).getOnValueChangeListener().onValueChange(p, old, value);
	}

	private long compensations(StringBuilder values) {
		// Counts the compensation rows and appends each row's OVERTIME_COMPENSATION value followed
		// by a space, so one -1 h 30 min row gives "-5400000 ".
		try (Cursor c = app.getContentResolver().query(WorktimeContract.worktimeUri, null, "TYPE='OVERTIME_COMPENSATION'", null, null)) {
			while (c.moveToNext()) values.append(c.getLong(c.getColumnIndexOrThrow("OVERTIME_COMPENSATION"))).append(' ');
			return c.getCount();
		}
	}

	@Test
	public void monthSumsAndRunningBalanceStartFromTheOpeningBalanceAndAMonthTapReturnsIt() throws Exception {
		// Opening balance +2 h; March (MONAT 2) gets 3 h of overtime plus an overtime day from 18
		// to 20 h, which is 2 h; April gets -1 h 30 min of time off.
		prefs.edit().putLong("PREF_KEY_OPENING_BALANCE_OVERTIME", 2 * H).apply();
		insert("OVERTIME_DURATION", 4, 2, 2024, 0, 0, 3 * H);
		insert("OVERTIME_DAY", 7, 2, 2024, 18 * H, 20 * H, 0);
		insert("ZEITAUSGLEICH", 9, 3, 2024, 0, 0, -90 * MIN);
		// Month 0 of 2999 lies in the future, so its 10 h must not reach any total.
		insert("OVERTIME_DURATION", 1, 0, 2999, 0, 0, 10 * H); // a future month is left out
		OvertimeActivity a = open();

		assertEquals("+2.00", text(a, R.id.anfangs_saldo_value));
		// Total 2 + 3 + 2 - 1.5 = 5.5 h, shown as +5 hrs 30 min and as Decimal 5.50, in green
		// because it is positive.
		assertEquals("+5 hrs 30 min", text(a, R.id.overtime_total_value));
		assertEquals("Decimal 5.50", text(a, R.id.overtime_total_decimal_value));
		assertEquals(a.getColor(R.color.text_green), ((TextView) a.findViewById(R.id.overtime_total_value)).getCurrentTextColor());
		// Newest month first. Each Overtime line shows the balance after that month's overtime,
		// and each Time off line the balance after its time off too. March: 2 + 5 = 7 for both;
		// April: 7 + 0 = 7, then 7 - 1.5 = 5.5.
		assertEquals(Arrays.asList("2024",
				"April", "Time off in lieu", "-1.50", "+5.50", "Overtime", "0.00", "+7.00",
				"March", "Time off in lieu", "0.00", "+7.00", "Overtime", "+5.00", "+7.00"),
				texts(a.findViewById(R.id.list_container)));

		// The first view tagged with a month is April's row, the newest; tapping it returns that
		// month and year and finishes.
		find(a.findViewById(R.id.list_container), v -> v.getTag(R.id.tag_month) != null).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("month", -1));
		assertEquals(2024, shadowOf(a).getResultIntent().getIntExtra("year", -1));
	}

	@Test
	public void moreTimeOffThanOvertimeAndANegativeOpeningBalanceShowANegativeBalanceInRed() throws Exception {
		// 1 h of overtime less 2 h of time off gives -1 h, shown in red.
		insert("OVERTIME_DURATION", 4, 2, 2024, 0, 0, H);
		insert("ZEITAUSGLEICH", 9, 3, 2024, 0, 0, -2 * H);
		OvertimeActivity a = open();
		assertEquals("-1 hrs", text(a, R.id.overtime_total_value));
		assertEquals(a.getColor(R.color.text_red), ((TextView) a.findViewById(R.id.overtime_total_value)).getCurrentTextColor());

		// the opening balance is entered with a minus sign
		a.findViewById(R.id.image_anfangs_saldo_edit).performClick();
		TextView sign = a.findViewById(R.id.sign_time_picker);
		assertTrue(sign.isShown());
		assertEquals("+", sign.getText().toString());
		// Tapping the sign flips it from + to -; with 2 hours picked the label reads Decimal
		// -2.00, with two spaces before the minus.
		sign.performClick();
		turn(a, R.id.number_picker_hours, 2);
		assertEquals("Decimal  -2.00", text(a, R.id.timepicker_time_dezimal));
		a.findViewById(R.id.button_timepicker_save).performClick();
		settle();
		// Saving stores the signed value -2 h; the total becomes -2 + 1 - 2 = -3 h.
		assertEquals(-2 * H, prefs.getLong("PREF_KEY_OPENING_BALANCE_OVERTIME", 0));
		assertEquals("-2.00", text(a, R.id.anfangs_saldo_value));
		assertEquals("-3 hrs", text(a, R.id.overtime_total_value));
		// March: -2 + 1 = -1 for both lines; April: -1 + 0 = -1, then -1 - 2 = -3.
		assertEquals(Arrays.asList("2024",
				"April", "Time off in lieu", "-2.00", "-3.00", "Overtime", "0.00", "-1.00",
				"March", "Time off in lieu", "0.00", "-1.00", "Overtime", "+1.00", "-1.00"),
				texts(a.findViewById(R.id.list_container)));

		// reopening shows the stored sign, and saving again keeps it
		a.findViewById(R.id.image_anfangs_saldo_edit).performClick();
		// The editor reopens with the stored minus sign and 2 hours, and saving without a change
		// keeps -2 h rather than flipping it.
		assertEquals("-", sign.getText().toString());
		assertEquals(2, ((NumberPicker) a.findViewById(R.id.number_picker_hours)).getValue());
		a.findViewById(R.id.button_timepicker_save).performClick();
		assertEquals(-2 * H, prefs.getLong("PREF_KEY_OPENING_BALANCE_OVERTIME", 0));

		// nothing to compensate
		a.findViewById(R.id.layout_overtime_compensation).performClick();
		// With a negative balance there is nothing to compensate: a toast appears and the picker
		// stays hidden.
		assertEquals(a.getString(R.string.overtime_calculation_no_data), ShadowToast.getTextOfLatestToast());
		assertFalse(a.findViewById(R.id.timepicker_layout).isShown());
	}

	@Test
	public void aCompensationIsBookedCappedAtTheBalanceReplacedAndDeleted() throws Exception {
		Calendar now = Calendar.getInstance();
		// A 3 h 20 min overtime row in the current month, so a compensation is booked in the same
		// month as the balance.
		insert("OVERTIME_DURATION", 1, now.get(Calendar.MONTH), now.get(Calendar.YEAR), 0, 0, 3 * H + 20 * MIN);
		OvertimeActivity a = open();
		assertEquals("+3 hrs 20 min", text(a, R.id.overtime_total_value));

		a.findViewById(R.id.image_more).performClick();
		assertTrue(a.findViewById(R.id.overflow_menu).isShown());
		a.findViewById(R.id.layout_overtime_compensation).performClick();
		assertFalse(a.findViewById(R.id.overflow_menu).isShown());
		assertTrue(a.findViewById(R.id.timepicker_layout).isShown());
		NumberPicker hours = a.findViewById(R.id.number_picker_hours), minutes = a.findViewById(R.id.number_picker_minutes);
		// The hours picker is capped at the 3 whole hours of balance, and save stays off while the
		// picked time is zero.
		assertEquals(3, hours.getMaxValue());
		assertFalse(a.findViewById(R.id.button_timepicker_save).isEnabled());
		turn(a, R.id.number_picker_hours, 3);
		// The minutes cap depends on the hours: at 3 hours only the 20 remaining minutes can be
		// picked, while below the cap all 59 can.
		assertEquals(20, minutes.getMaxValue());
		turn(a, R.id.number_picker_hours, 1);
		assertEquals(59, minutes.getMaxValue());
		turn(a, R.id.number_picker_minutes, 30);
		assertTrue(a.findViewById(R.id.button_timepicker_save).isEnabled());
		a.findViewById(R.id.button_timepicker_save).performClick();
		settle();
		StringBuilder values = new StringBuilder();
		assertEquals(1, compensations(values));
		// 1 h 30 min is stored as a negative duration, -5400000, and the total falls to 3 h 20 min
		// - 1 h 30 min = 1 h 50 min.
		assertEquals("-5400000 ", values.toString());
		assertEquals("+1 hrs 50 min", text(a, R.id.overtime_total_value));
		// The compensation's own line shows -1.50 and the balance after it, 1 h 50 min = 1.83 in
		// decimal.
		assertEquals(Arrays.asList("Compensation", "-1.50", "+1.83"), texts(a.findViewById(R.id.list_container)).subList(1, 4));

		// booking again this month replaces the earlier one
		a.findViewById(R.id.layout_overtime_compensation).performClick();
		// The picker reopens at zero hours here, so 50 minutes books -3000000 (50 × 60000).
		turn(a, R.id.number_picker_minutes, 50);
		a.findViewById(R.id.button_timepicker_save).performClick();
		settle();
		values.setLength(0);
		assertEquals(1, compensations(values));
		// Still one row, holding the new value: a second booking in the same month replaces the
		// first, and the total is 3 h 20 min - 50 min = 2 h 30 min.
		assertEquals("-3000000 ", values.toString());
		assertEquals("+2 hrs 30 min", text(a, R.id.overtime_total_value));

		// the cross asks first, cancel keeps the row, delete removes it
		ImageView cross = (ImageView) find(a.findViewById(R.id.list_container), v -> v.getTag() instanceof Long);
		// The delete cross is the view tagged with a Long, which the search for a Long tag finds;
		// a tap only shows the confirmation.
		cross.performClick();
		assertTrue(a.findViewById(R.id.delete_confirmation_layout).isShown());
		a.findViewById(R.id.cancel).performClick();
		assertEquals(1, compensations(new StringBuilder()));
		settle();
		cross.performClick();
		// Confirming hides the panel and, once settled, removes the row, bringing the total back
		// to the full 3 h 20 min.
		a.findViewById(R.id.delete).performClick();
		assertFalse(a.findViewById(R.id.delete_confirmation_layout).isShown());
		settle();
		assertEquals(0, compensations(new StringBuilder()));
		assertEquals("+3 hrs 20 min", text(a, R.id.overtime_total_value));
		// With no compensation left, no view with a Long tag remains in the list.
		assertNull(find(a.findViewById(R.id.list_container), v -> v.getTag() instanceof Long));
	}
}
