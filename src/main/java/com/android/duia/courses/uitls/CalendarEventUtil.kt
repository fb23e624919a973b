/*
 * Adds events with a reminder to the system calendar under a calendar account owned by this app,
 * and deletes them again. addCalendarEvent checks WRITE_CALENDAR first. It then gets a calendar id
 * from getOrCreateCalendarId, which looks up the app's calendar by account name and type through
 * checkCalendarAccount and calls addCalendarAccount only when that lookup finds nothing. Only
 * after that does it insert the event row, followed by a reminder row that points at the new event
 * id. removeCalendarEvent deletes by exact start time, title and description rather than by id, so
 * callers must pass back the same values they used to add the event.
 */
package com.android.duia.courses.uitls

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import androidx.core.app.ActivityCompat
import com.evdanix.frame.AppEnvironment
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class CalendarEventUtil {
    companion object {
        /**
         * The account name and type built here are the keys checkCalendarAccount searches by. If
         * either changes, calendars created earlier are no longer found, and the next add creates
         * a new calendar.
         */
        private val CALENDARS_NAME = "calendars_name_sample_" + AppEnvironment.getAppTag()
        private val CALENDARS_ACCOUNT_NAME = "calendars_account_name_sample_" + AppEnvironment.getAppTag() + "@.sample.example"
        private val CALENDARS_ACCOUNT_TYPE = "calendars_account_type_sample_" + AppEnvironment.getAppTag()
        private val CALENDARS_DISPLAY_NAME = CALENDARS_NAME

        const val CALENDER_URL = "content://com.android.calendar/calendars"
        const val CALENDER_EVENT_URL = "content://com.android.calendar/events"
        /**
         * 提醒数据Url
         */
        const val CALENDER_REMINDER_URL = "content://com.android.calendar/reminders"

        /**
         * Returns true only when both the event row and its reminder row are inserted. A null
         * context, a missing WRITE_CALENDAR permission or no usable calendar id gives false before
         * anything is written. If the event insert succeeds but the reminder insert fails, the
         * event stays in the calendar and false is returned.
         */
        @JvmStatic
        fun addCalendarEvent(
            context: Context?,
            title: String?,
            description: String?,
            beginTime: Long,
            endTime: Long
        ): Boolean {
            if (context == null) return false

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) return false

            // A negative value means neither the lookup nor the account creation produced a
            // calendar.
            val calId = getOrCreateCalendarId(context)
            if (calId < 0) {
                return false
            }

            val calendars = Calendar.getInstance()

            calendars.timeInMillis = beginTime
            val beginDate: Date = calendars.time
            val beginTimes: Long = beginDate.time

            calendars.timeInMillis = endTime
            val endDate: Date = calendars.time
            val endTimes: Long = endDate.time

            // These literal keys are the same strings as CalendarContract.Events TITLE,
            // DESCRIPTION, CALENDAR_ID, DTSTART, DTEND and HAS_ALARM.
            val event = ContentValues()
            event.put("title", title)
            event.put("description", description)
            event.put("calendar_id", calId) //插入账户的ID
            event.put("dtstart", beginTimes)
            event.put("dtend", endTimes)
            event.put("hasAlarm", 1) //设置有闹钟提醒

            // The device's default zone id is stored with the event, while dtstart and dtend stay
            // epoch milliseconds.
            val zone: TimeZone = TimeZone.getDefault()
            event.put("eventTimezone", zone.id)

            //添加事件

            val newEvent = context.contentResolver.insert(Uri.parse(CALENDER_EVENT_URL), event) //返回Uri对象

            if (newEvent != null) {
                //事件提醒的设定
                val id = ContentUris.parseId(newEvent)
                if (id == 0L) {
                    return false
                }
                val values = ContentValues()
                values.put(CalendarContract.Reminders.EVENT_ID, id)
                values.put(CalendarContract.Reminders.METHOD, 1) //设置有alert闹钟提醒
                values.put(CalendarContract.Reminders.MINUTES, 1) //提前1分钟有提醒
                val uri =
                    context.contentResolver.insert(
                        Uri.parse(CALENDER_REMINDER_URL),
                        values
                    ) ?: return false

                // The reminder row id is extracted the same way, and a zero id counts as failure.
                return ContentUris.parseId(uri) != 0L
            } else { //添加日历事件失败直接返回
                return false
            }
        }

        /**
         * Deletes every event whose dtstart, title and description all equal the arguments, in any
         * calendar, since no calendar_id is in the selection. The start time is compared as its
         * decimal string, so it must be the exact millisecond value used at creation. Returns true
         * when at least one row was deleted.
         */
        @JvmStatic
        fun removeCalendarEvent(context: Context?, beginTime: Long, title: String, description: String): Boolean {
            if (context == null) return false
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) return false

            // Builds "dtstart=? AND title=? AND description=?", so the values are bound from the
            // selection arguments instead of being spliced into the query text.
            val selection = StringBuffer().apply {
                append("dtstart")
                append("=? AND ")
                append("title")
                append("=? AND ")
                append("description")
                append("=?")
            }.toString()
            return try {
                context.contentResolver
                    .delete(
                        Uri.parse(CALENDER_EVENT_URL), selection, arrayOf(
                            beginTime.toString(), title, description
                        )
                    ) > 0
            } catch (e: Exception) {
                // Any exception from the provider is logged here and turned into a false result.
                e.printStackTrace()
                Log.d("CalendarReminderUtils", Log.getStackTraceString(e))
                false
            }
        }

        /**
         * 获取日历账户ID，没有即创建
         */
        private fun getOrCreateCalendarId(context: Context): Int {
            // Returns an existing calendar id when one is found. Otherwise it creates the account
            // and queries again, so the id always comes from the lookup, not from the insert URI.
            // If creation fails with -1, the result stays -1.
            var calId = checkCalendarAccount(context)
            return when {
                calId < 0 -> {
                    // 获取账户id
                    var id = addCalendarAccount(context)
                    calId = -1
                    if (id >= 0L) {
                        calId = checkCalendarAccount(context)
                    }
                    calId
                }
                else -> calId
            }
        }

        /**
         * 查询日历账户id
         */
        @JvmStatic
        private fun checkCalendarAccount(context: Context): Int {
            // A null projection requests all columns, although only _ID is read below.
            val cursor =
                context.contentResolver.query(
                    Uri.parse(CALENDER_URL), null,
                    "${CalendarContract.Calendars.ACCOUNT_NAME}=? AND ${CalendarContract.Calendars.ACCOUNT_TYPE}=?",
                    arrayOf(CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE), null
                )
            // Only calendars of this app's own account and type match; the first of them is
            // returned. A null or empty cursor gives -1.
            return cursor?.use {
                when {
                    it.count > 0 -> {
                        it.moveToFirst()
                        it.getInt(it.getColumnIndex(CalendarContract.CalendarEntity._ID))
                    }
                    else -> -1
                }
            } ?: -1
        }

        /**
         * 创建日历账户，返回账户id
         */
        @JvmStatic
        private fun addCalendarAccount(context: Context): Long {
            // The new calendar takes the device's default time zone as it is at creation; this
            // class never updates it afterwards.
            val calTz: TimeZone = TimeZone.getDefault()

            val value = ContentValues()
            value.apply {
                put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
                put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
                put(CalendarContract.Calendars.VISIBLE, 1)
                put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
                put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
                put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, calTz.id)
                put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
                put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
            }

            // Adding CALLER_IS_SYNCADAPTER=true together with the account name and type makes the
            // insert run as that account's sync adapter, which the calendar provider requires for
            // creating calendar rows.
            var calendarUri = Uri.parse(CALENDER_URL)
            calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build()

            // Returns the new calendar row id, or -1 when the provider returns no URI.
            return context.contentResolver.insert(calendarUri, value)
                ?.let { ContentUris.parseId(it) } ?: -1L
        }
    }
}
