package tudu.com.tudu;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import tudu.com.tudu.data.TuDuContract.TuDuEntry;

/**
 * Shows the task list and switches between two adapters: the arrow adapter for the stored order
 * and the arrow-less adapter for the three sorted orders.
 */
public class MainActivity extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Adapter used for the user's own order
     */
    private BurdenCursorAdapter mCursorAdapter;

    /**
     * Identifier for the task loader
     */
    private static final int TASK_LOADER = 0;
    /**
     * Identifier for the loader sorted by priority
     */
    private static final int LOADER_PRIORITY_ID = 1;
    /**
     * Identifier for the loader sorted by length
     */
    private static final int LOADER_LENGTH_ID = 2;
    /**
     * Identifier for the loader sorted by date
     */
    private static final int LOADER_TIME_ID = 3;
    /**
     * Identifier for the loader in the user's own order
     */
    private static final int LOADER_ORDER_ID = 4;

    private BurdenCursorAdapter2 mCursorAdapter2;

    private ListView taskListView;

    /**
     * Content URI of the last clicked task
     */
    private Uri currentTaskUri;

    public String sort;


    public boolean priority, oldest, shortest, main;

    /**
     * new button access!
     */
    private FloatingActionButton mNewButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Performing transition
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_main);

        mNewButton = findViewById(R.id.fab_pencil);
        // A transparent ripple: pressing the button draws no visible ripple.
        mNewButton.setRippleColor(Color.TRANSPARENT);
        mNewButton.setUseCompatPadding(true);
        mNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent createBurdenIntent = new Intent(MainActivity.this, CreateBurdenActivity.class);
                startActivity(createBurdenIntent);
            }
        });

        setSupportActionBar(findViewById(R.id.toolbar));

        // Find the ListView which will be populated with the task data
        taskListView = findViewById(R.id.list);


        // There is no task data until the loader finishes, so pass in null for the Cursor.
        mCursorAdapter = new BurdenCursorAdapter(this, null);
        mCursorAdapter2 = new BurdenCursorAdapter2(this, null);
        // This is the adapter for LOADER_ORDER_ID, the loader started below; onCreateLoader sets
        // it again anyway.
        taskListView.setAdapter(mCursorAdapter);

        // Kick off the loader
        getLoaderManager().initLoader(LOADER_ORDER_ID, null, this);


        // Setup the item click listener
        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Create new intent to go to {@link CreateBurdenActivity}
                Intent intent = new Intent(MainActivity.this, CreateBurdenActivity.class);

                // Form the content URI that represents the specific task that was clicked on,
                // by appending the "id" (passed as input to this method) onto the
                // {@link TuDuEntry#CONTENT_URI}.
                currentTaskUri = ContentUris.withAppendedId(TuDuEntry.CONTENT_URI, id);

                // Set the URI on the data field of the intent
                intent.setData(currentTaskUri);

                // Launch the {@link CreateBurdenActivity} to display the data for the current task.
                startActivity(intent);
            }
        });

    }


    /**
     * Inflate the menu this adds items to the action bar if it's present.
     *
     * @param menu Menu to inflate.
     * @return True if the menu is inflated, otherwise false.
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_orderby, menu);
        // Returning true makes the sort menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.actual_order:
                // restartLoader calls onCreateLoader again, which also installs the adapter that
                // matches this id.
                getLoaderManager().restartLoader(LOADER_ORDER_ID, null, this);
                return true;
            case R.id.priority_order:
                getLoaderManager().restartLoader(LOADER_PRIORITY_ID, null, this);
                return true;
            case R.id.length_order:
                getLoaderManager().restartLoader(LOADER_LENGTH_ID, null, this);
                return true;
            case R.id.time_order:
                getLoaderManager().restartLoader(LOADER_TIME_ID, null, this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Define a projection that specifies the columns from the table we care about.
        String[] projection = {
                "_id",
                "message",
                "priority",
                "length",
                "datestamp"};

        // Each branch installs its adapter before returning the loader, so the ListView already
        // shows the adapter that onLoadFinished will fill.
        switch (id) {
            case LOADER_PRIORITY_ID:
                taskListView.setAdapter(mCursorAdapter2);
                return new CursorLoader(this,   // Parent activity context
                        TuDuEntry.CONTENT_URI,   // Table to query
                        projection,     // Projection to return
                        null,            // No selection clause
                        null,            // No selection arguments
                        "priority ASC");             // Sort by priority ascending
            case LOADER_LENGTH_ID:
                taskListView.setAdapter(mCursorAdapter2);
                return new CursorLoader(this,   // Parent activity context
                        TuDuEntry.CONTENT_URI,   // Table to query
                        projection,     // Projection to return
                        null,            // No selection clause
                        null,            // No selection arguments
                        "length ASC");             // Sort by length ascending
            case LOADER_TIME_ID:
                taskListView.setAdapter(mCursorAdapter2);
                return new CursorLoader(this,   // Parent activity context
                        TuDuEntry.CONTENT_URI,   // Table to query
                        projection,     // Projection to return
                        null,            // No selection clause
                        null,            // No selection arguments
                        "datestamp ASC");             // Sort by timestamp ascending
            case LOADER_ORDER_ID:
                taskListView.setAdapter(mCursorAdapter);
                // A null sort order leaves the order to the provider; the arrow swaps in
                // BurdenCursorAdapter only exchange row content, so they rely on this order
                // staying stable across reloads.
                return new CursorLoader(this,   // Parent activity context
                        TuDuEntry.CONTENT_URI,   // Table to query
                        projection,     // Projection to return
                        null,            // No selection clause
                        null,            // No selection arguments
                        null);          // Default return
            // Unknown ids behave like LOADER_ORDER_ID.
            default:
                taskListView.setAdapter(mCursorAdapter);
                return new CursorLoader(this,   // Parent activity context
                        TuDuEntry.CONTENT_URI,   // Table to query
                        projection,     // Projection to return
                        null,            // No selection clause
                        null,            // No selection arguments
                        null);          // Default return

        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // This routing must mirror onCreateLoader: sorted ids feed mCursorAdapter2 and the
        // stored-order id feeds mCursorAdapter, or a cursor lands in an adapter that is not on
        // screen.
        switch (loader.getId()) {
            case LOADER_PRIORITY_ID:
                mCursorAdapter2.swapCursor(data);
                break;
            case LOADER_LENGTH_ID:
                mCursorAdapter2.swapCursor(data);
                break;
            case LOADER_TIME_ID:
                mCursorAdapter2.swapCursor(data);
                break;
            case LOADER_ORDER_ID:
                mCursorAdapter.swapCursor(data);
                break;
            default:
                mCursorAdapter.swapCursor(data);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter has to drop its cursor here before the loader closes it; the routing matches
        // onLoadFinished.
        switch (loader.getId()) {
            case LOADER_PRIORITY_ID:
                mCursorAdapter2.swapCursor(null);
                break;
            case LOADER_LENGTH_ID:
                mCursorAdapter2.swapCursor(null);
                break;
            case LOADER_TIME_ID:
                mCursorAdapter2.swapCursor(null);
                break;
            case LOADER_ORDER_ID:
                mCursorAdapter.swapCursor(null);
                break;
            default:
                mCursorAdapter.swapCursor(null);
        }
    }
}
