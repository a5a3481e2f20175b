package cn.zenrorel.service.util;

import android.database.Cursor;

/**
 * Holds one cursor and closes the previous one when another is set.
 */
public class CursorContainer {
    private Cursor _cursor;

    /**
     * Returns false when the same cursor is set again; otherwise closes the old one and keeps the
     * new one, which may be null.
     */
    public boolean changeCursor(Cursor cursor) {
        if (_cursor == cursor) {
            return false;
        }
        if (_cursor != null) {
            _cursor.close();
        }
        _cursor = cursor;
        return true;
    }

    public Cursor getCursor() {
        return _cursor;
    }
}
