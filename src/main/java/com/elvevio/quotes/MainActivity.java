/*
 * On start, a background task reads the last synchronized QuoteId, fetches the quote service's
 * JSON for the quotes after it, stores them, and records the new sync point. Then, on the main
 * thread, it asks EventsController for today's quote. The controller answers through
 * handleControllerViewEvent, and that answer triggers a second request whose result schedules
 * reminders. The buttons all act on the event field that the first answer filled in, so before
 * that answer arrives they act on an empty EventDTO.
 */
package com.elvevio.quotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvevio.common.ActionEvent;
import com.elvevio.constants.Constants;
import com.elvevio.constants.ConstantsShare;
import com.elvevio.controller.EventsController;
import com.elvevio.model.dto.EventDTO;
import com.elvevio.model.utils.AddCalendar;
import com.elvevio.model.utils.EventModel;
import com.elvevio.model.utils.SynchModel;
import com.elvevio.reminder.Reminder;
import com.elvevio.reminder.ReminderManager;
import com.elvevio.webservice.EventService;
import com.nostra13.socialsharing.twitter.TwitterFacade;

import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The launcher screen. On start it stores the quotes that the quote web service has after the last
 * synchronized one, then shows today's quote and schedules a reminder for each coming quote.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/** The time of day, "HH:mm", of each quote's reminder and device-calendar entry. */
	static final String REMINDER_TIME = "08:00";
	/** How long the device-calendar entry lasts. */
	static final long CALENDAR_ENTRY_MILLIS = 30 * 60 * 1000;

	/**
	 * Empty until GET_QUOCTES_BY_DATE answers, so early clicks read null quote fields.
	 */
	EventDTO event = new EventDTO();
	TextView txttitleContent, txtquoctext, txtquocby;
	Button btncalendar, btnfavorites, btnaddfavorites, btnaddcalendar, btnshare;
	TwitterEventObserver twitterObserver;
	TwitterFacade twitter;
	/**
	 * Wraps the quote text both on screen and in the shared message.
	 */
	String start = "❝";
	String end = "❞";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		txttitleContent = (TextView) findViewById(R.id.txttitleContent);
		txttitleContent.setText("Quote of the day");
		txtquoctext = (TextView) findViewById(R.id.txtquoctext);
		txtquocby = (TextView) findViewById(R.id.txtquocby);
		btncalendar = (Button) findViewById(R.id.btncalendar);
		btnfavorites = (Button) findViewById(R.id.btnfavorites);
		btnaddfavorites = (Button) findViewById(R.id.btnaddfavorites);
		btnaddcalendar = (Button) findViewById(R.id.btnaddcalendar);
		btnshare = (Button) findViewById(R.id.btnshare);
		btncalendar.setOnClickListener(this);
		btnfavorites.setOnClickListener(this);
		btnaddfavorites.setOnClickListener(this);
		btnaddcalendar.setOnClickListener(this);
		btnshare.setOnClickListener(this);
		twitterObserver = TwitterEventObserver.newInstance();
		twitter = new TwitterFacade(this, ConstantsShare.CONSUMER_KEY,
				ConstantsShare.CONSUMER_SECRET);
		// The network read must stay off the main thread; initData runs only from onPostExecute,
		// after the database has been updated.
		new SynchTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are registered only while the screen is visible, so sign-in results that
		// arrive after onPause show nothing here.
		twitterObserver.registerListeners(this);
	}

	@Override
	protected void onPause() {
		twitterObserver.unregisterListeners();
		super.onPause();
	}

	private void initData() {
		// The answer comes back asynchronously through handleControllerViewEvent, not as a return
		// value.
		ActionEvent e = new ActionEvent(this, Constants.GET_QUOCTES_BY_DATE, null, null);
		EventsController.getInstance().handleViewEvent(e);
	}

	/**
	 * GET_QUOCTES_BY_DATE brings today's quote, after which GET_ALL_QUOCTES asks for the quotes
	 * that have no reminder yet.
	 */
	@SuppressWarnings("unchecked")
	public void handleControllerViewEvent(ActionEvent e) {
		switch (e.action) {
		case Constants.GET_QUOCTES_BY_DATE:
			event = (EventDTO) e.viewData;
			// A null text means no quote is stored for today; the author line is left unchanged.
			if (event.getQuoteText() == null) {
				txtquoctext.setText("No Quotes");
			} else {
				txtquoctext.setText(start + event.getQuoteText() + end);
				txtquocby.setText("- " + event.getQuoteBy());
			}
			// The reminder request is chained here so that it runs only after today's quote has
			// come back.
			EventsController.getInstance().handleViewEvent(
					new ActionEvent(this, Constants.GET_ALL_QUOCTES, null, null));
			break;
		case Constants.GET_ALL_QUOCTES:
			setReminders((ArrayList<EventDTO>) e.viewData);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores one reminders row per quote, in event order, and schedules it at REMINDER_TIME on the
	 * quote's date, as OnBootReceiver does after a reboot.
	 */
	private void setReminders(ArrayList<EventDTO> events) {
		ReminderManager reminderMgr = new ReminderManager(this);
		for (EventDTO dto : events) {
			Reminder re = new Reminder();
			re.setAlarmId(dto.getQuoteId());
			re.setDescription(dto.getQuoteText());
			re.setDate(dto.getDateQuote());
			re.setTime(REMINDER_TIME);
			re.setTimestamp(reminderTime(dto.getDateQuote()));
			re.setStatus(1);
			re.setQuoteId(dto.getQuoteId());
			// The new row's id keys the scheduled alarm, which ties the alarm to its stored
			// reminders row.
			long rowId = EventModel.getInstance().addReminder(re, this);
			reminderMgr.setReminder(rowId, re.getTimestamp(), re.getAlarmId(),
					re.getDescription(), re.getDate(), re.getTime());
		}
	}

	/** Local milliseconds of REMINDER_TIME on a "yyyy-MM-dd" date. */
	static long reminderTime(String date) {
		try {
			// Parsed in the device's default time zone. For example, "2024-03-05" becomes
			// "2024-03-05 08:00" local, in epoch milliseconds.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
					.parse(date + " " + REMINDER_TIME).getTime();
		} catch (ParseException e) {
			// A date not in "yyyy-MM-dd" form becomes an unchecked exception that carries the
			// date.
			throw new IllegalArgumentException(date, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The same extras that FavoritesActivity hands CalendarActivity.
		case R.id.btncalendar:
			Intent intent = new Intent(this, CalendarActivity.class);
			Bundle data = new Bundle();
			data.putString("quoctext", event.getQuoteText());
			data.putString("quocby", event.getQuoteBy());
			data.putString("dayquoc", event.getDateQuote());
			data.putInt("id", event.get_id());
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.btnfavorites:
			startActivity(new Intent(this, FavoritesActivity.class));
			break;
		case R.id.btnaddfavorites:
			Bundle fav = new Bundle();
			fav.putInt("idquoc", event.get_id());
			EventsController.getInstance().handleViewEvent(
					new ActionEvent(this, Constants.ADD_FAVORITES, null, fav));
			break;
		case R.id.btnaddcalendar:
			// Skipped when there is no quote for today, because reminderTime cannot parse a null
			// date.
			if (event.getDateQuote() != null) {
				long startMillis = reminderTime(event.getDateQuote());
				new AddCalendar(this).AddCalenda("Quote", event.getQuoteText(),
						new Date(startMillis), new Date(startMillis + CALENDAR_ENTRY_MILLIS));
			}
			break;
		case R.id.btnshare:
			// Posts only with an existing authorization; otherwise it starts sign-in, and this tap
			// posts nothing.
			if (twitter.isAuthorized()) {
				twitter.publishMessage(start + event.getQuoteText() + end + " - "
						+ event.getQuoteBy());
			} else {
				twitter.authorize(this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the quotes that come after the last synchronized one. When the service can't be
	 * reached, the screen shows what is already stored.
	 */
	class SynchTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			Context context = MainActivity.this;
			try {
				// The last synchronized QuoteId is appended to the service URL, so the service
				// returns only the quotes after it.
				int id = SynchModel.getInstance().getIdSynch(context);
				URL url = new URL(getString(R.string.quote_service_url) + id);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				StringBuilder body = new StringBuilder();
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream(), "UTF-8"));
					String line;
					// readLine drops the line breaks, so the body is the JSON with its lines
					// joined.
					while ((line = reader.readLine()) != null) {
						body.append(line);
					}
				} finally {
					// Closes the connection even when reading fails.
					conn.disconnect();
				}
				EventService.getInstance().synchronizeDatabase(body.toString(), context);
				// After storing, the QuoteId of whatever getCurrentEvent returns becomes the next
				// sync point; with no current event, the sync point stays where it was.
				EventDTO current = EventModel.getInstance().getCurrentEvent(context);
				if (current != null) {
					SynchModel.getInstance().updateSynch(current.getQuoteId(), context);
				}
			} catch (IOException | JSONException e) {
				// Failures are only logged, so onPostExecute still runs and the screen shows
				// whatever is already stored.
				Log.e("SynchTask", "quote service not reached: " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread once the background work has finished, whether or not it
			// succeeded.
			initData();
		}
	}
}
