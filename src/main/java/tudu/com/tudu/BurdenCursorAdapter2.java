package tudu.com.tudu;

import android.content.ContentUris;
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
 * Class that represents the alternate CursorAdapter without up/down arrows
 */
public class BurdenCursorAdapter2 extends CursorAdapter {

    /**
     * This is shared by every row and holds the most recently bound row's layout, which anchors
     * the delete popup.
     */
    private LinearLayout mRowLayout;
    private PopupWindow mPopupX;
    private Context ct;
    private Cursor taskCursor;
    private ImageView deleteX;
    private ImageView mYes;
    private ImageView mNo;

    /**
     * Default constructor for BurdenCursorAdapter2
     */

    public BurdenCursorAdapter2(Context context, Cursor c) {
        // Flags 0 registers no content observer; the list refreshes only when the loader swaps in
        // a new cursor.
        super(context, c, 0);

    }

    /**
     * Returns a new view to inflate the list_item2.xml layout
     *
     * @param context Used to inflate the new view.
     * @param cursor  The cursor holding the task data.
     * @param parent  The parent view that the new inflated view will be a part of.
     * @return The new inflated list item view.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // bindView sets this again, so the handlers use the context of the latest bind.
        ct = context;
        return LayoutInflater.from(context).inflate(R.layout.list_item2, parent, false);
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
    public void bindView(View view, final Context context, Cursor cursor) {
        // Find the TextViews and ImageViews in the list_item2.xml layout

        ct = context;

        TextView messageView = view.findViewById(R.id.tv_list_message);
        TextView lengthView = view.findViewById(R.id.tv_list_length);
        TextView dateView = view.findViewById(R.id.tv_list_date);
        ImageView lightView = view.findViewById(R.id.iv_list_light);
        deleteX = view.findViewById(R.id.iv_x);

        // Find the columns of task attributes that we're interested in
        final int messageColumnIndex = cursor.getColumnIndex("message");
        // These names must match the projection built in MainActivity.onCreateLoader, or
        // getColumnIndex returns -1.
        int lengthColumnIndex = cursor.getColumnIndex("length");
        int dateColumnIndex = cursor.getColumnIndex("datestamp");
        int priorityColumnIndex = cursor.getColumnIndex("priority");
        final int idColumnIndex = cursor.getColumnIndex("_id");

        // Read the task attributes from the Cursor for the current task
        String message = cursor.getString(messageColumnIndex);
        int length = cursor.getInt(lengthColumnIndex);
        String date = cursor.getString(dateColumnIndex);
        int priority = cursor.getInt(priorityColumnIndex);
        final int id = cursor.getInt(idColumnIndex);

        // Update the TextViews with the attributes for the current task
        messageView.setText(message);
        lengthView.setText(String.valueOf(length));
        dateView.setText(date);

        // Choose the light colour for the task's priority
        switch (priority) {
            // Priority 1 shows red and 2 shows yellow; any other value falls through to green.
            case 1: lightView.setImageResource(R.drawable.red);
                break;
            case 2: lightView.setImageResource(R.drawable.yellow);
                break;
            default: lightView.setImageResource(R.drawable.green);
                break;
        }

        // This looks up rowLayout2 from list_item2, not the rowLayout1 id used by the first
        // adapter.
        mRowLayout = view.findViewById(R.id.rowLayout2);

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
                // The popup closes only through the yes or no buttons; no outside-touch dismissal
                // is set.
                mPopupX = new PopupWindow(popupView, width, height);
                // The buttons close this popup, even if a later tap has opened another since.
                final PopupWindow popupX = mPopupX;
                // PopupWindow.setElevation exists only from API 21.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    mPopupX.setElevation(5.0f);
                }
                // The anchor only supplies the window; the popup is centred there and shifted 10px
                // right and down.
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


                        // id was copied at bind time, so the task deleted is the one this row
                        // showed when it was bound.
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

    }


}
