/*
 * On a broadcast, loads every stored reminder from EventModel and schedules each one again through
 * ReminderManager with its id, timestamp, alarm id, text, date and time.
 */
package com.elvevio.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;

import com.elvevio.model.utils.EventModel;

import java.util.List;

public class OnBootReceiver extends BroadcastReceiver {
	private static final String TAG = ComponentInfo.class.getCanonicalName();

	@Override
	public void onReceive(Context context, Intent intent) {
		ReminderManager reminderMgr = new ReminderManager(context);
		List<Reminder> event = EventModel.getInstance().getAllReminders(context);
		// A null list means there is nothing to reschedule, and an empty list loops zero times.
		if (event != null) {
			for (Reminder re : event) {
				int rowIdColumnIndex = re.getId();
				long timestam = re.getTimestamp();
				int alamid = re.getAlarmId();
				String description = re.getDescription();
				String date = re.getDate();
				String time = re.getTime();

				reminderMgr.setReminder(rowIdColumnIndex, timestam, alamid, description, date, time);
			}
		} else {
			return;
		}
	}

}
