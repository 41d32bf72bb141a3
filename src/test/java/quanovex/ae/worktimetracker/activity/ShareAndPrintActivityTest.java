/*
 * Robolectric tests for the month report. The report screen is reached either through the main
 * screen's drawer (`fromMainScreen`) or with hand-built extras (`oneEntry`). The tests check the
 * text on its two pages, the share chooser, the print job and the one-time peek hint. `setUp`
 * pauses choreographer frames and runs AsyncTasks inline, so `settle`, `open` and `step` move the
 * main looper clock by hand. `RecordingPrintManager` keeps the last print call in static fields,
 * and `setUp` clears the job name before each test.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CancellationSignal;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.data.Worktime;
import app.data.WorktimeContract;
import app.format.TimeFormatUtils;
import quanovex.ae.worktimetracker.R;

/** The month report of the drawer entry share_and_print: its pages, share, print and the peek hint. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareAndPrintActivityTest.RecordingPrintManager.class)
public class ShareAndPrintActivityTest {
	/**
	 * One hour in milliseconds; durations below are built from it, e.g. 8 * H + H / 2 for 8:30.
	 */
	private static final long H = 3600000L;
	/**
	 * Preference key the activity writes once the peek hint has played; the hint test reads it
	 * from the same preference file.
	 */
	private static final String PEEK = "SHARE_AND_PRINT_ACTIVITY_VIEWPAGER_SLIDE_PEEK_SHOWN";
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);
	/**
	 * Only month and year of this calendar feed the inserts and the header check; clones set their
	 * own day and time.
	 */
	private final Calendar month = Calendar.getInstance();

	/** Stands in for the print spooler: keeps the job handed to PrintManager.print. */
	@Implements(PrintManager.class)
	public static class RecordingPrintManager {
		/**
		 * Static, because Robolectric creates the shadow instance itself; tests read the last call
		 * through the class.
		 */
		static String jobName;
		static PrintDocumentAdapter adapter;

		/**
		 * Replaces PrintManager.print, so no spooler runs; the activity gets null back instead of
		 * a PrintJob.
		 */
		@Implementation
		protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
			jobName = printJobName;
			adapter = documentAdapter;
			return null;
		}
	}

	@Before
	public void setUp() {
		// The main screen's today cell blinks without end; frames then only run as the clock is moved on.
		ShadowChoreographer.setPaused(true);
		// AsyncTask work runs at once on the calling thread, so database loads finish before the
		// next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		month.set(Calendar.DAY_OF_MONTH, 1);
		// Clears the job name of an earlier test, so the print test sees only its own job.
		RecordingPrintManager.jobName = null;
	}

	/** The intent the main screen's drawer entry share_and_print starts. */
	private Intent fromMainScreen() throws Exception {
		// setup() runs create, start and resume; settle then lets the month's loading finish
		// before the drawer is used.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		// The nav view's first child holds the drawer rows; index 7 is the entry whose started
		// intent is checked below.
		ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.nav_view)).getChildAt(0);
		a.findViewById(R.id.drawer_button).performClick();
		rows.getChildAt(7).performClick();
		// Robolectric records the started intent instead of launching it; it is returned so open()
		// builds the report with the exact extras the main screen sent.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareAndPrintActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The extras as the drawer entry builds them, for one 8-hour entry on the 2nd. */
	private Intent oneEntry() {
		// A single URLAUB entry of 8 hours on the 2nd of the current month, with empty holiday and
		// note maps.
		Worktime w = new Worktime();
		w.type = "URLAUB";
		w.day = 2;
		w.month = month.get(Calendar.MONTH);
		w.year = month.get(Calendar.YEAR);
		w.duration = 8 * H;
		// Entries are grouped by day number, each day holding a list of entries.
		HashMap<Integer, ArrayList<Worktime>> days = new HashMap<>();
		days.put(2, new ArrayList<>(java.util.List.of(w)));
		return new Intent(context, ShareAndPrintActivity.class).putExtra("PARAM_MONTH", w.month).putExtra("PARAM_YEAR", w.year)
				.putExtra("PARAM_HOLIDAYS_LIST", new HashMap()).putExtra("PARAM_NOTES_LIST", new HashMap()).putExtra("PARAM_DB_DATA", days);
	}

	private static void settle() throws Exception {
		// Thirty rounds of a 20 ms real sleep give other threads time to post results, and each
		// idle runs what was posted; the final 2 s of looper time then fires delayed messages.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static ShareAndPrintActivity open(Intent intent) {
		ShareAndPrintActivity a = Robolectric.buildActivity(ShareAndPrintActivity.class, intent).setup().get();
		// Drains only work already due; the clock does not move, so the peek hint has not started
		// yet.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Moves the clock on in 100 ms steps, so the hint's animation gets its frames. */
	private static void step(int millis) {
		// step(1200) runs 12 slices, each running the frames and delayed messages due within 100
		// ms.
		for (int i = 0; i < millis; i += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static String page(ShareAndPrintActivity a, int position) {
		// Page 0 holds the day list and page 1 the totals, as the tests below read them.
		return ((TextView) a.pagerAdapter.getView(position).findViewById(R.id.report_text)).getText().toString();
	}

	@Test
	public void threeEntriesOfTheMonthAreListedWithTheirTotal() throws Exception {
		// Three entries on the 2nd, 3rd and 5th; the checks below expect 8:30 on the 2nd, 3:30 on
		// the 3rd and an 8-hour holiday on the 5th.
		MainActivityTest.insert(month, 0, 2, "TAGDIENST", 8, 16, 0);
		MainActivityTest.insert(month, 0, 3, "TAGDIENST", 9, 12, 0);
		MainActivityTest.insert(month, 0, 5, "URLAUB", -1, -1, 8 * H);
		// A note for the 3rd with a 30-minute break; it is listed under that day and the break is
		// taken off the total.
		ContentValues note = new ContentValues();
		note.put("TAG", 3);
		note.put("MONAT", month.get(Calendar.MONTH));
		note.put("JAHR", month.get(Calendar.YEAR));
		note.put("PAUSEN_ZEIT", H / 2);
		note.put("NOTIZEN", "Dentist");
		context.getContentResolver().insert(WorktimeContract.notesUri, note);
		ShareAndPrintActivity a = open(fromMainScreen());

		assertEquals(month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + month.get(Calendar.YEAR),
				((TextView) a.findViewById(R.id.date)).getText().toString());
		String days = page(a, 0);
		// Three day headers; below them three entries, the break and the note.
		assertEquals(3, days.split("\n(?! )").length);
		// Splitting on a newline plus two spaces gives one piece more than there are indented
		// lines: 6 pieces, so 5 lines.
		assertEquals(5, days.split("\n  ").length - 1);
		// The time format follows the 12/24-hour setting, so expected times are formatted the same
		// way.
		java.text.DateFormat time = android.text.format.DateFormat.getTimeFormat(a);
		Calendar at = (Calendar) month.clone();
		at.set(Calendar.DAY_OF_MONTH, 2);
		at.set(Calendar.HOUR_OF_DAY, 8);
		at.set(Calendar.MINUTE, 0);
		String from = time.format(at.getTime());
		at.set(Calendar.HOUR_OF_DAY, 16);
		at.set(Calendar.MINUTE, 30);
		// The row for the 2nd: start, end and duration joined by two spaces.
		assertTrue(days, days.contains("  " + from + " - " + time.format(at.getTime()) + "  " + TimeFormatUtils.formatDuration(8 * H + H / 2, a)));
		assertTrue(days, days.contains("  " + TimeFormatUtils.formatDuration(3 * H + H / 2, a)));
		assertTrue(days, days.contains("  " + a.getString(R.string.urlaub) + "  " + TimeFormatUtils.formatDuration(8 * H, a)));
		assertTrue(days, days.contains("Break: " + TimeFormatUtils.formatDuration(H / 2, a) + "\n  Notes: Dentist"));
		// 8:30 + 3:30 + 8:00 less the 30-minute break.
		assertTrue(page(a, 1), page(a, 1).startsWith("Total: " + TimeFormatUtils.formatDuration(19 * H + H / 2, a) + "\n"));
		// The report used by share and print holds the day list and ends with the totals page.
		assertTrue(a.report.contains(days) && a.report.endsWith(page(a, 1)));
	}

	@Test
	public void shareHandsTheReportTextToAChooser() {
		ShareAndPrintActivity a = open(oneEntry());
		// The overflow menu must be opened before its share row can be tapped.
		a.findViewById(R.id.image_more).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.overflow_menu).getVisibility());
		a.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertEquals(a.report, text);
		assertTrue(text, text.contains(a.getString(R.string.urlaub) + "  " + TimeFormatUtils.formatDuration(8 * H, a)));
		assertTrue(text, text.contains("Total: " + TimeFormatUtils.formatDuration(8 * H, a)));
		// Choosing share closes the overflow menu again.
		assertEquals(View.GONE, a.findViewById(R.id.overflow_menu).getVisibility());
	}

	@Test
	public void printHandsAJobToPrintManager() {
		ShareAndPrintActivity a = open(oneEntry());
		a.findViewById(R.id.image_more).performClick();
		a.findViewById(R.id.print).performClick();
		// The job is named after the activity's title.
		assertEquals(a.title, RecordingPrintManager.jobName);

		PrintDocumentAdapter adapter = RecordingPrintManager.adapter;
		// A one-slot array lets the anonymous callback hand the document info back.
		PrintDocumentInfo[] info = new PrintDocumentInfo[1];
		// Attributes are built by hand because no print dialog runs: A4, 300 dpi, no margins.
		PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
				.setResolution(new PrintAttributes.Resolution("r", "r", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
		// No old attributes and no extras; the checks below need onLayoutFinished to have run
		// before onLayout returns.
		adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
			@Override
			public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
				info[0] = documentInfo;
			}
		}, null);
		assertEquals(a.title + ".pdf", info[0].getName());
		assertEquals(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT, info[0].getContentType());
		// Writing the PDF needs PdfDocument's native part, which Robolectric lacks.
	}

	@Test
	public void peekHintPlaysOnlyOnTheFirstOpen() {
		ShareAndPrintActivity first = open(oneEntry());
		// While the hint is pending, the overflow button ignores taps.
		assertFalse(first.findViewById(R.id.image_more).isClickable());
		step(1200);
		// Mid-hint the totals page peeks in.
		assertNotEquals(0, first.viewPager.getScrollX());
		// The flag is only written once the hint is over.
		assertFalse(prefs.getBoolean(PEEK, false));
		// 2200 ms in total: the pager is back on page 0, the button is clickable and the flag is
		// stored.
		step(1000);
		assertEquals(0, first.viewPager.getScrollX());
		assertEquals(0, first.viewPager.getCurrentItem());
		assertTrue(first.findViewById(R.id.image_more).isClickable());
		assertTrue(prefs.getBoolean(PEEK, false));

		// The second open reads the stored flag: the button is clickable at once and no scroll
		// happens.
		ShareAndPrintActivity second = open(oneEntry());
		assertTrue(second.findViewById(R.id.image_more).isClickable());
		step(1200);
		assertEquals(0, second.viewPager.getScrollX());
	}
}
