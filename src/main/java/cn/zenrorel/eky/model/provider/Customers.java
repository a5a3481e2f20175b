/*
 * Column names, content URI and MIME types for customer rows under Base.AUTHORITY_URI. _ID comes
 * from BaseColumns.
 */
package cn.zenrorel.eky.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Customers: _ID, name, phone, address, birthday, gender and the deleted mark.
 */
public class Customers implements BaseColumns {

    /**
     * The authority URI plus "customers". CONTENT_TYPE names a list of rows, CONTENT_ITEM_TYPE a
     * single row.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Base.AUTHORITY_URI, "customers");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/customers";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/customer";

    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String ADDRESS = "address";
    public static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String DELETED = "deleted";
}
