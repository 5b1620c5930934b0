/*
 * Serves the task table to content resolvers, mapping content URIs onto SQLite calls through one
 * helper. The matcher sorts each URI into the table path or a numeric item path such as tasks/2.
 * Query and getType accept both, insert accepts only the table, and update and delete accept only
 * an item, through idArgs. Each change that touches a row notifies the URI it was called with.
 * Cursors returned by query watch the table URI, and item URIs lie beneath it, so those cursors
 * hear about item changes too.
 */
package tudu.com.tudu.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import tudu.com.tudu.data.TuDuContract.TuDuEntry;

/**
 * {@link ContentProvider} for the TuDu app's tasks.
 */
public class TuDuProvider extends ContentProvider {

    /**
     * URI matcher code for the content URI of the task table
     */
    private static final int TASKS = 100;

    /**
     * URI matcher code for the content URI of a single task
     */
    private static final int TASK_ID = 101;

    /**
     * NO_MATCH makes match return -1 for any URI not added below, and every method here throws for
     * that result.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(TuDuContract.CONTENT_AUTHORITY, TuDuContract.PATH_TASKS, TASKS);
        // The # wildcard matches only digits, so tasks/7 gives TASK_ID while tasks/abc matches
        // nothing.
        sUriMatcher.addURI(TuDuContract.CONTENT_AUTHORITY, TuDuContract.PATH_TASKS + "/#", TASK_ID);
    }

    private TuDuDbHelper mDbHelper;

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the database. The first getReadableDatabase or
        // getWritableDatabase call does, and that is when the table is created.
        mDbHelper = new TuDuDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (sUriMatcher.match(uri)) {
            case TASKS:
                break;
            case TASK_ID:
                // For an item URI the caller's selection and arguments are replaced, not combined,
                // so tasks/2 becomes _id=? with the argument 2.
                selection = TuDuEntry._ID + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        // For the table URI the caller's selection and sort order pass through unchanged, so a
        // null selection returns every row.
        Cursor cursor = mDbHelper.getReadableDatabase().query(TuDuEntry.TABLE_NAME, projection,
                selection, selectionArgs, null, null, sortOrder);
        // The CursorLoader watches this URI, so a change to the tasks reloads the list.
        cursor.setNotificationUri(getContext().getContentResolver(), TuDuEntry.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (sUriMatcher.match(uri) != TASKS) {
            throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
        // SQLite returns the new row id, or -1 when it rejects the row, as with a missing message
        // under NOT NULL. In that case the caller gets null and no change is announced.
        long id = mDbHelper.getWritableDatabase().insert(TuDuEntry.TABLE_NAME, null, values);
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Example: the second row in a fresh table gets id 2, and the result is the table URI with
        // /2 appended.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The selection and arguments passed in are ignored. idArgs limits the change to the row
        // named by the URI and throws for the table URI.
        int rowsUpdated = mDbHelper.getWritableDatabase().update(TuDuEntry.TABLE_NAME, values,
                TuDuEntry._ID + "=?", idArgs(uri, "Update"));
        // When no rows change, as for an id that no longer exists, no notification is sent.
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = mDbHelper.getWritableDatabase().delete(TuDuEntry.TABLE_NAME,
                TuDuEntry._ID + "=?", idArgs(uri, "Deletion"));
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    /**
     * Update and delete work on one task: returns its id as the selection argument.
     */
    private static String[] idArgs(Uri uri, String action) {
        if (sUriMatcher.match(uri) != TASK_ID) {
            throw new IllegalArgumentException(action + " is not supported for " + uri);
        }
        // parseId reads the last path segment, which the match above guarantees is numeric.
        return new String[]{String.valueOf(ContentUris.parseId(uri))};
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case TASKS:
                return TuDuEntry.CONTENT_LIST_TYPE;
            case TASK_ID:
                return TuDuEntry.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
