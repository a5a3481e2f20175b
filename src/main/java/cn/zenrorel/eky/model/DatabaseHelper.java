/*
 * Opens the database named by the caller at version 1. On first creation it makes a single fav
 * table with an autoincrement _ID, the JSON text and a date integer that defaults to 0.
 */
package cn.zenrorel.eky.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.zenrorel.eky.model.provider.Fav;

/**
 * The database behind ContentProviderImpl; it holds the table the provider serves (fav).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.FAV + "(" +
                Fav._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Fav.JSON + " TEXT," +
                Fav.DATE + " INTEGER DEFAULT 0)");
    }

    /**
     * Empty, so raising DATABASE_VERSION by itself would leave existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
