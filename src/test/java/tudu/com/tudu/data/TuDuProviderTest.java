/*
 * Tests the provider through the application's content resolver, seeding rows with the insert
 * helper shared from MainActivityTest. They cover a round trip of every column and update and
 * delete limited to the row named by an item URI. They also check that the provider refuses URIs
 * it does not accept. JUnit builds a new instance for each test, so the resolver field is read
 * afresh each time.
 */
package tudu.com.tudu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static tudu.com.tudu.MainActivityTest.insert;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tudu.com.tudu.data.TuDuContract.TuDuEntry;

@RunWith(RobolectricTestRunner.class)
public class TuDuProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Returns the message of the row at uri, or null when the query finds no row.
     */
    private String message(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String message = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("message")) : null;
        cursor.close();
        return message;
    }

    @Test
    public void insertedTaskIsQueriedBack() {
        insert("Read", 3, 10, "2026-12-01 08:00");
        Uri uri = insert("Write", 2, 10, "2026-12-01 08:00");

        // The second row in a fresh database gets id 2, so the URI ends in /2.
        assertEquals(ContentUris.withAppendedId(TuDuEntry.CONTENT_URI, 2), uri);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getCount());
        assertEquals("Write", cursor.getString(cursor.getColumnIndex("message")));
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("priority")));
        assertEquals(10, cursor.getInt(cursor.getColumnIndex("length")));
        assertEquals("2026-12-01 08:00", cursor.getString(cursor.getColumnIndex("datestamp")));
        cursor.close();
        // An item URI reports the single-task MIME type.
        assertEquals(TuDuEntry.CONTENT_ITEM_TYPE, resolver.getType(uri));
    }

    @Test
    public void updateAndDeleteTouchOnlyThatTask() {
        Uri first = insert("Read", 3, 10, "2026-12-01 08:00");
        Uri second = insert("Write", 2, 10, "2026-12-01 08:00");
        Uri missing = ContentUris.withAppendedId(TuDuEntry.CONTENT_URI, 99);
        ContentValues values = new ContentValues();
        values.put(TuDuEntry.COLUMN_MESSAGE, "Read more");

        assertEquals(1, resolver.update(first, values, null, null));
        // An id with no row updates nothing and returns 0 instead of throwing. Delete behaves the
        // same way below.
        assertEquals(0, resolver.update(missing, values, null, null));
        assertEquals("Read more", message(first));
        assertEquals("Write", message(second));

        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(0, resolver.delete(missing, null, null));
        // After the delete, the item query returns an empty cursor, so message gives null.
        assertEquals(null, message(first));
        assertEquals("Write", message(second));
    }

    @Test
    public void unknownUriIsRefused() {
        // The path other matches neither registered pattern.
        Uri unknown = Uri.withAppendedPath(TuDuContract.BASE_CONTENT_URI, "other");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        // The table URI works for query and insert but not for delete, which needs an item URI.
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(TuDuEntry.CONTENT_URI, null, null));
    }
}
