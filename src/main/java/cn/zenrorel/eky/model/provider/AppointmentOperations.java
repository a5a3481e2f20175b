/*
 * Provider contract linking appointments to operations. It defines a content URI under the
 * provider authority, MIME types for a list and for a single row, and the appointmentId and
 * operationId column names. The _id column name comes from BaseColumns.
 */
package cn.zenrorel.eky.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class AppointmentOperations implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Base.AUTHORITY_URI, "appointmentOperations");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/appointmentOperations";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/appointmentOperation";

    public static final String APPOINTMENT_ID = "appointmentId";

    public static final String OPERATION_ID = "operationId";

}
