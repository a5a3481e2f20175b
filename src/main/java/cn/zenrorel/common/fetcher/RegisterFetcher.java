/*
 * Submits a registration with phone, verification code, name, office name and title as a JSON
 * body, without an Authorization header since it extends RestFetcher directly.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;

import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFetcher extends RestFetcher {
    public RegisterFetcher(Context context) {
        super(context);
    }

    public void go(String phone, String code, String name, String officername, String title) {
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", phone);
            body.put("code", code);
            body.put("name", name);
            body.put("officeName", officername);
            body.put("title", title);
        } catch (JSONException e) {
            // A failed put is only printed; the request still goes out with whatever fields were
            // set.
            e.printStackTrace();
        }
        requestData(Request.Method.POST, RestHelper.URI_REGISTER, null, body);
    }
}
