/*
 * Schedules a one-shot wake-up alarm that sends the reminder's id, text, date and time to
 * OnAlarmReceiver at a wall-clock time given in epoch milliseconds.
 */
package com.elvevio.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ReminderManager {

	private Context mContext;
	private AlarmManager mAlarmManager;

	public ReminderManager(Context context) {
		mContext = context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public void setReminder(long taskId, long when, int alamid, String description, String date,
			String time) {

		// Schedule notification
		Intent i = new Intent(mContext, OnAlarmReceiver.class);
		i.putExtra("reminder_id", taskId);
		i.putExtra("reminder_description", description);
		i.putExtra("date", date);
		i.putExtra("time", time);

		// The alarm id is the request code. Setting a reminder with an existing alarm id replaces
		// that alarm, and different ids give separate alarms.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, alamid, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, when, pi);
	}

}
