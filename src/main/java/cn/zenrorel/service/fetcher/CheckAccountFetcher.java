/*
 * Posts login credentials through requestData rather than requestDataWithToken, since it extends
 * RestFetcher. go checks an account name and password against a tenant domain. loginPerson logs in
 * with an external identity and is tagged LOGIN_PERSON. Of the two parsers, the untagged one reads
 * the sassUser cell into SassUser and the tagged one reads the core cell into Core.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAccountFetcher extends RestFetcher {
	
	/**
	 * Tag passed only by loginPerson.
	 */
	public  static final int LOGIN_PERSON=2;
	
	public CheckAccountFetcher(Context context) {
		super(context);
	}
	
	public void go(final String accountName, final String password, String tenantId) {
		JSONObject params = new JSONObject();

		try {
			params.put("accountName", accountName);
			params.put("password", password);
			params.put("tenantDomain", tenantId);
			// officeId is always sent as 0.
			params.put("officeId", 0);
		}catch (JSONException e) {
			e.printStackTrace();
		}

		requestData(Request.Method.POST, RestHelper.URI_CORE_ACCESS_TOKENS_CHECK_ACCOUNT, null, params);
	}
	
	public void loginPerson(final String gmCode, final String token, String externalId,String externalToken) {
		JSONObject body = new JSONObject();
		
		try {
			// The gmCode argument is sent under source, and token under password.
			body.put("source", gmCode);
			body.put("password", token);
			body.put("externalId", externalId);
			body.put("externalToken", externalToken);
		}catch (JSONException e) {
			e.printStackTrace();
		}

		requestData(Request.Method.POST, RestHelper.URI_CORE_ACCESS_TOKENS, null, body, LOGIN_PERSON);

	}
	
	@Override
	protected Object onDataPase(RestResponse restResponse) {
		 
		DataWrapper dataWrapper = obtainDataWrapper();

		// When the error code is 0, the parse path runs. Any other code puts the whole
		// RestResponse into data so the caller can inspect it.
		if(restResponse.getErrorCode() == 0) {
			
			String sassUserJson = RestHelper.getCellJSON(restResponse.responseBody, "sassUser");

			// A missing sassUser cell returns the wrapper with data unset, not null.
			if(TextUtils.isEmpty(sassUserJson)) return dataWrapper;

			dataWrapper.data = gson.fromJson(sassUserJson, SassUser.class);
		}else {
			dataWrapper.data = restResponse;
		}
		return dataWrapper;
	}

	@Override
	protected Object onDataPase(DataWrapper data, int what) {
         RestResponse restResponse = data.restResponse;
		// Same split as the other parser, but it reads the core cell into Core. This override does
		// not call the superclass.
		if(restResponse.getErrorCode() == 0) {

			String coreJson = RestHelper.getCellJSON(restResponse.responseBody, "core");

			if (TextUtils.isEmpty(coreJson)) return data;

			data.data = gson.fromJson(coreJson, Core.class);
		}else {
			data.data = restResponse;
		}

		return data;
	}
}
