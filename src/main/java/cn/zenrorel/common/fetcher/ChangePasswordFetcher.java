/*
 * Sends a PUT to the password endpoint with the logged-in user's id, taken from the session, and
 * the new password. The raw response body is returned as data.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.util.Session;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFetcher extends RestFetcherWithToken {
	public ChangePasswordFetcher(Context context) {
		super(context);
	}

	public void go(String password) {
		// The id comes from the session rather than a parameter, so only the current session
		// user's password is targeted.
		long userId = Session.getInstance(getContext()).getUserId();

		JSONObject jo = new JSONObject();
		try {
			jo.put("id", userId);
			jo.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.requestDataWithToken(Request.Method.PUT, RestHelper.URI_PROXY_PASSWORD, jo);
	}

	@Override
	protected Object onDataPase(RestResponse resp) {

		DataWrapper dataWrapper = this.obtainDataWrapper();
		// The body is stored as-is and may be null.
		dataWrapper.data = resp.responseBody;
		return dataWrapper;
	}
}
