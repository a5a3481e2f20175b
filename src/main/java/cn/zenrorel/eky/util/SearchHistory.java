/*
 * Keeps separate recent-entry lists for patients, plans, posts and consumers in a private
 * preferences file named "history", with one JSON string array per key. A single instance built
 * from the application context is shared through getInstance(). Each public add, get or clear
 * method passes a fixed key to the private addHistory, getHistory or clearHistory. Those methods
 * parse the stored array with Gson, change it and write it back with apply().
 */
package cn.zenrorel.eky.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.util.GSONUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SearchHistory {
    /**
     * A single preferences file is shared by all four keys.
     */
    private final SharedPreferences _prefs;

    public static final String PATIENT_HISTORY = "patient_history";
    public static final String TRAINNING_HISTORY = "trainning_history";
    public static final String POST_HISTORY = "post_history";
    public static final String CONSUMER_HISTORY = "consumer_history";

    private SearchHistory(Context context) {
        _prefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
    }

    /**
     * Created lazily in getInstance from the application context, so no Activity is held by the
     * singleton.
     */
    static SearchHistory _instance;

    /**
     * Synchronized so that two threads calling at the same moment cannot each build an instance on
     * the first call.
     */
    public synchronized static SearchHistory getInstance(Context context) {
        if (_instance == null) {
            _instance = new SearchHistory(context.getApplicationContext());
        }
        return _instance;
    }

    /**
     * 添加key对应的历史
     */
    private void addHistory(String key, String history) {
        // The newest entry goes to index 0, and a value already in the list is neither duplicated
        // nor moved. For example, ["a","b"] plus "c" becomes ["c","a","b"], while adding "b"
        // leaves the list unchanged. The list has no size limit.
        ArrayList<String> list = getHistory(key);
        if (!list.contains(history)) {
            list.add(0, history);
            String saveList = GSONUtil.buildGson().toJson(list);
            SharedPreferences.Editor edit = _prefs.edit();
            edit.putString(key, saveList);
            edit.apply();
        }
    }

    /**
     * 获取key对应的历史记录
     */
    private ArrayList<String> getHistory(String key) {
        // A missing key reads as "[]", which gives an empty list. If parsing throws, the empty
        // list created below is returned instead.
        String history = _prefs.getString(key, "[]");
        ArrayList<String> list = new ArrayList<>();
        try {
            list = GSONUtil.buildGson().fromJson(history, new TypeToken<ArrayList<String>>(){}.getType());
        } catch (Exception ex) {
        }
        return list;
    }

    /**
     * 清空key对应的历史记录
     */
    private void clearHistory(String key) {
        // Clearing writes an empty JSON array rather than removing the key, so later reads still
        // parse to an empty list.
        SharedPreferences.Editor edit = _prefs.edit();
        edit.putString(key, "[]");
        edit.apply();
    }

    /**
     * 添加患者历史记录
     */
    public void addPatientHistory(String history) {
        addHistory(PATIENT_HISTORY, history);
    }

    /**
     * 获取患者历史记录
     */
    public ArrayList<String> getPatientHistory() {
        return getHistory(PATIENT_HISTORY);
    }

    /**
     * 清空患者历史记录
     */
    public void clearPatientHistory() {
        clearHistory(PATIENT_HISTORY);
    }

    /**
     * 添加方案历史记录
     */
    public void addTrainningHistory(String history) {
        addHistory(TRAINNING_HISTORY, history);
    }

    /**
     * 获取方案历史记录
     */
    public ArrayList<String> getTrainningHistory() {
        return getHistory(TRAINNING_HISTORY);
    }

    /**
     * 清空方案历史记录
     */
    public void clearTrainningHistory() {
        clearHistory(TRAINNING_HISTORY);
    }

    /**
     * 添加公告历史记录
     */
    public void addPostHistory(String history) {
        addHistory(POST_HISTORY, history);
    }

    /**
     * 获取公告历史记录
     */
    public ArrayList<String> getPostHistory() {
        return getHistory(POST_HISTORY);
    }

    /**
     * 清空公告历史记录
     */
    public void clearPostHistory() {
        clearHistory(POST_HISTORY);
    }

    public void addConsumerHistory(String consumer) {
        addHistory(CONSUMER_HISTORY, consumer);
    }

    public ArrayList<String> getConsumerHistory() {
        return getHistory(CONSUMER_HISTORY);
    }

    public void clearConsumerHistory() {
        clearHistory(CONSUMER_HISTORY);
    }

    public <T> void addHistory(Class<T> tClass) {
        Object object = null;
        try {
            object = tClass.newInstance();

            if (object instanceof Patient) {

            } else if (object instanceof User) {

            } else if (object instanceof PostV2) {

            } else if (object instanceof Patient) {

            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
