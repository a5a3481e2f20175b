/*
 * Sends a password change as a PUT to the v2 password endpoint, with a JSON body of type,
 * tenantId, tenantUserId and password, through the parent's token request called without a request
 * code.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordFetcher extends RestFetcherWithToken{
	
	public ModifyPasswordFetcher(Context context) {
		super(context);
	}
	
	public void modifyPassword(String type,String tenantId,String tenantUserId,String password){
		Uri uri = RestHelper.URI_PROXY_V2_PASSWORD.buildUpon().build();
    	JSONObject params = new JSONObject();

    	try {
			params.put("type", type);
			params.put("tenantId", tenantId);
			params.put("tenantUserId", tenantUserId);
			params.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	requestDataWithToken(Request.Method.PUT, uri, params);
	}
}
