/*
 * Provides CursorLoaders over the customers provider with a six-column projection, and the INDEX_
 * constants mirror its order.
 */
package cn.zenrorel.eky.loader;

import android.content.ContentUris;
import android.content.Context;

import androidx.loader.content.CursorLoader;

import cn.zenrorel.eky.model.provider.Customers;

public class CustomerListLoader extends CursorLoader {
    public static final int INDEX_ID = 0;
    public static final int INDEX_NAME = 1;
    public static final int INDEX_PHONE = 2;
    public static final int INDEX_ADDRESS = 3;
    public static final int INDEX_BIRTHDAY = 4;
    public static final int INDEX_GENDER = 5;
    private static final String[] PROJ = new String[]{
            "_id",
            "name",
            "phone",
            "address",
            "birthday",
            "gender"
    };

    /**
     * Lists every customer not marked deleted, sorted by name with locale-aware collation.
     */
    public CustomerListLoader(Context context) {
        super(context);

        setUri(Customers.CONTENT_URI);
        setProjection(PROJ);
        setSelection("NOT deleted");
        setSortOrder("name COLLATE LOCALIZED ASC");
    }

    /**
     * Loads one customer by appending the id to the URI; no deleted filter or sort order is
     * applied.
     */
    public CustomerListLoader(Context con, long id){
        super(con);
        setUri(ContentUris.withAppendedId(Customers.CONTENT_URI, id));
        setProjection(PROJ);
    }
}
