/*
 * Reads and writes quote rows in the Event table and reminder rows in the reminders table through
 * DBHelper. Each method opens a helper, runs one query, insert or update, and closes it before
 * returning. handleControllerEvent is the entry point for controller actions. It casts the event's
 * sender to a Context, reads keys from the bundle and calls the matching method. For queries it
 * stores the result in viewData and hands the event back to EventsController. getAllQuoctest
 * depends on checkDB, and getEventLast depends on getIdLast.
 */
package com.elvevio.model.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.format.Time;

import com.elvevio.common.ActionEvent;
import com.elvevio.constants.Constants;
import com.elvevio.controller.EventsController;
import com.elvevio.model.dto.EventDTO;
import com.elvevio.reminder.Reminder;

import java.util.ArrayList;
import java.util.List;

public class EventModel {
	
	public static EventModel instance;
	
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static EventModel getInstance(){
		if(instance == null)
			instance = new EventModel();
		return instance;
	}
	
	public void handleControllerEvent(ActionEvent e)
	{
		// Each case expects e.sender to be a Context; the bundle keys read differ by action ("id",
		// "idquoc", "date" and "dayquoc").
		switch (e.action){
		case Constants.GET_QUOCTES_BY_DATE:{	
			Context context = (Context) e.sender;
			EventDTO event = getEventByDate(context);
			e.viewData = event;
			EventsController.getInstance().handleModelViewEvent(e);
			break;
		}
		case Constants.GET_QUOCTES_CALENDAR:{
			Bundle data = e.bundle;
			Context context = (Context) e.sender;
			// key is an upper bound on the row id, so every quote with an id up to and including
			// it is returned.
			int key = data.getInt("id");
			ArrayList<EventDTO> event = getArrEventByDate(context, key);
			e.viewData = event;
			EventsController.getInstance().handleModelViewEvent(e);
			break;
		}
		// The favorite cases only update the table; they do not forward the event, so the view
		// gets no reply for them.
		case Constants.ADD_FAVORITES:{
			Bundle datafavadd = e.bundle;
			Context con = (Context) e.sender;
			int key = datafavadd.getInt("idquoc");
			addFavorites(con, key);
			break;
		}
		case Constants.REMOVE_FAVORITES:{
			Bundle datafavremove = e.bundle;
			Context con1 = (Context) e.sender;
			int key1 = datafavremove.getInt("idquoc");
			removeFavorites(con1, key1);
			break;
		}
		case Constants.GET_FAVORITES:{
			Context cont = (Context) e.sender;
			ArrayList<EventDTO> arrfav = getAllFavorites(cont);
			e.viewData = arrfav;
			EventsController.getInstance().handleModelViewEvent(e);
			break;
		}
		case Constants.GET_ALL_QUOCTES:{
			Context contallevent = (Context) e.sender;
			ArrayList<EventDTO> arrallQuoctes = getAllQuoctest(contallevent);
			e.viewData = arrallQuoctes;
			EventsController.getInstance().handleModelViewEvent(e);
			break;
		}
		case Constants.GET_QUOC_BY_DATE:{
			Bundle data = e.bundle;
			Context context = (Context) e.sender;
			String keydate = data.getString("date");
			int keyid = data.getInt("dayquoc");
			EventDTO eventdate = getEventByDate(context, keydate,keyid);
			e.viewData = eventdate;
			EventsController.getInstance().handleModelViewEvent(e);
			break;
		}
		}
	}
	
	/**
	 * Returns true only when a row with this id exists and is not yet a favorite (fav = 0), so
	 * addFavorites skips rows that are already marked or absent.
	 */
	public boolean checkfav(Context context, int key){
		boolean flag = false;
		String select = "SELECT id FROM Event where id = " + key + " and fav = 0";
		DBHelper db = DBHelper.getInstance(context);
		Cursor c = db.Excutequery(select);
		if (c.moveToNext()) {
			flag = true;
		}
		c.close();
		db.close();
		return flag;
	}
	
	public boolean addFavorites(Context context, int key){
		boolean flag = false;
		// When checkfav is false the method returns false without touching the table.
		if(checkfav(context, key)){
			String DATABASE_TABLE = "Event";
			String where = "id = " + key;
			ContentValues ctv = new ContentValues();
			ctv.put("fav", 1);
			DBHelper db = DBHelper.getInstance(context);
			flag = db.ExcuteUpdate(null, DATABASE_TABLE, ctv, where, null);
			db.close();
		}		
		return flag;
	}
	
