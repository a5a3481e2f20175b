/*
 * Owns one Cursor and closes the previous one whenever a different cursor is set.
 */
package cn.zenrorel.common.util;

import android.database.Cursor;

public class CursorContainer {
  private Cursor _cursor;

  /**
   * Passing the current cursor returns false and closes nothing; passing null closes and clears
   * the held cursor.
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
