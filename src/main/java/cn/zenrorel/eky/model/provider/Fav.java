package cn.zenrorel.eky.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Favourites: _ID, the favourite as JSON and the time it was added (ms).
 */
public class Fav implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(Base.AUTHORITY_URI, "favs");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/favs";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/fav";

    public static final String JSON = "json";

    public static final String DATE = "date";
}
