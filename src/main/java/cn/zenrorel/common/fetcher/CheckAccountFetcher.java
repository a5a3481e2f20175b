/*
 * Handles login checks through the plain base fetcher rather than the token one. go checks an
 * account name, password and tenant domain, and loginPerson logs in with an external id and token.
 * If the error code is non-zero, both parse overloads keep the whole response as data. If it is 0,
 * they pull one named cell out of the body: "sassUser" in the single-argument parse and "core" in
 * the coded one.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/** 用户登陆时候的逻辑检查 */
public class CheckAccountFetcher extends RestFetcher {

    /**
     * Request code sent by loginPerson; go sends none.
     */
    public static final int LOGIN_PERSON = 2;

    public CheckAccountFetcher(Context context) {
        super(context);
    }

    /***
     *
     * @param account_name
     * @param password
     * @param tenant_domain
     */
    public void go(String account_name, String password, String tenant_domain) {

        JSONObject jo = new JSONObject();

        try {
            jo.put("accountName", account_name);
            jo.put("password", password);
            jo.put("tenantDomain", tenant_domain);
            // officeId is always sent as 0 for this check.
            jo.put("officeId", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.requestData(Request.Method.POST, RestHelper.URI_CORE_ACCESS_TOKENS_CHECK_ACCOUNT, null, jo);
    }

    /***
     * 个人登陆
     *
     * @param source
     * @param password
     * @param externalId
     * @param externalToken
     */
    public void loginPerson(String source, String password, String externalId, String externalToken) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("source", source);
            jo.put("password", password);
            jo.put("externalId", externalId);
            jo.put("externalToken", externalToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.requestData(Request.Method.POST, RestHelper.URI_CORE_ACCESS_TOKENS, null, jo, LOGIN_PERSON);

    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = this.obtainDataWrapper();
        int errorCode = resp.getErrorCode();
        if (0 == errorCode) {
            // On success, a missing or empty sassUser cell leaves data unset. On failure, callers
            // receive the RestResponse itself, so they must check data's type.
            String json = RestHelper.getCellJSON(resp.responseBody, "sassUser");
            if (!TextUtils.isEmpty(json)) {
                SassUser sassUser = this.gson.fromJson(json, SassUser.class);
                dataWrapper.data = sassUser;
            }
        } else {
            dataWrapper.data = resp;
        }
        return dataWrapper;

    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        RestResponse resp = dataWrapper.restResponse;
        int errorCode = resp.getErrorCode();
        if (0 == errorCode) {
            // Here the "core" cell is decoded into Core instead, so on success data holds a
            // different type than in the other overload.
            String json = RestHelper.getCellJSON(resp.responseBody, "core");
            if (!TextUtils.isEmpty(json)) {
                Core core = this.gson.fromJson(json, Core.class);
                dataWrapper.data = core;
            }
        } else {
            dataWrapper.data = resp;
        }
        return dataWrapper;
    }
}
