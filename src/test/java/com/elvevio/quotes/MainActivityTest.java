/*
 * Checks that launching stores the service's quotes without duplicating them on a second launch,
 * and that the screen still opens when the service is down.
 */
package com.elvevio.quotes;

import static org.junit.Assert.assertEquals;

import com.elvevio.model.utils.EventModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startStoresTheServicesQuotesOnceAndShowsTodays() throws Exception {
		HttpServer server = Start.startQuoteServer();
		try {
			MainActivity main = Start.launch().get();
			assertEquals("❝Well begun is half done.❞", main.txtquoctext.getText().toString());
			assertEquals("- Aristotle", main.txtquocby.getText().toString());
			// The second launch synchronizes from the recorded sync point, so the stored count
			// stays at 12.
			Start.launch();
			assertEquals(12, EventModel.getInstance().getArrEventByDate(main, 99).size());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withTheServiceDownTheScreenStillOpens() {
		// No server, so the fetch fails, the error is only logged, and no quote is stored for
		// today.
		MainActivity main = Start.launch().get();
		assertEquals("No Quotes", main.txtquoctext.getText().toString());
	}
}
