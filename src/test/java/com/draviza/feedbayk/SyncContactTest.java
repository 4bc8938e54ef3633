/*
 * Checks that MainActivity starts SyncContact only once READ_CONTACTS is granted and only while
 * the contacts are not yet marked synced. PhoneBook answers contacts queries with one row, whose
 * number Backend creates before any activity is built. The same number ties that row to an owner
 * on the server. inContact reads that owner's is_in_contact flag, which is 0 before the service
 * runs and 1 after.
 */
package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.draviza.feedbayk.Services.SyncContact;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's contacts are posted once (SyncContact), at the app's start after the contacts permission is given. */
@RunWith(RobolectricTestRunner.class)
public class SyncContactTest {

    /** The phone's contacts: one friend, who owns a reviewed bike. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Shared with inContact: the contact row's number and the owner's mobile number must be
         * the same string.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same one-row cursor with these four phone columns, whatever its
            // URI, selection or order; the photo URI is null.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI});
            cursor.addRow(new Object[]{1, "Bike Friend", number, null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert, delete and update change nothing and return null or 0.
         */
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

    private static int inContact(String me) throws Exception {
        // Posts case 29 with category "1" and my id, then scans the listed owners for the
        // phone-book number.
        JSONArray owners = Backend.post("29", AppConstant.GET_ALL_USER_LIST_FOR_CATEGORY, "1", me).getJSONArray("response_data");
        for (int i = 0; i < owners.length(); i++) {
            if (owners.getJSONObject(i).getString("mobile_number").equals(PhoneBook.number)) {
                return owners.getJSONObject(i).getInt("is_in_contact");
            }
        }
        // The owner must be listed, or the test fails here.
        throw new AssertionError("owner not listed");
    }

    @Test
    public void contactsArePostedOnceAfterThePermissionIsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneBook.number = Backend.mobile();
        Backend.owner("Bike Friend", PhoneBook.number, "101", "11", "1");
        String me = Backend.user("Contact Keeper");
        // Registering under ContactsContract.AUTHORITY routes the app's contacts queries to
        // PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);

        // Without the permission nothing is read or sent.
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity without the permission is expected to start no SyncContact.
        assertNull(Backend.startedService(SyncContact.class));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildActivity(MainActivity.class).setup();
        android.content.Intent sync = Backend.startedService(SyncContact.class);
        // CONTACT_LIST carries the numbers as a JSON array of strings; with one contact it holds
        // one element.
        assertEquals(new JSONArray().put(PhoneBook.number).toString(), sync.getStringExtra("CONTACT_LIST"));
        // The synced flag is already set when the service is started, before anything is posted,
        // as the still-zero is_in_contact shows.
        assertTrue(new My_SharedPreference(app).getisContactSynced());
        assertEquals(0, inContact(me));
        // Started services do not run on their own in Robolectric, so the test runs this one with
        // start id 1.
        Robolectric.buildIntentService(SyncContact.class, sync).create().startCommand(0, 1);
        Backend.await(() -> inContact(me) == 1);

        // Once posted, a later start does not post again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(Backend.startedService(SyncContact.class));
    }
}
