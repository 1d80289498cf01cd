/*
 * Checks that the log bridge call passes a named event and its params to the analytics SDK. It
 * reads the event back through the SDK's content provider of events still waiting to be sent.
 * Recording is not finished when the call answers, so the test polls the provider for up to 5 s
 * until a row with the event name appears.
 */
package com.rensaza.basemodule.common.handler;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class LogTest {
    private PageHarness page;

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void logRecordsThePageEventWithItsProperties() throws Exception {
        assertEquals("{\"code\":0,\"msg\":\"log successful\"}", page.call("log", "{\"name\":\"buy\",\"params\":{\"sku\":\"s1\"}}"));
        // A one-element array lets the polling lambda hand the found event out, since a captured
        // local must be effectively final.
        JSONObject[] event = new JSONObject[1];
        runUntil(() -> (event[0] = recorded("buy")) != null, 5000);
        JSONObject properties = event[0].getJSONObject("properties");
        // Both values are joined into one string so a failure shows them together. The $source of
        // 1 was not among the params sent, so it was added on the way to the store.
        assertEquals("s1 1", properties.getString("sku") + " " + properties.getInt("$source"));
    }

    /** The event of that name in Sensors Analytics' store of events waiting to be sent. */
    private static JSONObject recorded(String name) {
        Uri events = Uri.parse("content://com.css.g.framework.SensorsDataContentProvider/events");
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(events, null, null, null, null)) {
            // A null cursor or an empty table ends the loop at once, and the method then answers
            // null.
            while (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                // Each row's data column holds the event JSON followed by a tab and a trailing
                // field. Cutting at the last tab leaves only the JSON.
                JSONObject event = new JSONObject(data.substring(0, data.lastIndexOf('\t')));
                if (name.equals(event.optString("event"))) {
                    return event;
                }
            }
        } catch (org.json.JSONException e) {
            // A row that is not valid JSON fails the test rather than being skipped.
            throw new AssertionError(e);
        }
        // Null tells runUntil the event is not stored yet, so it keeps polling.
        return null;
    }
}
