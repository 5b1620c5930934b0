package tudu.com.tudu;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tudu.com.tudu.data.TuDuContract.TuDuEntry;

/**
 * Creates a new task, or edits the task whose content URI is the intent's data.
 */
public class CreateBurdenActivity extends AppCompatActivity {

    /**
     * Content URI of the task being edited, null for a new task
     */
    private Uri mCurrentTaskUri;

    private EditText mMessageEditText;

    /**
     * Priority 1, 2 or 3, at spinner positions 0, 1 and 2
     */
    private Spinner mPrioritySpinner;

    private EditText mLengthEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_burden);

        mMessageEditText = findViewById(R.id.edit_message);
        mPrioritySpinner = findViewById(R.id.spinner_priority);
        mLengthEditText = findViewById(R.id.edit_length);

        mCurrentTaskUri = getIntent().getData();
        if (mCurrentTaskUri != null) {
            // Fill the fields with the values of the task that was clicked
            Cursor cursor = getContentResolver().query(mCurrentTaskUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                mMessageEditText.setText(cursor.getString(cursor.getColumnIndex(TuDuEntry.COLUMN_MESSAGE)));
                mPrioritySpinner.setSelection(cursor.getInt(cursor.getColumnIndex(TuDuEntry.COLUMN_PRIORITY)) - 1);
                mLengthEditText.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(TuDuEntry.COLUMN_LENGTH))));
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTask();
            }
        });
    }

    /**
     * Inserts a new task or updates the edited one, then closes the screen.
     */
    private void saveTask() {
        String message = mMessageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, R.string.empty_message, Toast.LENGTH_SHORT).show();
            return;
        }
        String length = mLengthEditText.getText().toString().trim();

        ContentValues values = new ContentValues();
        values.put(TuDuEntry.COLUMN_MESSAGE, message);
        values.put(TuDuEntry.COLUMN_PRIORITY, mPrioritySpinner.getSelectedItemPosition() + 1);
        values.put(TuDuEntry.COLUMN_LENGTH, TextUtils.isEmpty(length) ? 0 : Integer.parseInt(length));

        if (mCurrentTaskUri == null) {
            // This form sorts as text in date order, which the "datestamp ASC" order relies on.
            values.put(TuDuEntry.COLUMN_DATESTAMP,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            getContentResolver().insert(TuDuEntry.CONTENT_URI, values);
        } else {
            getContentResolver().update(mCurrentTaskUri, values, null, null);
        }
        finish();
    }
}
