/*
 * Relays a fired reminder alarm to ReminderService, holding a wake lock until the service's work
 * is done.
 */
package com.elvevio.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ReminderManager's alarms and hands their extras on to ReminderService, awake.
 */
public class OnAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The lock must be taken before the service starts, because the device may sleep between
		// this broadcast and onHandleIntent.
		WakeReminderIntentService.acquireStaticLock(context);
		Intent i = new Intent(context, ReminderService.class);
		// Copies all of the alarm's extras, so the service sees the same reminder data.
		i.putExtras(intent);
		context.startService(i);
	}
}
