package tudu.com.tudu;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import tudu.com.tudu.data.TuDuContract.TuDuEntry;

/**
 * Class that represents the CursorAdapter
 */
public class BurdenCursorAdapter extends CursorAdapter {

    /**
     * Shared by every row and overwritten on each bindView, so it holds the most recently bound
     * row's layout.
     */
    private LinearLayout mRowLayout;

    private PopupWindow mPopupX;
    private ImageView downArrow;
    private ImageView upArrow;
    private Context ct;
    private ImageView deleteX;
    private ImageView mYes;
    private ImageView mNo;

    /**
     * Default constructor for BurdenCursorAdapter
     */

    public BurdenCursorAdapter(Context context, Cursor c) {
        // Flags 0 registers no content observer here; fresh data arrives only when the loader
        // delivers a new cursor through swapCursor.
        super(context, c, 0);

    }

    /**
     * Returns a new view to inflate the list_item.xml layout
     *
     * @param context Used to inflate the new view.
     * @param cursor  The cursor holding the task data.
     * @param parent  The parent view that the new inflated view will be a part of.
     * @return The new inflated list item view.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The click handlers reach the ContentResolver and inflater through this context, so it
        // must be set before any row is bound.
        ct = context;
        return LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
    }

    /**
     * This method populates the list item view with data from the task
     * pointed to by the cursor.
     *
     * @param view          The existing view to set the text and resource on.
     * @param context       The application's context.
     * @param cursor        The cursor for the current task.
     */
    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // Find the TextViews and ImageViews in the list_item.xml layout

        TextView messageView = view.findViewById(R.id.tv_list_message);
        TextView lengthView = view.findViewById(R.id.tv_list_length);
        TextView dateView = view.findViewById(R.id.tv_list_date);
        ImageView lightView = view.findViewById(R.id.iv_list_light);
        upArrow = view.findViewById(R.id.iv_arrowUp);
        downArrow = view.findViewById(R.id.iv_arrowDown);
        deleteX = view.findViewById(R.id.iv_x);

        // Find the columns of task attributes that we're interested in
        final int messageColumnIndex = cursor.getColumnIndex("message");
        // These names must match the projection built in MainActivity.onCreateLoader, or
        // getColumnIndex returns -1.
        final int lengthColumnIndex = cursor.getColumnIndex("length");
        final int dateColumnIndex = cursor.getColumnIndex("datestamp");
        final int priorityColumnIndex = cursor.getColumnIndex("priority");
        final int idColumnIndex = cursor.getColumnIndex("_id");

        // Read the task attributes from the Cursor for the current task
        int length = cursor.getInt(lengthColumnIndex);
        final String message = cursor.getString(messageColumnIndex);
        final String date = cursor.getString(dateColumnIndex);
        int priority = cursor.getInt(priorityColumnIndex);
        final int id = cursor.getInt(idColumnIndex);
        messageView.setText(message);
        lengthView.setText(String.valueOf(length));
        dateView.setText(date);

        // Choose the light colour for the task's priority
        switch (priority) {
            // Priority 1 shows red and 2 shows yellow; any other value, including 0 or 3, falls
            // through to green.
            case 1: lightView.setImageResource(R.drawable.red);
                break;
            case 2: lightView.setImageResource(R.drawable.yellow);
                break;
            default: lightView.setImageResource(R.drawable.green);
                break;
        }

        // Used only as the anchor for the delete popup.
        mRowLayout = view.findViewById(R.id.rowLayout1);

