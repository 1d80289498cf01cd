/*
 * Tests addPhoneCalendar and addPhoneRepeatCalendar against a content provider registered under
 * the calendar authority. That provider lists calendars 1 and 3 and records every inserted row in
 * order. The assertions read those rows in turn (the event, its reminder, then the repeating
 * event) to check which calendar was chosen and how the page's seconds become provider values.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class CalendarTest {
    /**
     * The default zone is captured when the test object is built and restored after the test,
     * because TimeZone.setDefault changes it for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private PageHarness page;

    @After
    public void close() throws Exception {
        TimeZone.setDefault(zone);
        page.close();
    }

    /** A phone set to China time: the repeat rule's UNTIL is UTC all the same. */
    @Test
    public void addPhoneCalendarAndRepeatCalendarInsertTheEventIntoTheLastCalendar() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        page = PageHarness.ready(Collections.emptyMap());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        Calendars calendar = Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        assertEquals("{\"code\":0,\"msg\":\"addPhoneCalendar successful\"}", page.call("addPhoneCalendar",
                "{\"title\":\"周会\",\"startTime\":1735700400,\"endTime\":1735704000,\"location\":\"3楼\",\"alarm\":true,\"alarmOffset\":900}"));
        // Row 0 is the event. Calendar 3 is the last id the query returns. Times are seconds times
        // 1000, so 1735700400 becomes 1735700400000, and HAS_ALARM is 1 because alarm is true.
        ContentValues event = calendar.rows.get(0);
        assertEquals("[3, 周会, 3楼, 1735700400000, 1735704000000, 1]", List.of(event.getAsString(Events.CALENDAR_ID),
                event.get(Events.TITLE), event.get(Events.EVENT_LOCATION), event.get(Events.DTSTART), event.get(Events.DTEND),
                event.get(Events.HAS_ALARM)).toString());
        ContentValues reminder = calendar.rows.get(1);
        // Row 1 is the reminder. EVENT_ID 1 is the id that insert returned for the first row, and
        // alarmOffset 900 seconds becomes 15 minutes.
        assertEquals("[1, 15]", List.of(reminder.get(Reminders.EVENT_ID), reminder.get(Reminders.MINUTES)).toString());

        assertEquals("{\"code\":0,\"msg\":\"addPhoneRepeatCalendar successful\"}", page.call("addPhoneRepeatCalendar",
                "{\"title\":\"晨跑\",\"startTime\":1735700400,\"repeatInterval\":\"week\",\"repeatEndTime\":1738368000}"));
        // The repeat event is row 2. Its repeatEndTime, given in seconds, appears in the rule as a
        // UTC UNTIL even though the default zone is set ahead of UTC.
        assertEquals("FREQ=WEEKLY;UNTIL=20250201T000000Z", calendar.rows.get(2).get(Events.RRULE));
    }

    /** The device's calendar provider: two calendars; keeps the rows inserted. */
    public static class Calendars extends ContentProvider {
        /**
         * Holds the inserted values in insert order, read by index in the test; it is
         * package-private so the test can reach it.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores every argument and always answers the same two calendar ids, 1 then 3.
            MatrixCursor calendars = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            calendars.addRow(new Object[]{1});
            calendars.addRow(new Object[]{3});
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids count up from 1 with the list size, so the first insert gets id 1 and the second
            // gets 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
