/*
 * Exercises the worktime content provider through the application's ContentResolver. It covers
 * day-filtered queries, update and delete counts, change notifications, bulk inserts with id
 * numbering, column defaults, an insert into each other table and the refusal of an unknown path.
 * The id and count checks assume every test starts with empty tables.
 */
package quanovex.ae.worktimetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.data.WorktimeDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.WorktimeContract;

@RunWith(RobolectricTestRunner.class)
public class WorktimeProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Builds one row whose TYPE is ARBEITSZEIT, putting the tag, monat and jahr arguments into
	 * TAG, MONAT and JAHR as passed.
	 */
	private static ContentValues day(int tag, int monat, int jahr, long start, long end) {
		ContentValues values = new ContentValues();
		values.put("TAG", tag);
		values.put("MONAT", monat);
		values.put("JAHR", jahr);
		values.put("START_ZEIT", start);
		values.put("END_ZEIT", end);
		values.put("TYPE", "ARBEITSZEIT");
		return values;
	}

	/**
	 * Counts the rows matching the selection; try-with-resources closes the cursor.
	 */
	private int count(Uri uri, String selection, String... args) {
		try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
			return cursor.getCount();
		}
	}

	@Test
	public void aDaysEntryIsInsertedReadBackByDayUpdatedAndDeleted() {
		boolean[] notified = {false};
		// notifyForDescendants is true, so a notification on the base URI or on any row URI sets
		// the flag.
		resolver.registerContentObserver(WorktimeContract.worktimeUri, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				notified[0] = true;
			}
		});
		// Two rows that differ only in TAG, so the day query below must filter on TAG to return
		// one.
		Uri row = resolver.insert(WorktimeContract.worktimeUri, day(3, 2, 2026, 1000L, 2000L));
		resolver.insert(WorktimeContract.worktimeUri, day(4, 2, 2026, 1000L, 2000L));
		long id = ContentUris.parseId(row);
		assertTrue(id > 0);
		// The insert must have sent a change notification to observers of the worktime URI.
		assertTrue(notified[0]);

		try (Cursor cursor = resolver.query(WorktimeContract.worktimeUri, null, "TAG=? AND MONAT=? AND JAHR=?",
				new String[]{"3", "2", "2026"}, "START_ZEIT")) {
			assertEquals(1, cursor.getCount());
			cursor.moveToFirst();
			assertEquals(id, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
			assertEquals(2000L, cursor.getLong(cursor.getColumnIndexOrThrow("END_ZEIT")));
		}

		ContentValues change = new ContentValues();
		change.put("END_ZEIT", 3000L);
		// MONAT=2 matches both rows, so update reports 2.
		assertEquals(2, resolver.update(WorktimeContract.worktimeUri, change, "MONAT=2", null));
		assertEquals(1, resolver.delete(WorktimeContract.worktimeUri, "_id=" + id, null));
		// A second delete of the same id matches nothing and returns 0 instead of throwing.
		assertEquals(0, resolver.delete(WorktimeContract.worktimeUri, "_id=" + id, null));
		// Only the day-4 row is left, carrying the updated END_ZEIT.
		assertEquals(1, count(WorktimeContract.worktimeUri, "END_ZEIT=3000"));
	}

	@Test
	public void holidaysAreBulkInsertedAndEmptiedThroughTheHelperWithTheirIdsRestarting() {
		ContentValues[] rows = new ContentValues[3];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new ContentValues();
			rows[i].put("NAME", "Holiday " + i);
			rows[i].put("TAG", i + 1);
			rows[i].put("MONAT", 0);
			rows[i].put("JAHR", 2026);
		}
		// bulkInsert returns the number of rows it wrote.
		assertEquals(3, resolver.bulkInsert(WorktimeContract.holidaysUri, rows));
		try (Cursor cursor = resolver.query(WorktimeContract.holidaysUri, null, null, null, "_id")) {
			cursor.moveToLast();
			// Ids start at 1 in an empty table, so the last of three rows is 3.
			assertEquals(3, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
			assertEquals("a holiday counts as a day off until unticked", 1, cursor.getInt(cursor.getColumnIndexOrThrow("HIGHLIGHT")));
		}

		// Writes straight through the helper, past the provider, to empty the table.
		SQLiteDatabase db = new WorktimeDbHelper(RuntimeEnvironment.getApplication(), 1).getWritableDatabase();
		db.delete("Holidays", null, null);
		// Deleting the table's SQLITE_SEQUENCE row resets AUTOINCREMENT, which is why the next
		// insert gets id 1 again.
		db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'Holidays'");
		assertEquals(0, count(WorktimeContract.holidaysUri, null));
		assertEquals(1, ContentUris.parseId(resolver.insert(WorktimeContract.holidaysUri, rows[0])));
	}

	@Test
	public void eachTableTakesTheRowsItsScreensWrite() {
		ContentValues note = new ContentValues();
		note.put("TAG", 1);
		note.put("MONAT", 0);
		note.put("JAHR", 2026);
		note.put("NOTIZEN", "late start");
		resolver.insert(WorktimeContract.notesUri, note);
		try (Cursor cursor = resolver.query(WorktimeContract.notesUri, null, null, null, null)) {
			cursor.moveToFirst();
			assertEquals("a note written without a colour reads as none", "", cursor.getString(cursor.getColumnIndexOrThrow("FARBE")));
		}
		// others and columns are parallel arrays, so each table gets a row holding only its one
		// listed column.
		Uri[] others = {WorktimeContract.templatesUri, WorktimeContract.shiftPatternUri, WorktimeContract.shiftPatternValuesUri, WorktimeContract.attachmentsUri};
		String[] columns = {"NAME", "TITLE", "DAY_NUMBER", "FILE_NAME"};
		for (int i = 0; i < others.length; i++) {
			ContentValues values = new ContentValues();
			values.put(columns[i], "1");
			// Each insert must succeed with just that column given and return a positive id.
			assertTrue(ContentUris.parseId(resolver.insert(others[i], values)) > 0);
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownPathIsRefused() {
		// A path that the provider does not match must throw IllegalArgumentException.
		resolver.query(Uri.parse("content://com.example.worktimetracker/Unknown"), null, null, null, null);
	}
}
