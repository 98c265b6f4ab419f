/*
 * Builds the dates behind a month grid and draws one cell per date. refreshDays fills the static
 * dayString list for the month it holds, and getCount and getView read that list. So the calendar
 * screen moves the month, calls refreshDays, and then asks the grid to redraw. setItems supplies
 * the dates that get the quote colour, and setSelected records the tapped date, whose colour wins
 * over the quote colour on later redraws.
 */
package com.elvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvevio.quotes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The month grid: 7 columns from the week of the 1st to the week of the last day, so the first
 * row may start with the previous month's last days and the last row end with the next month's
 * first days. Days that have a quote and the tapped day are marked.
 */
public class CalendarAdapter extends BaseAdapter {
	/** The "yyyy-MM-dd" date of every cell, in grid order. */
	public static List<String> dayString = new ArrayList<String>();

	private Context mContext;
	private GregorianCalendar month;
	/**
	 * Starts empty, so getView marks nothing before setItems is called.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * Null until a cell is tapped; no date equals null, so nothing is drawn as selected.
	 */
	private String selectedDate;

	/** The screen's events list is not read here: the marked dates come through setItems. */
	public CalendarAdapter(Context context, GregorianCalendar monthCalendar,
			ArrayList<Object> events) {
		mContext = context;
		month = monthCalendar;
		refreshDays();
	}

	/** Fills dayString for the month held, which the screen moves with previous and next. */
	public void refreshDays() {
		// dayString is static and shared by every adapter, so the old month's dates must go before
		// the new ones are added.
		dayString.clear();
		GregorianCalendar day = new GregorianCalendar(month.get(Calendar.YEAR),
				month.get(Calendar.MONTH), 1);
		// Counts the earlier month's days that fill the first row. For example, if the 1st is a
		// Wednesday (4) and weeks start on Sunday (1), that gives (4 - 1 + 7) % 7 = 3. The +7
		// keeps the count non-negative when the week starts on Monday and the 1st is a Sunday: (1
		// - 2 + 7) % 7 = 6.
		int lead = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
		// Rounds up to whole weeks. With 3 lead days and 31 days in the month, (3 + 31 + 6) / 7 *
		// 7 = 35, which is five rows.
		int cells = (lead + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
		day.add(Calendar.DATE, -lead);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (int i = 0; i < cells; i++) {
			dayString.add(df.format(day.getTime()));
			day.add(Calendar.DATE, 1);
		}
	}

	/** The dates that have a quote. */
	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	public void setSelected(View view) {
		// The tag is the date that getView stored on the cell. Only this view is recoloured here;
		// other cells change only when they are drawn again.
		selectedDate = (String) view.getTag();
		view.setBackgroundResource(R.color.selected_day);
	}

	@Override
	public int getCount() {
		return dayString.size();
	}

	@Override
	public Object getItem(int position) {
		return dayString.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh cell.
		TextView cell = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.calendar_item, parent, false);
		String date = dayString.get(position);
		cell.setTag(date);
		// Shows the day without a leading zero, so "2024-03-05" shows as "5".
		cell.setText(date.split("-")[2].replaceFirst("^0", ""));
		// The selected date is checked first, so a tapped quote day shows the selected colour.
		if (date.equals(selectedDate)) {
			cell.setBackgroundResource(R.color.selected_day);
		} else if (items.contains(date)) {
			cell.setBackgroundResource(R.color.quote_day);
		}
		return cell;
	}
}
