/*
 * Lists favourite quotes and lets the user remove one with a long press and a confirm dialog.
 * onCreate binds the list to an empty arrData and sends GET_FAVORITES to EventsController.
 * handleControllerViewEvent passes the returned quotes to VerySlowTask, which adds them to arrData
 * on the UI thread and notifies the adapter at the end. A long press stores the row in event and
 * shows a dialog; its yes button removes the row and sends REMOVE_FAVORITES with the quote id.
 */
package com.elvevio.quotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevio.adapter.AdapterFavorites;
import com.elvevio.common.ActionEvent;
import com.elvevio.constants.Constants;
import com.elvevio.controller.EventsController;
import com.elvevio.model.dto.EventDTO;
import com.elvevio.model.utils.EventModel;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends Activity implements
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	/**
	 * Set by onItemLongClick and read by the yes button, so it refers to the last long-pressed
	 * row.
	 */
	EventDTO event;
	/**
	 * A new Dialog is created on each long press, and btnyes and btnno are rebound to its buttons.
	 */
	Dialog dialog;
	Button btnback, btncalendar, btnfavourites, btnyes, btnno;
	ListView lvfavorites;
	TextView txttitleContent;
	AdapterFavorites adapter;
	ArrayList<Object> arrData;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		btnback = (Button) findViewById(R.id.btnback);
		btncalendar = (Button) findViewById(R.id.btncalendar);
		btnfavourites = (Button) findViewById(R.id.btnfavorites);
		btnfavourites.setBackgroundResource(R.drawable.favf);
		txttitleContent = (TextView) findViewById(R.id.txttitleContent);
		txttitleContent.setText("Favourites");
		btnback.setOnClickListener(this);
		btncalendar.setOnClickListener(this);
		btnfavourites.setOnClickListener(this);
		lvfavorites = (ListView) findViewById(R.id.lvfavorites);
		// Backing list shared with the adapter; VerySlowTask appends to it and adapter.remove
		// takes rows out of it.
		arrData = new ArrayList<Object>();
		adapter = new AdapterFavorites(this, R.layout.adapter_favorites,
				arrData);
		lvfavorites.setAdapter(adapter);
		initData();
		lvfavorites.setOnItemLongClickListener(this);
	}

	private void initData() {
		ActionEvent e = new ActionEvent(this,
				Constants.GET_FAVORITES, null, null);
		EventsController.getInstance().handleViewEvent(e);
	}

	@SuppressWarnings("unchecked")
	public void handleControllerViewEvent(ActionEvent e) {
		switch (e.action) {
		case Constants.GET_FAVORITES:
			ArrayList<EventDTO> newArr = (ArrayList<EventDTO>) e.viewData;
			// The list fills asynchronously, and rows appear once the task's progress callbacks
			// have run.
			new VerySlowTask(newArr).execute();
			break;

		default:
			break;
		}
	}

	public void removeFavorites(Bundle data) {
		ActionEvent e = new ActionEvent(this,
				Constants.REMOVE_FAVORITES, null, data);
		EventsController.getInstance().handleViewEvent(e);
	}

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
				for (int i = 0; i < _newArr.size(); i++) {
					// Any exception ends the loop silently, and quotes already published stay in
					// the list.
					publishProgress(_newArr.get(i));

				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// Runs on the main thread, so the list is only changed there; the adapter is notified
			// once in onPostExecute.
			arrData.add(values[0]); // update listview
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		event = (EventDTO) lvfavorites.getItemAtPosition(position);
		// The translucent, title-less dialog shows only the dialog layout over the list.
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);
		btnyes = (Button) dialog.findViewById(R.id.btnyes);
		btnno = (Button) dialog.findViewById(R.id.btnno);
		btnyes.setOnClickListener(this);
		btnno.setOnClickListener(this);
		dialog.show();
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btncalendar:
			Intent intent = new Intent(this, CalendarActivity.class);
			Bundle data = new Bundle();
			// Packs the quote from getEventByDate under the same keys CalendarActivity.onCreate
			// reads. Its date becomes the dayquoc that InitListView compares with today.
			EventDTO model = EventModel.getInstance().getEventByDate(this);
			data.putString("quoctext", model.getQuoteText());
			data.putString("quocby", model.getQuoteBy());
			data.putString("dayquoc", model.getDateQuote());
			data.putInt("id", model.get_id());
			intent.putExtras(data);
			startActivity(intent);
			finish();
			break;
		case R.id.btnback:
			finish();
			break;
		case R.id.btnno:
			dialog.dismiss();
			break;
		case R.id.btnyes:
			// The row leaves the list right away, and the removal is then requested by quote id
			// (getQuoteId, not get_id) without waiting for a reply.
			adapter.remove(event);
			adapter.notifyDataSetChanged();
			Bundle data1 = new Bundle();
			data1.putInt("idquoc", event.getQuoteId());
			removeFavorites(data1);
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

}
