/*
 * Drives the holidays screen under Robolectric. It opens the screen as the drawer would, imports a
 * bundled country or region calendar or a picked .ics file, and checks both the views and the rows
 * in the holidays content provider. Loader tasks run inline, and after every click the main looper
 * is advanced two seconds, so each load has finished before the next step. Helpers walk the view
 * tree to collect shown texts and checkboxes, query the provider with raw selections, and read the
 * stored calendar file name from shared preferences.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.WorktimeContract;
import quanovex.ae.worktimetracker.R;

/**
 * Robolectric runs activities, views, the content resolver and shared preferences on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidaysActivityTest {
	/**
	 * The current year, taken when the test instance is created; expected counts, headers and
	 * dates are all relative to it so the tests hold in any year.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Built anew in open() before every test.
	 */
	private HolidaysActivity activity;

	@Before
	public void open() {
		// the list's CursorLoader runs at once
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// as the drawer entry "holidays" starts it (request 5)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HolidaysActivity.class).setFlags(131072);
		// setup() takes the activity through create, start and resume, so its first list load has
		// run once idle() returns.
		activity = Robolectric.buildActivity(HolidaysActivity.class, intent).setup().get();
		idle();
	}

	/**
	 * Advancing the paused main looper by two seconds runs posted work and also puts more than the
	 * one-second guard between consecutive taps; without it the second tap in importBavaria would
	 * be ignored.
	 */
	private static void idle() {
		// the country and region buttons ignore taps within a second of the last one
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}

	/**
	 * Every simulated tap goes through here, so the looper is drained before the test inspects the
	 * result.
	 */
	private void click(View v) {
		v.performClick();
		idle();
	}

	/**
	 * The DE country button opens the region list and DE_by picks a region; the check in between
	 * fails early if the region list never appeared.
	 */
	private void importBavaria() {
		click(activity.findViewById(R.id.noHolidaysInDbLayout).findViewWithTag("DE"));
		assertTrue(activity.findViewById(R.id.regions_list_layout).isShown());
		click(activity.findViewById(R.id.regions_list_container).findViewWithTag("DE_by"));
	}

	/**
	 * Depth-first in child order, so indexes follow screen order; CheckBox is a TextView subclass
	 * and is skipped so only holiday texts are collected.
	 */
	private List<String> texts(View v, List<String> out) {
		if (v instanceof TextView && !(v instanceof CheckBox)) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/**
	 * Texts of the holiday list; with 13 holidays this yields 26 entries, two per holiday.
	 */
	private List<String> listed() {
		return texts(activity.findViewById(R.id.holidays_container), new ArrayList<>());
	}

	/**
	 * Same walk as texts, keeping only the CheckBoxes in list order, one per listed holiday.
	 */
	private List<CheckBox> checkBoxes(View v, List<CheckBox> out) {
		if (v instanceof CheckBox) {
			out.add((CheckBox) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				checkBoxes(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/**
	 * Counts provider rows matching a raw SQL selection; null matches every row, and
	 * try-with-resources closes the cursor after each count.
	 */
	private int count(String selection) {
		try (Cursor c = activity.getContentResolver().query(WorktimeContract.holidaysUri, null, selection, null, null)) {
			return c.getCount();
		}
	}

	/**
	 * The empty default comes back when no calendar file is stored.
	 */
	private String fileName() {
		return activity.getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE).getString("PREF_KEY_HOLIDAYS_FILENAME", "");
	}

	/**
	 * Writes the text into the app cache dir, taps import, checks that a chooser was started with
	 * request code 1 and answers it with RESULT_OK and the file's URI, as a document picker would.
	 */
	private void pickFile(String content) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my_calendar.ics");
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		click(activity.findViewById(R.id.button_import_ics));
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
	}

	@Test
	public void importGermanyBavaria_listsThisYearAndStoresAllYears() {
		importBavaria();
		assertFalse(activity.findViewById(R.id.regions_list_layout).isShown());
		assertEquals("DE#by.ics", fileName());
		assertEquals("Holidays Germany", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals(String.valueOf(year), ((TextView) activity.findViewById(R.id.holiday_header)).getText().toString());
		// 9 national and 4 Bavarian holidays, this year and the next (the window is this year -5 .. +15)
		assertEquals(13, count("JAHR=" + year));
		assertEquals(13, count("JAHR=" + (year + 1)));
		// The window spans 21 years, so 13 × 21 = 273 rows in all.
		assertEquals(13 * 21, count(null));
		List<String> shown = listed();
		// Only this year is listed: 13 holidays × 2 texts = 26.
		assertEquals(26, shown.size());
		assertTrue(shown.contains("Neujahr"));
		assertTrue(shown.contains("Fronleichnam"));
		Calendar newYear = Calendar.getInstance();
		newYear.set(year, Calendar.JANUARY, 1);
		// The first text is New Year's date with the default-locale day name appended, such as
		// "January 1, <year> - Thursday".
		assertEquals("January 1, " + year + new SimpleDateFormat(" - EEEE").format(newYear.getTime()), shown.get(0));
		assertEquals(13, checkBoxes(activity.findViewById(R.id.holidays_container), new ArrayList<>()).size());
		assertTrue(activity.findViewById(R.id.holiday_header).isClickable());
		// The screen reports RESULT_OK once holidays are stored.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void untickHoliday_clearsHighlight() {
		importBavaria();
		// The list is in date order, so the first box belongs to Neujahr; imported holidays start
		// ticked, hence no HIGHLIGHT=0 rows yet.
		CheckBox first = checkBoxes(activity.findViewById(R.id.holidays_container), new ArrayList<>()).get(0);
		assertTrue(first.isChecked());
		assertEquals(0, count("HIGHLIGHT=0"));
		// Unticking writes HIGHLIGHT=0 for that one row only, not for the same holiday in other
		// years.
		click(first);
		assertEquals(1, count("HIGHLIGHT=0 AND NAME='Neujahr' AND JAHR=" + year));
		assertEquals(1, count("HIGHLIGHT=0"));
		click(first);
		assertEquals(0, count("HIGHLIGHT=0"));
	}

	@Test
	public void openHolidayInDetail_togglesHighlight_andListReloads() {
		importBavaria();
		View nameView = null;
		// The last touchable whose texts include the name is kept as the row to tap.
		for (View v : activity.findViewById(R.id.holidays_container).getTouchables()) {
			if (texts(v, new ArrayList<>()).contains("Fronleichnam")) {
				nameView = v;
			}
		}
		click(nameView);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The detail screen is started for a result with request code 6.
		assertEquals(6, started.requestCode);
		// Built from the very intent the list sent, so it shows the tapped holiday.
		HolidayDetailActivity detail = Robolectric.buildActivity(HolidayDetailActivity.class, started.intent).setup().get();
		assertEquals("Fronleichnam", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		assertTrue(((android.widget.Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString().contains(String.valueOf(year)));
		CheckBox box = detail.findViewById(R.id.check_box);
		assertTrue(box.isChecked());
		// The detail checkbox writes straight to the provider, and the detail screen sets
		// RESULT_OK.
		box.performClick();
		assertEquals(1, count("HIGHLIGHT=0 AND NAME='Fronleichnam' AND JAHR=" + year));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// Handing that result to the list makes it reload from the provider, so exactly one box is
		// now unticked.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		idle();
		int unticked = 0;
		for (CheckBox cb : checkBoxes(activity.findViewById(R.id.holidays_container), new ArrayList<>())) {
			unticked += cb.isChecked() ? 0 : 1;
		}
		assertEquals(1, unticked);
	}

	@Test
	public void importOwnFile_fromDocumentPicker() throws Exception {
		// Two events: a one-off date this year and a yearly rule starting 2020 on the first Monday
		// of March.
		pickFile("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//t//EN\r\n"
				+ "BEGIN:VEVENT\r\nUID:a\r\nDTSTAMP:20260101T000000Z\r\nDTSTART;VALUE=DATE:" + year + "0704\r\nSUMMARY:Company day\r\nDESCRIPTION:Closed\r\nEND:VEVENT\r\n"
				+ "BEGIN:VEVENT\r\nUID:b\r\nDTSTAMP:20260101T000000Z\r\nDTSTART;VALUE=DATE:20200301\r\nRRULE:FREQ=YEARLY;BYMONTH=3;BYDAY=1MO\r\nSUMMARY:Team day\r\nEND:VEVENT\r\n"
				+ "END:VCALENDAR\r\n");
		// A picked file is stored with ".imported" appended, while the title shows the plain file
		// name.
		assertEquals("my_calendar.ics.imported", fileName());
		assertEquals("my_calendar.ics", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
		// Months are stored zero-based, so the July date in the file becomes MONAT=6; the
		// description is kept too.
		assertEquals(1, count("NAME='Company day' AND DESCRIPTION='Closed' AND MONAT=6 AND TAG=4 AND JAHR=" + year));
		// The yearly rule gives 21 rows, as many as the years in the window.
		assertEquals(21, count("NAME='Team day'"));
		assertTrue(listed().contains("Company day"));
		assertTrue(listed().contains("Team day"));
	}

	@Test
	public void fileWithoutCalendar_showsMessage_importsNothing() throws Exception {
		// Text with no calendar in it gives a toast, no rows and no stored file name, and the
		// country buttons stay.
		pickFile("just some text\n");
		assertEquals("No holidays found.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(null));
		assertEquals("", fileName());
		assertTrue(activity.findViewById(R.id.noHolidaysInDbLayout).isShown());
	}

	@Test
	public void removeAll_emptiesTable_andShowsCountries() {
		importBavaria();
		// Removing deletes every holiday row and clears the stored file name, which returns the
		// screen to country selection.
		click(activity.findViewById(R.id.image_remove));
		assertEquals(0, count(null));
		assertEquals("", fileName());
		assertTrue(activity.findViewById(R.id.noHolidaysInDbLayout).isShown());
		assertFalse(activity.findViewById(R.id.holidaysInDbLayout).isShown());
		assertEquals("Select a country", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
		// DE, GB and US get buttons, region files do not
		List<String> countries = texts(activity.findViewById(R.id.noHolidaysInDbLayout), new ArrayList<>());
		assertTrue(countries.containsAll(List.of("Germany", "United Kingdom", "USA")));
		// With nothing stored the remove button is hidden.
		assertFalse(activity.findViewById(R.id.image_remove).isShown());
	}

	@Test
	public void regionWithoutFile_importsCountryFile() {
		// Picking region US_ny stores the country file US.ics and titles the screen with the
		// country.
		click(activity.findViewById(R.id.noHolidaysInDbLayout).findViewWithTag("US"));
		click(activity.findViewById(R.id.regions_list_container).findViewWithTag("US_ny"));
		assertEquals("US.ics", fileName());
		assertEquals("Holidays USA", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
		// 11 federal holidays; Thanksgiving is the fourth Thursday of November
		assertEquals(11, count("JAHR=" + year));
		Calendar thanksgiving = Calendar.getInstance();
		thanksgiving.set(year, Calendar.NOVEMBER, 1);
		// Setting DAY_OF_WEEK_IN_MONTH and DAY_OF_WEEK after the date makes Calendar resolve to
		// the fourth Thursday; when November 1 is a Sunday the Thursdays are 5, 12, 19 and 26, so
		// TAG=26, and MONAT=10 is November counted from zero.
		thanksgiving.set(Calendar.DAY_OF_WEEK_IN_MONTH, 4);
		thanksgiving.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
		assertEquals(1, count("NAME='Thanksgiving Day' AND MONAT=10 AND TAG=" + thanksgiving.get(Calendar.DAY_OF_MONTH) + " AND JAHR=" + year));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapePairsStayInYear_andYearPickerSwitchesYear() {
		importBavaria();
		// 13 holidays: six pairs and one alone, none of next year
		List<String> shown = listed();
		assertEquals(26, shown.size());
		// Every other text from the first must not name next year, so pairing rows never pulls in
		// a holiday past the year end.
		for (int i = 0; i < shown.size(); i += 2) {
			assertFalse(shown.get(i), shown.get(i).contains(String.valueOf(year + 1)));
		}
		assertTrue(activity.findViewById(R.id.holiday_header).isClickable());
		// Tapping the header opens a dialog with a year picker.
		click(activity.findViewById(R.id.holiday_header));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) dialog.findViewById(R.id.picker_year)).setValue(year + 1);
		// Confirming reloads the list for the picked year: header, text count and first entry all
		// switch to next year.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(String.valueOf(year + 1), ((TextView) activity.findViewById(R.id.holiday_header)).getText().toString());
		shown = listed();
		assertEquals(26, shown.size());
		assertTrue(shown.get(0).contains(String.valueOf(year + 1)));
	}
}
