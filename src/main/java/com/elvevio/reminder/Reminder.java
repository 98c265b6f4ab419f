/*
 * Plain holder for one row of the reminders table, filled in by MainActivity and read back by
 * EventModel.
 */
package com.elvevio.reminder;

/**
 * One row of the reminders table: the alarm for one quote, on its date at its "HH:mm" time.
 */
public class Reminder {
	/**
	 * The database row id.
	 */
	private int id;
	/**
	 * MainActivity sets this to the quote's QuoteId; it is used as the alarm's request code, so
	 * each quote has its own alarm.
	 */
	private int alarmId;
	private String description;
	private String time;
	/**
	 * A "yyyy-MM-dd" date.
	 */
	private String date;
	/**
	 * Epoch milliseconds of date and time in local time; this is the alarm's trigger time.
	 */
	private long timestamp;
	/**
	 * MainActivity stores 1 for every reminder it schedules.
	 */
	private int status;
	private int quoteId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(int quoteId) {
		this.quoteId = quoteId;
	}
}
