/*
 * Turns JSON text from a web service into EventDTO quote records, gives each record a "yyyy-MM-dd"
 * date, and stores it through the EventModel singleton. synchronizeDatabasefirst parses one object
 * and dates it today. synchronizeDatabase parses an array and dates its items on consecutive days,
 * starting the day after the record returned by EventModel.getEventLast, or today if that is null.
 * Month and year rollover is computed by hand, with ChekYear deciding February's length. Callers
 * get the shared instance from getInstance.
 */
package com.elvevio.webservice;

import android.content.Context;
import android.text.format.Time;

import com.elvevio.model.dto.EventDTO;
import com.elvevio.model.utils.EventModel;
import com.elvevio.reminder.DateAndTime;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventService
{

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static EventService instance;
    /**
     * JSON keys read by parseEventArray and parseEventObject; parseEventFromJson uses the same
     * keys as literals.
     */
    private static String TAG_ID = "QuoteId";
    private static String TAG_TEXT = "QuoteText";
    private static String TAG_BY = "QuoteBy";
    private static String TAG_UPDATE = "UpdatedOn";
    /**
     * Replaced by a new list on each parseEventArray call, which then fills and returns it.
     */
    private ArrayList<EventDTO> arrEventSynch;
    public DateAndTime requestedDateAndTime;

    public static EventService getInstance()
    {
        if(instance == null)
        {
            instance = new EventService();
        }
        return instance;
    }

    /**
     * Parses one JSON object, copies its four fields into a new EventDTO, stamps it with today's
     * date and fav 0, then inserts it. A JSONException from parsing propagates before any insert;
     * otherwise the result is always 1.
     */
    public int synchronizeDatabasefirst(String datebase, Context context) throws JSONException
    {
        int check = 1; // sync thanh cong
        EventDTO event = parseEventObject(datebase);

        String strday;
        String strmon;

        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();

        int day = time.monthDay;
        // Time.month is zero-based, so 1 is added to get 1 to 12.
        int mon = time.month + 1;
        int year = time.year;


        EventDTO eventDTO = new EventDTO();
        eventDTO.setQuoteId(event.getQuoteId());
        eventDTO.setQuoteText(event.getQuoteText());
        eventDTO.setQuoteBy(event.getQuoteBy());
        eventDTO.setUpdatedOn(event.getUpdatedOn());

        // Zero-pads to two digits, so day 5 and month 3 become "05" and "03".
        if(day < 10) strday = "0" + day;
        else strday = day + "";
        if(mon < 10) strmon = "0" + mon;
        else strmon = mon + "";
        String strdate = year + "-" + strmon + "-" + strday;

        eventDTO.setDateQuote(strdate);
        eventDTO.setFav(0);

        EventModel model = EventModel.getInstance();
        model.insertEvent(eventDTO, context);

        return check;
    }

    /**
     * Parses the array and inserts each item, one calendar day apart, in array order.
     */
    public int synchronizeDatabase(String datebase, Context context) throws JSONException
    {
        int check = 1; // sync thanh cong
        String strday;
        String strmon;
        ArrayList<EventDTO> arr = parseEventArray(datebase);

        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();

        // With no stored record, the start date is today.
        EventDTO eventday = EventModel.getInstance().getEventLast(context);
        int day;
        int mon;
        int year;
        if (eventday != null)
        {
            String daycurr = eventday.getDateQuote();
            // Expects the stored date as year-month-day separated by "-", so index 0 is the year,
            // 1 the month and 2 the day.
            String[] arrdaycurr = daycurr.split("-");

            // start from the day after the last stored quote
            day = Integer.parseInt(arrdaycurr[2]) + 1;
            mon = Integer.parseInt(arrdaycurr[1]);
            year = Integer.parseInt(arrdaycurr[0]);

            // The day is at most one past the month's end, so a single reset to day 1 of the next
            // month is enough; for example, a stored date of February 28 in a non-leap year gives
            // day 29 > 28, so the start becomes day 1, month 3.
            if(mon == 1 || mon == 3 || mon == 5 || mon == 7 || mon == 8 || mon == 10 || mon == 12)
            {
                if(day > 31)
                {
                    day = 1;
                    mon++;
                }
            }
            else if (mon == 2)
            {
                if (ChekYear(year))
                {
                    if(day > 29)
                    {
                        day = 1;
                        mon++;
                    }
                }
                else
                {
                    if(day > 28)
                    {
                        day = 1;
                        mon++;
                    }
                }
            }
            else if(mon == 4 || mon == 6 || mon == 9 || mon == 11)
            {
                if(day > 30)
                {
                    day = 1;
                    mon++;
                }
            }

            // Month 13 only arises from December; for example, stored day 31 of month 12 gives day
            // 32, then day 1, month 13, then January 1 of the next year.
            if(mon > 12)
            {
                day = 1;
                mon = 1;
                year++;
            }
        }
        else
        {
            day = time.monthDay;
            mon = time.month + 1;
            year = time.year;
        }

        if(day < 10) strday = "0" + day;
        else strday = day + "";
        if(mon < 10) strmon = "0" + mon;
        else strmon = mon + "";

        String strdate = year + "-" + strmon + "-" + strday;

        // An empty array inserts nothing and still returns 1.
        if(arr.size() > 0)
        {
            for(EventDTO event : arr)
            {
                EventDTO eventDTO = new EventDTO();
                eventDTO.setQuoteId(event.getQuoteId());
                eventDTO.setQuoteText(event.getQuoteText());
                eventDTO.setQuoteBy(event.getQuoteBy());
                eventDTO.setUpdatedOn(event.getUpdatedOn());
                // Rebuilt on every pass because day and month change after each insert.
                if(day < 10) strday = "0" + day;
                else strday = day + "";

                if(mon < 10) strmon = "0" + mon;
                else strmon = mon + "";

                String date2 = year + "-" + strmon + "-" + strday;
                eventDTO.setDateQuote(date2);
                eventDTO.setFav(0);
                EventModel model = EventModel.getInstance();
                model.insertEvent(eventDTO, context);
                // The date advances after the insert, so the first item gets the start date; for
                // example, starting on day 30 of month 4, the first item gets "04-30", then day >=
                // 30 moves the counter to day 1 of month 5.
                if(mon == 1 || mon == 3 || mon == 5 || mon == 7 || mon == 8 || mon == 10 ||mon == 12)
                {
                    if(day >= 31)
                    {
                        day = 1;
                        mon++;
                    }
                    else day++;
                }
                else if(mon == 4 || mon == 6 || mon == 9 || mon == 11)
                {
                    if(day >= 30)
                    {
                        day = 1;
                        mon++;
                    }
                    else day++;
                }
                else if(mon == 2)
                {
                    if (ChekYear(year))
                    {
                        if(day >= 29)
                        {
                            day = 1;
                            mon++;
                        }
                        else day++;
                    }
                    else
                    {
                        if(day >= 28)
                        {
                            day = 1;
                            mon++;
                        }
                        else day++;
                    }
                }
                // Moving past December resets to January 1 of the following year.
                if(mon > 12)
                {
                    day = 1;
                    mon = 1;
                    year++;
                }
            }
        }


        return check;
    }

    /**
     * Gregorian leap-year test: 2000 is true (divisible by 400), 1900 is false (divisible by 100
     * but not by 400), and 2024 is true.
     */
    public boolean ChekYear(int year)
    {
        boolean flag = false;
        if(year % 400 == 0)
        {
            flag = true;
        }
        else if(year % 4 == 0 && year % 100 != 0)
        {
            flag = true;
        }
        return flag;
    }

    public ArrayList<EventDTO> parseEventArray(String nameJsonArray) throws JSONException
    {
        // Each element must be a JSON object; otherwise getJSONObject throws a JSONException and
        // aborts the whole parse.
        arrEventSynch = new ArrayList<EventDTO>();
        JSONArray array = new JSONArray(nameJsonArray);
        for(int i=0; i<array.length(); i++)
        {
            JSONObject object = array.getJSONObject(i);

            EventDTO eventDTO = new EventDTO();
            // The id is written both to the public id field and through setQuoteId.
            if(object.has(TAG_ID)){
                eventDTO.id = object.getInt(TAG_ID);
                eventDTO.setQuoteId(object.getInt(TAG_ID));
            }
            // Missing keys leave the EventDTO field at its default, while a value that cannot be
            // converted makes getInt or getString throw.
            if(object.has(TAG_TEXT))
                eventDTO.setQuoteText(object.getString(TAG_TEXT));
            if(object.has(TAG_BY))
                eventDTO.setQuoteBy(object.getString(TAG_BY));
            if(object.has(TAG_UPDATE))
                eventDTO.setUpdatedOn(object.getString(TAG_UPDATE));
            arrEventSynch.add(eventDTO);
        }

        return arrEventSynch;
    }

    /**
     * Same field mapping as parseEventArray, applied to a single JSON object.
     */
    public EventDTO parseEventObject(String nameJsonArray) throws JSONException
    {

        EventDTO eventDTO = new EventDTO();

        JSONObject object = new JSONObject(nameJsonArray);

        if(object.has(TAG_ID)){
            eventDTO.id = object.getInt(TAG_ID);
            eventDTO.setQuoteId(object.getInt(TAG_ID));
        }
        if(object.has(TAG_TEXT))
            eventDTO.setQuoteText(object.getString(TAG_TEXT));
        if(object.has(TAG_BY))
            eventDTO.setQuoteBy(object.getString(TAG_BY));
        if(object.has(TAG_UPDATE))
            eventDTO.setUpdatedOn(object.getString(TAG_UPDATE));

        return eventDTO;
    }

    /**
     * The quote id comes from the caller, not from the JSON, and unlike the other parsers the
     * public id field is not set.
     */
    public EventDTO parseEventFromJson(String nameJsonArray, int id) throws JSONException
    {
        EventDTO eventDTO = new EventDTO();
        JSONObject object = new JSONObject(nameJsonArray);

        eventDTO.setQuoteId(id);

        if (object.has("QuoteText")) {
            eventDTO.setQuoteText(object.getString("QuoteText"));
        }
        if (object.has("QuoteBy")) {
            eventDTO.setQuoteBy(object.getString("QuoteBy"));
        }
        if (object.has("UpdatedOn")) {
            eventDTO.setUpdatedOn(object.getString("UpdatedOn"));
        }

        return eventDTO;
    }
}
