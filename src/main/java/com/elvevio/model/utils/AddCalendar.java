/*
 * Writes and deletes device calendar events through the calendar content provider, choosing a code
 * path by API level. AddCalenda and DeleteCalenda pick the string-column variant below API 11 and
 * the CalendarContract variant otherwise. Both add paths insert the event into the calendar chosen
 * by getid, then insert a reminder keyed by the new event id. Deletion finds events by exact
 * start, end and title, and it builds the title as ScheduleTile, a space and ScheduleContent, the
 * same way adding does.
 */
package com.elvevio.model.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.util.Log;

import java.util.Date;
import java.util.TimeZone;

public class AddCalendar {

	Context context;
	Activity act;
	Cursor managedCursor;

	/**
	 * Stores both the activity and its application context. getid and the API 11+ paths use the
	 * context, while the older paths call resolvers through act.
	 */
	public AddCalendar(Activity act) {
		Log.e("da set active", "No");
		this.act = act;
		Log.e("da set active", "ok");
		context = act.getApplicationContext();
	}

	public int getid() {
		int id = 0;
		ContentResolver cr = context.getContentResolver();
		Uri calendarsUri;
		if (android.os.Build.VERSION.SDK_INT <= 7) {
			calendarsUri = Uri.parse("content://calendar/calendars");
			managedCursor = cr.query(calendarsUri, null, null, null, null);
			if (managedCursor.moveToFirst()) {
				String calName;
				String calID;
				int nameColumn = managedCursor.getColumnIndex("name");
				int idColumn = managedCursor.getColumnIndex("_id");
				// The loop keeps overwriting calName and calID, so after it ends they hold the
				// last calendar row.
				do {
					calName = managedCursor.getString(nameColumn);
					calID = managedCursor.getString(idColumn);
				} while (managedCursor.moveToNext());

				if (calID != null) {
					id = Integer.parseInt(calID);
					Log.e("Calendar Id : ", calID + " : " + calName);
				}
			}
			managedCursor.close();
		} else {
			if (android.os.Build.VERSION.SDK_INT >= 8) {
				calendarsUri = Uri
						.parse("content://com.android.calendar/calendars");
				managedCursor = cr.query(calendarsUri, null, null, null, null);
				if (managedCursor.moveToFirst()) {
					String calName;
					String calID;
					int nameColumn = managedCursor.getColumnIndex("name");
					int idColumn = managedCursor.getColumnIndex("_id");
					do {
						calName = managedCursor.getString(nameColumn);
						calID = managedCursor.getString(idColumn);
					} while (managedCursor.moveToNext());

					if (calID != null) {
						id = Integer.parseInt(calID);
						Log.e("Calendar Id : ", calID + " : " + calName);
					}
				}
				managedCursor.close();
			}
		}
		return id;

	}

	public void DeleteCalenda(String ScheduleTile, String ScheduleContent,
			Date StartTime, Date EndTime, String Room) {
		// Below API 11 the string-column path is used, which needs no CalendarContract classes.
		if (Build.VERSION.SDK_INT < 11) {
			Log.e("Ver sion sdk", "" + Build.VERSION.SDK_INT);
			DeleteCalendaVS2(ScheduleTile, ScheduleContent, StartTime, EndTime,
					Room);
		} else {
			DeleteCalendaVS3(ScheduleTile, ScheduleContent, StartTime, EndTime,
					Room);
		}
	}

	public void AddCalenda(String ScheduleTile, String ScheduleContent,
			Date StartTime, Date EndTime) {
		if (Build.VERSION.SDK_INT < 11) {
			Log.e("Ver sion sdk", "" + Build.VERSION.SDK_INT);
			AddCalendaVS2(ScheduleTile, ScheduleContent, StartTime, EndTime);
		} else {
			AddCalendaVS3(ScheduleTile, ScheduleContent, StartTime, EndTime);
		}
	}

