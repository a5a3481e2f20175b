package cn.zenrorel.service.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of an iFlytek dictation (iat) result.
 */
public class JsonParser {

    /**
     * The result holds "ws", a list of words, each with candidates in "cw"; the first candidate's
     * "w" of every word is joined. For example {"ws":[{"cw":[{"w":"牙"}]},{"cw":[{"w":"痛"}]}]}
     * gives "牙痛". Text that is not such JSON gives what was read up to the fault.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
