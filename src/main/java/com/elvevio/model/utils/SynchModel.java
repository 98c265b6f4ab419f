/*
 * Keeps an id in the synch table. getIdSynch reads the id of the last row the cursor yields, or 0
 * when the table is empty. updateSynch writes a new id into every row.
 */
package com.elvevio.model.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SynchModel {
	public static SynchModel instance;

	public static SynchModel getInstance() {
		if (instance == null)
			instance = new SynchModel();
		return instance;
	}
	
	public int getIdSynch(Context context) {
		int id;
		String sql = "SELECT * FROM synch";
		DBHelper db = new DBHelper(context);
		Cursor c = db.Excutequery(sql);
		if (c.moveToLast()) {
			id = c.getInt(c.getColumnIndex("id"));
		} else {
			id = 0;
		}
		c.close();
		db.close();
		return id;
	}
	public boolean updateSynch(int id, Context context) {
		DBHelper db = new DBHelper(context);
		ContentValues ctv = new ContentValues();
		ctv.put("id", id);
		// The "1 = 1" clause matches all rows, so each row's id becomes the given value; the
		// result is DBHelper's success flag.
		boolean flag = db.ExcuteUpdate(null, "synch", ctv, "1 = 1", null);
		return flag;

	}
}
