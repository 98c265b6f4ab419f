/*
 * Turns an alarm broadcast into a status-bar notification. It reads the reminder id and text from
 * the extras, builds a notification that opens MainActivity, may attach the bundled ringtone,
 * wakes the screen for about five seconds and posts the notification under the reminder id. A
 * broadcast without extras, or with an id that is not positive, posts nothing.
 */
package com.elvevio.reminder;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.elvevio.quotes.MainActivity;
import com.elvevio.quotes.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReminderAlarmReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        WakeReminderIntentService.acquireStaticLock(context);
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "abc");

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, so the positive-id check below skips
            // broadcasts that carry no id.
            int reminderId = extras.getInt("reminder_id");
            String reminderDescription = extras.getString("reminder_description");

            if (reminderId > 0) {
                SharedPreferences userSettings =
                        PreferenceManager.getDefaultSharedPreferences(context);
                // Sound is on by default when the user has never set this preference.
                boolean ringtoneCheckboxPreference = userSettings
                        .getBoolean("use_ringtone_preference_checkbox", true);

                Intent resultIntent = new Intent(context, MainActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.putExtra("reminder_id", reminderId);

                // The reminder id is the request code, which keeps one PendingIntent per reminder.
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same id.
                PendingIntent pendingMainClickIntent = PendingIntent.getActivity(
                        context, reminderId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.iconquoc)
                        .setContentTitle("Quote today:")
                        .setContentText(reminderDescription)
                        .setContentIntent(pendingMainClickIntent)
                        .setAutoCancel(true);

                String ringtoneUri = "android.resource://com.elvevio.quotes/" + R.raw.ringtone;
                Uri path = Uri.parse(ringtoneUri);

                if (ringtoneCheckboxPreference) {
                    String ringtoneStylePreference = userSettings
                            .getString("ringtone_style_preference", "");
                    if (ringtoneStylePreference.isEmpty()) {
                        mBuilder.setSound(path);
                    } else {
                        mBuilder.setSound(path);
                    }
                }

                // SCREEN_DIM_WAKE_LOCK together with ACQUIRE_CAUSES_WAKEUP turns the screen on
                // when acquired. The task scheduled below releases the lock five seconds later.
                wl.acquire();
                ScheduledExecutorService worker =
                        Executors.newSingleThreadScheduledExecutor();

                Runnable task = new Runnable() {
                    public void run() {
                        wl.release();
                    }
                };

                worker.schedule(task, 5, TimeUnit.SECONDS);
                // shutdown blocks new tasks, but by default the release that is already scheduled
                // still runs, and then the worker thread ends.
                worker.shutdown();
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                // Posting under the reminder id replaces an earlier notification for the same
                // reminder rather than adding a second one.
                mNotificationManager.notify(reminderId, mBuilder.build());
            }
        }
    }
}
