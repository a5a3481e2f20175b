/*
 * Provider contract for a detailed appointment view. It inherits the same columns as Appointments
 * but uses its own URI path and MIME types. On top of those it adds columns for customer name,
 * customer phone, operations and operation ids.
 */
package cn.zenrorel.eky.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class AppointmentsWithDetail implements AppointmentColumns, BaseColumns, SyncColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Base.AUTHORITY_URI, "appointments_detail");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/appointments_detail";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/appointment_detail";

    public static final String CUSTOMER_NAME = "customerName";

    public static final String CUSTOMER_PHONE = "customerPhone";

    public static final String OPERATIONS = "operations";

    public static final String OPERATION_IDS = "operationIds";

}
