package tudu.com.tudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tudu.com.tudu.data.TuDuContract.TuDuEntry;

@RunWith(RobolectricTestRunner.class)
public class CreateBurdenActivityTest {

    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens CreateBurdenActivity with the intent MainActivity started. */
    private CreateBurdenActivity openStarted() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateBurdenActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreateBurdenActivity.class, intent).setup().get();
    }

    private static EditText field(CreateBurdenActivity create, int id) {
        return create.findViewById(id);
    }

    private String shown(int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void newTaskFromButtonAppearsInList() {
        startMain();
        main.findViewById(R.id.fab_pencil).performClick();
        CreateBurdenActivity create = openStarted();
        assertEquals("", field(create, R.id.edit_message).getText().toString());

        field(create, R.id.edit_message).setText("Shop");
        ((Spinner) create.findViewById(R.id.spinner_priority)).setSelection(1);
        field(create, R.id.edit_length).setText("15");
        create.findViewById(R.id.button_save).performClick();

        assertTrue(create.isFinishing());
        assertEquals("Shop", shown(0, R.id.tv_list_message));
        assertEquals("15", shown(0, R.id.tv_list_length));
        assertTrue(shown(0, R.id.tv_list_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(R.drawable.yellow, shadowOf(((android.widget.ImageView) list.getChildAt(0)
                .findViewById(R.id.iv_list_light)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowClickEditsThatTaskInPlace() {
        MainActivityTest.insert("Write", 2, 30, "2026-12-02 10:00");
        MainActivityTest.insert("Call", 1, 5, "2026-12-03 09:00");
        startMain();
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        CreateBurdenActivity create = openStarted();
        assertEquals(TuDuEntry.CONTENT_URI + "/2", create.getIntent().getData().toString());
        assertEquals("Call", field(create, R.id.edit_message).getText().toString());
        assertEquals(0, ((Spinner) create.findViewById(R.id.spinner_priority)).getSelectedItemPosition());
        assertEquals("5", field(create, R.id.edit_length).getText().toString());

        field(create, R.id.edit_message).setText("Call back");
        create.findViewById(R.id.button_save).performClick();

        assertTrue(create.isFinishing());
        assertEquals("Write", shown(0, R.id.tv_list_message));
        assertEquals("Call back", shown(1, R.id.tv_list_message));
        assertEquals("2026-12-03 09:00", shown(1, R.id.tv_list_date));
    }

    @Test
    public void emptyMessageSavesNothing() {
        CreateBurdenActivity create = Robolectric.buildActivity(CreateBurdenActivity.class).setup().get();
        field(create, R.id.edit_length).setText("15");
        create.findViewById(R.id.button_save).performClick();

        assertFalse(create.isFinishing());
        assertEquals(create.getString(R.string.empty_message), ShadowToast.getTextOfLatestToast());
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(TuDuEntry.CONTENT_URI, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
