/*
 * Registers a user by POSTing mobile, verification code, name, office name and title as JSON to
 * the register endpoint, with no token and no extra headers. Listeners receive the raw
 * RestResponse.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFetcher extends RestFetcher {

    public RegisterFetcher(Context context) {
        super(context);
    }

    public void go(String mobile, String code, String name, String officeName, String title) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("code", code);
            object.put("name", name);
            object.put("officeName", officeName);
            object.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestData(Request.Method.POST, RestHelper.URI_REGISTER, null, object);
    }

}