	public boolean removeFavorites(Context context, int key){
		String DATABASE_TABLE = "Event";
		// Rows are matched on the QuoteId column here, so key is taken as a quote id, and every
		// matching row gets fav set to 0.
		String where = "QuoteId=" + key;
		ContentValues ctv = new ContentValues();
		ctv.put("fav", 0);
		DBHelper db = DBHelper.getInstance(context);
		boolean flag = db.ExcuteUpdate(null, DATABASE_TABLE, ctv, where, null);
		db.close();
		return flag;		
	}
	
	public ArrayList<EventDTO> getAllFavorites(Context context){
		ArrayList<EventDTO> arr = new ArrayList<EventDTO>();
		// fav holds 1 for favorites and 0 otherwise, as written by addFavorites and
		// removeFavorites.
		String select = "SELECT * FROM Event where fav = 1";
		DBHelper db = DBHelper.getInstance(context);
		Cursor c = db.Excutequery(select);
		while (c.moveToNext()) {
			EventDTO dto = new EventDTO();
			dto.setQuoteId(c.getInt(c.getColumnIndex("QuoteId")));
			dto.setQuoteText(c.getString(c.getColumnIndex("QuoteText")));
			dto.setQuoteBy(c.getString(c.getColumnIndex("QuoteBy")));
			dto.setDateQuote(c.getString(c.getColumnIndex("dateQuote")));
			arr.add(dto);
		}
		c.close();
		db.close();
		return arr;		
	}
	
	/**
	 * Builds today's date in the device's current time zone as a zero-padded year-month-day
	 * string, to compare against dateQuote.
	 */
	public EventDTO getEventByDate(Context context){
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
        int day = today.monthDay;
        // Time.month counts from 0, so 1 is added; e.g. month 2 and monthDay 5 give strmon "03"
        // and strday "05", so strdate ends in "-03-05".
        int mon = today.month + 1;
        int year = today.year; 
        String strday;
        if(day < 10){
        	strday = "0" + day;
        }else{
        	strday = day + "";
        }
        String strmon;
        if(mon < 10)
        	strmon = "0" + mon;
        else{
        	strmon = mon + "";
        }
        String strdate = year + "-" + strmon + "-" + strday;        
		EventDTO dto = new EventDTO();
		String select = "SELECT * FROM Event where dateQuote = '" + strdate + "'";
		DBHelper db = DBHelper.getInstance(context);
		Cursor c = db.Excutequery(select);
		// If several rows share the date, each one overwrites the same DTO, so the last row wins;
		// with no match the method returns an empty EventDTO rather than null.
		while (c.moveToNext()) {
			dto.set_id(c.getInt(c.getColumnIndex("id")));
			dto.setQuoteId(c.getInt(c.getColumnIndex("QuoteId")));
			dto.setQuoteText(c.getString(c.getColumnIndex("QuoteText")));
			dto.setQuoteBy(c.getString(c.getColumnIndex("QuoteBy")));
			dto.setDateQuote(c.getString(c.getColumnIndex("dateQuote")));
		}
		c.close();
		db.close();
		return dto;
	}
	
	/**
	 * Returns the id of the last row the cursor yields from an unordered SELECT, or 0 when the
	 * table is empty.
	 */
	public int getIdLast(Context context){
		int id;
		String select = "SELECT * FROM Event";
		DBHelper db = new DBHelper(context);
		Cursor c = db.Excutequery(select);
		if (c.moveToLast()) {
			id = c.getInt(c.getColumnIndex("id"));
		}else{
			id = 0;
		}
		c.close();
		db.close();		
		return id;
	}
	
	/**
	 * Returns null when no row has that id, including the 0 that getIdLast gives for an empty
	 * table; only dateQuote is filled in.
	 */
	public EventDTO getEventLast(Context context){
		EventDTO event = null;
		int id = getIdLast(context);
		String select = "SELECT * FROM Event where id = " + id;
		DBHelper db = DBHelper.getInstance(context);
		Cursor c = db.Excutequery(select);
		while (c.moveToNext()) {			
			event = new EventDTO();
			event.setDateQuote(c.getString(c.getColumnIndex("dateQuote")));
		}
		c.close();
		db.close();
		return event;		
	}
	
