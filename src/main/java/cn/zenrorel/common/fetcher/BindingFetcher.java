/*
 * Drives a phone-binding flow against the core user and access-token endpoints: check that an
 * account can log in, request a mobile code, verify that code, then bind the external id to a user
 * with a new password. Each call goes through the token-carrying base request and is tagged with
 * one of the int codes. The shared parse override reads that code to decide how the reply body
 * becomes the wrapper's data.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

//检验手机号是否可用于登陆
//发送验证码
//验证验证码
//绑定
public class BindingFetcher extends RestFetcherWithToken {
	/**
	 * Purpose strings a caller can pass as the purpose argument; nothing inside this class reads
	 * them.
	 */
	public final static String USE_BIND = "bind";
	public final static String USE_LOGIN = "login";
	public final static String USE_REGISTER = "register";

	/**
	 * Request codes sent with each call and matched in onDataPase. validateToken reuses
	 * POST_IDENTIFY, so its reply is handled like a code request.
	 */
	public final static int VALIDATE_IDENTIFY = 1;
	public final static int POST_IDENTIFY = 2;
	public final static int BINDING = 3;

	public BindingFetcher(Context context) {
		super(context);
	}

	/***
	 * 检测手机是否能登陆
	 * 
	 * @param accountName
	 * @param tenantDomain
	 */
	public void validateIdentify(String accountName, String tenantDomain) {
		Uri uri;
		uri = RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(accountName + "@" + tenantDomain)).build();

		this.requestDataWithToken(Request.Method.GET, uri, null, VALIDATE_IDENTIFY);

	}

	/***
	 * 获得验证码
	 * 
	 * @param purpose
	 * @param externlaId
	 *            手机号
	 */
	public void postIdentify(String purpose, String externlaId) {
		Uri uri = RestHelper.URI_CORE_ACCESS_TOKENS.buildUpon().appendPath("mobile-token").build();
		JSONObject jo = new JSONObject();
		// If a put fails, the trace is printed and the request is still sent with whatever fields
		// were already set.
		try {
			jo.put("purpose", purpose);
			jo.put("number", externlaId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.requestDataWithToken(Request.Method.POST, uri, jo, POST_IDENTIFY);

	}

	/***
	 * 验证验证码
	 * 
	 * @param purpose
	 * @param externalId
	 * @param externalToken
	 */
	public void validateToken(String purpose, String externalId, String externalToken) {

		Uri uri = RestHelper.URI_CORE_ACCESS_TOKENS.buildUpon().appendPath("mobile-token-verification").build();
		JSONObject jo = new JSONObject();
		try {
			jo.put("purpose", purpose);
			jo.put("number", externalId);
			jo.put("token", externalToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.requestDataWithToken(Request.Method.POST, uri, jo, POST_IDENTIFY);

	}

	/****
	 * 绑定
	 * 
	 * @param id
	 * @param externalToken
	 * @param externalId
	 * @param source
	 * @param pwd
	 *            密码
	 */
	public void binding(String id, String externalToken, String externalId, String source, String pwd) {
		Uri uri = RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(id)).appendPath(String.valueOf("bindings")).build();

		JSONObject jo = new JSONObject();

		try {
			jo.put("externalToken", externalToken);
			jo.put("externalId", externalId);
			jo.put("source", source);
			jo.put("newPassword", pwd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.requestDataWithToken(Request.Method.POST, uri, jo, BINDING);

	}

	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int what) {
		// The account check and the bind both decode a User from the body, and code replies keep
		// the raw body. A null body or any other code leaves data unset before the base parse
		// runs.
		if (dataWrapper.restResponse.responseBody != null && what == VALIDATE_IDENTIFY) {
			User user = this.gson.fromJson(dataWrapper.restResponse.responseBody.toString(), User.class);
			dataWrapper.data = user;
		} else if (dataWrapper.restResponse.responseBody != null && what == BINDING) {
			User user = this.gson.fromJson(dataWrapper.restResponse.responseBody.toString(), User.class);
			dataWrapper.data = user;
		} else if (dataWrapper.restResponse.responseBody != null && what == POST_IDENTIFY) {
			dataWrapper.data = dataWrapper.restResponse.responseBody;
		}
		return super.onDataPase(dataWrapper, what);
	}
}
