package com.elvevio.reminder;

/**
 * The type of EventService.requestedDateAndTime, which nothing sets or reads.
 */
public class DateAndTime {
}
