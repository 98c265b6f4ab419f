/*
 * Feeds a list view with quote rows from a list the caller owns. getCount and getItem read the
 * stored list, and getView inflates adapter_favorites for each position, casts that entry to
 * EventDTO and fills the quote and author text views. A null entry shows a blank row.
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

public class AdapterFavorites extends ArrayAdapter<Object> {
	private ArrayList<Object> arrObject;
	Context mContext;
	String start = "❝";
	String end = "❞";

	public AdapterFavorites(Context context, int textViewResourceId,
			ArrayList<Object> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.setArrObject(objects);
	}

	public ArrayList<Object> getArrObject() {
		return arrObject;
	}

	/**
	 * Replaces the list that getCount, getItem and getView read. The list given to the superclass
	 * constructor is not changed by this.
	 */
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
		return 0;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater
				.inflate(R.layout.adapter_favorites, parent, false);
		viewHolder holder = new viewHolder();
		holder.txtlquoctext = (TextView) rowView
				.findViewById(R.id.txtlquoctext);
		holder.txtlquocby = (TextView) rowView.findViewById(R.id.txtlquocby);
		// Entries must be EventDTO or null, because any other type throws ClassCastException here.
		EventDTO dto = (EventDTO) getArrObject().get(position);
		if (dto == null) {
			holder.txtlquoctext.setText("");
			holder.txtlquocby.setText("");
		} else {
			// Example: text "Stay calm" by "Ann" shows as ❝Stay calm❞ above - Ann.
			holder.txtlquoctext.setText(start + dto.getQuoteText() + end);
			holder.txtlquocby.setText("- " + dto.getQuoteBy());
		}
		return rowView;
	}

	class viewHolder {
		TextView txtlquoctext;
		TextView txtlquocby;
	}
}