	@SuppressLint("NewApi")
	public void AddCalendaVS3(String ScheduleTile, String ScheduleContent,
			Date StartTime, Date EndTime) {
		try {

			// Example: tile "Daily Quote" and content "Be kind" give the event title "Daily Quote
			// Be kind".
			String tilte = ScheduleTile + " " + ScheduleContent;
			long startMillis = StartTime.getTime();
			long endMillis = EndTime.getTime();
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(Events.DTSTART, startMillis);
			values.put(Events.DTEND, endMillis);
			values.put(Events.TITLE, tilte);
			values.put(Events.ACCESS_LEVEL, Events.ACCESS_DEFAULT);
			// getid runs a calendar query each time an event is added.
			values.put(Events.CALENDAR_ID, getid());
			values.put(Events.HAS_ALARM, true);
			values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			Uri uri = cr.insert(Events.CONTENT_URI, values);
			// get the event ID that is the last element in the Uri
			long eventID = Long.parseLong(uri.getLastPathSegment());  
			ContentResolver cr2 = context.getContentResolver();
			ContentValues values2 = new ContentValues();
			// Alert ten minutes before the start time.
			values2.put(Reminders.MINUTES, 10);
			values2.put(Reminders.EVENT_ID, eventID);
			values2.put(Reminders.METHOD, Reminders.METHOD_ALERT);
			cr2.insert(Reminders.CONTENT_URI, values2);

		} catch (Exception e) {
			Log.e("Khong add duoc", e.getMessage());
		}
	}

	public void AddCalendaVS2(String ScheduleTile, String ScheduleContent,
			Date StartTime, Date EndTime) {
		String tilte = ScheduleTile + " " + ScheduleContent;
		long startMillis = StartTime.getTime();
		long endMillis = EndTime.getTime();
		try {
			String eventUriString = "content://com.android.calendar/events";
			ContentValues eventValues = new ContentValues();
			eventValues.put("calendar_id", getid());
			eventValues.put("title", tilte);
			eventValues.put("dtstart", startMillis);
			eventValues.put("dtend", endMillis);

			eventValues.put("eventStatus", 1);
			eventValues.put("visibility", 3);
			eventValues.put("transparency", 0);
			eventValues.put("hasAlarm", 2);

			Uri eventUri = act.getApplicationContext().getContentResolver()
					.insert(Uri.parse(eventUriString), eventValues);
			long eventID = Long.parseLong(eventUri.getLastPathSegment());

			String reminderUriString = "content://com.android.calendar/reminders";
			ContentValues reminderValues = new ContentValues();

			reminderValues.put("event_id", eventID);
			// This path sets a five-minute reminder, unlike the ten minutes used from API 11.
			reminderValues.put("minutes", 5);
			reminderValues.put("method", 1);

			act.getApplicationContext().getContentResolver()
					.insert(Uri.parse(reminderUriString), reminderValues);
		} catch (Exception e) {
			Log.e("Khong add duoc ", e.getMessage());
		}

	}

	@SuppressLint("NewApi")
	public void DeleteCalendaVS3(String ScheduleTile, String ScheduleContent,
			Date StartTime, Date EndTime, String Room) {
		String tilte = ScheduleTile + " " + ScheduleContent;
		try {

			long startMillis = StartTime.getTime();

			long endMillis = EndTime.getTime();

			ContentResolver cr = context.getContentResolver();

			// Start and end millis go into the selection as literals, while the title is bound as
			// an argument. Every event that matches all three is deleted.
			String sql = "DTSTART= " + startMillis + " and DTEND= " + endMillis
					+ " and TITLE= ? ";

			Log.e("aaaa", sql);

			cr.delete(Events.CONTENT_URI, sql, new String[] { tilte });

		} catch (Exception e) {

			Log.e("error: ", e.getMessage());

		}
	}

	public void DeleteCalendaVS2(String ScheduleTile, String ScheduleContent,
			Date StartTime, Date EndTime, String Room) {
		String tilte = ScheduleTile + " " + ScheduleContent;
		String eventUriString = "content://com.android.calendar/events";
		try {
			long startMillis = StartTime.getTime();

			long endMillis = EndTime.getTime();

			ContentResolver cr = act.getContentResolver();

			String sql = "dtstart= " + startMillis + " and dtend= " + endMillis
					+ " and title= ? ";

			// i is the count of deleted rows, which is 0 when nothing matched.
			int i = cr.delete(Uri.parse(eventUriString), sql,
					new String[] { tilte });
			Log.e("yyy", sql);

			Log.e("delete", "" + i);

		} catch (Exception e) {

			Log.e("Delete", e.getMessage());

		}
	}
}
