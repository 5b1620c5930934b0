package tudu.com.tudu.data;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * API Contract for the TuDu app: the content authority, URIs, table and column names.
 */
public final class TuDuContract {

    private TuDuContract() {
    }

    /**
     * Content authority of the app's provider, as registered in the manifest
     */
    public static final String CONTENT_AUTHORITY = "tudu.com.tudu";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Path of the task table, appended to the base content URI
     */
    public static final String PATH_TASKS = "tasks";

    /**
     * Constant values for the task table. Each row is one task.
     */
    public static final class TuDuEntry implements BaseColumns {

        /**
         * The content URI to access the task data in the provider
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_TASKS);

        /**
         * The MIME type of the list of tasks
         */
        public static final String CONTENT_LIST_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_TASKS;

        /**
         * The MIME type of a single task
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_TASKS;

        public static final String TABLE_NAME = "tasks";

        public static final String _ID = BaseColumns._ID;
        public static final String COLUMN_MESSAGE = "message";
        public static final String COLUMN_PRIORITY = "priority";
        public static final String COLUMN_LENGTH = "length";
        public static final String COLUMN_DATESTAMP = "datestamp";
    }
}
