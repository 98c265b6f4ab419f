/*
 * Checks that the calendar button writes today's quote, with its reminder, into the device
 * calendar provider and that DeleteCalenda removes it again. It also checks that a failed Twitter
 * sign-in shows a toast only while the main screen is resumed.
 */
package com.elvevio.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.elvevio.model.utils.AddCalendar;
import com.nostra13.socialsharing.twitter.TwitterFacade;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class MainActivityButtonsTest {
	private Cursor query(MainActivity main, String table) {
		// Reads the calendar provider's "events" or "reminders" table through its content URI.
		return main.getContentResolver().query(
				Uri.parse("content://com.android.calendar/" + table), null, null, null, null);
	}

	@Test
	public void addToCalendarPutsTodaysQuoteWithItsReminderIntoTheDeviceCalendar() throws Exception {
		HttpServer server = Start.startQuoteServer();
		try {
			MainActivity main = Start.launch().get();
			main.btnaddcalendar.performClick();
			long start = MainActivity.reminderTime(main.event.getDateQuote());
			Cursor event = query(main, "events");
			assertEquals(1, event.getCount());
			event.moveToFirst();
			// The stored title joins the entry's title and the quote text with a space.
			assertEquals("Quote Well begun is half done.", event.getString(event.getColumnIndex("title")));
			assertEquals(start, event.getLong(event.getColumnIndex("dtstart")));
			// The entry starts at REMINDER_TIME on the quote's date and lasts
			// CALENDAR_ENTRY_MILLIS.
			assertEquals(start + MainActivity.CALENDAR_ENTRY_MILLIS, event.getLong(event.getColumnIndex("dtend")));
			assertEquals(1, event.getInt(event.getColumnIndex("calendar_id")));
			Cursor reminder = query(main, "reminders");
			reminder.moveToFirst();
			assertEquals(event.getLong(event.getColumnIndex("_id")), reminder.getLong(reminder.getColumnIndex("event_id")));
			// The reminder is linked to the new event and fires 10 minutes before it starts.
			assertEquals(10, reminder.getInt(reminder.getColumnIndex("minutes")));

			new AddCalendar(main).DeleteCalenda("Quote", "Well begun is half done.", new Date(start),
					new Date(start + MainActivity.CALENDAR_ENTRY_MILLIS), null);
			assertEquals(0, query(main, "events").getCount());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void shareShowsTheFailedSignInAndNothingOnceTheScreenHasLeft() {
		// No quote server is started here, so sharing runs against an empty quote.
		ActivityController<MainActivity> controller = Start.launch();
		MainActivity main = controller.get();
		int before = ShadowToast.shownToastCount();
		// Not authorized, so the tap starts sign-in, which fails and shows the failure toast.
		main.btnshare.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.toast_twitter_auth_fail), ShadowToast.getTextOfLatestToast());
		// each event toasts once on this screen and once on each screen that other tests left open
		int perEvent = ShadowToast.shownToastCount() - before;
		controller.pause();
		before = ShadowToast.shownToastCount();
		new TwitterFacade(main, "key", "secret").authorize(main);
		shadowOf(Looper.getMainLooper()).idle();
		// After pause, this screen's listener is gone, so the same failure shows exactly one toast
		// fewer.
		assertEquals(perEvent - 1, ShadowToast.shownToastCount() - before);
	}
}