        deleteX.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                // inflate the popup layout
                LayoutInflater inflater = (LayoutInflater)
                        ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.popup, null);

                // create the popup window
                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // The popup has no dismiss-on-outside-touch set, so it closes only through the yes
                // or no buttons.
                mPopupX = new PopupWindow(popupView, width, height);
                // The buttons close this popup, even if a later tap has opened another since.
                final PopupWindow popupX = mPopupX;
                // PopupWindow.setElevation exists only from API 21, so older devices skip it.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    mPopupX.setElevation(5.0f);
                }
                // With Gravity.CENTER the anchor only supplies the window; the popup is centred
                // there and shifted 10px right and 10px down.
                mPopupX.showAtLocation(mRowLayout, Gravity.CENTER, 10, 10);
                mYes = popupView.findViewById(R.id.iv_yes);
                mNo = popupView.findViewById(R.id.iv_no);

                mNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupX.dismiss();
                    }
                });

                mYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // id was copied when the row was bound, so the delete targets that task,
                        // not whatever row the cursor points at when the button is pressed.
                        Uri currentTaskUri = ContentUris.withAppendedId(TuDuEntry.CONTENT_URI, id);
                        int rowsDeleted = 0;
                        if (currentTaskUri != null) {
                            // Call the ContentResolver to delete the task at the given content URI.
                            // Pass in null for the selection and selection args because the
                            // content URI already identifies the task that we want.
                            rowsDeleted = ct.getApplicationContext().getContentResolver().delete(currentTaskUri, null, null);
                        }

                        // Show a toast message depending on whether or not the delete was successful
                        if (rowsDeleted == 0) {
                            // If no rows were deleted, then there was an error with the delete.
                            Toast.makeText(ct.getApplicationContext(), "0", Toast.LENGTH_SHORT).show();
                        } else {
                            // Otherwise, the delete was successful and we can display a toast.
                            Toast.makeText(ct.getApplicationContext(), currentTaskUri.toString(), Toast.LENGTH_LONG).show();
                        }
                        popupX.dismiss();
                    }
                });

            }
        });

        //Set values in ContentValues to be used for swap between rows
        final ContentValues currentValues;
        // Moving a task swaps these four columns between two rows while both keep their _id, so
        // the content changes places and the ids stay put.
        currentValues = new ContentValues();
        currentValues.put("message", message);
        currentValues.put("priority", priority);
        currentValues.put("length", length);
        currentValues.put("datestamp", date);

        // The first row has no row above it, so the up arrow is hidden.
        if(cursor.isFirst()){
            upArrow.setVisibility(View.GONE);

        }
        else{
            upArrow.setVisibility(View.VISIBLE);

        }

        if(!cursor.isFirst())
        {
            // The neighbour is read by stepping the cursor back; it has to return to the current
            // row before the isLast check below.
            cursor.moveToPrevious();
            final String messageAbove = cursor.getString(messageColumnIndex);
            final int lengthAbove = cursor.getInt(lengthColumnIndex);
            final String dateAbove = cursor.getString(dateColumnIndex);
            final int priorityAbove = cursor.getInt(priorityColumnIndex);
            // The neighbour's values are copied now, so a click swaps with the row as it was at
            // bind time.
            final int previousId = cursor.getInt(idColumnIndex);
            final ContentValues previousValues;
            previousValues = new ContentValues();
            previousValues.put("message", messageAbove);
            previousValues.put("priority", priorityAbove);
            previousValues.put("length", lengthAbove);
            previousValues.put("datestamp", dateAbove);


            upArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri currentRowUri = ContentUris.withAppendedId(TuDuEntry.CONTENT_URI, id);
                    Uri previousRowUri = ContentUris.withAppendedId(TuDuEntry.CONTENT_URI, previousId);
                    // Example: if row 7 above holds "A" and this row 9 holds "B", after both
                    // updates row 7 holds "B" and row 9 holds "A", so "B" moves up one place.
                    ct.getApplicationContext().getContentResolver().update(previousRowUri, currentValues, null, null);
                    ct.getApplicationContext().getContentResolver().update(currentRowUri, previousValues, null, null);

                }
            });

            // Restores the cursor to the current row so isLast() below tests this row, not the one
            // above.
            cursor.moveToNext();
        }
        else{

            // Row views are recycled, so the listener from a view's earlier position has to be
            // replaced even though the arrow is hidden.
            upArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //do nothing
                }
            });

        }

        // The last row has no row below it, so the down arrow is hidden.
        if(cursor.isLast()){
            downArrow.setVisibility(View.GONE);

        }
        else{
            downArrow.setVisibility(View.VISIBLE);

        }

        if(!cursor.isLast()){

            // Steps to the row below to copy its values for the down swap.
            cursor.moveToNext();
            final int lengthBelow = cursor.getInt(lengthColumnIndex);
            final String dateBelow = cursor.getString(dateColumnIndex);
            final int priorityBelow = cursor.getInt(priorityColumnIndex);
            final String messageBelow = cursor.getString(messageColumnIndex);
            final int nextId = cursor.getInt(idColumnIndex);
            final ContentValues nextValues;
            nextValues = new ContentValues();
            nextValues.put("message", messageBelow);
            nextValues.put("priority", priorityBelow);
            nextValues.put("length", lengthBelow);
            nextValues.put("datestamp", dateBelow);


            downArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri currentRowUri = ContentUris.withAppendedId(TuDuEntry.CONTENT_URI, id);
                    Uri nextRowUri = ContentUris.withAppendedId(TuDuEntry.CONTENT_URI, nextId);
                    // This is the same two-way swap as the up arrow, but with the row below: the
                    // current row takes the lower row's content and the lower row takes the
                    // current one's.
                    ct.getApplicationContext().getContentResolver().update(currentRowUri, nextValues, null, null);
                    ct.getApplicationContext().getContentResolver().update(nextRowUri, currentValues, null, null);

                }
            });


        }
        else{

            // This replaces any listener left over from a recycled view, for the same reason as on
            // the up arrow.
            downArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //do nothing
                }
            });

        }
    }
}
