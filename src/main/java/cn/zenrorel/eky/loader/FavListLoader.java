/*
 * Loads all rows from the Fav content URI, with id, JSON text and date columns, newest date first;
 * the INDEX_ constants follow the PROJ order.
 */
package cn.zenrorel.eky.loader;

import android.content.Context;

import androidx.loader.content.CursorLoader;

import cn.zenrorel.eky.model.provider.Fav;

public class FavListLoader extends CursorLoader {
    public static final int INDEX_ID = 0;
    public static final int INDEX_JSON = 1;
    public static final int INDEX_DATE = 2;
    private static final String[] PROJ = new String[]{
            "_id",
            "json",
            "date"
    };
    public FavListLoader(Context context) {
        super(context);

        setUri(Fav.CONTENT_URI);
        setProjection(PROJ);
        setSortOrder("date DESC");
    }
}
