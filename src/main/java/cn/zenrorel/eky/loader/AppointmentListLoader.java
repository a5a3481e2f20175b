/*
 * Builds CursorLoaders over the appointments-with-detail content URI, all with one ten-column
 * projection and an ascending startTime sort. A private constructor sets these defaults, and the
 * static factories then narrow the query by appended row id, by time window, or by customer with
 * an optional window. The INDEX_ constants are cursor column positions and must match the order of
 * PROJ.
 */
package cn.zenrorel.eky.loader;

import android.content.ContentUris;
import android.content.Context;

import androidx.loader.content.CursorLoader;

import cn.zenrorel.eky.model.provider.AppointmentsWithDetail;

public class AppointmentListLoader extends CursorLoader {
    public static final int INDEX_ID = 0;
    public static final int INDEX_START_TIME = 1;
    public static final int INDEX_DURATION = 2;
    public static final int INDEX_CUSTOMER_ID = 3;
    public static final int INDEX_CUSTOMER_NAME = 4;
    public static final int INDEX_OPERATIONS = 5;
    public static final int INDEX_OPERATION_IDS = 6;
    public static final int INDEX_CUSTOMER_PHONE = 7;
    public static final int INDEX_COMMENT = 8;
    public static final int INDEX_IS_FIRST_TIME = 9;
    /**
     * Column order here defines the INDEX_ values above, so adding or moving a name shifts every
     * index after it.
     */
    private static String[] PROJ = new String[]{
            "_id",
            "startTime",
            "duration",
            "customerId",
            "customerName",
            "operations",
            "operationIds",
            "customerPhone",
            "comment",
            "isFirstTime"
    };

    private AppointmentListLoader(Context context) {
        super(context);
        setUri(AppointmentsWithDetail.CONTENT_URI);
        setProjection(PROJ);
        setSortOrder("startTime ASC");
    }

    /**
     * Targets one row by appending the id to the base URI, e.g. id 42 gives .../42; no deleted
     * filter is set on this path.
     */
    public static AppointmentListLoader create(Context context, long id) {
        AppointmentListLoader result = new AppointmentListLoader(context);
        result.setUri(ContentUris.withAppendedId(result.getUri(), id));
        return result;
    }

    public static AppointmentListLoader create(Context context, long startTime, long endTime) {
        AppointmentListLoader result = new AppointmentListLoader(context);
        // A negative value for either bound drops the time filter and returns every appointment
        // not marked deleted.
        if (startTime < 0 || endTime < 0) {
            result.setSelection("NOT deleted");
        } else {
            // The window is half-open: with start 1000 and end 2000, a row starting at 1000 is
            // included and one at 2000 is not.
            result.setSelection("startTime >= ? AND startTime < ? AND NOT deleted");
            result.setSelectionArgs(new String[]{String.valueOf(startTime), String.valueOf(endTime)});
        }
        return result;
    }

    public static AppointmentListLoader createByCustomerId(Context context, long customerId, long startTime, long endTime){
        AppointmentListLoader result = new AppointmentListLoader(context);
        // Negative bounds follow the same rule as in create; the customer id is always bound as
        // the first argument.
        if(startTime < 0 || endTime < 0){
            result.setSelection("customerId= ? AND NOT deleted");
            result.setSelectionArgs(new String[]{String.valueOf(customerId)});
        } else {
            result.setSelection("customerId= ? AND startTime >= ? AND startTime < ? AND NOT deleted");
            result.setSelectionArgs(new String[]{String.valueOf(customerId), String.valueOf(startTime), String.valueOf(endTime)});
        }
        return result;
    }
}
