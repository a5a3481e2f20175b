/*
 * Provider contract for the operations table. It defines a content URI, list and item MIME types,
 * and the inherited _id and sync columns. It adds a name column and a flag column for customized
 * entries.
 */
package cn.zenrorel.eky.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class Operations implements BaseColumns, SyncColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Base.AUTHORITY_URI, "operations");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/operations";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/operation";

    public static final String NAME = "name";
    
    public static final String IS_CUSTOMIZED = "isCustomized";
    
}
