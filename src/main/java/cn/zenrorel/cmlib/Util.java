/*
 * Converts "yyyy-MM-dd HH:mm:ss" strings to and from dates and epoch milliseconds, and packs a
 * long, a string or a JSON object into an Android Message's data Bundle. Each put method writes
 * under a fixed key ("id", "str" or "object"), and only its matching get method reads that key
 * back.
 */
package cn.zenrorel.cmlib;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    public static final String IM_TAG = "LC_IM_CM";

    /**
     * SimpleDateFormat keeps mutable parse state, so every method here locks on this instance
     * before using it; outside code sharing it should lock the same way.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static long getTimeStamp(String timeStr){
        long timeStamp=0;
        // Null input and unparsable input both return 0, so callers cannot tell either case from
        // the epoch instant.
        if (timeStr == null) return timeStamp;
        try {
            synchronized (DATE_FORMAT) {
                timeStamp = DATE_FORMAT.parse(timeStr).getTime();
            }
        } catch (ParseException e) {
            // unparsable time yields 0
        }
        return timeStamp;
    }

    public static String getTimeString(Date date){
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(date);
        }
    }

    public static Date getDate(String date) {
        return getDate(date, DATE_FORMAT);
    }

    public static Date getDate(String date, SimpleDateFormat format) {
        // Null or empty input returns null without parsing, and any parse exception also leaves
        // the result null.
        if (TextUtils.isEmpty(date)) return null;
        Date result = null;
        try {
            // Locks on the format that was passed in, so callers sharing one custom format are
            // serialized as well.
            synchronized (format) {
                result = format.parse(date);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static void putLong(Message message, long id) {
        Bundle bundle = message.getData();
        // Reuses the existing Bundle so other keys survive; only "id" is overwritten.
        if (bundle == null)
            bundle = new Bundle();
        bundle.putLong("id", id);
        message.setData(bundle);
    }

    public static long getLong(Message message) {
        Bundle bundle = message.getData();
        // Returns 0 when no id was stored.
        return bundle.getLong("id", 0);
    }

    public static void putString(Message message, String id) {
        Bundle bundle = message.getData();
        if (bundle == null)
            bundle = new Bundle();
        bundle.putString("str", id);
        message.setData(bundle);
    }

    public static String getString(Message message) {
        Bundle bundle = message.getData();
        // Returns "" rather than null when no string was stored.
        return bundle.getString("str", "");
    }

    public static void putObject(Message message, Object id) {
        // Unlike putLong and putString, this installs a fresh Bundle, so values stored earlier
        // with those methods are dropped.
        Bundle bundle = new Bundle();
        bundle.putString("object", GSONUtil.toJsonString(id));
        message.setData(bundle);
    }

    public static <T> T getObject(Message message, Class<T> id) {
        Bundle bundle = message.getData();
        String json = bundle.getString("object");
        return GSONUtil.buildGson().fromJson(json, id);
    }
    /**
     * Use this overload for generic targets such as lists, whose type argument a Class cannot
     * carry.
     */
    public static <T> T getTypeObject(Message message, Type id) {
        Bundle bundle = message.getData();
        String json = bundle.getString("object");
        return GSONUtil.buildGson().fromJson(json, id);
    }
}
