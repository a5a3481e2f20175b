/*
 * Turns a raw configuration string into typed settings. The JSON in sub must be an object whose
 * "$" member holds the text of a JSON array. init walks each element of that array and fills
 * whichever fields its keys (entrance, pushconfig, channels, createoptions, programas) supply. A
 * later element with the same key overwrites the fields set by an earlier one. The typed fields
 * keep their previous values until init runs, so callers set sub and then call init before reading
 * them.
 */
package cn.zenrorel.service.bean.system;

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

    public Ebusiness personal;
    public Ebusiness company;
    public KeyContent ali_dev;
    public KeyContent ali_prod;
    public Point point;
    public ArrayList<Channel> channels;
    public ArrayList<Question> questions;
    public ArrayList<Programa> programas;

    /**
     * Raw JSON text that init parses; when it is null or empty, init returns at once and changes
     * nothing.
     */
    public String sub;

    //初始化数据
    public void init(){
        if(TextUtils.isEmpty(sub)){
            return;
        }
        try {
            JSONObject object = new JSONObject(sub);
            // The array arrives as a string inside the "$" member, so it has to be parsed a second
            // time.
            JSONArray array = new JSONArray(object.getString("$"));

            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                // An entrance element always assigns all three fields, and the helpers return null
                // for a missing key, so a repeated entrance element can clear values set earlier.
                if (object.has("entrance")) {
                    JSONObject config = object.getJSONObject("entrance");
                    personal = parseEbusiness(config, "personal");
                    company = parseEbusiness(config, "company");
                    point = parsePoint(config, "eky");
                }
                if (object.has("pushconfig")) {
                    JSONObject config = object.getJSONObject("pushconfig");
                    // Walks pushconfig.ali.dev.android and pushconfig.ali.prod.android to reach
                    // each key pair.
                    ali_dev = parseKeyContent(config, "ali", "dev", "android");
                    ali_prod = parseKeyContent(config, "ali", "prod", "android");
                }
                if (object.has("channels")){
                    JSONArray chas = object.getJSONArray("channels");
                    channels = new Gson().fromJson(chas.toString(),
                            new TypeToken<ArrayList<Channel>>(){}.getType());

                }

                if (object.has("createoptions")){
                    JSONObject config = object.getJSONObject("createoptions");
                    if (config.has("questions")) {
                        questions = new Gson().fromJson(config.getJSONArray("questions").toString(),new TypeToken<ArrayList<Question>>(){}.getType());
                    }
                }

                if (object.has("programas")){
                    JSONArray pros = object.getJSONArray("programas");
                    programas = new Gson().fromJson(pros.toString(),
                            new TypeToken<ArrayList<Programa>>(){}.getType());
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads key.ebusiness as a JSON string and maps it with the shared Gson; any failure,
     * including a missing ebusiness member, yields null.
     */
    private Ebusiness parseEbusiness(JSONObject object, String key) {
        if (object.has(key)) {
            try {
                JSONObject obj = object.getJSONObject(key);
                String json = obj.getString("ebusiness");
                return GSONUtil.buildGson().fromJson(json, Ebusiness.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

    private Point parsePoint(JSONObject object, String key) {
        if (object.has(key)) {
            try {
                JSONObject obj = object.getJSONObject(key);
                String json = obj.getString("point");
                return GSONUtil.buildGson().fromJson(json, Point.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Descends one level per key. If a level is missing, the exception is printed and the walk
     * stays on the last object reached, so the remaining keys are tried from there and that object
     * is mapped instead.
     */
    private KeyContent parseKeyContent(JSONObject object, String... keys) {
        for (String key : keys) {
            try {
                object = object.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return GSONUtil.buildGson().fromJson(object.toString(), KeyContent.class);
    }

    public static class Point {
        public String url;
        public String name;
    }

    public static class Ebusiness {
        public String url;
        public String orderListUrl;
        public String name;
        public int index;
    }

    public static class KeyContent {
        public String AppKey;
        public String AppSecret;
    }

    public static class Programa{
        public String name;
        public ArrayList<Channel> channels;
    }

    // Field names match the JSON keys: a = answers, r = remark, q = question
    public static class Question{
        public List<HashMap<String, String>> a;
        public String r;
        public String q;
    }

    public static class Channel{
        public String displayName;
        public String icon;
        public String id;
        public String name;
    }
}
