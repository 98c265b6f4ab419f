/*
 * Drives the calendar screen that MainActivity opens, against a local quote server. The test
 * checks the month title, the quote list for today, which grid cells are marked, month stepping,
 * and that tapping a cell lists that day's quote. A second test checks month arithmetic without
 * building the activity.
 */
package com.elvevio.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.elvevio.adapter.CalendarAdapter;
import com.elvevio.model.dto.EventDTO;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
	private String title(CalendarActivity cal) {
		return ((TextView) cal.cacularView.findViewById(R.id.title)).getText().toString();
	}

	private String listed(CalendarActivity cal) {
		// Reads the first row of the events list, which holds either the day's quote or "No
		// Quotes".
		View row = cal.events_adapter.getView(0, null, cal.list_event_calendar);
		return ((TextView) row.findViewById(R.id.txtquoctext)).getText().toString();
	}

	private void tap(CalendarActivity cal, int position) {
		// A real cell is built first so that it carries the date tag that setSelected reads.
		View cell = cal.adapter.getView(position, null, cal.gridview);
		cal.gridview.performItemClick(cell, position, 0);
		// Runs work posted to the main looper, so the list has been refreshed before the test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void monthGridMarksQuoteDaysMovesMonthsAndListsTheTappedDaysQuote() throws Exception {
		HttpServer server = Start.startQuoteServer();
		try {
			MainActivity main = Start.launch().get();
			// Opens the calendar with today's quote in the extras, then builds the activity from
			// the intent that was started.
			main.btncalendar.performClick();
			CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			GregorianCalendar month = new GregorianCalendar();
			assertEquals(DateFormat.format("MMMM yyyy", month).toString(), title(cal));
			assertEquals(1, cal.events_adapter.getCount());
			assertEquals("❝Well begun is half done.❞", listed(cal));

			String today = main.event.getDateQuote();
			List<String> marked = new ArrayList<String>();
			int quoteDay = R.color.quote_day;
			// Redraws every cell and collects the dates whose background is the quote colour; only
			// today's date should be marked.
			for (int i = 0; i < CalendarAdapter.dayString.size(); i++) {
				View cell = cal.adapter.getView(i, null, cal.gridview);
				if (cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell
						.getBackground()).getColor() == cal.getResources().getColor(quoteDay))
					marked.add(CalendarAdapter.dayString.get(i));
			}
			assertEquals(List.of(today), marked);

			cal.cacularView.findViewById(R.id.next).performClick();
			month.add(GregorianCalendar.MONTH, 1);
			assertEquals(DateFormat.format("MMMM yyyy", month).toString(), title(cal));
			// Steps back to the current month, so that today's date is in dayString again before
			// its position is looked up.
			cal.cacularView.findViewById(R.id.previous).performClick();
			int position = CalendarAdapter.dayString.indexOf(today);
			tap(cal, position);
			assertEquals(1, cal.events_adapter.getCount());
			assertEquals("❝Well begun is half done.❞", listed(cal));
			// Taps a neighbouring day that has no quote: the cell before today, or the second cell
			// if today is the first.
			tap(cal, position == 0 ? 1 : position - 1);
			assertEquals("No Quotes", listed(cal));

			cal.btnfavorites.performClick();
			assertEquals(FavoritesActivity.class.getName(),
					shadowOf(cal).getNextStartedActivity().getComponent().getClassName());
			// Opening favourites also closes the calendar screen.
			assertTrue(cal.isFinishing());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void monthStepsFromAThirtyFirstLandInTheNeighbouringMonth() {
		// Built without its lifecycle, so only the month arithmetic is exercised.
		CalendarActivity cal = new CalendarActivity();
		// February has no 31st, so a step that kept the day would land in March; the step must
		// land in February.
		cal.month = new GregorianCalendar(2026, GregorianCalendar.JANUARY, 31);
		cal.setNextMonth();
		assertEquals(GregorianCalendar.FEBRUARY, cal.month.get(GregorianCalendar.MONTH));
		// Stepping back from March 31 must also land in February.
		cal.month = new GregorianCalendar(2026, GregorianCalendar.MARCH, 31);
		cal.setPreviousMonth();
		assertEquals(GregorianCalendar.FEBRUARY, cal.month.get(GregorianCalendar.MONTH));
	}
}