	public ArrayList<EventDTO> getArrEventByDate(Context context, int key){
		ArrayList<EventDTO> arr = new ArrayList<EventDTO>();
		// These DTOs get QuoteId, text, author and date, but not _id.
		String select = "SELECT * FROM Event where id <= " + key;
		DBHelper db = DBHelper.getInstance(context);
		Cursor c = db.Excutequery(select);
		while (c.moveToNext()) {
			EventDTO dto = new EventDTO();
			dto.setQuoteId(c.getInt(c.getColumnIndex("QuoteId")));
			dto.setQuoteText(c.getString(c.getColumnIndex("QuoteText")));
			dto.setQuoteBy(c.getString(c.getColumnIndex("QuoteBy")));
			dto.setDateQuote(c.getString(c.getColumnIndex("dateQuote")));
			arr.add(dto);
		}
		c.close();
		db.close();
		return arr;		
	}
	
	/**
	 * Returns null when no row matches; with several matches, the last row the cursor yields is
	 * kept.
	 */
	public EventDTO getEventByDate(Context context, String key, int id){
		EventDTO dto = null;
		// the date comes from outside, so it is quoted and escaped as an SQL literal
		String select = "SELECT * FROM Event where dateQuote = " + DatabaseUtils.sqlEscapeString(String.valueOf(key)) + " and id <=" + id;
		DBHelper db = DBHelper.getInstance(context);
		Cursor c = db.Excutequery(select);
		while (c.moveToNext()) {
			dto = new EventDTO();
			dto.setQuoteId(c.getInt(c.getColumnIndex("QuoteId")));
			dto.setQuoteText(c.getString(c.getColumnIndex("QuoteText")));
			dto.setQuoteBy(c.getString(c.getColumnIndex("QuoteBy")));
			dto.setDateQuote(c.getString(c.getColumnIndex("dateQuote")));
		}
		c.close();
		db.close();
		return dto;
	}
	
	/**
	 * Reads the id of the last reminders row, or 0 if there are none; getAllQuoctest uses this
	 * value as its starting point.
	 */
	public int checkDB(Context context){
		int id;
		String select = "SELECT * FROM reminders";
		DBHelper db = new DBHelper(context);
		Cursor c = db.Excutequery(select);
		if (c.moveToLast()) {
			id = c.getInt(c.getColumnIndex("id"));
		}else{
			id = 0;
		}
		c.close();
		db.close();
		return id;
	}
	
	public ArrayList<EventDTO> getAllQuoctest(Context context){
		ArrayList<EventDTO> arrData = new ArrayList<EventDTO>();
		int id = checkDB(context);
		// Fetches up to 20 quotes whose id is greater than the checkDB value, in ascending id
		// order; e.g. with a last reminder id of 3, rows 4 to 23 are returned if they exist.
		String select = "SELECT * FROM Event where  id > "
				+id+" ORDER BY id LIMIT 20";
		DBHelper db = DBHelper.getInstance(context);
		Cursor c = db.Excutequery(select);
		while (c.moveToNext()) {
			EventDTO dto = new EventDTO();
			dto.setQuoteId(c.getInt(c.getColumnIndex("QuoteId")));
			dto.setQuoteText(c.getString(c.getColumnIndex("QuoteText")));
			dto.setQuoteBy(c.getString(c.getColumnIndex("QuoteBy")));
			dto.setDateQuote(c.getString(c.getColumnIndex("dateQuote")));			
			arrData.add(dto);
		}
		c.close();
		db.close();
		return arrData;		
	}
	
	public boolean insertEvent(EventDTO event, Context context) {
		String DATABASE_TABLE = "Event";
		ContentValues ctv = new ContentValues();
		ctv.put("QuoteId", event.getQuoteId());
		ctv.put("QuoteText", event.getQuoteText());
		ctv.put("QuoteBy", event.getQuoteBy());
		ctv.put("UpdatedOn", event.getUpdatedOn());
		ctv.put("dateQuote", event.getDateQuote());		
		ctv.put("fav", event.getFav());
		DBHelper db = DBHelper.getInstance(context);
		// Returns DBHelper's boolean result; fav is copied from the DTO as it is.
		boolean flag = db.ExcuteInsert(null, DATABASE_TABLE, ctv);
		db.close();
		return flag;
	}
	
