/*
 * Supplies quote rows to a list view. getView inflates adapter_event for a position, reads that
 * entry from the stored list as an EventDTO, and writes the quote wrapped in ❝ and ❞ and its
 * author after a dash. getCount and getItem use the same stored list, so setArrObject swaps what
 * is shown.
 */
package com.elvevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvevio.model.dto.EventDTO;
import com.elvevio.quotes.R;

import java.util.ArrayList;

public class EventAdapter extends ArrayAdapter<Object> {
	private ArrayList<Object> arrObject;
	Context mContext;
	String start = "❝";
	String end = "❞";

	public EventAdapter(Context context, int textViewResourceId,
			ArrayList<Object> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.setArrObject(objects);
	}

	public ArrayList<Object> getArrObject() {
		return arrObject;
	}

	public void setArrObject(ArrayList<Object> arrObject) {
		this.arrObject = arrObject;
	}

	@Override
	public int getCount() {
		return getArrObject().size();
	}

	@Override
	public Object getItem(int position) {
		return getArrObject().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adapter_event, parent, false);
		viewHolder holder = new viewHolder();

		holder.txtquoctext = (TextView) rowView.findViewById(R.id.txtquoctext);
		holder.txtquocby = (TextView) rowView.findViewById(R.id.txtquocby);
		// Throws ClassCastException if the entry is neither an EventDTO nor null.
		EventDTO dto = (EventDTO) getArrObject().get(position);
		// A null entry becomes a placeholder row reading No Quotes, with an empty author line.
		if (dto == null) {
			holder.txtquoctext.setText("No Quotes");
			holder.txtquocby.setText("");
		} else {
			holder.txtquoctext.setText(start + dto.getQuoteText() + end);
			holder.txtquocby.setText("- " + dto.getQuoteBy());
		}
		return rowView;
	}

	class viewHolder {
		TextView txtquoctext;
		TextView txtquocby;
	}
}
