/*
 * Stores the conversation list and the user list as JSON strings in the app's default shared
 * preferences, one key each, and rewrites the whole list on every save. Reads parse the stored
 * JSON back, treating a missing key as an empty list.
 */
package cn.zenrorel.imlib.model.memory;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImUser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ImPreferences {

    public static final String KEY_CONVERSATION = "im_conversation";
    public static final String KEY_USER = "im_user";

    private final SharedPreferences _prefs;

    public ImPreferences(Context context) {
        _prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveConversation(List<ImConversation> conversations) {
        try {
            Gson gson = GSONUtil.buildGson();
            String json = gson.toJson(conversations);
            SharedPreferences.Editor editor = _prefs.edit();
            editor.putString(KEY_CONVERSATION, json);
            // apply() writes to disk in the background but updates the in-memory values at once,
            // so a following get sees the new list.
            editor.apply();
        } catch (Exception ex) {
            Log.w("LC_IM_DEV","imConversationList sort exception ");

        }


    }

    public List<ImConversation> getConversation() {
        // The "[]" default makes a fresh install return an empty list rather than null.
        String json = _prefs.getString(KEY_CONVERSATION, "[]");
        Gson gson = GSONUtil.buildGson();
        return gson.fromJson(json, new TypeToken<List<ImConversation>>() {
        }.getType());
    }

    public void saveUsers(List<ImUser> users) {
        Gson gson = GSONUtil.buildGson();
        String json = gson.toJson(users);
        SharedPreferences.Editor editor = _prefs.edit();
        editor.putString(KEY_USER, json);
        editor.apply();
    }

    public List<ImUser> getUsers() {
        String json = _prefs.getString(KEY_USER, "[]");
        Gson gson = GSONUtil.buildGson();
        return gson.fromJson(json, new TypeToken<ArrayList<ImUser>>() {
        }.getType());
    }

}
