/*
 * Keeps each conversation's messages in an in-memory list backed by one SQLite table. Messages are
 * loaded in pages of ten, newest first. cacheMap holds the loaded list for each cid, and indexMap
 * holds how many pages have been read for it. queryList(cid) loads the first page, queryList(cid,
 * mid) appends the next page, and insert and update write through to both the list and the table.
 * Each row stores the full message as JSON, and the autoincrement _id, copied into ImMessage._ID,
 * ties a cached object to its row.
 */
package cn.zenrorel.cmlib.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zenrorel.cmlib.GSONUtil;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.model.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IDBMessageService implements MessageService {

    /**
     * Static, so constructing another instance replaces the database handle used by all instances.
     */
    private static SQLiteDatabase _msgDB;

    public static final int PAGE_SIZE = 20;

    /**
     * Maps a cid to its loaded messages; once created, a list is mutated in place and never
     * replaced.
     */
    Map<Long, List<ImMessage>> cacheMap = new HashMap<Long, List<ImMessage>>();

    /**
     * Maps a cid to the number of pages read so far; 0 means no page has been read, and a cid has
     * an entry here whenever it has one in cacheMap.
     */
    Map<Long, Integer> indexMap = new HashMap<Long, Integer>();

    public IDBMessageService(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        _msgDB = helper.getWritableDatabase();
    }

    /**
     * Returns the live cached list, or null if the cid was never loaded, so callers see later
     * inserts and clears.
     */
    public synchronized List<ImMessage> getMessages(long cid) {
        return cacheMap.get(cid);
    }


    /**
     * Hits the database only on the first call for a cid; an empty first page is cached too, so
     * later calls return it without querying again.
     */
    @Override
    public synchronized List<ImMessage> queryList(long cid) {
        List<ImMessage> imMessages = getMessages(cid);
        if (imMessages == null) {
            indexMap.put(cid, 0);
            imMessages = query(cid, 0);
            cacheMap.put(cid, imMessages);
            return imMessages;
        }
        return imMessages;

    }

    /**
     * Returns false only when a later page comes back empty; the first load always returns true,
     * even if it finds no rows.
     */
    @Override
    public synchronized boolean queryList(long cid, long mid) {
        boolean next = true;
        List<ImMessage> messages = getMessages(cid);
        if (messages == null) {
            indexMap.put(cid, 0);
            List<ImMessage> tmp = query(cid, 0);
            cacheMap.put(cid, tmp);
        } else {
            // Example: after the first page, the index is 1, so this reads rows 10 to 19 by time.
            List<ImMessage> tmp = query(cid, indexMap.get(cid));
            if (tmp.isEmpty()) {
                next = false;
            } else {
                for (ImMessage m : tmp) {
                    // Inserts since the last page shift the offsets, so a page can repeat rows
                    // already cached; equals filters them out.
                    if (!messages.contains(m))
                        messages.add(m);
                }
            }
        }
        return next;

    }


    /**
     * A new message is appended and saved, and its row id is kept in _ID; a message that is
     * already cached is updated in place and its row rewritten.
     */
    @Override
    public synchronized void insertConversation(ImMessage message) {
        List<ImMessage> messages = getMessages(message.getCid());
        if (messages == null) {
            messages = query(message.getCid(), 0);
            indexMap.put(message.getCid(), 0);
            cacheMap.put(message.getCid(), messages);
        }
        boolean add = messages.contains(message) ? false : true;
        if (add) {
            messages.add(message);
            int ret = saveMessage(message);
            // _ID is set after saveMessage has serialized the message, so the stored JSON lacks
            // it; initMessage restores it from the _id column.
            message._ID = ret;
        } else {
            for (int i = 0; i < messages.size(); i++) {
                ImMessage imMessage = messages.get(i);
                if (imMessage.equals(message)) {

                    imMessage.sendStatus = message.sendStatus;
                    imMessage.time = message.time;
                    // The download status is overwritten unless the cached copy already has status
                    // 2 and a url, e.g. an audio message from createAudioMessage keeps status 2.
                    if (imMessage.downLoadStatus != 2 || TextUtils.isEmpty(imMessage.downLoadUrl))
                        imMessage.downLoadStatus = message.downLoadStatus;
                    // The url is replaced only when the resulting status is 2 and the incoming url
                    // is non-empty.
                    if (imMessage.downLoadStatus == 2 && !TextUtils.isEmpty(message.downLoadUrl))
                        imMessage.downLoadUrl = message.downLoadUrl;

                    updateMessage(imMessage);
                }
            }

        }

    }

    /**
     * Searches every cached conversation rather than only message.cid, and also copies id; a
     * message not in any loaded list is not written.
     */
    @Override
    public synchronized void updateConversation(ImMessage message) {
        for (Long key : cacheMap.keySet()) {
            List<ImMessage> messages = getMessages(key);
            if (messages != null) {
                for (int i = 0; i < messages.size(); i++) {
                    ImMessage imMessage = messages.get(i);
                    if (imMessage.equals(message)) {

                        imMessage.sendStatus = message.sendStatus;
                        imMessage.id = message.id;
                        imMessage.time = message.time;
                        if (imMessage.downLoadStatus != 2 || TextUtils.isEmpty(imMessage.downLoadUrl))
                            imMessage.downLoadStatus = message.downLoadStatus;
                        if (imMessage.downLoadStatus == 2 && !TextUtils.isEmpty(message.downLoadUrl))
                            imMessage.downLoadUrl = message.downLoadUrl;

                        updateMessage(imMessage);
                    }
                }
            }

        }
    }


    @Override
    public synchronized void deleteConversation(long cid, long mid) {
        // Removes every row with this cid.
        String delete_sql = "DELETE FROM " + DatabaseHelper.MessageTable.TABLE_NAME + " WHERE "
                + DatabaseHelper.MessageTable.MSG_CID + " = " + cid;
        _msgDB.execSQL(delete_sql);
        indexMap.put(cid, 0);
        // The list is cleared rather than removed, so references from getMessages stay valid, and
        // the next queryList(cid, mid) reloads the first page into it.
        if (cacheMap.get(cid) != null)
            cacheMap.get(cid).clear();
    }

    @Override
    public boolean resetAllsendingMessage() {
        return false;
    }


    /**
     * index is the number of pages already read, and this reads the next ten rows newest first:
     * index 0 gives LIMIT 0, 10; index 2 gives start_index 30, desc_num 20, so LIMIT 20, 10. A cid
     * of 0 returns an empty list without touching the database or indexMap.
     */
    public List<ImMessage> query(long cid, int index) {
        List<ImMessage> messages = new ArrayList<ImMessage>();

        if (cid == 0)
            return messages;

        index = index + 1;
        ImMessage imMessage;
        int start_index = index * 10;
        int desc_num = start_index - 10;
        // LIMIT takes an offset and a row count
        String sql = "SELECT * from " + DatabaseHelper.MessageTable.TABLE_NAME + " where " + DatabaseHelper.MessageTable.MSG_CID + " = " + cid
                + " ORDER BY " + DatabaseHelper.MessageTable.MSG_TIME + " DESC LIMIT " + desc_num + ", " + (start_index - desc_num);
        Cursor cursor = _msgDB.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            imMessage = initMessage(cursor);
            messages.add(imMessage);
        }
        cursor.close();
        // Rows arrive newest first and are then reordered by ImMessage's own ordering.
        Collections.sort(messages);
        if (!messages.isEmpty()) {
            // The page count advances only when rows came back, so an empty page is asked for
            // again next time.
            indexMap.put(cid, index);
        }
        return messages;
    }

    @Override
    public ImMessage query(long cid, long mid) {
        return null;
    }

    /**
     * Inserts with bound arguments, then reads last_insert_rowid() on the same connection to
     * return the new _id.
     */
    public int saveMessage(ImMessage message) {
        String sql = "insert into " + DatabaseHelper.MessageTable.TABLE_NAME
                + " (" + DatabaseHelper.MessageTable.MSG_ID
                + "," + DatabaseHelper.MessageTable.MSG_UUID
                + "," + DatabaseHelper.MessageTable.MSG_CID
                + "," + DatabaseHelper.MessageTable.MSG_TIME
                + "," + DatabaseHelper.MessageTable.MSG_INFO
                + ") values(?,?,?,?,?)";
        _msgDB.execSQL(sql, new Object[]{message.id, message.uuid,
                message.cid, message.getTimestamp(), GSONUtil.toJsonString(message)});
        sql = "SELECT last_insert_rowid()";
        Cursor c = _msgDB.rawQuery(sql, null);
        c.moveToFirst();
        int _id = c.getInt(0);
        c.close();
        return _id;
    }

    /**
     * Rewrites only the info column, so msgid, uuid and time keep their inserted values; an _ID of
     * 0 matches no row, since autoincrement ids start at 1.
     */
    public void updateMessage(ImMessage message) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.MessageTable.MSG_INFO, GSONUtil.toJsonString(message));
        String where = DatabaseHelper.MessageTable._ID + " = " + message._ID;
        _msgDB.update(DatabaseHelper.MessageTable.TABLE_NAME, values, where, null);
    }

    public ImMessage initMessage(Cursor cursor) {

        // A missing column falls back to _ID 0 and an empty JSON object.
        int _id = cursor.getColumnIndex(DatabaseHelper.MessageTable._ID) != -1 ? cursor.getInt(cursor.getColumnIndex(DatabaseHelper.MessageTable._ID)) : 0;

        String json = cursor.getColumnIndex(DatabaseHelper.MessageTable.MSG_INFO) != -1 ? cursor.getString(cursor.getColumnIndex(DatabaseHelper.MessageTable.MSG_INFO)) : "{}";

        ImMessage imMessage = GSONUtil.buildGson().fromJson(json, ImMessage.class);
        imMessage._ID = _id;
        return imMessage;
    }
}
