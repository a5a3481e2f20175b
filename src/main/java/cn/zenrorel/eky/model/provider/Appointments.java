/*
 * Provider contract for the appointments table. Its column names come from AppointmentColumns,
 * BaseColumns and SyncColumns, and it adds its own content URI and list and item MIME types.
 */
package cn.zenrorel.eky.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class Appointments implements AppointmentColumns, BaseColumns, SyncColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Base.AUTHORITY_URI, "appointments");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/appointments";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/appointment";

}
