/*
 * Shows a month grid above a list of quotes, lets the user page between months and tap a day.
 * onCreate reads the quote passed in the intent extras, builds the grid and the list, and asks
 * EventsController for all calendar quotes. Replies arrive in handleControllerViewEvent. The full
 * set is kept in newArritem and turned into date strings by calendarUpdater for the grid. A tapped
 * day sends a by-date request, and VerySlowTask appends its single result to arrData on the UI
 * thread. month is the shown month; itemmonth is a separate copy that calendarUpdater advances.
 */
package com.elvevio.quotes;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvevio.adapter.CalendarAdapter;
import com.elvevio.adapter.EventAdapter;
import com.elvevio.common.ActionEvent;
import com.elvevio.constants.Constants;
import com.elvevio.controller.EventsController;
import com.elvevio.model.dto.EventDTO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	public CalendarAdapter adapter;
	public Handler handler;
	public ArrayList<String> items;
	public ArrayList<String> arritem = new ArrayList<String>();
	/**
	 * Set from the "id" extra only when it is non-zero, and sent back under the "dayquoc" key when
	 * a grid day is tapped.
	 */
	int _id;
	String quoctext = "";
	String quocby = "";
	String dayquoc = "";
	TextView txttitleContent;
	Button btnback, btncalendar, btnfavorites;
	View cacularView;
	public GregorianCalendar month, itemmonth;// calendar instances.
	GridView gridview;
	View footer;
	ListView list_event_calendar;
	EventAdapter events_adapter;
	/**
	 * Backing list of the first EventAdapter, also handed to CalendarAdapter. InitListView and
	 * UpdateListView refill it in place, so both adapters see the same contents.
	 */
	ArrayList<Object> events_array_data;
	/**
	 * Holds the quotes returned by GET_QUOC_BY_DATE. Each day tap replaces it with a new list,
	 * which becomes the list adapter's data.
	 */
	ArrayList<Object> arrData;
	ArrayList<EventDTO> newArr;
	/**
	 * All quotes from GET_QUOCTES_CALENDAR. calendarUpdater reads it to build the grid's item
	 * dates.
	 */
	ArrayList<EventDTO> newArritem;
	TextView tv_actionbar_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
		Intent i = getIntent();
		Bundle data = i.getExtras();
		// Each string extra is copied only when present, so a missing one keeps its empty-string
		// default, which InitListView later compares against today.
		if (data.getString("quoctext") != null) {
			quoctext = data.getString("quoctext");
		}
		if (data.getString("quocby") != null) {
			quocby = data.getString("quocby");
		}
		if (data.getString("dayquoc") != null) {
			dayquoc = data.getString("dayquoc");
		}
		// An id of 0 is treated as absent and leaves _id at its default of 0.
		if (data.getInt("id") != 0) {
			_id = data.getInt("id");
		}

		btnback = (Button) findViewById(R.id.btnback);
		txttitleContent = (TextView) findViewById(R.id.txttitleContent);
		txttitleContent.setText("Calendar");
		btncalendar = (Button) findViewById(R.id.btncalendar);
		btncalendar.setBackgroundResource(R.drawable.calf);
		btnfavorites = (Button) findViewById(R.id.btnfavorites);
		btncalendar.setOnClickListener(this);
		btnfavorites.setOnClickListener(this);
		btnback.setOnClickListener(this);
		list_event_calendar = (ListView) findViewById(R.id.list_event_calendar);
		cacularView = getLayoutInflater()
				.inflate(R.layout.activity_calendar, null);
		footer = getLayoutInflater().inflate(R.layout.activity_footer, null);
		// The calendar layout becomes the list header and the footer goes below, so the grid and
		// the quote rows scroll together as one list.
		list_event_calendar.addHeaderView(cacularView);
		list_event_calendar.addFooterView(footer);
		arrData = new ArrayList<Object>();
		events_array_data = new ArrayList<Object>();
		events_adapter = new EventAdapter(this, R.layout.adapter_event,
				events_array_data);
		list_event_calendar.setAdapter(events_adapter);
		// items must exist before initCalendar runs, because calendarUpdater clears it.
		items = new ArrayList<String>();
		// An exception while building the calendar is printed and swallowed, so the screen still
		// shows and the data request below still goes out.
		try {
			initCalendar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// calendarUpdater was posted to the handler, so it runs after onCreate returns and reads
		// newArritem then. The GET_QUOCTES_CALENDAR result has to arrive before that point.
		initData1(data);
		list_event_calendar.setOnItemClickListener(this);
	}

	private void initData1(Bundle data) {
		// Passes the incoming extras through unchanged; the matching reply is handled in
		// handleControllerViewEvent.
		ActionEvent e = new ActionEvent(this, Constants.GET_QUOCTES_CALENDAR,
				null, data);
		EventsController.getInstance().handleViewEvent(e);
	}

	public void getDataByDate(Bundle data) {
		ActionEvent e = new ActionEvent(this,
				Constants.GET_QUOC_BY_DATE, null, data);
		EventsController.getInstance().handleViewEvent(e);
	}

	/**
	 * GET_QUOCTES_CALENDAR supplies every event so the grid can mark days. GET_QUOC_BY_DATE
	 * supplies the one event for a tapped date, which is appended to arrData through VerySlowTask.
	 */
	@SuppressWarnings("unchecked")
	public void handleControllerViewEvent(ActionEvent e) {
		switch (e.action) {
		case Constants.GET_QUOCTES_CALENDAR:
			// Only stored here. The grid picks it up the next time calendarUpdater runs, for
			// example after refreshCalendar.
			newArritem = ((ArrayList<EventDTO>) e.viewData);
			break;
		case Constants.GET_QUOC_BY_DATE:
			EventDTO dto = (EventDTO) e.viewData;
			// A fresh one-element list is built for each reply, so each task works on its own
			// data.
			newArr = new ArrayList<EventDTO>();
			newArr.add(dto);
			new VerySlowTask(newArr).execute();
			break;

		default:
			break;
		}
	}

	private void initCalendar() {
		// month is the calendar the grid shows and is changed by the month-step methods. itemmonth
		// starts as an independent clone, so advancing it never moves month.
		month = (GregorianCalendar) GregorianCalendar.getInstance();
		itemmonth = (GregorianCalendar) month.clone();
		adapter = new CalendarAdapter(this, month, events_array_data);
		gridview = (GridView) cacularView.findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		handler = new Handler();
		handler.post(calendarUpdater);
		TextView title = (TextView) cacularView.findViewById(R.id.title);
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
		// Puts the passed-in quote in the list only when its date is today.
		InitListView();
		RelativeLayout previous = (RelativeLayout) cacularView
				.findViewById(R.id.previous);
		previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPreviousMonth();
				refreshCalendar();

			}
		});
		RelativeLayout next = (RelativeLayout) cacularView
				.findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNextMonth();
				refreshCalendar();

			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				((CalendarAdapter) parent.getAdapter()).setSelected(v);
				// The day number is the third dash-separated field with its leading zeros
				// stripped; a third field of "05" gives 5.
				String selectedGridDate = CalendarAdapter.dayString
						.get(position);
				String gridvalueString = selectedGridDate.split("-")[2]
						.replaceFirst("^0*", "");
				int gridvalue = Integer.parseInt(gridvalueString);
				// A day above 10 in the first 8 cells belongs to the previous month's spill-over,
				// and a day below 7 after cell 28 belongs to the next month's, so tapping either
				// pages the grid. For example, day 30 at position 2 moves back one month.
				if ((gridvalue > 10) && (position < 8)) {
					setPreviousMonth();
					refreshCalendar();
				} else if ((gridvalue < 7) && (position > 28)) {
					setNextMonth();
					refreshCalendar();
				}
				Bundle data = new Bundle();
				// _id is sent under the "dayquoc" key, while the tapped date goes under "date".
				data.putInt("dayquoc", _id);
				if (selectedGridDate.length() == 1) {
					selectedGridDate = "0" + selectedGridDate;
				}
				data.putString("date", selectedGridDate);
				getDataByDate(data);
				// From here the list is bound to arrData, which the GET_QUOC_BY_DATE result fills.
				events_array_data.clear();
				arrData = new ArrayList<Object>();
				events_adapter = new EventAdapter(CalendarActivity.this,
						R.layout.adapter_event, arrData);
				list_event_calendar.setAdapter(events_adapter);
				refreshCalendar();
				// arrData is still the new empty list here, because VerySlowTask's progress
				// callbacks are posted to the main thread and run only after this handler returns.
				UpdateListView();

			}

		});

	}

	/**
	 * Copies into events_array_data each arrData quote whose date equals a grid cell's date, in
	 * grid order. It costs one comparison per cell for each quote.
	 */
	protected void UpdateListView() {
		events_array_data.clear();

		List<String> dayString = CalendarAdapter.dayString;
		for (int i = 0; i < dayString.size(); i++) {
			String currentDate = dayString.get(i);
			for (int j = 0; j < arrData.size(); j++) {
				EventDTO dto = (EventDTO) arrData.get(j);
				if (dto.getDateQuote().equals(currentDate)) {
					events_array_data.add(dto);
				}
			}
		}
		events_adapter.notifyDataSetChanged();
		events_adapter.getCount();
	}

	protected void InitListView() {
		events_array_data.clear();
		// Wraps the intent's quote in an EventDTO so it can be compared with today and shown in
		// the list.
		String array[] = new String[3];
		array[0] = quoctext;
		array[1] = quocby;
		array[2] = dayquoc;
		EventDTO dto = new EventDTO();
		dto.setQuoteText(array[0]);
		dto.setQuoteBy(array[1]);
		dto.setDateQuote(array[2]);
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		int day = today.monthDay;
		// Time.month is zero-based, hence the +1.
		int mon = (today.month + 1);
		int year = today.year;
		String strday = "", strmon = "", strdate;
		if (day < 10) {
			strday = "0" + day;
		} else {
			strday = "" + day;
		}
		if (mon < 10) {
			strmon = "0" + mon;
		} else {
			strmon = "" + mon;
		}
		// Today's date is built as yyyy-MM-dd with a zero-padded month and day; the 4th of March
		// gives year + "-03-04".
		strdate = year + "-" + strmon + "-" + strday;
		// With no dayquoc extra, the empty default never equals today, so the list stays empty.
		if (dto.getDateQuote().equals(strdate)) {
			events_array_data.add(dto);
		}
		events_adapter.notifyDataSetChanged();

	}

	/**
	 * In the last month of the year, this moves to the first month of the next year on day 1.
	 * Otherwise it moves to day 1 of the next month, so that a 31st does not overflow past it.
	 */
	protected void setNextMonth() {
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMaximum(GregorianCalendar.MONTH)) {
			month.set((month.get(GregorianCalendar.YEAR) + 1),
					month.getActualMinimum(GregorianCalendar.MONTH), 1);
		} else {
			month.set(GregorianCalendar.DAY_OF_MONTH, 1);
			month.set(GregorianCalendar.MONTH,
					month.get(GregorianCalendar.MONTH) + 1);
		}

	}

	/**
	 * In the first month of the year, this moves to the last month of the previous year on day 1.
	 * Otherwise it moves to day 1 of the previous month.
	 */
	protected void setPreviousMonth() {
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMinimum(GregorianCalendar.MONTH)) {
			month.set((month.get(GregorianCalendar.YEAR) - 1),
					month.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			month.set(GregorianCalendar.DAY_OF_MONTH, 1);
			month.set(GregorianCalendar.MONTH,
					month.get(GregorianCalendar.MONTH) - 1);
		}

	}

	public void refreshCalendar() {
		TextView title = (TextView) cacularView.findViewById(R.id.title);

		// The adapter is refreshed first, and then calendarUpdater is reposted so the item dates
		// are applied again from newArritem.
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		handler.post(calendarUpdater); // generate some calendar items

		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
	}

	public Runnable calendarUpdater = new Runnable() {

		@Override
		public void run() {
			// Rebuilds items with one date string per quote in newArritem; quotes that share a
			// date give repeated entries.
			items.clear();

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			for (EventDTO event : newArritem) {
				df.format(itemmonth.getTime());
				itemmonth.add(GregorianCalendar.DATE, 1);
				items.add(event.getDateQuote().toString());

			}
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Row taps in the quote list are registered in onCreate but do nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Hands each quote from the background thread to the main thread through publishProgress, so
	 * arrData is only changed in onProgressUpdate.
	 */
	public class VerySlowTask extends AsyncTask<String, Object, Void> {
		List<EventDTO> _newArr;

		public VerySlowTask(List<EventDTO> arr) {
			_newArr = arr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Any exception ends the loop silently, and quotes published before it stay in
				// arrData.
				for (int i = 0; i < _newArr.size(); i++) {
					publishProgress(_newArr.get(i));

				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// Appends to whatever list arrData refers to when the callback runs, which is the one
			// made by the latest day tap.
			arrData.add(values[0]); // update listview
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			arrData.contains(null);
			// Both adapters are notified once, after all rows have been added.
			events_adapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// btncalendar also uses this listener but has no case here, so tapping it on this screen
		// does nothing.
		switch (id) {
		case R.id.btnfavorites:
			Intent intent = new Intent(this, FavoritesActivity.class);
			startActivity(intent);
			// Calling finish after startActivity replaces this screen instead of stacking
			// Favourites on top of it.
			finish();
			break;
		case R.id.btnback:
			finish();
			break;
		default:
			break;
		}
	}

}
