/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings, Dates and epoch milliseconds through one shared
 * format. It also packs a long or a Gson-serialised object into an Android Message's Bundle so the
 * receiving handler can read it back. putLong pairs with getLong under key "id", and putObject
 * pairs with getObject or getTypeObject under key "object". Each put replaces the message's whole
 * data Bundle, so only the last put on a message survives.
 */
package cn.zenrorel.imlib;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    public final static String IM_TAG = "LC_IM_WEI";

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns epoch milliseconds for a string in DATE_FORMAT. An unparseable string yields 0
     * instead of throwing, so a bad string looks the same as the epoch.
     */
    public static long getTimeStamp(String time) {
        try {
            Date dt = DATE_FORMAT.parse(time);
            return dt.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getTimeString(Date date){
        return DATE_FORMAT.format(date);
    }

    public static Date getDate(String createTime) {
        return getDate(createTime, DATE_FORMAT);
    }

    /**
     * Returns null for null or empty input and for any parse failure, so callers must null-check
     * the result.
     */
    public static Date getDate(String createTime, SimpleDateFormat format) {
        Date date = null;
        if (TextUtils.isEmpty(createTime))
            return null;
        try {
            date = format.parse(createTime);
        } catch (Exception e) {
            date = null;
        }
        return date;
    }

    public static void putLong(Message msg, long value) {
        Bundle b = new Bundle();
        b.putLong("id", value);
        msg.setData(b);
    }

    /**
     * Reads the value stored by putLong; if the "id" key is missing, the result is 0.
     */
    public static long getLong(Message msg) {
        Bundle b = msg.getData();
        return b.getLong("id", 0);
    }



    public static void putObject(Message msg, Object object) {
        Bundle b = new Bundle();
        String value = GSONUtil.toJsonString(object);
        b.putString("object", value);
        msg.setData(b);
    }

    /**
     * Decodes the JSON stored by putObject into clz. For generic types such as a List, use
     * getTypeObject, because a plain Class loses the element type.
     */
    public static <T> T getObject(Message msg, Class<T> clz) {
        Bundle b = msg.getData();
        String json = b.getString("object");
        return GSONUtil.buildGson().fromJson(json, clz);
    }
    public static <T> T getTypeObject(Message msg, Type type) {
        Bundle b = msg.getData();
        String json = b.getString("object");
        return GSONUtil.buildGson().fromJson(json, type);
    }

}
