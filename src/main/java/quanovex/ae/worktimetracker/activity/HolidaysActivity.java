/*
 * Lets the user pick a bundled holiday calendar or import an .ics file, stores its holidays in the
 * Holidays table, and lists them one year at a time. The stored file name in shared preferences
 * decides the screen: while it is empty, updateView builds a two-column grid of bundled calendars
 * from the assets folder; otherwise it titles the screen after the file and restarts loader 1.
 * importHolidays reads the chosen stream, expands each VEvent, including recurrence rules, into
 * day rows inside a window around the current year, replaces the table contents and saves the new
 * name. onLoadFinished walks the date-ordered cursor, records the first and last year for the year
 * picker and calls addHolidayRow for each holiday of selectedYear, two per row in landscape. An
 * import, a result from the detail screen and a pick in the year picker each end in a fresh load
 * of loader 1.
 */
package quanovex.ae.worktimetracker.activity;

import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import biweekly.Biweekly;
import biweekly.component.ICalComponent;
import biweekly.component.VEvent;
import biweekly.io.chain.ChainingTextStringParser;
import biweekly.property.DateStart;
import biweekly.property.Description;
import biweekly.property.RecurrenceRule;
import biweekly.property.Summary;
import biweekly.util.Google2445Utils;
import biweekly.util.ICalDate;
import biweekly.util.Recurrence;
import biweekly.util.com.google.ical.compat.javautil.DateIteratorFactory;
import biweekly.util.com.google.ical.iter.RecurrenceIteratorFactory;

import app.data.WorktimeDbHelper;


import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.listeners.HolidayRegionClickListener;

import app.data.WorktimeContract;

import app.dialog.YearPickerFragment;

import app.format.DeviceSizeHelper;
import app.format.FontComponent;
import app.format.TimeFormatUtils;

import sorting.EntryValueComparator;

import callbacks.CheckedChangeListener;

import app.data.Holiday;

/**
 * Acts as its own loader callback and date-set listener, so results from loader 1 and from the
 * year picker both arrive in this class.
 */
