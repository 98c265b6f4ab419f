/*
 * The app's start in its host, Robolectric, which stands in for the device: it starts the stubs/
 * quote server at the address that the app's setting names, registers the stubs/ calendar
 * provider, launches MainActivity, lets its start finish and prints what the main screen shows.
 * The tests start the app through launch() too.
 */
package stubs;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevio.model.utils.DBHelper;
import com.elvevio.quotes.MainActivity;
import com.elvevio.quotes.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws IOException {
		HttpServer server = startQuoteServer();
		try {
			print(launch().get().findViewById(android.R.id.content));
		} finally {
			server.stop(0);
		}
	}

	public static HttpServer startQuoteServer() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		return QuoteServer.start(URI.create(app.getString(R.string.quote_service_url)));
	}

	/**
	 * Starts the app as a new process would, on a device whose clock shows the real time (the
	 * host's starts in 1970), with the calendar provider in place, and lets the main screen's start
	 * run to its end.
	 */
	public static ActivityController<MainActivity> launch() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		DBHelper.instance = null;
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The text of every TextView and Button on the screen, in layout order. */
	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
