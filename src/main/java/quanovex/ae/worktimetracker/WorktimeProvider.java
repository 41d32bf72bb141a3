/*
 * Maps each content URI to a table by its last path segment and runs the matching SQLite call
 * through one helper. Every write notifies observers of that URI. Query cursors register for the
 * same URI, so open cursors learn of later changes.
 */
package quanovex.ae.worktimetracker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.data.WorktimeDbHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The provider behind content://com.example.worktimetracker (app.data.WorktimeContract): each path is a table of WorktimeDbHelper.
 */
public class WorktimeProvider extends ContentProvider {
	/**
	 * Only these names are accepted, because the path segment is used directly as the table name
	 * in SQL.
	 */
	private static final List<String> TABLES = Arrays.asList("Worktime", "Holidays", "Worktime_Templates", "Notes",
			"ShiftPattern", "ShiftPatternValues", "Attachments");

	private WorktimeDbHelper helper;

	@Override
	public boolean onCreate() {
		// Schema version 1; the helper opens the database lazily on the first get...Database call,
		// not here.
		helper = new WorktimeDbHelper(getContext(), 1);
		return true;
	}

	private static String table(Uri uri) {
		String path = uri.getLastPathSegment();
		// A URI ending in an id, such as .../Worktime/5, is rejected, since "5" is not a table
		// name.
		if (!TABLES.contains(path)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return path;
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insertOrThrow raises SQLException on failure instead of returning -1, so the returned
		// URI always carries a real row id.
		long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
		changed(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		String table = table(uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		// One transaction covers all rows; if any insert throws, endTransaction rolls back the
		// whole batch and no change notice is sent.
		db.beginTransaction();
		try {
			for (ContentValues row : values) {
				db.insertOrThrow(table, null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		changed(uri);
		return values.length;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The selection goes straight to SQLite; a null selection updates every row of the table.
		int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		changed(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		changed(uri);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
