package tudu.com.tudu.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tudu.com.tudu.data.TuDuContract.TuDuEntry;

/**
 * Database helper for the TuDu app. Manages database creation and version management.
 */
public class TuDuDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tudu.db";

    private static final int DATABASE_VERSION = 1;

    public TuDuDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the task table when the database is created for the first time.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TuDuEntry.TABLE_NAME + " ("
                + TuDuEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TuDuEntry.COLUMN_MESSAGE + " TEXT NOT NULL, "
                + TuDuEntry.COLUMN_PRIORITY + " INTEGER NOT NULL DEFAULT 3, "
                + TuDuEntry.COLUMN_LENGTH + " INTEGER NOT NULL DEFAULT 0, "
                + TuDuEntry.COLUMN_DATESTAMP + " TEXT);");
    }

    /**
     * The database is still at version 1, so there is nothing to upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
