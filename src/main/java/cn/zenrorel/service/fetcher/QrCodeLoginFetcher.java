/*
 * Sends a QR code logon to the v2 proxy endpoint as a POST with the access token. Its JSON body
 * carries the tenant id, logon key and timestamp, and listeners get the raw RestResponse.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeLoginFetcher extends RestFetcherWithToken {

    public QrCodeLoginFetcher(Context context) {
        super(context);
    }


    public void login(String tenantId, String logonKey, String timestamp) {
        Uri uri = RestHelper.URI_PROXY_V2_QRCODELOGON.buildUpon().build();

        JSONObject object = new JSONObject();
        // If a put throws, the trace is printed and the request still goes out with the fields
        // added so far.
        try {
            object.put("tenantId", tenantId);
            object.put("logOnKey", logonKey);
            object.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDataWithToken(Request.Method.POST, uri, object);
    }

}
