/*
 * Posts account credentials to the logon endpoint without a token. From the response it pulls out
 * the core object and parses it into a Core bean.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;

import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LogonFetcher extends RestFetcher {

    public LogonFetcher(Context _context) {
        super(_context);
    }

    public void go(String accountName, String password, String domain, long officeId) {
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("accountName", accountName);
            reqBody.put("password", password);
            reqBody.put("tenantDomain", domain);
            reqBody.put("officeId", officeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body carries accountName, password, tenantDomain and officeId; the third argument is
        // passed as null.
        requestData(Request.Method.POST, RestHelper.URI_CORE_ACCESS_TOKENS_LOGON, null, reqBody);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = obtainDataWrapper();
        dataWrapper.restResponse = resp;
        if (resp.responseBody != null) {
            JSONObject object = resp.responseBody;
            // A body without a core key, or a core value that cannot be read, leaves data unset.
            // The raw response still stays attached to the wrapper.
            if (object.has("core")) {
                try {
                    String json = object.getString("core");
                    Core core = gson.fromJson(json, Core.class);
                    dataWrapper.data = core;
                } catch (JSONException e) {
                }
            }
        }
        return dataWrapper;
    }
}
