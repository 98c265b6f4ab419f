/*
 * Launches the main screen against the quote server, which stores 12 reminders and schedules 12
 * alarms, and then checks what happens when those alarms fire. Firing means sending the alarm's
 * PendingIntent so that OnAlarmReceiver starts ReminderService, then running that service. The
 * tests also cover scheduling again after a boot, and ReminderAlarmReceiver's handling of its
 * extras.
 */
package com.elvevio.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.elvevio.model.utils.EventModel;
import com.elvevio.quotes.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

import stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private HttpServer server;
	private Application app;

	@Before
	public void start() throws Exception {
		server = Start.startQuoteServer();
		// The launch schedules one alarm per coming quote, and every test here starts from those
		// alarms.
		Start.launch();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private Notification notification(int id) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	/** The alarm of the reminder for this quote: its alarm id is the request code. */
	private ScheduledAlarm alarmOf(int quoteId) {
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms())
			if (shadowOf(alarm.operation).getRequestCode() == quoteId)
				return alarm;
		return null;
	}

	/** As the device does: the alarm's broadcast reaches OnAlarmReceiver, which starts the service. */
	private void fire(ScheduledAlarm alarm) throws Exception {
		// The broadcast reaches OnAlarmReceiver, and idling the looper lets it start the service.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		// Runs the started service's onHandleIntent on the intent that OnAlarmReceiver built.
		Robolectric.buildIntentService(ReminderService.class, service).handleIntent();
	}

	private String brightness() {
		return Settings.System.getString(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
	}

	@Test
	public void startSchedulesEachComingQuoteAndTheFirstAlarmNotifies() throws Exception {
		List<Reminder> reminders = EventModel.getInstance().getAllReminders(app);
		assertEquals(12, reminders.size());
		assertEquals(12, alarms().getScheduledAlarms().size());
		for (int i = 0; i < 12; i++)
			assertEquals(i + 1, reminders.get(i).getQuoteId());
		String brightness = brightness();
		fire(alarmOf(1));
		// Firing a reminder must leave the screen brightness setting unchanged.
		assertEquals(brightness, brightness());
		Notification n = notification(1);
		assertEquals("Quote today:", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Well begun is half done.", n.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification opens the main screen.
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aLaterReminderNotifiesOnlyAtItsOwnDateAndTime() throws Exception {
		ScheduledAlarm second = alarmOf(2);
		fire(second);
		// Fired before its trigger time, the alarm posts no notification.
		assertNull(notification(2));
		// Moves the clock to the alarm's trigger time, so the same fire now notifies.
		SystemClock.setCurrentTimeMillis(second.triggerAtTime);
		String brightness = brightness();
		fire(second);
		assertEquals("Knowledge is power.", notification(2).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(brightness, brightness());
	}

	@Test
	public void bootSchedulesEveryStoredReminderAgain() {
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms())
			alarmManager.cancel(alarm.operation);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		for (Reminder reminder : EventModel.getInstance().getAllReminders(app))
			assertEquals(reminder.getTimestamp(), alarmOf(reminder.getAlarmId()).triggerAtTime);
		assertEquals(12, alarms().getScheduledAlarms().size());
	}

	@Test
	public void reminderAlarmReceiverNotifiesOnlyWithAnIntReminderId() {
		Intent alarm = new Intent(app, ReminderAlarmReceiver.class);
		app.sendBroadcast(alarm.putExtra("reminder_description", "Read"));
		// The copy keeps the description that was added to alarm above, so it carries both extras;
		// the first broadcast has no reminder_id.
		app.sendBroadcast(new Intent(alarm).putExtra("reminder_id", 30));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the broadcast with an int reminder_id notifies, under id 30.
		assertEquals(1, shadowOf(nm).size());
		assertEquals("Read", notification(30).extras.getString(Notification.EXTRA_TEXT));
	}
}
