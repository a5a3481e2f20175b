/*
 * POSTs {"mobile": ...} without a token to the register URI extended by a ticket path segment. The
 * reply reaches listeners as the raw RestResponse.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a register ticket for a mobile number.
 */
public class RegisterTicketFetcher extends RestFetcher {

    public RegisterTicketFetcher(Context context) {
        super(context);
    }

    public void go(String mobile) {
        // withAppendedPath adds one encoded segment, so the base register URI gains /ticket.
        Uri uri = Uri.withAppendedPath(RestHelper.URI_REGISTER, "ticket");

        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestData(Request.Method.POST, uri, null, object);
    }

}
