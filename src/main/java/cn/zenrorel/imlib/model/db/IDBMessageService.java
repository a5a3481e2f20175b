/*
 * Caches chat messages per conversation in memory and backs them with the SQLite table, loading
 * pages of ten rows in descending time order. The queryList methods fill the cache on first use,
 * and the two-argument form appends further pages. insertConversation writes new messages to both
 * the cache and the table, or merges status into the cached copy; updateConversation merges into
 * every loaded list. cacheMap holds the loaded lists and indexMap holds the next page number per
 * conversation, and the two are always filled together. The database handle is static, so each new
 * instance replaces the shared handle.
 */
package cn.zenrorel.imlib.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.model.MessageService;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IDBMessageService implements MessageService {

    /**
     * Reassigned by every constructor, so all instances use the handle opened last.
     */
    private static SQLiteDatabase _msgDB;
    public static final int PAGE_SIZE = 20;

    public IDBMessageService(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        _msgDB = dbHelper.getWritableDatabase();
    }

    @Override
    synchronized public List<ImMessage> queryList(long cid) {
        List<ImMessage> list = getMessages(cid);
        // A cached empty list counts as loaded, so a conversation with no rows is not queried
        // again through this method.
        boolean firstQuery = (list == null);
        if (firstQuery) {
            int index = 0;
            indexMap.put(cid, index);
            list = query(cid, index);
            cacheMap.put(cid, list);
        }
        return list;
    }

    @Override
    synchronized public boolean queryList(long cid, long currLoadedPages) {
        List<ImMessage> list = getMessages(cid);

        boolean beforeLoadPages = true;
        if (list == null) {
            int index = 0;
            indexMap.put(cid, index);
            list = query(cid, index);
            cacheMap.put(cid, list);
        } else {
            // Every path that caches a list also stores its index, so this unboxing finds a value.
            // After the first load the index is 1, which fetches rows 11 to 20. Each new page is
            // appended after the pages already held.
            int index = indexMap.get(cid);
            List<ImMessage> messages = query(cid, index);
            if (!messages.isEmpty()) {
                list.addAll(messages);
            } else {
                beforeLoadPages = false;
            }
        }
        return beforeLoadPages;
    }

    /**
     * Maps a conversation id to its loaded messages. Lists are changed in place by inserts and
     * page loads, and getMessages returns that same list object.
     */
    Map<Long, List<ImMessage>> cacheMap = new HashMap<>();

    synchronized public List<ImMessage> getMessages(long cid) {
        return cacheMap.get(cid);
    }

    @Override
    synchronized public void insertConversation(ImMessage m) {
        List<ImMessage> list = getMessages(m.cid);
        // On first touch the newest page is loaded before the duplicate check. A message already
        // stored is therefore merged instead of inserted twice, but only if it falls in that first
        // page.
        if (list == null) {
            int index = 0;
            list = query(m.getCid(), index);
            indexMap.put(m.getCid(), index);
            cacheMap.put(m.getCid(), list);
        }
        // Duplicates are decided by ImMessage.equals. A new message is appended unsorted, and its
        // row id is copied back so later updates can find the row.
        if (!list.contains(m)) {
            list.add(m);

            int _id = saveMessage(m);
            m._ID = _id;
        } else {
            for (int i = 0; i < list.size(); i++) {
                ImMessage iMessage = list.get(i);
                if (iMessage.equals(m)) {
                    iMessage.sendStatus = m.sendStatus;
                    iMessage.time = m.time;
                    // A finished download (status 2) that has a URL keeps its status; otherwise
                    // the incoming status wins. For example, cached status 2 with a URL and
                    // incoming status 1 leaves status 2, and the URL is then replaced only by a
                    // non-empty incoming one.
                    if (iMessage.downLoadStatus != 2 || TextUtils.isEmpty(iMessage.downLoadUrl)) {
                        iMessage.downLoadStatus = m.downLoadStatus;
                    }
                    if (iMessage.downLoadStatus == 2 && !TextUtils.isEmpty(m.downLoadUrl)) {
                        iMessage.downLoadUrl = m.downLoadUrl;
                    }
                    // The row written is the one selected by iMessage._ID.
                    updateMessage(iMessage);
                }
            }
        }
    }

    @Override
    synchronized public void updateConversation(ImMessage m) {
        // Searches every loaded conversation without using m's conversation id. Unlike insert, it
        // also copies the message id. Messages that are in no loaded list are not written.
        Set<Long> keys = cacheMap.keySet();
        for (Long key : keys) {
            List<ImMessage> list = getMessages(key);
            if (list == null) continue;
            for (int i = 0; i < list.size(); i++) {
                ImMessage iMessage = list.get(i);
                if (iMessage.equals(m)) {
                    iMessage.sendStatus = m.sendStatus;
                    iMessage.id = m.id;
                    iMessage.time = m.time;
                    if (iMessage.downLoadStatus != 2 || TextUtils.isEmpty(iMessage.downLoadUrl)) {
                        iMessage.downLoadStatus = m.downLoadStatus;
                    }
                    if (iMessage.downLoadStatus == 2 && !TextUtils.isEmpty(m.downLoadUrl)) {
                        iMessage.downLoadUrl = m.downLoadUrl;
                    }
                    updateMessage(iMessage);
                }
            }
        }
    }


    /**
     * 由于继承接口
     */
    @Override
    public void deleteConversation(long msgId, long cid) {
        // not implementations
    }

    @Override
    public boolean resetAllsendingMessage() {
        // not implementations
        return false;
    }

    @Override
    public ImMessage query(long cid, long id) {
        // not implementations
        return null;
    }

    Map<Long, Integer> indexMap = new HashMap<>();

    public List<ImMessage> query(long cid, int index) {
        List<ImMessage> messages = new ArrayList<>();
        // Conversation id 0 gives an empty page without touching the database or the page counter.
        if (cid == 0) return messages;

        // Page n, counted from 0, skips n*10 rows. For index 2, pageIndex is 3 and pageSize is 30,
        // giving LIMIT 20, 10, which is rows 21 to 30 by descending time.
        int pageIndex = index + 1;
        int pageSize = pageIndex * 10;//每次查询10条消息

        String sql = "SELECT * from " + DatabaseHelper.MessageTable.TABLE_NAME
                + " where "
                + DatabaseHelper.MessageTable.MSG_CID + " = " + cid
                + " ORDER BY "
                + DatabaseHelper.MessageTable.MSG_TIME + " DESC "
                + "LIMIT " + (pageSize - 10) + ", " + 10;

        Cursor cursor = _msgDB.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // Rows whose info fails to parse are dropped, so a page can hold fewer than ten
                // messages and still advance the counter.
                try {
                    messages.add(initMessage(cursor));
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Rows arrive newest first; this sort puts the page in ImMessage's natural order.
        Collections.sort(messages);
        if (!messages.isEmpty()) {
            // The counter advances only on a non-empty page, so repeated calls past the end keep
            // returning empty pages.
            indexMap.put(cid, pageIndex);
        }
        return messages;
    }

    public int saveMessage(ImMessage m) {
        String sqlInsert = "insert into " + DatabaseHelper.MessageTable.TABLE_NAME + " ("
                + DatabaseHelper.MessageTable.MSG_ID
                + "," + DatabaseHelper.MessageTable.MSG_UUID
                + "," + DatabaseHelper.MessageTable.MSG_CID
                + "," + DatabaseHelper.MessageTable.MSG_TIME
                + "," + DatabaseHelper.MessageTable.MSG_INFO
                + ") values(?,?,?,?,?)";

        // The full message is serialized to JSON in info, and id, uuid, cid and timestamp are also
        // written as columns for filtering and ordering.
        _msgDB.execSQL(sqlInsert, new Object[]{m.id, m.uuid, m.cid, m.getTimestamp(), GSONUtil.toJsonString(m)});

        // last_insert_rowid() is read right after the insert on the same connection, so it gives
        // this row's _id.
        String rowId = "SELECT last_insert_rowid()";
        Cursor cursor = _msgDB.rawQuery(rowId, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * Only info is rewritten, so the msgid, cid and time columns keep their insert-time values. A
     * _ID of 0 matches no row, because autoincrement ids start at 1.
     */
    public void updateMessage(ImMessage m) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.MessageTable.MSG_INFO, GSONUtil.toJsonString(m));
        String whereClause = DatabaseHelper.MessageTable._ID + " = " + m._ID;
        _msgDB.update(DatabaseHelper.MessageTable.TABLE_NAME, contentValues, whereClause, null);
    }

    public ImMessage initMessage(Cursor cursor) {
        // A missing column falls back to _ID 0 or an empty JSON object. The row id comes from the
        // column and overrides any _ID in the stored JSON.
        int _id = cursor.getColumnIndex(DatabaseHelper.MessageTable._ID) != -1 ? cursor.getInt(cursor.getColumnIndex(DatabaseHelper.MessageTable._ID)) : 0;
        String info = cursor.getColumnIndex(DatabaseHelper.MessageTable.MSG_INFO) != -1 ? cursor.getString(cursor.getColumnIndex(DatabaseHelper.MessageTable.MSG_INFO)) : "{}";

        Gson gson = GSONUtil.buildGson();
        ImMessage m = gson.fromJson(info, ImMessage.class);
        m._ID = _id;
        return m;
    }
}
