/*
 * Opens the settings screen fresh for each test and changes one control at a time. Each test
 * checks the value stored in "WorkTimeTrackerPref1", what the screen shows afterwards and, where
 * it matters, what a newly built screen preselects. The last test starts the main screen to check
 * that the first weekday, the Sunday colour and the holiday abbreviation reach the month grid. It
 * uses texts() to gather every text in that screen's view tree.
 */
package quanovex.ae.worktimetracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.WorktimeContract;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

/** The settings screen (drawer entry settings, request 8): each choice lands in "WorkTimeTrackerPref1". */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private SharedPreferences prefs;
	private SettingsActivity activity;

	@Before
	public void setUp() {
		// The same file and private mode the screen writes to, read directly here to see stored
		// values.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Runs work posted during setup so the screen is settled before the first click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstDayOfWeekIsStoredAndShown() {
		// Tapping the row opens the weekday chooser. Picking Saturday stores Calendar.SATURDAY,
		// updates WorkTimeTracker's value and the label, and closes the chooser.
		activity.findViewById(R.id.firstDayInWeekLayout).performClick();
		assertTrue(activity.findViewById(R.id.select_start_of_the_week_layout).isShown());
		activity.findViewById(R.id.radio_saturday).performClick();
		assertEquals(Calendar.SATURDAY, prefs.getInt("PREF_KEY_SETTINGS_FIRST_DAY_OFF_WEEK", -1));
		assertEquals(Calendar.SATURDAY, WorkTimeTracker.getFirstDayOfWeek());
		assertEquals("Saturday", ((TextView) activity.findViewById(R.id.first_day_in_week_value)).getText().toString());
		assertFalse(activity.findViewById(R.id.select_start_of_the_week_layout).isShown());
	}

	@Test
	public void sundayColourIsStoredAndPreselectedNextTime() {
		Spinner sunday = activity.findViewById(R.id.spinner_color_sundays_settings);
		assertEquals(1, sunday.getSelectedItemPosition()); // red by default
		// A Spinner delivers its selection callback through the main looper, so the looper must
		// run before the stored colour is read.
		sunday.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WorkTimeTracker.colorBlue, prefs.getInt("PREF_KEY_SETTINGS_SUN_COLOR", 0));
		// A new screen reads the stored colour back and preselects position 4.
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(4, ((Spinner) again.findViewById(R.id.spinner_color_sundays_settings)).getSelectedItemPosition());
	}

	@Test
	public void abbreviationIsStoredTrimmedAndABlankOneAsEmptyString() {
		activity.findViewById(R.id.abbreviations_text_settings).performClick();
		EditText urlaub = activity.findViewById(R.id.urlaub_edittext);
		assertEquals(activity.getString(R.string.urlaub_short), urlaub.getText().toString());
		// Save stays disabled until an abbreviation changes to non-blank text; changing one to
		// only a space is not enough.
		assertFalse(activity.findViewById(R.id.button_save_abbreviations).isEnabled());
		urlaub.setText(" ");
		assertFalse(activity.findViewById(R.id.button_save_abbreviations).isEnabled());
		((EditText) activity.findViewById(R.id.krank_edittext)).setText(" Sk ");
		assertTrue(activity.findViewById(R.id.button_save_abbreviations).isEnabled());
		// On save each field is stored trimmed: " " becomes "", " Sk " becomes "Sk", and the
		// untouched ZA field is written with its default text.
		activity.findViewById(R.id.button_save_abbreviations).performClick();
		assertEquals("", prefs.getString("WORKINGTYPE_ABBREVIATIONS_URLAUB", null));
		assertEquals("Sk", prefs.getString("WORKINGTYPE_ABBREVIATIONS_KRANK", null));
		assertEquals(activity.getString(R.string.zeitausgleich_short), prefs.getString("WORKINGTYPE_ABBREVIATIONS_ZA", null));
		assertFalse(activity.findViewById(R.id.workingtime_abbreviations_layout).isShown());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void monthGridFollowsTheSettings() {
		activity.findViewById(R.id.radio_saturday).performClick();
		((Spinner) activity.findViewById(R.id.spinner_color_sundays_settings)).setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.abbreviations_text_settings).performClick();
		((EditText) activity.findViewById(R.id.urlaub_edittext)).setText("Vac");
		activity.findViewById(R.id.button_save_abbreviations).performClick();
		Calendar now = Calendar.getInstance();
		// A holiday on day 10 of the current month; MONAT takes Calendar.MONTH, which counts from
		// 0, and the duration is 8 hours in milliseconds.
		ContentValues row = new ContentValues();
		row.put("TAG", 10);
		row.put("MONAT", now.get(Calendar.MONTH));
		row.put("JAHR", now.get(Calendar.YEAR));
		row.put("TYPE", "URLAUB");
		row.put("START_ZEIT", 0);
		row.put("END_ZEIT", 0);
		row.put("ARBEITSZEIT_DAUER", 8 * 3600000L);
		activity.getContentResolver().insert(WorktimeContract.worktimeUri, row);

		ShadowChoreographer.setPaused(true); // no frames: today's cell blinks without end
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout header = main.findViewById(R.id.weekday_header);
		// With Saturday first, the header starts "Sat", "Sun", and the Sunday cell uses the stored
		// blue.
		assertEquals("Sat", ((TextView) header.getChildAt(0)).getText().toString());
		assertEquals("Sun", ((TextView) header.getChildAt(1)).getText().toString());
		assertEquals(WorkTimeTracker.colorBlue, ((TextView) header.getChildAt(1)).getCurrentTextColor());
		// The saved "Vac" shows as the holiday's abbreviation somewhere in the main screen's view
		// tree.
		assertTrue(texts(main.getWindow().getDecorView()).contains("Vac"));
	}

	/**
	 * Walks the tree depth first, adding a view's own text before its children's, so the list
	 * holds every TextView's text in layout order.
	 */
	private static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
