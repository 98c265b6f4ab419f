/*
 * Runs EventService and EventModel directly on a freshly deleted database. The tests check which
 * dates synchronized quotes receive after the last stored one, the leap-year rule, and how
 * favourites are added by row id and removed by QuoteId.
 */
package com.elvevio.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvevio.model.dto.EventDTO;
import com.elvevio.model.utils.DBHelper;
import com.elvevio.model.utils.EventModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventServiceTest {
	private Context context;
	private EventModel model = EventModel.getInstance();

	@Before
	public void freshDatabase() {
		// Clears the shared helper so that the next access opens a new file rather than the
		// deleted one.
		DBHelper.instance = null;
		context = RuntimeEnvironment.getApplication();
		context.deleteDatabase("quotes.db");
	}

	private void store(int quoteId, String date) {
		EventDTO dto = new EventDTO();
		dto.setQuoteId(quoteId);
		dto.setDateQuote(date);
		model.insertEvent(dto, context);
	}

	/** The dates given to quotes synchronized after a stored quote of this date. */
	private List<String> datesAfter(String last, int quotes) throws Exception {
		// Each call starts from an empty database holding only the one stored quote.
		freshDatabase();
		store(1, last);
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < quotes; i++)
			json.append(i == 0 ? "" : ",").append("{\"QuoteId\":").append(i + 2).append("}");
		EventService.getInstance().synchronizeDatabase(json + "]", context);
		List<String> dates = new ArrayList<String>();
		for (EventDTO dto : model.getArrEventByDate(context, 99))
			dates.add(dto.getDateQuote());
		// The first entry is taken as the stored quote's own date and is dropped.
		return dates.subList(1, dates.size());
	}

	@Test
	public void synchronizedQuotesTakeTheDaysAfterTheLastStoredOne() throws Exception {
		// 2024 is a leap year, so the day after 2024-02-28 is the 29th, and the day after that is
		// March 1.
		assertEquals(List.of("2024-02-29", "2024-03-01"), datesAfter("2024-02-28", 2));
		assertEquals(List.of("2023-03-01"), datesAfter("2023-02-28", 1));
		assertEquals(List.of("2026-05-01"), datesAfter("2026-04-30", 1));
		assertEquals(List.of("2027-01-01"), datesAfter("2026-12-31", 1));
		// March has 31 days, so 2026-03-30 is followed by the 31st and then April 1.
		assertEquals(List.of("2026-03-31", "2026-04-01"), datesAfter("2026-03-30", 2));
	}

	@Test
	public void leapYearsFollowTheGregorianRule() {
		EventService service = EventService.getInstance();
		// 2000 is divisible by 400 and is a leap year; 1900 is divisible by 100 but not by 400 and
		// is not.
		assertTrue(service.ChekYear(2000));
		assertFalse(service.ChekYear(1900));
		assertTrue(service.ChekYear(2024));
		assertFalse(service.ChekYear(2023));
	}

	@Test
	public void favouritesAreAddedByRowIdOnceAndRemovedByQuoteId() {
		store(7, "2026-01-01");
		store(3, "2026-01-02");
		// No row has id 9, so nothing is added.
		assertFalse(model.addFavorites(context, 9));
		// Row id 1 is the first stored quote, whose QuoteId is 7.
		assertTrue(model.addFavorites(context, 1));
		assertFalse(model.addFavorites(context, 1));
		assertEquals(7, model.getAllFavorites(context).get(0).getQuoteId());
		// Removal matches QuoteId, and no quote has QuoteId 1, so the favourite stays.
		model.removeFavorites(context, 1);
		assertEquals(1, model.getAllFavorites(context).size());
		model.removeFavorites(context, 7);
		assertEquals(0, model.getAllFavorites(context).size());
	}
}
