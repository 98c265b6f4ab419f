/*
 * Handles reminder work as an intent service. It clears the app's current notifications, then uses
 * the intent extras to decide whether to post a new one. Id 1 always posts. Larger ids post only
 * when the extras' date and time equal the current local date and minute, as formatted here. A
 * posted notification opens MainActivity, may carry the bundled ringtone and comes with a
 * five-second screen wake.
 */
package com.elvevio.reminder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;

import com.elvevio.quotes.MainActivity;
import com.elvevio.quotes.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
@TargetApi(3)
public class ReminderService extends WakeReminderIntentService {

	public ReminderService() {
		super("ReminderService");
	}

	@SuppressLint("NewApi")
	@TargetApi(3)
	@Override
	void doReminderWork(Intent intent) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Each run first removes every notification this app has posted, so at most the one posted
		// below stays visible.
		mNotificationManager.cancelAll();

		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "abc");

		Bundle extras = intent.getExtras();
		if (extras != null) {
			// getLong returns 0 for a missing id. That matches neither branch below, so nothing is
			// posted.
			long reminderId = intent.getExtras().getLong("reminder_id");
			String reminderDescription = extras.getString("reminder_description");
			String date = extras.getString("date");
			String time = extras.getString("time");

			// Builds the current local time in the text forms the extras are compared against:
			// date as year-MM-dd and time as HH:mm, with each part padded to two digits.
			Time today = new Time(Time.getCurrentTimezone());
			today.setToNow();
			int day = today.monthDay;
			// Time.month counts from 0, so 1 is added. For example, month index 2 becomes 3 and is
			// padded to "03".
			int mon = today.month + 1;
			int year = today.year;
			int hour = today.hour;
			int minius = today.minute;
			String hourr, miniusr, currenttime, strday, strmon, strdate;
			if (hour < 10) {
				hourr = "0" + hour;
			} else {
				hourr = "" + hour;
			}

			if (minius < 10) {
				miniusr = "0" + minius;
			} else {
				miniusr = "" + minius;
			}
			// For example, hour 7 and minute 5 give "07:05".
			currenttime = hourr + ":" + miniusr;

			if (day < 10) {
				strday = "0" + day;
			} else {
				strday = "" + day;
			}

			if (mon < 10) {
				strmon = "0" + mon;
			} else {
				strmon = "" + mon;
			}
			strdate = year + "-" + strmon + "-" + strday;

			// Id 1 posts without any date or time check.
			if (reminderId == 1) {
				SharedPreferences userSettings = PreferenceManager.getDefaultSharedPreferences(this);
				boolean ringtoneCheckboxPreference = userSettings.getBoolean(
						"use_ringtone_preference_checkbox", true);

				Intent resultIntent = new Intent(this, MainActivity.class);
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				resultIntent.putExtra("reminder_id", reminderId);

				// The long id is narrowed to int for both the request code and the notification
				// id.
				PendingIntent pendingMainClickIntent = PendingIntent.getActivity(this,
						(int) reminderId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.iconquoc).setContentTitle("Quote today:")
						.setContentText(reminderDescription).setContentIntent(pendingMainClickIntent)
						.setAutoCancel(true);

				String ringtoneUri = "android.resource://com.elvevio.quotes/" + R.raw.ringtone;
				Uri path = Uri.parse(ringtoneUri);

				if (ringtoneCheckboxPreference) {
					String ringtoneStylePreference = userSettings.getString(
							"ringtone_style_preference", "");

					if (ringtoneStylePreference.isEmpty()) {
						mBuilder.setSound(path);
					} else {
						mBuilder.setSound(path);
					}
				}

				wl.acquire();
				ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

				Runnable task = new Runnable() {

					public void run() {
						wl.release();
					}
				};
				worker.schedule(task, 5, TimeUnit.SECONDS);
				worker.shutdown();

				mNotificationManager.notify((int) reminderId, mBuilder.build());

			}
			// Other ids above 1 post only when the date and time strings both match exactly. An
			// alarm handled in a later minute than the stored time posts nothing.
			if (reminderId > 1 && (strdate.compareTo(date) == 0)) {

				if (currenttime.compareTo(time) == 0) {

					SharedPreferences userSettings = PreferenceManager
							.getDefaultSharedPreferences(this);
					boolean ringtoneCheckboxPreference = userSettings.getBoolean(
							"use_ringtone_preference_checkbox", true);

					Intent resultIntent = new Intent(this, MainActivity.class);
					resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					resultIntent.putExtra("reminder_id", reminderId);

					PendingIntent pendingMainClickIntent = PendingIntent.getActivity(this,
							(int) reminderId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.iconquoc).setContentTitle("Quote today:")
							.setContentText(reminderDescription)
							.setContentIntent(pendingMainClickIntent).setAutoCancel(true);

					String ringtoneUri = "android.resource://com.elvevio.quotes/" + R.raw.ringtone;
					Uri path = Uri.parse(ringtoneUri);

					if (ringtoneCheckboxPreference) {
						String ringtoneStylePreference = userSettings.getString(
								"ringtone_style_preference", "");

						if (ringtoneStylePreference.isEmpty()) {
							mBuilder.setSound(path);
						} else {
							mBuilder.setSound(path);
						}
					}
					// This is the same five-second screen wake as in the id 1 branch, released by
					// its own single-thread worker.
					wl.acquire();
					ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

					Runnable task = new Runnable() {

						public void run() {
							wl.release();
						}
					};
					worker.schedule(task, 5, TimeUnit.SECONDS);
					worker.shutdown();

					mNotificationManager.notify((int) reminderId, mBuilder.build());
				}
			}
		}
	}
}
