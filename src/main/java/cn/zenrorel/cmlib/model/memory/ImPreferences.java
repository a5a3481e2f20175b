/*
 * Persists conversations and users as JSON strings in the app's default SharedPreferences under
 * two keys, using the Gson built by GSONUtil. Each save rewrites the whole list under its key, and
 * each load parses the string back into a new list.
 */
package cn.zenrorel.cmlib.model.memory;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.zenrorel.cmlib.GSONUtil;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImUser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ImPreferences {
    public static final String KEY_CONVERSATION = "cm_conversation";
    public static final String KEY_USER = "cm_user";
    private final SharedPreferences _prefs;

    public ImPreferences(Context context) {
        _prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveConversation(List<ImConversation> imConversationList) {
        try {
            Gson gson = GSONUtil.buildGson();
            String conservationStr = gson.toJson(imConversationList);
            SharedPreferences.Editor editor = _prefs.edit();
            editor.putString(KEY_CONVERSATION, conservationStr);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read right afterwards already sees the new value.
            editor.apply();
        }catch (Exception e){
            Log.w("LC_IM_CM","imConversationList sort exception ");
        }
    }

    public List<ImConversation> getConversation() {
        // The "[]" default makes a first read return an empty list instead of null.
        String conservationStr = _prefs.getString(KEY_CONVERSATION, "[]");
        Gson gson = GSONUtil.buildGson();
        Type type = new TypeToken<List<ImConversation>>() {
        }.getType();
        List<ImConversation>lists=gson.fromJson(conservationStr, type);
        return lists;
    }


    public void saveUsers(List<ImUser> imUserList) {
        Gson gson = GSONUtil.buildGson();
        String conservationStr = gson.toJson(imUserList);
        SharedPreferences.Editor editor = _prefs.edit();
        editor.putString(KEY_USER, conservationStr);
        editor.apply();
    }

    public List<ImUser> getUsers() {
        String conservationStr = _prefs.getString(KEY_USER, "[]");
        Gson gson = GSONUtil.buildGson();
        // The ArrayList token gives a mutable list, which IMemoryUserService.insert then adds to
        // directly.
        Type type = new TypeToken<ArrayList<ImUser>>() {
        }.getType();
        return gson.fromJson(conservationStr, type);
    }

}
