/*
 * Robolectric tests of the contact methods on chopik/platform. FakeContacts, registered under
 * ContactsContract.AUTHORITY, answers every query from a static row list. readContacts must group
 * rows by contact_id, order contacts by name, trim values, drop blank and duplicate values, and
 * cap both name length and value count. contactsPermission and requestContacts report "granted",
 * "denied" or "undetermined", with a dialog answered under request code 7303. pickContact opens
 * ACTION_PICK under request code 7302 and answers with the picked value, or with null when the
 * pick is cancelled or replaced. Answers to readContacts and pickContact are not ready right after
 * invoke, so await polls until the Reply is done.
 */
package com.quadavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String EMAIL = "vnd.android.cursor.item/email_v2";
    private static final String READ = "android.permission.READ_CONTACTS";

    /** The device's contacts provider: data rows (_id, contact_id, display_name, mimetype, data1). */
    public static class FakeContacts extends ContentProvider {
        /**
         * Static so that the provider instance the resolver creates and the test code share the
         * same rows. setUp empties it.
         */
        static final List<Object[]> rows = new ArrayList<>();
        /**
         * The order matches the arrays built by row(). Projection names are mapped to positions
         * through indexOf.
         */
        static final List<String> columns = Arrays.asList("_id", "contact_id", "display_name", "mimetype", "data1");

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<Object[]> found = new ArrayList<>();
            for (Object[] row : rows) {
                // A URI with one path segment, such as the data table, returns every row. A longer
                // one keeps only the row whose _id equals the last segment, so .../data/2 matches
                // row 2.
                if (uri.getPathSegments().size() == 1 || uri.getLastPathSegment().equals(row[0].toString())) {
                    found.add(row);
                }
            }
            // Only a sort order beginning with display_name sorts rows by name. Anything else
            // keeps insertion order.
            if (sort != null && sort.startsWith("display_name")) {
                found.sort(Comparator.comparing(row -> (String) row[2]));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : found) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A projected column missing from columns gives index -1, which throws
                    // ArrayIndexOutOfBoundsException.
                    values[i] = row[columns.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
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

    private MainActivity a;

    @Before
    public void setUp() {
        // Cleared before registration, so no rows from an earlier test show through.
        FakeContacts.rows.clear();
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void row(long id, long contact, String name, String mime, String value) {
        FakeContacts.rows.add(new Object[] {id, contact, name, mime, value});
    }

    private MessageDispatcher.Reply invoke(String method, Object args) {
        return a.engine.dispatcher.invokeMethod("chopik/platform", method, args);
    }

    private static MessageDispatcher.Reply await(MessageDispatcher.Reply reply) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a main-looper idle, about five seconds, before the
        // assertion fails.
        for (int i = 0; i < 500 && !reply.done; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(reply.done);
        return reply;
    }

    private static Map<String, Object> contact(String name, List<String> phones, List<String> emails) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        map.put("name", name);
        map.put("phones", phones);
        map.put("emails", emails);
        return map;
    }

    @Test
    public void readContactsAnswersEachContactInNameOrder() throws Exception {
        row(1, 10, "Bob", PHONE, " +1 555 0100 ");
        row(2, 20, "Alice", EMAIL, "alice@example.org");
        row(3, 10, "Bob", PHONE, "+1 555 0199");
        row(4, 10, "Bob", PHONE, "+1 555 0199");
        row(5, 20, "Alice", PHONE, "   ");
        // Without READ_CONTACTS the answer is an empty list, not an error.
        assertEquals(Collections.emptyList(), await(invoke("readContacts", null)).value);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // Alice sorts before Bob. Her blank phone is dropped. Bob's padded number is trimmed and
        // his repeated +1 555 0199 appears once, in row order.
        assertEquals(Arrays.asList(
                contact("Alice", Collections.emptyList(), Collections.singletonList("alice@example.org")),
                contact("Bob", Arrays.asList("+1 555 0100", "+1 555 0199"), Collections.emptyList())),
                await(invoke("readContacts", null)).value);
    }

    @Test
    public void readContactsKeepsEightValuesAndCutsLongOnes() throws Exception {
        StringBuilder longName = new StringBuilder();
        // Appending "Zed " until the length reaches 400 gives exactly 400 characters, which the
        // answer cuts to 320.
        while (longName.length() < 400) {
            longName.append("Zed ");
        }
        for (int i = 0; i < 10; i++) {
            row(i, 7, longName.toString(), PHONE, "+3" + i);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        List<?> contacts = (List<?>) await(invoke("readContacts", null)).value;
        Map<?, ?> zed = (Map<?, ?>) contacts.get(0);
        assertEquals(320, ((String) zed.get("name")).length());
        // Of ten phone rows for one contact, only the first eight in row order are kept.
        assertEquals(Arrays.asList("+30", "+31", "+32", "+33", "+34", "+35", "+36", "+37"), zed.get("phones"));
    }

    @Test
    public void permissionStatesFollowTheRequestAndItsAnswer() {
        // Never asked yet, so the state is "undetermined".
        assertEquals("undetermined", invoke("contactsPermission", null).value);
        MessageDispatcher.Reply first = invoke("requestContacts", null);
        assertFalse(first.done);
        // 7303 is the request code under which the activity answers the waiting requestContacts
        // call.
        assertEquals(7303, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(7303, new String[] {READ}, new int[] {-1});
        // Asked, and Android shows no rationale: a permanent denial.
        assertEquals("denied", first.value);
        assertEquals("denied", invoke("contactsPermission", null).value);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // Once the permission is granted, requestContacts answers at once with no dialog.
        assertEquals("granted", invoke("requestContacts", null).value);
        assertEquals("granted", invoke("contactsPermission", null).value);
    }

    @Test
    public void pickContactAnswersThePickedNumberOrNothing() throws Exception {
        row(1, 10, "Bob", PHONE, "+1 555 0100");
        row(2, 10, "Bob", PHONE, " +1 555 0199 ");
        row(3, 20, "Alice", EMAIL, "alice@example.org");
        ShadowActivity shadow = shadowOf(a);

        MessageDispatcher.Reply phone = invoke("pickContact", Collections.singletonMap("kind", "phone"));
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("vnd.android.cursor.dir/phone_v2", pick.intent.getType());
        // A phone pick opens the phone directory type under request code 7302.
        assertEquals(7302, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "2")));
        // The picked URI names data row 2, whose padded value comes back trimmed.
        assertEquals("+1 555 0199", await(phone).value);

        MessageDispatcher.Reply email = invoke("pickContact", Collections.singletonMap("kind", "email"));
        pick = shadow.getNextStartedActivityForResult();
        assertEquals("vnd.android.cursor.dir/email_v2", pick.intent.getType());
        // A new pick answers a waiting one with null.
        MessageDispatcher.Reply again = invoke("pickContact", Collections.singletonMap("kind", "email"));
        // The first email pick is already done with null before its own result could arrive.
        assertTrue(email.done);
        assertNull(email.value);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "3")));
        assertEquals("alice@example.org", await(again).value);

        MessageDispatcher.Reply cancelled = invoke("pickContact", Collections.singletonMap("kind", "phone"));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.done);
        // A cancelled pick answers null straight away.
        assertNull(cancelled.value);

        MessageDispatcher.Reply fax = invoke("pickContact", Collections.singletonMap("kind", "fax"));
        assertTrue(fax.error);
        // An unknown kind is refused as bad_args before any picker activity starts.
        assertEquals("bad_args", fax.errorCode);
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
