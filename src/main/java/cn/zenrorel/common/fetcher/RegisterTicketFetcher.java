/*
 * Asks for a registration ticket for a phone number by POSTing {"mobile": phone} to the register
 * URI with "ticket" appended, with no token.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTicketFetcher extends RestFetcher {
    public RegisterTicketFetcher(Context context) {
        super(context);
    }

    public void go(String phone) {
        Uri uri = Uri.withAppendedPath(RestHelper.URI_REGISTER, "ticket");
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData(Request.Method.POST, uri, null, body);
    }
}
