/*
 * Runs reminder work in an IntentService while a process-wide partial wake lock is held.
 * OnAlarmReceiver acquires the lock before it starts the service, and onHandleIntent releases it
 * after doReminderWork. Each acquire is matched by exactly one release, so the lock is held until
 * the last pending reminder has been handled.
 */
package com.elvevio.reminder;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Keeps the device awake from the alarm's broadcast until the reminder's work has run: the
 * receiver takes the static lock, and it is released once doReminderWork returns.
 */
public abstract class WakeReminderIntentService extends IntentService {
	abstract void doReminderWork(Intent intent);

	private static final String LOCK_NAME_STATIC = "com.elvevio.reminder.Static";
	/**
	 * One lock for the whole process, created the first time it is needed.
	 */
	private static PowerManager.WakeLock lockStatic = null;

	public static void acquireStaticLock(Context context) {
		getLock(context).acquire();
	}

	/**
	 * Synchronized so that two first callers cannot each create a separate lock.
	 */
	synchronized private static PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
			// Reference counted, so overlapping alarms keep the device awake until every one of
			// them has released.
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	public WakeReminderIntentService(String name) {
		super(name);
	}

	@Override
	final protected void onHandleIntent(Intent intent) {
		try {
			doReminderWork(intent);
		} finally {
			// Released in finally, so work that throws still lets the device sleep.
			getLock(this).release();
		}
	}
}
