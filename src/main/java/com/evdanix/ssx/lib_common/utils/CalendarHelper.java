/*
 * Both public calls turn their text times into epoch milliseconds with parseTime, then hand them
 * to insertEvent, which looks up a calendar with firstCalendarId and writes the event there.
 * addReminder then attaches an alert to the event id that insertEvent returned. An unreadable
 * time, a missing calendar or a provider error before the reminder step becomes -1, so the callers
 * stop quietly instead of throwing.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes booked classes into the device's calendar: addEvent the class's time span, addReminder
 * an event at its start with an alarm. Times are a date and a clock time ("2024-05-01 19:30");
 * without a calendar account or a readable time nothing is written.
 */
public class CalendarHelper {

    /**
     * The reminder fires this many minutes before the event's start, which is ten minutes before
     * the class in addReminder.
     */
    private static final int REMINDER_MINUTES = 10;

    public static void addReminder(Context context, String startTime, String title, String description) {
        // The event starts and ends at the same instant. A -1 start skips insertEvent, and a -1
        // event id means no reminder is written, because a reminder must point at an existing
        // event row.
        long start = parseTime(startTime);
        long eventId = start < 0 ? -1 : insertEvent(context, title, description, start, start);
        if (eventId < 0) {
            return;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, REMINDER_MINUTES);
        // The reminder is an on-screen alert, not an e-mail or SMS reminder.
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    public static void addEvent(Context context, String title, String description, String startTime, String endTime) {
        long start = parseTime(startTime);
        long end = parseTime(endTime);
        // Nothing is written if either time fails to parse, and the event id that insertEvent
        // returns is not used here.
        if (start >= 0 && end >= 0) {
            insertEvent(context, title, description, start, end);
        }
    }

    /** The time's digits read as year, month, day, hour and minute; -1 when there are too few. */
    private static long parseTime(String time) {
        // Every non-digit is dropped, so separators don't matter: "yyyy-MM-dd HH:mm" leaves
        // exactly 12 digits. A time with seconds leaves 14, and substring cuts off the last 2.
        String digits = time == null ? "" : time.replaceAll("\\D", "");
        if (digits.length() < 12) {
            return -1;
        }
        try {
            // The format uses the device's default time zone, which is the same zone insertEvent
            // stores as EVENT_TIMEZONE.
            return new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).parse(digits.substring(0, 12)).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static long insertEvent(Context context, String title, String description, long startTime, long endTime) {
        long calendarId = firstCalendarId(context);
        if (calendarId < 0) {
            return -1;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The calendar provider needs a time zone on every event, and the default zone matches the
        // one parseTime used.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // The new row's id is the last segment of the returned URI. A null URI maps to -1,
            // like the other failures.
            return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
        } catch (RuntimeException e) {
            Log.e("CalendarHelper", "event not written: " + e);
            return -1;
        }
    }

    private static long firstCalendarId(Context context) {
        // Only the _ID column is read, and the first row in the provider's default order is taken.
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // Query errors, such as missing calendar permission, are logged and fall through to
            // -1.
            Log.e("CalendarHelper", "no calendar: " + e);
        }
        return -1;
    }
}
