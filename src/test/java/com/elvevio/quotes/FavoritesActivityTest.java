/*
 * Adds today's quote to the favourites twice, checks that it is listed once, and then uses the
 * long-press dialog: No keeps it and Yes removes it, both on screen and in the stored list.
 */
package com.elvevio.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {
	private FavoritesActivity open(MainActivity main) {
		// Each call opens a new FavoritesActivity from a click on the main screen's button.
		main.btnfavorites.performClick();
		FavoritesActivity fav = Robolectric.buildActivity(FavoritesActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return fav;
	}

	private void longPress(FavoritesActivity fav) {
		// Calls the listener directly with a null view, as a long press on row 0 would.
		fav.lvfavorites.getOnItemLongClickListener().onItemLongClick(fav.lvfavorites, null, 0, 0);
	}

	@Test
	public void addTodaysQuoteOnceListItAndRemoveItAfterYes() throws Exception {
		HttpServer server = Start.startQuoteServer();
		try {
			MainActivity main = Start.launch().get();
			main.btnaddfavorites.performClick();
			// The second add must not create a second favourite.
			main.btnaddfavorites.performClick();
			FavoritesActivity fav = open(main);
			assertEquals(1, fav.adapter.getCount());
			View row = fav.adapter.getView(0, null, fav.lvfavorites);
			assertEquals("❝Well begun is half done.❞",
					((TextView) row.findViewById(R.id.txtlquoctext)).getText().toString());
			assertEquals("- Aristotle",
					((TextView) row.findViewById(R.id.txtlquocby)).getText().toString());
			longPress(fav);
			fav.btnno.performClick();
			// Reopening the screen reads the stored favourites again, so this shows that No left
			// the database unchanged.
			assertEquals(1, open(main).adapter.getCount());
			longPress(fav);
			fav.btnyes.performClick();
			assertEquals(0, fav.adapter.getCount());
			// A fresh screen shows 0, which proves that Yes also removed the stored row.
			assertEquals(0, open(main).adapter.getCount());
		} finally {
			server.stop(0);
		}
	}
}
