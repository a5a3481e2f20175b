/*
 * Posts a tenant domain, account name and password to the v2 SaaS login check. No parser is
 * overridden here, so reply handling is left to the superclass.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSassFetcher extends RestFetcherWithToken {

	public CheckSassFetcher(Context ctx) {
		super(ctx);
	}

	public void checkSaasLogin(String sassname,String username,String password){
		// buildUpon().build() with nothing appended yields the same URI as the constant.
		Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_CHECK_SAAS_LOGIN.buildUpon().build();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tenantDomain",sassname);
			jsonObject.put("accountName",username);
			jsonObject.put("password",password);
		}catch (JSONException e){
			e.printStackTrace();
		}
		requestDataWithToken(Request.Method.POST, uri, jsonObject);
	}
}
