/*
 * Changes the signed-in user's password with a PUT, sending the user id and the new password as a
 * JSON body.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Session;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFetcher extends RestFetcherWithToken {
	
	public ChangePasswordFetcher(Context context) {
		super(context);
	}
	
	/**
	 * 修改当前用户的密码
	 *
	 * @param password     新设置密码
	 *
	 */
	public void go(String password) {

		// The user id is read from the Session when go is called, so it reflects whoever is signed
		// in at that moment.
		long userId = Session.getInstance(getContext()).getUserId();
		JSONObject body = new JSONObject();
		try {
			body.put("id", userId);
			body.put("password", password);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		requestDataWithToken(Request.Method.PUT, RestHelper.URI_PROXY_PASSWORD, body);
	}
	@Override
	protected Object onDataPase(RestResponse restResponse) {
		
		DataWrapper<Object> dataWrapper = obtainDataWrapper();
		
		// There is no null check here: data is simply the body, null included.
		dataWrapper.data = restResponse.responseBody;
		
		return dataWrapper;
	}

}
