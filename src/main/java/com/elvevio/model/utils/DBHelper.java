/*
 * Creates and opens the app's SQLite file "quotes.db" through a single shared helper. onCreate
 * builds the tables the first time the file is opened. The query and write methods all use the
 * writable database, and each write can run on a database passed in, such as one inside a
 * transaction.
 */
package com.elvevio.model.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: quotes in Event, one row per scheduled quote in reminders, and the
 * QuoteId of the last synchronized quote in synch, which keeps one row.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Public so that tests can set it to null and get a helper for a freshly deleted file.
	 */
	public static DBHelper instance;

	public static DBHelper getInstance(Context context) {
		if (instance == null)
			instance = new DBHelper(context);
		return instance;
	}

	public DBHelper(Context context) {
		// Holds the application context, so the shared helper does not keep an activity alive.
		super(context.getApplicationContext(), "quotes.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Event (id INTEGER PRIMARY KEY AUTOINCREMENT, QuoteId INTEGER, "
				+ "QuoteText TEXT, QuoteBy TEXT, UpdatedOn TEXT, dateQuote TEXT, fav INTEGER)");
		// EventModel reads reminders by column position, in this order.
		db.execSQL("CREATE TABLE reminders (id INTEGER PRIMARY KEY AUTOINCREMENT, alarmid INTEGER, "
				+ "description TEXT, time TEXT, date TEXT, timestamp INTEGER, status INTEGER, "
				+ "quotesid INTEGER)");
		db.execSQL("CREATE TABLE synch (id INTEGER)");
		// The single synch row starts at 0, so the first synchronization asks for the quotes after
		// QuoteId 0.
		db.execSQL("INSERT INTO synch (id) VALUES (0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The caller owns the returned Cursor and must close it.
	 */
	public Cursor Excutequery(String sql) {
		return getWritableDatabase().rawQuery(sql, null);
	}

	/**
	 * Each write goes to the database given, or to this helper's own when it is null.
	 */
	public boolean ExcuteUpdate(SQLiteDatabase db, String table, ContentValues values,
			String where, String[] whereArgs) {
		// True only when at least one row changed; a where clause that matches nothing returns
		// false.
		return open(db).update(table, values, where, whereArgs) > 0;
	}

	public boolean ExcuteInsert(SQLiteDatabase db, String table, ContentValues values) {
		return ExcuteInsert1(db, table, values) != -1;
	}

	/**
	 * The new row's id, or -1 when the insert failed.
	 */
	public long ExcuteInsert1(SQLiteDatabase db, String table, ContentValues values) {
		return open(db).insert(table, null, values);
	}

	private SQLiteDatabase open(SQLiteDatabase db) {
		return db != null ? db : getWritableDatabase();
	}
}
