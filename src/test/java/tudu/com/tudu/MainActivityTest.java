/*
 * Robolectric tests that drive the main list screen and the task editor end to end, with tasks
 * stored through the real provider. Tests seed rows with insert, launch MainActivity through
 * start, and then act on rows, popups, arrows and the menu. After each action they call idle so
 * the reloaded cursor reaches the list before reading it back through row, text, messages,
 * visibility and light. The activity and list fields are set only by start, so every helper that
 * reads rows needs start first. The editor tests open CreateBurdenActivity from the intent the
 * main screen fired, save, and check the list again.
 */
package tudu.com.tudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
public class MainActivityTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // The CursorLoader loads on an AsyncTask: run each load when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Public and static so the provider tests can reuse it. It writes the raw column names, which
     * equal the contract's values, and returns the new row's URI, or null if the insert failed.
     */
    public static Uri insert(String message, int priority, int length, String date) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("priority", priority);
        values.put("length", length);
        values.put("datestamp", date);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(TuDuEntry.CONTENT_URI, values);
    }

    /** Starts the app as Android's launcher does: the manifest's launcher intent. */
    private void start() {
        Context app = RuntimeEnvironment.getApplication();
        // The assertion ties the test to the manifest's launcher entry, so it fails if the start
        // screen stops being MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup moves the activity through create, start and resume before the list is looked up.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        list = activity.findViewById(R.id.list);
        // The first load runs only when the main looper idles, so rows exist only after this call.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // getChildAt counts from the first visible row, so the index matches the adapter position
        // only while the list is scrolled to the top.
        return list.getChildAt(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private String messages() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Joins the messages in display order, for example Write,Call,Read. An empty list
            // gives the empty string.
            shown.append(i == 0 ? "" : ",").append(text(i, R.id.tv_list_message));
        }
        return shown.toString();
    }

    private int visibility(int position, int id) {
        return row(position).findViewById(id).getVisibility();
    }

    private int light(int position) {
        // Robolectric records the resource a drawable was loaded from, which lets the tests
        // compare the light against R.drawable ids.
        return shadowOf(((ImageView) row(position).findViewById(R.id.iv_list_light)).getDrawable())
                .getCreatedFromResId();
    }

    private void insertThree() {
        // In a fresh database these get ids 1, 2 and 3. The priorities, lengths and dates make
        // every sort order differ from the stored one.
        insert("Write", 2, 30, "2026-12-02 10:00");
        insert("Call", 1, 5, "2026-12-03 09:00");
        insert("Read", 3, 1, "2026-12-01 08:00");
    }

    @Test
    public void startShowsTasksInStoredOrder() {
        insertThree();
        start();

        assertNotNull(activity.findViewById(R.id.toolbar));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_pencil).getVisibility());
        // Stored order follows insertion, not date: Write is dated after Read yet is shown first.
        assertEquals("Write,Call,Read", messages());
        assertEquals("30", text(0, R.id.tv_list_length));
        assertEquals("2026-12-02 10:00", text(0, R.id.tv_list_date));
        // Lights follow priority: Write has 2 and shows yellow, Call has 1 and shows red, Read has
        // 3 and shows green.
        assertEquals(R.drawable.yellow, light(0));
        assertEquals(R.drawable.red, light(1));
        assertEquals(R.drawable.green, light(2));
        // Only the first row hides its up arrow and only the last row hides its down arrow. The
        // middle row shows both.
        assertEquals(View.GONE, visibility(0, R.id.iv_arrowUp));
        assertEquals(View.VISIBLE, visibility(0, R.id.iv_arrowDown));
        assertEquals(View.VISIBLE, visibility(1, R.id.iv_arrowUp));
        assertEquals(View.VISIBLE, visibility(1, R.id.iv_arrowDown));
        assertEquals(View.GONE, visibility(2, R.id.iv_arrowDown));
    }

    private PopupWindow clickX(int position) {
        row(position).findViewById(R.id.iv_x).performClick();
        // The latest popup opened anywhere in the application is taken to be the one this click
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(true, popup.isShowing());
        return popup;
    }

    /** Each popup's buttons close that popup, even when a newer one has opened since. */
    private void answerFirstOfTwoPopups(int firstRow, int secondRow) {
        PopupWindow first = clickX(firstRow);
        PopupWindow second = clickX(secondRow);
        first.getContentView().findViewById(R.id.iv_no).performClick();
        assertEquals(false, first.isShowing());
        assertEquals(true, second.isShowing());
    }

    @Test
    public void deleteThroughPopupNoKeepsYesDeletes() {
        insertThree();
        start();

        // Row 1 is Call, the second task inserted, so its id is 2.
        PopupWindow popup = clickX(1);
        popup.getContentView().findViewById(R.id.iv_no).performClick();
        idle();
        assertEquals(false, popup.isShowing());
        assertEquals("Write,Call,Read", messages());

        popup = clickX(1);
        popup.getContentView().findViewById(R.id.iv_yes).performClick();
        idle();
        assertEquals(false, popup.isShowing());
        // A successful delete shows the deleted task's URI in the toast.
        assertEquals(TuDuEntry.CONTENT_URI + "/2", ShadowToast.getTextOfLatestToast());
        assertEquals("Write,Read", messages());

        // Leaves two popups open over the two remaining rows and answers the older one.
        answerFirstOfTwoPopups(0, 1);
    }

    @Test
    public void deleteInSortedOrder() {
        insertThree();
        start();
        // Priority order puts Call first, so row 0 below is Call, not Write.
        shadowOf(activity).clickMenuItem(R.id.priority_order);
        idle();

        clickX(0).getContentView().findViewById(R.id.iv_yes).performClick();
        idle();
        // The remaining tasks keep priority order: Write (2) before Read (3).
        assertEquals("Write,Read", messages());

        // Yes on a task that is already gone deletes nothing and says "0".
        PopupWindow popup = clickX(0);
        // Row 0 is now Write, id 1. Deleting it directly, without idling, leaves both the popup
        // and the list row in place.
        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(Uri.withAppendedPath(TuDuEntry.CONTENT_URI, "1"), null, null);
        popup.getContentView().findViewById(R.id.iv_yes).performClick();
        // The toast shows the count of deleted rows, zero here, and the popup still closes.
        assertEquals("0", ShadowToast.getTextOfLatestToast());
        assertEquals(false, popup.isShowing());

        // Both popups come from the same row, so the popups themselves, not the rows, must tell
        // the answers apart.
        answerFirstOfTwoPopups(0, 0);
    }

    @Test
    public void arrowsSwapWithNeighbours() {
        insertThree();
        start();

        // Up on row 1 swaps Call with Write above it, and all of Call's fields move with it.
        row(1).findViewById(R.id.iv_arrowUp).performClick();
        idle();
        assertEquals("Call,Write,Read", messages());
        assertEquals("5", text(0, R.id.tv_list_length));
        assertEquals(R.drawable.red, light(0));
        assertEquals("2026-12-03 09:00", text(0, R.id.tv_list_date));

        row(1).findViewById(R.id.iv_arrowDown).performClick();
        idle();
        assertEquals("Call,Read,Write", messages());
        // Row 0 keeps id 1 even though it now shows Call, which was inserted second. A swap
        // exchanges the stored values of two rows while the ids stay in place.
        assertEquals(1, list.getItemIdAtPosition(0));
    }

    @Test
    public void menuSortsAndActualOrderBringsArrowsBack() {
        insertThree();
        start();
        assertEquals(4, activity.<Toolbar>findViewById(R.id.toolbar).getMenu().size());

        shadowOf(activity).clickMenuItem(R.id.priority_order);
        idle();
        // Priorities 1, 2 and 3 give Call, Write, Read.
        assertEquals("Call,Write,Read", messages());
        // Sorted rows use another layout without arrows, so the arrow view is absent rather than
        // hidden.
        assertNull(row(0).findViewById(R.id.iv_arrowUp));
        assertNotNull(row(0).findViewById(R.id.rowLayout2));

        shadowOf(activity).clickMenuItem(R.id.length_order);
        idle();
        // Lengths 1, 5 and 30 give Read, Call, Write.
        assertEquals("Read,Call,Write", messages());

        shadowOf(activity).clickMenuItem(R.id.time_order);
        idle();
        // The datestamp text sorts chronologically: 12-01 is Read, 12-02 is Write, 12-03 is Call.
        assertEquals("Read,Write,Call", messages());

        shadowOf(activity).clickMenuItem(R.id.actual_order);
        idle();
        // Actual order restores insertion order and brings back the layout with arrows.
        assertEquals("Write,Call,Read", messages());
        assertEquals(View.VISIBLE, visibility(1, R.id.iv_arrowUp));
    }

    /** Opens CreateBurdenActivity with the intent that MainActivity started. */
    private CreateBurdenActivity openStarted() {
        // getNextStartedActivity takes the intent the main screen fired, so the editor built from
        // it receives the same data URI.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateBurdenActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreateBurdenActivity.class, intent).setup().get();
    }

    private static EditText field(CreateBurdenActivity create, int id) {
        return create.findViewById(id);
    }

    @Test
    public void newTaskFromButtonAppearsInList() {
        start();
        // The button starts the editor with no data URI, so the fields start empty and saving
        // inserts a new task.
        activity.findViewById(R.id.fab_pencil).performClick();
        CreateBurdenActivity create = openStarted();
        assertEquals("", field(create, R.id.edit_message).getText().toString());

        field(create, R.id.edit_message).setText("Shop");
        ((Spinner) create.findViewById(R.id.spinner_priority)).setSelection(1);
        field(create, R.id.edit_length).setText("15");
        create.findViewById(R.id.button_save).performClick();
        idle();

        assertTrue(create.isFinishing());
        assertEquals("Shop", messages());
        assertEquals("15", text(0, R.id.tv_list_length));
        // A new task's datestamp is the save time in the form yyyy-MM-dd HH:mm.
        assertTrue(text(0, R.id.tv_list_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(R.drawable.yellow, light(0));
    }

    @Test
    public void rowClickEditsThatTaskInPlace() {
        insertThree();
        start();
        // Clicking row 1 opens the editor on Call, whose URI ends in its id, 2.
        list.performItemClick(row(1), 1, list.getItemIdAtPosition(1));
        CreateBurdenActivity create = openStarted();
        assertEquals(TuDuEntry.CONTENT_URI + "/2", create.getIntent().getData().toString());
        assertEquals("Call", field(create, R.id.edit_message).getText().toString());
        // Call has priority 1, which appears as spinner position 0.
        assertEquals(0, ((Spinner) create.findViewById(R.id.spinner_priority)).getSelectedItemPosition());
        assertEquals("5", field(create, R.id.edit_length).getText().toString());

        field(create, R.id.edit_message).setText("Call back");
        create.findViewById(R.id.button_save).performClick();
        idle();

        assertTrue(create.isFinishing());
        assertEquals("Write,Call back,Read", messages());
        // Row 1 keeps its place and its date, because an edit does not write a new datestamp.
        assertEquals("2026-12-03 09:00", text(1, R.id.tv_list_date));
    }

    @Test
    public void emptyMessageSavesNothing() {
        // Built with no intent data, the editor treats a save as a new task.
        CreateBurdenActivity create = Robolectric.buildActivity(CreateBurdenActivity.class).setup().get();
        field(create, R.id.edit_length).setText("15");
        create.findViewById(R.id.button_save).performClick();

        // An empty message stops the save before any insert, and the screen stays open.
        assertFalse(create.isFinishing());
        assertEquals(create.getString(R.string.empty_message), ShadowToast.getTextOfLatestToast());
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(TuDuEntry.CONTENT_URI, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
