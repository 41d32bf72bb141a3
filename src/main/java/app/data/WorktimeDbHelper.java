/*
 * Creates the app's SQLite schema of seven tables in one database file, each with an autoincrement
 * _id. The day-keyed tables store a date split into TAG, MONAT and JAHR columns. The shown writers
 * fill MONAT from Calendar.MONTH, so January is stored as 0.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite helper: one table per path of content://com.example.worktimetracker, named as the path.
 * Used by WorktimeProvider and directly by HolidaysActivity.
 */
public class WorktimeDbHelper extends SQLiteOpenHelper {

	/**
	 * The caller chooses the schema version; WorktimeProvider passes 1.
	 */
	public WorktimeDbHelper(Context context, int version) {
		super(context, "worktimetracker.db", null, version);
	}

	/**
	 * SQLiteOpenHelper runs this only when the database file does not exist yet, so editing these
	 * statements does not change an installed database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// PAUSEN_ZEIT and NOTIZEN are only written to Notes, but Worktime.fromCursor reads them too.
		db.execSQL("CREATE TABLE Worktime (_id INTEGER PRIMARY KEY AUTOINCREMENT, START_ZEIT INTEGER, END_ZEIT INTEGER,"
				+ " TAG INTEGER, MONAT INTEGER, JAHR INTEGER, TYPE TEXT, ARBEITSZEIT_DAUER INTEGER,"
				+ " OVERTIME_COMPENSATION INTEGER, PAUSEN_ZEIT INTEGER, NOTIZEN TEXT)");
		// Imported holidays count as days off until the user unticks them.
		db.execSQL("CREATE TABLE Holidays (_id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, DESCRIPTION TEXT,"
				+ " TAG INTEGER, MONAT INTEGER, JAHR INTEGER, HIGHLIGHT INTEGER DEFAULT 1)");
		db.execSQL("CREATE TABLE Worktime_Templates (_id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT,"
				+ " VON_STUNDE INTEGER, VON_MINUTE INTEGER, BIS_STUNDE INTEGER, BIS_MINUTE INTEGER, FARBE TEXT,"
				+ " PAUSEN_ZEIT INTEGER, POSITION INTEGER)");
		// Readers call FARBE.equals(""), and break or note rows are written without it.
		db.execSQL("CREATE TABLE Notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, TAG INTEGER, MONAT INTEGER, JAHR INTEGER,"
				+ " NOTIZEN TEXT, PAUSEN_ZEIT INTEGER, WORKTIME_TEMPLATE_COLUMNS_ID INTEGER, FARBE TEXT DEFAULT '')");
		db.execSQL("CREATE TABLE ShiftPattern (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT)");
		db.execSQL("CREATE TABLE ShiftPatternValues (_id INTEGER PRIMARY KEY AUTOINCREMENT, SHIFT_PATTERN_ID INTEGER,"
				+ " DAY_NUMBER INTEGER, TYPE TEXT, ARBEITSZEIT_DAUER INTEGER, WORKTIME_TEMPLATE_COLUMNS_ID INTEGER)");
		db.execSQL("CREATE TABLE Attachments (_id INTEGER PRIMARY KEY AUTOINCREMENT, TAG INTEGER, MONAT INTEGER,"
				+ " JAHR INTEGER, URI TEXT, FILE_NAME TEXT, DATE_ADDED INTEGER)");
	}

	/**
	 * Empty, so raising the version passed to the constructor leaves an existing database's tables
	 * exactly as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
