/*
 * Keeps separate recent-search lists for patients, training, posts and consumers, each stored as a
 * JSON array under its own key in one private preferences file. The public per-category methods
 * delegate to shared private helpers, which read the whole list, prepend to it and write it back.
 * New entries go to the front, exact duplicates are ignored, and the lists have no size limit.
 * getInstance hands out a single instance bound to the application context.
 */
package cn.zenrorel.service.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SearchHistory {

    public static final String PATIENT_HISTORY = "patient_history";
    public static final String TRAINNING_HISTORY = "trainning_history";
    public static final String POST_HISTORY = "post_history";
    public static final String CONSUMER_HISTORY = "consumer_history";

    private final SharedPreferences _prefs;

    private SearchHistory(Context context) {
        _prefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
    }

    static SearchHistory _instance;

    public static synchronized SearchHistory getInstance(Context context) {

        if (_instance == null)
            _instance = new SearchHistory(context.getApplicationContext());

        return _instance;
    }

    /**
     * An existing entry keeps its old position rather than moving to the front: with ["b", "a"],
     * adding "a" leaves ["b", "a"], while adding "c" gives ["c", "b", "a"].
     */
    private void addHistory(String tag, String text) {

        ArrayList<String> list = getHistory(tag);
        if (list.contains(text)) return;

        list.add(0, text);

        String json = GSONUtil.buildGson().toJson(list);

        SharedPreferences.Editor editor = _prefs.edit();
        editor.putString(tag, json);
        editor.apply();
    }

    private ArrayList<String> getHistory(String tag) {

        // A missing key parses as an empty list; JSON that fails to parse is ignored, and the
        // empty list created below is returned.
        String json = _prefs.getString(tag, "[]");
        ArrayList<String> list = new ArrayList();
        try {
            list = GSONUtil.buildGson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception ex) {
        }
        return list;
    }

    private void clearHistory(String tag) {

        SharedPreferences.Editor editor = _prefs.edit();
        // Writes an empty array instead of removing the key; both read back as an empty list.
        editor.putString(tag, "[]");
        editor.apply();
    }

    // patient history

    public void addPatientHistory(String text) {

        addHistory(PATIENT_HISTORY, text);
    }

    public ArrayList<String> getPatientHistory() {
        return getHistory(PATIENT_HISTORY);
    }

    public void clearPatientHistory() {
        clearHistory(PATIENT_HISTORY);
    }

    // trainning history

    public void addTrainningHistory(String text) {
        addHistory(TRAINNING_HISTORY, text);
    }

    public ArrayList<String> getTrainningHistory() {
        return getHistory(TRAINNING_HISTORY);
    }

    public void clearTrainningHistory() {
        clearHistory(TRAINNING_HISTORY);
    }

    // post History

    public void addPostHistory(String text) {
        addHistory(POST_HISTORY, text);
    }

    public ArrayList<String> getPostHistory() {
        return getHistory(POST_HISTORY);
    }

    public void clearPostHistory() {
        clearHistory(POST_HISTORY);
    }

    // consumer History

    public void addConsumerHistory(String text) {
        addHistory(CONSUMER_HISTORY, text);
    }

    public ArrayList<String> getConsumerHistory() {
        return getHistory(CONSUMER_HISTORY);
    }

    public void clearConsumerHistory() {
        clearHistory(CONSUMER_HISTORY);
    }

    /**
     * Creates an instance through the no-argument constructor; an abstract class, or one without
     * an accessible constructor, makes the call throw an exception that is caught and printed.
     * Nothing is stored.
     */
    public <T> void addHistory(Class<T> t) {

        try {
            Object o = t.newInstance();

            if (o instanceof Patient) {
            } else if (o instanceof User) {
            } else if (o instanceof PostV2) {
            } else if (o instanceof Patient) {
            }


        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

}