public class HolidaysActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks, DatePickerDialog.OnDateSetListener {
	public static final int DEFAULT_FLAG = 0;
	public SharedPreferences prefs;
	/**
	 * Earliest and latest year found in the loaded Holidays rows; onLoadFinished resets them to 0
	 * and refills them, and onButtonClick passes them to the year picker as its bounds.
	 */
	public int firstHolidayYear;
	public int lastHolidayYear;
	public final String[] supportedCountryCodes = { "AU", "CA", "DE", "NZ", "SK", "CH", "GB", "US" };
	public YearPickerFragment yearPickerDialog;
	/**
	 * Year whose holidays are listed; it starts at the current year and changes only in onDateSet.
	 */
	public int selectedYear = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Holiday id to name for every loaded row of every year, cleared and refilled on each load.
	 */
	public final LinkedHashMap holidaysByName = new LinkedHashMap();
	/**
	 * Same object as this, passed to initLoader so that the activity receives the loader
	 * callbacks.
	 */
	public final HolidaysActivity callbacks = this;
	/**
	 * Name of the installed holiday file; the empty preference default means no calendar is
	 * installed, which switches updateView to country selection.
	 */
	public String holidaysFileName;
	/**
	 * Bundled calendar key to display name, in the order sortByValue produces; null when the asset
	 * folder is empty or cannot be listed.
	 */
	public LinkedHashMap holidayCountries;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holidays);
		Toolbar title = findViewById(R.id.toolbar);
		setSupportActionBar(title);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(this.getLayoutInflater().inflate(R.layout.actionbar_holidays_activity, null));
		}
		prefs = getSharedPreferences("WorkTimeTrackerPref1", MODE_PRIVATE);
		// Must be read before updateView, which chooses its mode from this name.
		holidaysFileName = prefs.getString("PREF_KEY_HOLIDAYS_FILENAME", "");
		((WorkTimeTracker) getApplicationContext()).loadAdsIfEnabled((FrameLayout) findViewById(R.id.ad_layout));
		updateView();
	}

	/**
	 * Hides both layouts first, so exactly one is visible afterwards, chosen by whether
	 * holidaysFileName is empty.
	 */
	public final void updateView() {
		findViewById(R.id.noHolidaysInDbLayout).setVisibility(View.GONE);
		findViewById(R.id.holidaysInDbLayout).setVisibility(View.GONE);
		if (holidaysFileName.equals("")) { // Kein Feiertags-File -> Land auswählen lassen
			findViewById(R.id.noHolidaysInDbLayout).setVisibility(View.VISIBLE);
			LinearLayout mainContainer1 = findViewById(R.id.pre_installed_holidays_container1);
			LinearLayout mainContainer2 = findViewById(R.id.pre_installed_holidays_container2);
			mainContainer1.removeAllViews();
			mainContainer2.removeAllViews();

			HashMap preInstalledHolidays = new HashMap();

			try {
				final String FolderName = "holidays_ics";
				// Asset names such as DE.ics become the key DE; each key is stored as its own
				// value, so a lookup by country code finds it.
				String[] filenames = getAssets().list(FolderName);

				HashMap files = new HashMap();
				if (filenames != null && filenames.length > 0) {
					for (String file : filenames) {
						file = file.replace(".ics", "");
						files.put(file, file);
					}
					// Keys that equal an ISO country code get a device-language country name and
					// are removed from files, which leaves only region or variant files for the
					// next loop.
					String[] locales = Locale.getISOCountries();
					for (String code : locales) {
						if (files.get(code) != null) {
							// display name of the country in the device language
							String country = new Locale(Locale.getDefault().getLanguage(), code).getDisplayCountry();
							// US alone is labelled USA instead of its display name.
							if (code.equals("US")) {
								country = "USA";

							}
							preInstalledHolidays.put(code, country);
							files.remove(code);
						}
					}
					// remaining files: the first two letters are the country code
					for (Iterator it = files.entrySet().iterator(); it.hasNext(); ) {
						Map.Entry entry = (Map.Entry) it.next();
						// The first two characters choose the locale, but the map key stays the
						// whole file name, so a file named DE_X keeps its own entry beside DE.
						String code = (entry.getKey().toString().substring(0, 2));
						String country = new Locale(Locale.getDefault().getLanguage(), code).getDisplayCountry();
						preInstalledHolidays.put(entry.getKey().toString(), country);
						it.remove();
					}
					// From here on the country buttons follow this sorted order.
					holidayCountries = sortByValue(preInstalledHolidays);
				} else {
					holidayCountries = null;
				}
			} catch (IOException e) {
				holidayCountries = null;
			}
			if (holidayCountries != null) {
				// j counts the shown buttons from 1: odd values go to the first column and even
				// values to the second, so the columns fill alternately, and j of 1 or 2 marks the
				// top button of a column, which gets no top margin.
				int j = 1;

				for (Iterator it = holidayCountries.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry entry = (Map.Entry) it.next();
					// Keys containing # get no button.
					if (!entry.getKey().toString().contains("#")) {
						ViewGroup.MarginLayoutParams holidayViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TimeFormatUtils.dpToPx(46));
						if (j == 1 || j == 2) {
							holidayViewParams.setMargins(TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(4));
						} else {
							holidayViewParams.setMargins(TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(4));
						}
						RelativeLayout holidayContainer = new RelativeLayout(this);
						holidayContainer.setLayoutParams(holidayViewParams);
						holidayContainer.setBackgroundResource(R.drawable.button_white_no_border_state);
						// The tag holds the calendar key, either an ISO code or a whole file name,
						// and the click listener reads it from the view.
						holidayContainer.setTag(entry.getKey());
						holidayContainer.setClickable(true);
						holidayContainer.setFocusable(true);
						holidayContainer.setOnClickListener(new HolidayRegionClickListener(this, 0));

						RelativeLayout.LayoutParams holidayNameViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						holidayNameViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						TextView holidayName = new TextView(this);
						holidayName.setTypeface((Typeface) FontComponent.getInstance(this).avenirBook);
						holidayName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						holidayName.setLayoutParams(holidayNameViewParams);
						int color = getColor(R.color.text_black);
						holidayName.setTextColor(color);
						holidayName.setPadding(TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(5), TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(5));
						holidayName.setMaxLines(2);
						holidayName.setEllipsize(TextUtils.TruncateAt.END);
						holidayName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						holidayName.setText(entry.getValue().toString());

						holidayContainer.addView(holidayName);

						if (j % 2 == 0) {
							mainContainer2.addView(holidayContainer);
						} else {
							mainContainer1.addView(holidayContainer);
						}
						it.remove();
						j++;
					}
				}
			}

			((TextView) findViewById(R.id.actionbar_title)).setText(getString(R.string.select_country));
			// No calendar is installed, so the remove action is hidden.
			findViewById(R.id.image_remove).setVisibility(View.GONE);
		} else {
			findViewById(R.id.holidaysInDbLayout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.holiday_header)).setText(String.valueOf(selectedYear));
			// A calendar is installed, so the remove action is offered.
			findViewById(R.id.image_remove).setVisibility(View.VISIBLE);
			String actionbarTitleText = null;
			// Wenn das File nicht selbst importiert wurde, dann ist es ein fix vorhandene File
			if (holidaysFileName.replace(".ics", "").contains(".imported")) {
				// Imported files were saved as their display name plus .imported, so removing that
				// suffix gives back the name the user picked, e.g. Work.ics.imported is shown as
				// Work.ics.
				actionbarTitleText = holidaysFileName.replace(".imported", "");
			} else {

				String fileName = holidaysFileName.replace(".ics", "");
				String country;

				// Bundled names set the title: X_Region.ics shows the part after the underscore, a
				// name with # uses its first two letters as the country code, and a plain code
				// such as DE.ics shows the device-language name of DE.
				if (fileName.contains("_") && !fileName.contains("#")) {
					// Teil nach "_" bei regionsabhängigen Kalenderfiles
					country = fileName.substring(fileName.indexOf("_") + 1);
				} else {
					if (fileName.contains("#")) { // the first two letters are the country code
						country = new Locale(Locale.getDefault().getLanguage(), fileName.substring(0, 2)).getDisplayCountry();
					} else {
						country = new Locale(Locale.getDefault().getLanguage(), fileName).getDisplayCountry();
					}
				}

				// The US calendar is titled USA, as in the selection grid.
				if (fileName.equals("US")) {
					country = "USA";
				}
				actionbarTitleText = getString(R.string.feiertage) + " " + country;
			}
			((TextView) findViewById(R.id.actionbar_title)).setText(actionbarTitleText);
			// destroyLoader before initLoader forces a new query; initLoader alone would hand back
			// the existing loader 1 with its old cursor.
			getLoaderManager().destroyLoader(1);
			getLoaderManager().initLoader(1, null, callbacks);
		}
	}

	/**
	 * Copies the entries into a list, sorts them with EntryValueComparator(5) and rebuilds a
	 * LinkedHashMap, whose insertion order keeps the sorted order for the caller.
	 */
	public static LinkedHashMap sortByValue(HashMap hm) {
		List list = new LinkedList(hm.entrySet());

		Collections.sort(list, new EntryValueComparator(5));

		LinkedHashMap temp = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			temp.put(entry.getKey(), entry.getValue());
		}
		return temp;
	}

	/**
	 * Returns the name saved for an imported file: the provider's DISPLAY_NAME for content URIs,
	 * otherwise, or when the query gives no row, the text after the last slash of the URI path.
	 */
	public final String getDisplayFileName(Uri selectedFileUri) {
		String fileName = null;
		String filePath;
		if (selectedFileUri.getScheme().equals("content")) {
			Cursor cursor = getContentResolver().query(selectedFileUri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
			} finally {
				// The cursor is closed in finally, so a failing getString does not leak it.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (fileName == null) {
			filePath = selectedFileUri.getPath();
			fileName = filePath;
			// For example, /storage/x/Holidays.ics gives Holidays.ics; a path without any slash is
			// used whole.
			int cutAt = filePath.lastIndexOf('/');
			if (cutAt != -1) {
				fileName = filePath.substring(cutAt + 1);
			}
		}
		return fileName;
	}

	/**
	 * @param selectedFileUri the .ics file to import when filename is null
	 * @param filename asset path of a bundled .ics file, or null
	 */
	public final void importHolidays(Uri selectedFileUri, String filename) {
		InputStream is;

		// A null filename selects the user-picked URI, otherwise the bundled asset is opened; when
		// opening fails the method only logs and returns, and the stored holidays stay as they
		// were.
		if (filename == null) {
			try {
				is = getContentResolver().openInputStream(selectedFileUri);
			} catch (IOException e) {
				Log.e("HolidaysActivity", e.toString());
				return;
			}
		} else {
			try {
				is = getAssets().open(filename);
			} catch (IOException e) {
				Log.e("HolidaysActivity", e.toString());
				return;
			}
		}

		try {
			if (is != null) {
				// The whole file is buffered in memory, in reads of up to 4096 bytes, before
				// parsing.
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = is.read(buffer)) != -1) {
					content.write(buffer, 0, read);
				}
				is.close();

				// The bytes are decoded with the platform default charset.
				String inhalt = content.toString();
				// initializes the Biweekly class before parsing
				String biweeklyInfo = Biweekly.VERSION;
				// Only the first calendar in the text is used; null means the text held no
				// calendar at all.
				ICalComponent ical = new ChainingTextStringParser(inhalt).first();

				if (ical == null) {
					Toast toastOK = Toast.makeText(HolidaysActivity.this, getString(R.string.keine_feiertage_gefunden), Toast.LENGTH_LONG);
					toastOK.setGravity(Gravity.CENTER, 0, 0);
					//make message center (a text toast has no view when targeting API 30+)
					View v = toastOK.getView();
					TextView messageTextView = v == null ? null : (TextView) v.findViewById(android.R.id.message);
					if (messageTextView != null) {
						messageTextView.setGravity(Gravity.CENTER);
					}
					toastOK.show();
				} else {
					String name;
					String description;
					ContentValues data;
					// workCal is reused to split each event date into year, month and day, while
					// today fixes the year window.
					Calendar workCal = Calendar.getInstance();
					Calendar today = Calendar.getInstance();
					ArrayList holidaysList = new ArrayList();
					for (int i = 0; i < ical.getComponents(VEvent.class).size(); i++) {
						name = "";
						description = "";
						VEvent event = (VEvent) ical.getComponents(VEvent.class).get(i);

						// Every event is expected to carry a SUMMARY; DESCRIPTION is optional and
						// stays empty when absent.
						name = (String) ((Summary) event.getProperty(Summary.class)).getValue();
						if (event.getProperty(Description.class) != null) {
							description = (String) ((Description) event.getProperty(Description.class)).getValue();
						}
						Date date;
						Iterator dates = null;

						RecurrenceRule rrule = (RecurrenceRule) event.getProperty(RecurrenceRule.class);


						// Events with an RRULE are expanded from their DTSTART in the device time
						// zone; events without one add only their DTSTART day, once.
						if (rrule != null) {
							ICalDate seed = (ICalDate) ((DateStart) event.getProperty(DateStart.class)).getValue();
							TimeZone tz = TimeZone.getDefault();

							Recurrence recur = (Recurrence) rrule.getValue();
							if (recur != null) {
								dates = DateIteratorFactory.createDateIterator(RecurrenceIteratorFactory.createRecurrenceIterator(recur, Google2445Utils.convert(seed, tz), tz));
							} else {
								// A rule without a value gives no dates for this event.
								dates = new Google2445Utils.EmptyDateIterator();
							}
						} else {
							workCal.setTimeInMillis(((ICalDate) ((DateStart) event.getProperty(DateStart.class)).getValue()).getTime());
							// Only holidays between the last five years and upcoming 15 years
							if (workCal.get(Calendar.YEAR) >= (today.get(Calendar.YEAR) - 5) && workCal.get(Calendar.YEAR) <= (today.get(Calendar.YEAR) + 15)) {
								data = new ContentValues(5);
								data.put("NAME", name);
								data.put("DESCRIPTION", description);
								data.put("JAHR", workCal.get(Calendar.YEAR));
								// MONAT holds the zero-based Calendar.MONTH, so January is stored
								// as 0; addHolidayRow hands it back to Calendar.MONTH unchanged.
								data.put("MONAT", workCal.get(Calendar.MONTH));
								data.put("TAG", workCal.get(Calendar.DAY_OF_MONTH));
								holidaysList.add(data);
							}

						}
						if (dates != null) {
							// c counts only the kept dates of this event; dates in years before
							// the window do not count.
							int c = 0;
							// stop after 500 dates per recurring entry
							for (Iterator idate = dates; idate.hasNext(); ) {
								date = (Date) idate.next();
								workCal.setTimeInMillis(date.getTime());

								// Only holidays between the last five years and upcoming 15 years
								if (workCal.get(Calendar.YEAR) >= (today.get(Calendar.YEAR) - 5) && workCal.get(Calendar.YEAR) <= (today.get(Calendar.YEAR) + 15)) {
									data = new ContentValues(5);
									data.put("NAME", name);
									data.put("DESCRIPTION", description);
									data.put("JAHR", workCal.get(Calendar.YEAR));
									data.put("MONAT", workCal.get(Calendar.MONTH));
									data.put("TAG", workCal.get(Calendar.DAY_OF_MONTH));
									holidaysList.add(data);

									c++;
									if (c > 500)
										break;
								} else {
									// Recurrence dates come in ascending order, so the first year
									// past the window ends this event's expansion, while years
									// before the window are skipped and iteration continues.
									if (workCal.get(Calendar.YEAR) > (today.get(Calendar.YEAR) + 15))
										break;
								}
							}
						}
					}
					// bulkInsert takes an array, so the list is copied into one of the same size.
					ContentValues[] values = new ContentValues[holidaysList.size()];
					for (int j = 0; j < holidaysList.size(); j++) {
						values[j] = (ContentValues) holidaysList.get(j);
					}

					// Once the file has been read as a calendar, the existing rows are removed
					// and the SQLITE_SEQUENCE entry is reset, so ids of the new import start
					// again at 1.
					WorktimeDbHelper sqlHelper = new WorktimeDbHelper(HolidaysActivity.this, 1);
					// The old rows are deleted only after the text parsed as a calendar, so a file
					// without one keeps the previous holidays; an error here is only logged and
					// the insert still runs.
					SQLiteDatabase db = sqlHelper.getWritableDatabase();
					try { // die vorhandenen Daten löschen
						db.delete("Holidays", null, null);
						db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'Holidays'");
					} catch (Exception e) {
						Log.d("HolidaysActivity", e.toString());
					}
					sqlHelper.close();

					int noIns;
					// noIns, the count of inserted rows, is only logged.
					noIns = getContentResolver().bulkInsert(WorktimeContract.holidaysUri, values);
					Log.d("HolidaysActivity", "Inserted in DB - Table HOLIDAYS:  " + String.valueOf(noIns));
					if (filename == null) {
						// The .imported suffix marks user files, so updateView titles them by file
						// name instead of by country; asset paths lose their folder, e.g.
						// holidays_ics/DE.ics becomes DE.ics.
						holidaysFileName = getDisplayFileName(selectedFileUri) + ".imported";
					} else {
						holidaysFileName = filename.replace("holidays_ics/", "");
					}
					prefs.edit().putString("PREF_KEY_HOLIDAYS_FILENAME", holidaysFileName).apply();
					// The name is no longer empty, so updateView shows the list and restarts
					// loader 1.
					updateView();
					// RESULT_OK tells the calling activity that the holidays changed.
					setResult(RESULT_OK);
				}
			}
		} catch (IOException e) {
			Log.e("HolidaysActivity", e.toString());
			// A failed read leaves the stream open.
			try {
				is.close();
			} catch (IOException closeError) {
				Log.e("HolidaysActivity", closeError.toString());
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the file chooser started in onButtonClick; request 6 is
		// HolidayDetailActivity started from a holiday row, after which the list is loaded again.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				Uri file = data.getData();
				importHolidays(file, null);
			}
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			Bundle bundle = new Bundle();
			bundle.putInt("year", Calendar.getInstance().get(Calendar.YEAR)); // year is not read by the loader
			getLoaderManager().destroyLoader(1);
			getLoaderManager().initLoader(1, bundle, callbacks);
		}
	}

	@Override
	public final void onBackPressed() {
		// Back first closes the regions list when it is visible, and only otherwise leaves the
		// activity.
		if ((findViewById(R.id.regions_list_layout)).isShown()) {
			findViewById(R.id.regions_list_layout).setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Acts by view id; a view with any other id is ignored.
	 */
	public void onButtonClick(View v) {
		int id = v.getId();
		if (id == R.id.button_import_ics) {
			Intent intent = new Intent();
			// Any MIME type can be picked; importHolidays shows a toast when the file holds no
			// calendar.
			intent.setType("*/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, getString(R.string.datei_auswaehlen)), 1);
		} else if (id == R.id.image_remove) {
			// Removing clears both the preference and the table; the empty name sends updateView
			// back to country selection.
			prefs.edit().putString("PREF_KEY_HOLIDAYS_FILENAME", "").apply();
			holidaysFileName = "";
			WorktimeDbHelper sqlHelper = new WorktimeDbHelper(this, 1);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			try { // als erstes einmal die vorhandenen Daten löschen
				db.delete("Holidays", null, null);
				db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'Holidays'");
			} catch (Exception e) {
				Log.d("HolidaysActivity", e.toString());
			}
			sqlHelper.close();
			setResult(RESULT_OK);
			updateView();
		} else if (id == R.id.holiday_header) {
			// The picker is created once and reused; the isAdded check keeps a second tap from
			// showing it twice.
			if (yearPickerDialog == null) {
				yearPickerDialog = new YearPickerFragment();
				yearPickerDialog.dateSetListener = this;
			}
			if (!yearPickerDialog.isAdded()) {
				// The bounds come from the last load, so the picker offers only years present in
				// the table.
				yearPickerDialog.minYear = firstHolidayYear;
				yearPickerDialog.maxYear = lastHolidayYear;
				yearPickerDialog.selectedYear = selectedYear;
				yearPickerDialog.show(getSupportFragmentManager(), "YearPickerDialog");
			}
		}
	}


	@Override
	public final Loader onCreateLoader(int id, Bundle args) {
		Loader loader = null;
		// Only id 1 gets a loader; rows are sorted by year, month and day, and onLoadFinished
		// takes the first and last year from the first and last rows.
		if (id == 1) {
			loader = new CursorLoader(this, WorktimeContract.holidaysUri, null, null, null, "JAHR ASC, MONAT ASC, TAG ASC");
		}
		return loader;
	}

	@Override
	public final void onLoadFinished(Loader loader, Object data) {

		Cursor c = (Cursor) data;
		Holiday holiday;
		LinearLayout mainContainer = findViewById(R.id.holidays_container);
		// Every load rebuilds the list from scratch and leaves the header unclickable until the
		// data is known to span more than one year.
		mainContainer.removeAllViews();
		holidaysByName.clear();
		findViewById(R.id.holiday_header).setClickable(false);

		// An empty cursor keeps both years at 0, so the header stays unclickable.
		firstHolidayYear = 0;
		lastHolidayYear = 0;

		if (loader.getId() == 1) {
			while (c.moveToNext()) {
				holiday = Holiday.fromCursor(c);

				// Rows of every year go into holidaysByName; only rows of selectedYear get views.
				holidaysByName.put(holiday.holidayId, holiday.name);
				if (c.isFirst()) {
					firstHolidayYear = holiday.year;
				}
				if (holiday.year == selectedYear) {
					LinearLayout llHolidayRow = new LinearLayout(this);
					// In landscape two holidays of the selected year share one row. The cursor looks
					// at the next row and steps back; a pair moves it on, so the outer while loop
					// does not visit that row again.
					boolean landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
					boolean pair = landscape && c.moveToNext() && Holiday.fromCursor(c).year == selectedYear;
					if (landscape) {
						c.moveToPrevious();
					}
					addHolidayRow(holiday, llHolidayRow, !pair);
					if (pair && c.moveToNext()) {
						holiday = Holiday.fromCursor(c);
						addHolidayRow(holiday, llHolidayRow, c.isLast());
					}
				}
				// After a landscape pair the cursor sits on the second holiday, so isLast and
				// holiday both refer to that row.
				if (c.isLast()) {
					lastHolidayYear = holiday.year;
				}
			}

			// Only data spanning at least two years makes the year picker reachable.
			if (firstHolidayYear < lastHolidayYear) {
				findViewById(R.id.holiday_header).setClickable(true);
			}
		}
	}

	/**
	 * Builds one holiday cell and adds it to llHolidayRow; isLast matters only in landscape, where
	 * it closes a row that holds a single cell.
	 */
	public final void addHolidayRow(Holiday holiday, LinearLayout llHolidayRow, boolean isLast) {


		Calendar rowStart = Calendar.getInstance();
		rowStart.set(Calendar.YEAR, holiday.year);
		// holiday.month is zero-based like Calendar.MONTH, so it is set without conversion.
		rowStart.set(Calendar.MONTH, holiday.month);
		rowStart.set(Calendar.DAY_OF_MONTH, holiday.tag);


		LinearLayout mainContainer = findViewById(R.id.holidays_container);

		ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(TimeFormatUtils.dpToPx(1), TimeFormatUtils.dpToPx(1), TimeFormatUtils.dpToPx(1), TimeFormatUtils.dpToPx(1));
		llHolidayRow.setLayoutParams(rowParams);
		llHolidayRow.setOrientation(LinearLayout.HORIZONTAL);
		llHolidayRow.setPadding(TimeFormatUtils.dpToPx(1),TimeFormatUtils.dpToPx(1),TimeFormatUtils.dpToPx(1),TimeFormatUtils.dpToPx(1));


		// The text column and the checkbox column have zero width with weights 7 and 1, so they
		// share the available width 7:1.
		ViewGroup.MarginLayoutParams textColumnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) textColumnParams).weight = 7;

		LinearLayout textColumn = new LinearLayout(this);
		textColumn.setLayoutParams(textColumnParams);
		textColumn.setOrientation(LinearLayout.VERTICAL);
		// Tapping the text opens HolidayDetailActivity with this holiday; its result comes back as
		// request 6 in onActivityResult.
		textColumn.setOnClickListener(v -> startActivityForResult(new Intent(this, HolidayDetailActivity.class).putExtra("HolidaysColumns", holiday), 6));

		LinearLayout.LayoutParams dateViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dateViewParams.setMargins(TimeFormatUtils.dpToPx(5), 0, 0, 0);
		dateViewParams.gravity = Gravity.LEFT;
		TextView date = new TextView(this);
		date.setTypeface((Typeface) FontComponent.getInstance(this).avenirHeavy);
		date.setTextColor(getColor(R.color.text_black));
		// The locale sets the order of day, month name and year; the weekday is appended after a
		// dash.
		Format formatter = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "d.MMMM.yyyy"), Locale.getDefault());
		String dayAndMonthAndYear = formatter.format(rowStart.getTimeInMillis());
		formatter = new SimpleDateFormat(" - EEEE", Locale.getDefault());
		Format dayName = formatter;
		String dayNameStr = dayName.format(rowStart.getTimeInMillis());
		date.setText(dayAndMonthAndYear + dayNameStr);
		date.setTextSize(TypedValue.COMPLEX_UNIT_SP, DeviceSizeHelper.sizeHuge);
		date.setLayoutParams(dateViewParams);
		date.setSingleLine(true);
		date.setEllipsize(TextUtils.TruncateAt.END);
		date.setFreezesText(true);
		textColumn.addView(date);

		LinearLayout.LayoutParams holidayViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		holidayViewParams.setMargins(TimeFormatUtils.dpToPx(5), TimeFormatUtils.dpToPx(0), 0, 0);
		holidayViewParams.gravity = Gravity.LEFT;

		TextView holidayDescription = new TextView(this);
		holidayDescription.setTypeface((Typeface) FontComponent.getInstance(this).avenirBook);
		holidayDescription.setTextColor(getResources().getColor(R.color.text_black));
		holidayDescription.setText(holiday.name);
		holidayDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, DeviceSizeHelper.sizeHuge);
		holidayDescription.setLayoutParams(holidayViewParams);
		holidayDescription.setSingleLine(true);
		holidayDescription.setEllipsize(TextUtils.TruncateAt.END);
		holidayDescription.setFreezesText(true);
		textColumn.addView(holidayDescription);

		LinearLayout.LayoutParams checkboxColumnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		checkboxColumnParams.weight = 1;
		checkboxColumnParams.gravity = Gravity.CENTER;

		LinearLayout checkboxColumn = new LinearLayout(this);
		checkboxColumn.setLayoutParams(checkboxColumnParams);
		checkboxColumn.setOrientation(LinearLayout.HORIZONTAL);

		ViewGroup.MarginLayoutParams checkboxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		CheckBox holidayCB = new CheckBox(new ContextThemeWrapper(this, R.style.CheckBox));
		holidayCB.setLayoutParams(checkboxParams);
		if (holiday.highlighted) {
			holidayCB.setChecked(true);
		} else {
			holidayCB.setChecked(false);
		}
		// The holiday is stored as the checkbox tag for its change listener.
		holidayCB.setTag(holiday);
		holidayCB.setOnCheckedChangeListener(
				new CheckedChangeListener(this, 2));
		checkboxColumn.addView(holidayCB);


		// divider
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TimeFormatUtils.dpToPx(1));
		dividerParams.setMargins(TimeFormatUtils.dpToPx(2), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(2), TimeFormatUtils.dpToPx(0));
		dividerParams.gravity = Gravity.CENTER;
		View divider = new View(this);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundResource(R.color.divider);

		// In portrait each cell is a complete row and is attached at once.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			llHolidayRow.addView(textColumn);
			llHolidayRow.addView(checkboxColumn);
			mainContainer.addView(llHolidayRow);
		} else {
			// In landscape the cell is wrapped in a weight-1 container so two cells share the row
			// equally; the first gets 8 dp on its right and the second 8 dp on its left.
			ViewGroup.MarginLayoutParams filledContainerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			((LinearLayout.LayoutParams) filledContainerParams).weight = 1;
			LinearLayout filledContainer = new LinearLayout(this);
			filledContainer.setLayoutParams(filledContainerParams);
			filledContainer.setOrientation(LinearLayout.HORIZONTAL);
			filledContainer.addView(textColumn);
			filledContainer.addView(checkboxColumn);
			llHolidayRow.addView(filledContainer);
			if (llHolidayRow.getChildCount() == 1) {
				filledContainerParams.setMargins(TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(8), TimeFormatUtils.dpToPx(0));
			} else {
				filledContainerParams.setMargins(TimeFormatUtils.dpToPx(8), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0));
			}
			// The row is attached once it holds two cells, or earlier when isLast closes it.
			if (llHolidayRow.getChildCount() == 2 || isLast) {
				if (isLast && llHolidayRow.getChildCount() == 1) {
					//add empty view
					LinearLayout emptyContainer = new LinearLayout(this);
					// The invisible spacer reuses the cell's params, so a lone last cell still
					// takes only half the row.
					emptyContainer.setLayoutParams(filledContainerParams);
					emptyContainer.setVisibility(View.INVISIBLE);
					llHolidayRow.addView(emptyContainer);
				}
				mainContainer.addView(llHolidayRow);
			}
		}
		// A 1 dp divider is appended to the list on every call, in both orientations.
		mainContainer.addView(divider);
	}

	@Override
	public final void onLoaderReset(Loader loader) {

	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Only the picked year is used; month and day are ignored, and the restarted loader makes
		// onLoadFinished rebuild the rows for that year.
		selectedYear = year;
		((TextView) findViewById(R.id.holiday_header)).setText(String.valueOf(selectedYear));
		getLoaderManager().destroyLoader(1);
		getLoaderManager().initLoader(1, null, callbacks);
	}
}
