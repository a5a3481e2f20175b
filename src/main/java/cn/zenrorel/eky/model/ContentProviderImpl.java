/*
 * Serves content URIs from a SQLite database opened through DatabaseHelper. Each call first
 * resolves the URI through a shared UriInfoMatcher into table names, an optional projection map
 * and a dir/item flag, and unmatched URIs yield null or 0. Item URIs restrict the operation to the
 * row id in the path. Queries register the request URI for change notification, and writes notify
 * that URI and any extra registered URIs so that open cursors reload.
 */
package cn.zenrorel.eky.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import cn.zenrorel.eky.model.provider.Fav;

public class ContentProviderImpl extends ContentProvider {
    private static final String TAG = "ContentProviderImpl";
    private static final UriInfoMatcher URI_INFO_MATCHER;

    static {
        URI_INFO_MATCHER = new UriInfoMatcher();
        // Registers the Fav directory URI and its "/#" item form, reading and writing the same
        // table; the null is the projection map, so caller projections pass through and the notify
        // list is empty.
        URI_INFO_MATCHER.addUriInfo(Fav.CONTENT_URI, "vnd.android.cursor.dir/favs", "vnd.android.cursor.item/fav", Tables.FAV, Tables.FAV, null);

    }

    private DatabaseHelper _dbHelper;

    @Override
    public boolean onCreate() {
        try {
            _dbHelper = new DatabaseHelper(getContext(), "db");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        UriInfoMatcher.UriInfo info = URI_INFO_MATCHER.match(uri);
        if (info == null) {
            return null;
        }

        return info.type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriInfoMatcher.UriInfo info = URI_INFO_MATCHER.match(uri);
        if (info == null) {
            return null;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(info.readTableName);
        String[] projectionFrom = projection;
        // When a projection map exists, a null projection is replaced by all the map's keys so the
        // builder still selects an explicit column list.
        if (info.projectionMap != null) {
            qb.setProjectionMap(info.projectionMap);
            if (projectionFrom == null) {
                projectionFrom = info.projectionMap.keySet().toArray(new String[info.projectionMap.size()]);
            }
        }

        if (!info.isDir) {
            // 追加一个对_id的过滤条件。
            long id = ContentUris.parseId(uri);
            // The _id filter is qualified with the write table name while the query reads from the
            // read table, so the read source must expose that name; for Fav both are the same
            // table.
            qb.appendWhere(info.writeTableName + "._id=" + id);
        }

        Cursor cursor = qb.query(_dbHelper.getReadableDatabase(),
                projectionFrom, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the request URI so that notifyChange from update, insert or delete
        // refreshes observers such as CursorLoader.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriInfoMatcher.UriInfo info = URI_INFO_MATCHER.match(uri);
        if (info == null) {
            return 0;
        }

        if (!info.isDir) {
            // 追加一个对_id的过滤条件。
            long id = ContentUris.parseId(uri);
            // For an item URI the caller's selection and arguments are replaced rather than
            // combined, so only the row in the path is touched.
            selection = info.writeTableName + "._id=" + id;
            selectionArgs = null;
        }

        int count = _dbHelper.getWritableDatabase().update(info.writeTableName, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            for (Uri u : info.additionalNotifyUri) {
                getContext().getContentResolver().notifyChange(u, null);
            }
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriInfoMatcher.UriInfo info = URI_INFO_MATCHER.match(uri);
        if (info == null) {
            return null;
        }

        // An item URI already carries an id, which insert cannot accept.
        if (!info.isDir) {
            // 不可以为INSERT语句指定ID。
            throw new IllegalArgumentException("Incorrect URI, " + uri);
        }

        long id = _dbHelper.getWritableDatabase().insert(info.writeTableName, null, values);
        // SQLiteDatabase.insert returns -1 on failure, and that is turned into an SQLException
        // instead of a null return.
        if (id < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        Uri idUri = ContentUris.withAppendedId(uri, id);

        getContext().getContentResolver().notifyChange(idUri, null);
        for (Uri u : info.additionalNotifyUri) {
            getContext().getContentResolver().notifyChange(u, null);
        }

        return idUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriInfoMatcher.UriInfo info = URI_INFO_MATCHER.match(uri);
        if (info == null) {
            return 0;
        }

        if (!info.isDir) {
            // 追加一个对_id的过滤条件。
            long id = ContentUris.parseId(uri);
            // Same replacement as in update: an item delete ignores the caller's selection.
            selection = info.writeTableName + "._id=" + id;
            selectionArgs = null;
        }

        int count = _dbHelper.getWritableDatabase().delete(info.writeTableName, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            for (Uri u : info.additionalNotifyUri) {
                getContext().getContentResolver().notifyChange(u, null);
            }
        }
        return count;
    }
}
