/*
 * Opens the SQLite file that caches chat messages and creates its one message table. On any
 * version change, onUpgrade drops the table and rebuilds it empty, so every stored row is lost.
 * The nested table class holds the column names and the SQL that both callbacks run.
 */
package cn.zenrorel.imlib.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String CACHE_DATABASE_NAME = "msg.sqlite";

    /**
     * Changing this number triggers onUpgrade, which discards all cached messages.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, CACHE_DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MessageTable.creatTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MessageTable.upgradeTable(db);
        // Recreating the table right after the drop is what leaves a usable empty table; without
        // it, the upgraded database would have no message table.
        onCreate(db);
    }

    public static class MessageTable {

        public static final String TABLE_NAME = "massage_table";
        public static final String _ID = "_id";
        public static final String MSG_ID = "msgid";
        public static final String MSG_UUID = "uuid";
        public static final String MSG_CID = "cid";
        public static final String MSG_TIME = "time"; // timestamp
        public static final String MSG_INFO = "info";


        /**
         * Only id, uuid, conversation id and time get their own columns; the whole message is kept
         * as text in info, and uuid and info must be non-null on insert.
         */
        private static void creatTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    _ID + " INTEGER PRIMARY KEY autoincrement," +
                    MSG_ID + " INTEGER DEFAULT 0," +
                    MSG_UUID + " TEXT NOT NULL," +
                    MSG_CID + " INTEGER DEFAULT 0," +
                    MSG_TIME + " INTEGER DEFAULT 0," +
                    MSG_INFO + " TEXT NOT NULL" +
                    ")");
        }

        private static void upgradeTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        }
    }
}
