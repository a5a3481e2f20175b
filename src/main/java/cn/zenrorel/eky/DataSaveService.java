/*
 * Runs content-provider writes off the main thread. The static save and delete helpers pack a Uri,
 * plus ContentValues for save, into an Intent tagged with an action string and start the service.
 * IntentService then calls onHandleIntent on its worker thread, one queued intent at a time, and
 * the action selects the handler. Save asks the resolver for the Uri's MIME type and chooses
 * between update and insert from that type. Delete removes whatever the Uri addresses, with no
 * selection.
 */
package cn.zenrorel.eky;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class DataSaveService extends IntentService {
    private static final String TAG = "DataSaveService";

    private static final String ACTION_SAVE = "save";
    private static final String EXTRA_URI = "uri";
    private static final String EXTRA_CONTENT_VALUES = "contentValues";
    private static final String ACTION_DELETE = "delete";

    public static void save(Context ctxt, Uri uri, ContentValues values) {
        Intent intent = new Intent(ctxt, DataSaveService.class);
        intent.setAction(ACTION_SAVE);
        intent.putExtra(EXTRA_URI, uri);
        intent.putExtra(EXTRA_CONTENT_VALUES, values);
        ctxt.startService(intent);
    }

    public static void delete(Context ctxt, Uri uri) {
        Intent intent = new Intent(ctxt, DataSaveService.class);
        intent.setAction(ACTION_DELETE);
        intent.putExtra(EXTRA_URI, uri);
        ctxt.startService(intent);
    }


    public DataSaveService() {
        super("DataSaveService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent with any other action is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SAVE.equals(action)) {
                handleSave(intent);
            } else if (ACTION_DELETE.equals(action)) {
                handleDelete(intent);
            }
        }
    }

    private void handleSave(Intent intent) {
        Uri uri = intent.getParcelableExtra(EXTRA_URI);
        ContentValues values = intent.getParcelableExtra(EXTRA_CONTENT_VALUES);

        // The type comes from whichever provider owns the Uri.
        String type = getContentResolver().getType(uri);
        // If the provider cannot report a type, the values are dropped and only a log line records
        // it.
        if (type == null) {
            Log.e(TAG, "can't get type of uri");
            return;
        }
        // A single-row type such as "vnd.android.cursor.item/note" gets an update of that row. Any
        // other type, for example a directory type, gets an insert into the collection.
        if (type.startsWith("vnd.android.cursor.item/")) {
            getContentResolver().update(uri, values, null, null);
        } else {
            getContentResolver().insert(uri, values);
        }
    }

    void handleDelete(Intent intent) {
        Uri uri = intent.getParcelableExtra(EXTRA_URI);
        // A null selection deletes everything the Uri addresses.
        getContentResolver().delete(uri, null, null);
    }
}
