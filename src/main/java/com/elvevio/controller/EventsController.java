/*
 * Routes ActionEvents in two directions. handleViewEvent passes requests from screens to the
 * EventModel singleton, and handleModelViewEvent sends model results back to the screen stored in
 * e.sender. One shared instance is created lazily by getInstance.
 */
package com.elvevio.controller;

import com.elvevio.common.ActionEvent;
import com.elvevio.constants.Constants;
import com.elvevio.model.utils.EventModel;
import com.elvevio.quotes.CalendarActivity;
import com.elvevio.quotes.FavoritesActivity;
import com.elvevio.quotes.MainActivity;

public class EventsController {
	public static EventsController instance;

	public static EventsController getInstance() {
		if (instance == null)
			instance = new EventsController();
		return instance;
	}

	public void handleViewEvent(ActionEvent e) {
		// Each listed action goes to the model unchanged. GET_QUOC_BY_DATE1 and unknown codes fall
		// to default and are dropped.
		switch (e.action) {
		case Constants.GET_QUOCTES_BY_DATE:
			EventModel.getInstance().handleControllerEvent(e);
			break;
		case Constants.GET_QUOC_BY_DATE:
			EventModel.getInstance().handleControllerEvent(e);
			break;

		case Constants.GET_QUOCTES_CALENDAR:
			EventModel.getInstance().handleControllerEvent(e);
			break;

		case Constants.ADD_FAVORITES:
			EventModel.getInstance().handleControllerEvent(e);
			break;

		case Constants.REMOVE_FAVORITES:
			EventModel.getInstance().handleControllerEvent(e);
			break;

		case Constants.GET_FAVORITES:
			EventModel.getInstance().handleControllerEvent(e);
			break;
			
		case Constants.GET_ALL_QUOCTES:
			EventModel.getInstance().handleControllerEvent(e);
			break;
		default:
			break;
		}
	}

	public void handleModelViewEvent(ActionEvent e) {
		// e.sender must be the activity type that matches the action, for example a
		// CalendarActivity for GET_QUOCTES_CALENDAR, or the cast throws ClassCastException.
		switch (e.action) {
		case Constants.GET_QUOCTES_BY_DATE: {
			MainActivity main = (MainActivity) e.sender;
			main.handleControllerViewEvent(e);
		}
			break;
		case Constants.GET_QUOC_BY_DATE:{
			CalendarActivity cal = (CalendarActivity) e.sender;
			cal.handleControllerViewEvent(e);
		}
			break;
		case Constants.GET_QUOCTES_CALENDAR: {
			CalendarActivity cal = (CalendarActivity) e.sender;
			cal.handleControllerViewEvent(e);
		}
			break;

		// Adding or removing a favorite sends no result back to any screen.
		case Constants.ADD_FAVORITES:

			break;
		case Constants.REMOVE_FAVORITES:

			break;

		case Constants.GET_FAVORITES: {
			FavoritesActivity fav = (FavoritesActivity) e.sender;
			fav.handleControllerViewEvent(e);
		}
			break;
			
		// GET_ALL_QUOCTES returns to MainActivity, the same screen as GET_QUOCTES_BY_DATE.
		case Constants.GET_ALL_QUOCTES:
		{
			MainActivity m = (MainActivity) e.sender;
			m.handleControllerViewEvent(e);
		}

			break;
		default:
			break;
		}
	}
}
