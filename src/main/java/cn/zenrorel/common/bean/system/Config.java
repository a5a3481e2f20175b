/*
 * Turns a remote configuration string into typed settings. The caller fills sub with JSON and then
 * calls init, which reads an array stored under the "$" key. For each element, init fills
 * whichever of these it finds: the personal and company entry links, the Ali push keys for dev and
 * prod, the channel list and the questions list. When a later element repeats a key, its result
 * overwrites the earlier one. Nested values are turned into the static classes below through Gson.
 */
package cn.zenrorel.common.bean.system;

import android.text.TextUtils;

import cn.zenrorel.service.util.GSONUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    public ArrayList<Question> questions;
    public KeyContent ali_prod;
    public KeyContent ali_dev;
    public ArrayList<Channel> channels;
    public Ebusiness personal;
    public Ebusiness company;
    public String sub;
    /**
     * Does nothing when sub is null or empty, and then every field keeps its old value. A parse
     * error stops the loop at that point: fields set from earlier elements stay set, and the
     * exception is only printed.
     */
    public void init() {
        if (!TextUtils.isEmpty(sub)) {
            try {
                JSONObject object = new JSONObject(sub);
                // Reads the "$" value as text and parses that text as a JSON array.
                JSONArray jsonArray = new JSONArray(object.getString("$"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("entrance")) {
                        JSONObject subJson = jsonObject.getJSONObject("entrance");
                        // A missing or unparsable entry gives null here, which replaces any
                        // earlier value.
                        personal = parseEbusiness(subJson, "personal");
                        company = parseEbusiness(subJson, "company");
                    }
                    if (jsonObject.has("pushconfig")) {
                        JSONObject subJson = jsonObject.getJSONObject("pushconfig");
                        // Walks the path pushconfig, ali, dev, android; parseKeyContent describes
                        // what happens when one of these keys is absent.
                        ali_dev = parseKeyContent(subJson, "ali", "dev", "android");
                        ali_prod = parseKeyContent(subJson, "ali", "prod", "android");
                    }
                    if (jsonObject.has("channels")) {
                        JSONArray channelArray = jsonObject.getJSONArray("channels");
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds Channel
                        // objects rather than maps.
                        channels = gson.fromJson(channelArray.toString(), new TypeToken<ArrayList<Channel>>(){}.getType());
                    }
                    if (jsonObject.has("createoptions")) {
                        JSONObject jsonObj = jsonObject.getJSONObject("createoptions");
                        // questions changes only when createoptions holds a questions array;
                        // otherwise the old value stays.
                        if (jsonObj.has("questions")) {
                            Gson gson = new Gson();
                            JSONArray channelArray = jsonObj.getJSONArray("questions");
                            questions = gson.fromJson(channelArray.toString(), new TypeToken<ArrayList<Question>>(){}.getType());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Ebusiness that Gson parses from the text under obj[name].ebusiness. Any failure,
     * such as a missing ebusiness key or bad JSON, returns null and the exception is discarded. A
     * missing name also returns null.
     */
    private Ebusiness parseEbusiness(JSONObject obj, String name) {
        Ebusiness ebusiness = null;
        if (obj.has(name)) {
            try {
                ebusiness = GSONUtil.buildGson().fromJson(obj.getJSONObject(name).getString("ebusiness"), Ebusiness.class);
            } catch (Exception e) {

            }
        }
        return ebusiness;
    }

    /**
     * Goes down one key per argument. When a key is missing, the error is printed and the walk
     * carries on from the last object it reached. For example, if dev has no android key, Gson
     * parses the dev object itself as KeyContent, and fields it cannot match stay null.
     */
    private KeyContent parseKeyContent(JSONObject obj, String... args) {
        JSONObject json = obj;
        for (String key : args) {
            try {
                json = json.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return GSONUtil.buildGson().fromJson(json.toString(), KeyContent.class);
    }

    public static class Question {
        // field names match the JSON keys read by Gson
        public String q;
        public String r;
        /**
         * Each answer is a map from string keys to string values, built by Gson from the JSON
         * objects.
         */
        public List<HashMap<String, String>> a;
    }

    public static class KeyContent {
        public String AppKey;
        public String AppSecret;
    }

    public static class Channel {
        public String name;
        public String id;
        public String displayName;
        public String icon;
    }

    /**
     * One entry link read from the entrance section, for either personal or company use.
     */
    public static class Ebusiness {
        public int index;
        public String name;
        public String url;
    }
}
