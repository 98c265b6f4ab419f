/*
 * Stand-in for the device's calendar provider (authority com.android.calendar), a host part that
 * Robolectric doesn't give. It keeps one calendar and the events and reminders written to it in
 * an in-memory SQLite database. The start command and the tests register it.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT)");
		db.execSQL("INSERT INTO calendars (name) VALUES ('Local')");
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, "
				+ "dtstart INTEGER, dtend INTEGER, accessLevel INTEGER, hasAlarm INTEGER, "
				+ "eventTimezone TEXT)");
		db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, "
				+ "minutes INTEGER, method INTEGER)");
		return true;
	}

	/** The table is the path's first segment: calendars, events or reminders. */
	private static String table(Uri uri) {
		// An ID appended to the URI is dropped, so events/5 reaches every event the selection
		// allows; Android's provider keeps to that row.
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Always null, where Android's provider answers a MIME type.
		return null;
	}
}
