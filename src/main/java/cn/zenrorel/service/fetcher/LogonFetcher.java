/*
 * Logs in by posting account name, password, tenant domain and office id to the access-token
 * endpoint, then extracts the core object from the reply. It extends RestFetcher and calls
 * requestData with no token, and it overrides only the single-argument parse hook.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LogonFetcher for request of access_tokens with username and password
 */
public class LogonFetcher extends RestFetcher {

    public LogonFetcher(Context context) {
        super(context);
    }

    public void go( String username, String password , String tenantDomain, long officeId){


        JSONObject postObject = new JSONObject();

        // A JSONException only prints a trace; the post still goes out with the fields added
        // before the failure.
        try {
            postObject.put("accountName", username);
            postObject.put("password", password);
            postObject.put("tenantDomain", tenantDomain);
            postObject.put("officeId", officeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestData(Request.Method.POST, RestHelper.URI_CORE_ACCESS_TOKENS_LOGON, null, postObject);

    }

    @Override protected Object onDataPase(RestResponse restResponse) {

        DataWrapper dataWrapper = obtainDataWrapper();
        // The raw response is kept on the wrapper, so callers can still read it when data stays
        // null.
        dataWrapper.restResponse = restResponse;

        if( restResponse.responseBody!=null ){

            JSONObject coreObj = restResponse.responseBody;
            String coreKey = "core";
            try {
                // A body with no core key, or a core value that fails to read, leaves data null;
                // only the core value's string form is given to Gson as Core.
                if( coreObj.has(coreKey) ){
                    String coreJSON = coreObj.getString(coreKey);

                    dataWrapper.data = gson.fromJson(coreJSON, Core.class);

                }
            } catch (JSONException e) {

            }
        }

        return dataWrapper;
    }


}
