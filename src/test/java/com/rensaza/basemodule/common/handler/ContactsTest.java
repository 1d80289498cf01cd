/*
 * Tests the page's contact calls. chooseContact is checked end to end: the handler starts a pick
 * on the contacts URI, the test returns contact 7, and the answer is built from a provider under
 * the contacts authority that is backed by an in-memory SQLite database. addPhoneContact is
 * checked for both rows of its action sheet by reading the insert intent's data rows.
 * makePhoneCall is checked for its dial intent and for its error on a non-object argument.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.dialog.ActionSheetDialog;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class ContactsTest {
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
    public void chooseContactAnswersThePickedNameAndNumbers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The provider is registered before the pick returns, because the answer's name and
        // numbers come from it after the result arrives.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String choose = page.send("chooseContact", "");
        ShadowActivity.IntentForResult picker = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
        // The result points at contact 7, and the provider reads that id from the last path
        // segment.
        shadowOf(page.activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // Both numbers of contact 7 are listed in table order, and phoneNumber carries the later
        // one. Contact 8's number, inserted between them, must not appear.
        assertEquals("{\"displayName\":\"王小明\",\"phoneNumber\":\"010-6552\",\"phoneNumberList\":\"[13800000000, 010-6552]\"}",
                page.answer(choose, 5000));
    }

    @Test
    public void addPhoneContactOpensTheNewOrExistingContactScreenWithTheFields() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        String fields = "{\"firstName\":\"小明\",\"lastName\":\"王\",\"mobilePhoneNumber\":\"13800000000\",\"email\":\"w@g.cn\"}";
        for (int choice = 0; choice < 2; choice++) {
            page.send("addPhoneContact", fields);
            // The paused main looper is advanced so the sheet fragment is attached before the
            // lookup.
            shadowOf(page.activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            ActionSheetDialog sheet = (ActionSheetDialog) page.activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ActionSheetDialog).findFirst().get();
            ((RecyclerView) sheet.requireView().findViewById(R.id.sheet_rc)).getChildAt(choice).performClick();
            Intent insert = shadowOf(page.activity).getNextStartedActivity();
            assertEquals(choice == 0 ? Intent.ACTION_INSERT : Intent.ACTION_INSERT_OR_EDIT, insert.getAction());
            ArrayList<ContentValues> rows = insert.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
            // The display name joins lastName and firstName with no space: 王 plus 小明 gives 王小明.
            assertEquals("王小明", rows.stream().filter(r -> StructuredName.CONTENT_ITEM_TYPE.equals(r.get("mimetype")))
                    .findFirst().get().getAsString(StructuredName.DISPLAY_NAME));
            // The mobile number is taken from the phone row whose type is TYPE_MOBILE.
            assertEquals("13800000000", rows.stream().filter(r -> Phone.CONTENT_ITEM_TYPE.equals(r.get("mimetype"))
                    && r.getAsInteger(Phone.TYPE) == Phone.TYPE_MOBILE).findFirst().get().getAsString(Phone.NUMBER));
        }
    }

    @Test
    public void makePhoneCallOpensTheDialerOnTheNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("{\"code\":0,\"msg\":\"makePhoneCall successful\"}", page.call("makePhoneCall", "{\"phoneNumber\":\"10086\"}"));
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        // A bare number is valid JSON but not an object, so the parse error's own message is sent
        // back with code -1.
        assertEquals("{\"code\":-1,\"msg\":\"Value 10086 of type java.lang.Integer cannot be converted to JSONObject\"}",
                page.call("makePhoneCall", "10086"));
    }

    /** The device's contacts: contact 7 with two numbers, another contact's number beside them. */
    public static class Contacts extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens a database held in memory, with no file.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names follow ContactsContract: _id, display_name and has_phone_number for
            // contacts, and contact_id and data1, the number column, for phone rows.
            db.execSQL("CREATE TABLE contacts (_id INTEGER, display_name TEXT, has_phone_number INTEGER)");
            db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)");
            db.execSQL("INSERT INTO contacts VALUES (7, '王小明', 1), (8, '李四', 1)");
            db.execSQL("INSERT INTO phones VALUES (7, '13800000000'), (8, '13900000000'), (7, '010-6552')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI whose first segment is contacts is a lookup of a single contact. The caller's
            // selection is replaced by _id equal to the last segment, so .../contacts/7 reads
            // contact 7 only.
            if (uri.getPathSegments().get(0).equals("contacts")) {
                return db.query("contacts", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, order);
            }
            // Any other URI reads phone rows with the caller's own selection and arguments, so
            // only the handler's filter keeps contact 8's number out of the answer.
            return db.query("phones", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