	public long addReminder(Reminder re, Context context) {
		String DATABASE_TABLE = "reminders";
		ContentValues ctv = new ContentValues();
		ctv.put("alarmid", re.getAlarmId());
		ctv.put("description", re.getDescription());
		ctv.put("time", re.getTime());
		ctv.put("date", re.getDate());
		ctv.put("timestamp", re.getTimestamp());
		ctv.put("status", re.getStatus());
		ctv.put("quotesid", re.getQuoteId());		
		DBHelper db = DBHelper.getInstance(context);
		// ExcuteInsert1 returns a long row id rather than a boolean, and it is passed straight
		// back to the caller.
		long insertedRowId = db.ExcuteInsert1(null, DATABASE_TABLE, ctv);
		db.close();
		return insertedRowId;
	}
	
	public EventDTO getCurrentEvent(Context context){
		EventDTO dto = null;
		// Descending QuoteId order with LIMIT 0, 1 leaves at most one row, the one with the
		// highest QuoteId, so moveToLast lands on it.
		String select = "SELECT * FROM Event ORDER BY QuoteId DESC LIMIT 0, 1";
		DBHelper db = new DBHelper(context);
		Cursor c;
		c = db.Excutequery(select);
		if (c.moveToLast()) {
			dto = new EventDTO();
			dto.setQuoteId(c.getInt(c.getColumnIndex("QuoteId")));
			dto.setQuoteText(c.getString(c
					.getColumnIndex("QuoteText")));
			dto.setQuoteBy(c.getString(c.getColumnIndex("QuoteBy")));
			dto.setDateQuote(c.getString(c
					.getColumnIndex("dateQuote")));
		}
		c.close();
		db.close();
		return dto;
	}
	
	public Reminder getReminder(Context context) {
		// Picks the reminder with the smallest id; because of LIMIT 1, the loop body runs at most
		// once.
		String select = "SELECT * FROM  reminders ORDER BY id ASC LIMIT 0, 1";
		DBHelper db = DBHelper.getInstance(context);
		Cursor cursor = db.Excutequery(select);
		Reminder reminder = null;
		while (cursor.moveToNext()) {
			reminder = new Reminder();
			// Columns are read by position, 0 to 7 taken as id, alarm id, description, time, date,
			// timestamp, status and quote id. Numeric fields are parsed from strings, so a null or
			// non-numeric value throws NumberFormatException.
			reminder.setId(Integer.parseInt(cursor.getString(0)));
			reminder.setAlarmId(Integer.parseInt(cursor.getString(1)));
			reminder.setDescription(cursor.getString(2));
			reminder.setTime(cursor.getString(3));
			reminder.setDate(cursor.getString(4));
			reminder.setTimestamp(Long.parseLong(cursor.getString(5)));
			reminder.setStatus(Integer.parseInt(cursor.getString(6)));
			reminder.setQuoteId(Integer.parseInt(cursor.getString(7)));
		}
		cursor.close();
		db.close();

		return reminder;
	}

	public List<Reminder> getAllReminders(Context context) {
		List<Reminder> reminderList = new ArrayList<Reminder>();

		// Higher status values come first, and within the same status the earliest timestamp comes
		// first.
		String selectQuery = "SELECT * FROM reminders ORDER BY status DESC, timestamp ASC";
		DBHelper db = DBHelper.getInstance(context);
		Cursor cursor = db.Excutequery(selectQuery);

		// The moveToFirst check guards the do-while, so an empty table yields an empty list.
		if (cursor.moveToFirst()) {
			do {
				Reminder reminder = new Reminder();
				reminder.setId(Integer.parseInt(cursor.getString(0)));
				reminder.setAlarmId(Integer.parseInt(cursor.getString(1)));
				reminder.setDescription(cursor.getString(2));
				reminder.setTime(cursor.getString(3));
				reminder.setDate(cursor.getString(4));
				reminder.setTimestamp(Long.parseLong(cursor.getString(5)));
				reminder.setStatus(Integer.parseInt(cursor.getString(6)));
				reminder.setQuoteId(Integer.parseInt(cursor.getString(7)));
				reminderList.add(reminder);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return reminderList;
	}
}
