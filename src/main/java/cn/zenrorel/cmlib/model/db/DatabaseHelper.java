/*
 * Opens the SQLite file cm_msg.sqlite and creates the message table the first time it is opened.
 * When the schema version goes up, the table is dropped and created again, which discards every
 * stored message. MessageTable holds the column names that IDBMessageService builds its SQL from.
 */
package cn.zenrorel.cmlib.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String CACHE_DATABASE_NAME = "cm_msg.sqlite";

    /**
     * Raising this runs onUpgrade, which erases all stored messages.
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
        // The drop must come first, because the create uses IF NOT EXISTS and would otherwise
        // leave the old table in place.
        MessageTable.upgradeTable(db);
        onCreate(db);
    }

    public static class MessageTable {

        public static final String _ID = "_id";

        public static final String TABLE_NAME = "massage_table";

        /**
         * Holds ImMessage.id, written by IDBMessageService.saveMessage.
         */
        public static final String MSG_ID = "msgid";

        public static final String MSG_CID = "cid";

        public static final String MSG_UUID = "uuid";

        /**
         * Holds ImMessage.getTimestamp(); paging in IDBMessageService.query orders by this column.
         */
        public static final String MSG_TIME = "time";

        /**
         * Holds the whole message as JSON, and reads rebuild messages from this column alone.
         */
        public static final String MSG_INFO = "info";

        /**
         * Produces CREATE TABLE IF NOT EXISTS massage_table(_id INTEGER PRIMARY KEY
         * autoincrement,msgid INTEGER DEFAULT 0,uuid TEXT NOT NULL,cid INTEGER DEFAULT 0,time
         * INTEGER DEFAULT 0,info TEXT NOT NULL); an insert with a null uuid or info is rejected.
         */
        private static void creatTable(SQLiteDatabase sqLiteDatabase) {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE_NAME);
            builder.append("(");
            builder.append(_ID);
            builder.append(" INTEGER PRIMARY KEY autoincrement,");

            builder.append(MSG_ID);
            builder.append(" INTEGER DEFAULT 0,");

            builder.append(MSG_UUID);
            builder.append(" TEXT NOT NULL,");

            builder.append(MSG_CID);
            builder.append(" INTEGER DEFAULT 0,");

            builder.append(MSG_TIME);
            builder.append(" INTEGER DEFAULT 0,");

            builder.append(MSG_INFO);
            builder.append(" TEXT NOT NULL");
            builder.append(")");
            String sql = builder.toString();
            sqLiteDatabase.execSQL(sql);
        }

        private static void upgradeTable(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        }
    }
}
