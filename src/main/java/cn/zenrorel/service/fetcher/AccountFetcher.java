/*
 * Builds account requests for login, registration, binding, unbinding, phone rebinding and tenant
 * account creation. Each one is a JSON body sent through the inherited requestDataWithToken with a
 * task id taken from the constants below. That task id later steers onDataPase: almost every id
 * decodes the response body as ResponseData<LoginInfo>, while the tenant status id decodes into
 * RespValue. The parsed object is stored on the DataWrapper before the parent's onDataPase runs.
 * Several ids share a value, so requests with equal ids cannot be told apart once the response
 * arrives.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.City;
import cn.zenrorel.service.bean.logon.Country;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.Province;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFetcher extends RestFetcherWithToken {

    /**
     * Task ids tag each request, and onDataPase switches on them. LOGIN_REGISTER_MOBILE_VIA_WEIXIN
     * and LOGIN_REGISTER_MOBILE_VIA_SASS both equal 3, so both registration calls are parsed the
     * same way. Only one of the two can appear as a case label, because a duplicate label would
     * not compile.
     */
    public static final int LOGIN_REGISTER_MOBILE_VIA_WEIXIN = 3;
    public static final int LOGIN_ACCOUNT_BIND_WEIXIN  = 11;
    public static final int LOGIN_WEIXIN = 2;
    public static final int LOGIN_BIND_SASS = 4;
    public static final int LOGIN_VIA_SASS = 5;
    public static final int LOGIN_MOBILE = 1;
    public static final int LOGIN_REGISTER_MOBILE_VIA_SASS = 3;
    public static final int LOGIN_SWITCH_SAAS_ACCOUNT_OFFICE = 6;
    /**
     * These are numeric error codes rather than task ids; their values lie far outside the 1 to 15
     * task id range.
     */
    public static final int ERROR_CODE_ACCOUNT_NO_CREATE = 10100;
    public static final int LOGIN_ACCOUNT_SAASF_CREATE = 7;
    public static final int LOGIN_ACCOUNT_SAASP_CREATE = 8;
    public static final int LOGIN_ACCOUNT_UNBIND_SASS  = 9;
    public static final int LOGIN_ACCOUNT_UNBIND_WEIXIN  = 15;
    public static final int LOGIN_ACCOUNT_REBIND_PHONE = 10;
    public static final int CHECK_BINDING_ACCOUNT = 13;
    public static final int LOGIN_ACCOUNT_SAASF_STATUS = 12;
    public static final int ERROR_NO_BINDING = 10102;
    public static final int LOGIN_VIA_SHANYAN = 14;

    /**
     * Payload of the tenant status response: Gson fills upgradeApply when the task id is
     * LOGIN_ACCOUNT_SAASF_STATUS.
     */
    public class RespValue{
        public boolean upgradeApply;
    }

    public AccountFetcher(Context context) {
        super(context);
    }

    /**
     * Posts tenant domain, account name and password as a JSON body. If a put throws
     * JSONException, the stack trace is printed and the request is still sent with whatever fields
     * were set before the failure. Every JSON builder in this class follows this pattern.
     */
    public void loginViaSass(String tenantDomain,
                             String accountName,
                             String password){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_LOGIN_VIA_SASS.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("tenantDomain",tenantDomain);
            o.put("accountName",accountName);
            o.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_VIA_SASS);
    }

    /**
     * Alternative login that sends one pre-encrypted value under the JSON key 'encriptedParam'. It
     * shares the endpoint and the LOGIN_VIA_SASS task id with the three-field overload, so both
     * responses parse identically.
     */
    public void loginViaSass(String encryptedParam) {
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_LOGIN_VIA_SASS.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("encriptedParam",encryptedParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_VIA_SASS);
    }

    /**
     * The body renames its inputs: mobile goes out as 'phone', authCode as 'token' and tel as
     * 'telCode'.
     */
    public void loginViaMobile(String mobile, String authCode, String tel){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_LOGIN_VIA_MOBILE.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("phone",mobile);
            o.put("token",authCode);
            o.put("telCode", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_MOBILE);
    }

    /**
     * Uses the V3 endpoint, while the other logins use V2 URIs; platform and token are forwarded
     * as given.
     */
    public void loginViaShanYan(String platform,
                             String token){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V3_ACCOUNT_LOGIN_VIA_SHANYAN.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("platform", platform);
            o.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_VIA_SHANYAN);
    }

    /**
     * Sends the Weixin openid and access token; the reply is decoded as ResponseData<LoginInfo>
     * under LOGIN_WEIXIN.
     */
    public void loginViaWeixin(String openid, String accessToken){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_LOGIN_VIA_WEIXIN.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("openid",openid);
            o.put("accessToken",accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o, LOGIN_WEIXIN);
    }

    /**
     * 绑定微信
     * @param mobile
     * @param token
     * @param openid
     * @param accessToken
     * @param tel
     */
    public void registerMobileViaWeixin(String mobile, String token, String openid, String accessToken, String tel){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_REGISTER_MOBILE_VIA_WEIXIN.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("phone",mobile);
            o.put("token",token);
            o.put("openid",openid);
            o.put("accessToken",accessToken);
            o.put("telCode", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tagged LOGIN_REGISTER_MOBILE_VIA_SASS, whose value equals
        // LOGIN_REGISTER_MOBILE_VIA_WEIXIN, so the choice of constant does not change how the
        // response is parsed.
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_REGISTER_MOBILE_VIA_SASS);
    }
    /**
     * 绑定信健通
     * @param mobile
     * @param token
     * @param tenantId
     * @param suid
     * @param tel
     */
    public void registerMobileViaSass(String mobile, String token, String tenantId, String suid, String tel){
        // Links a phone number to a tenant account identified by tenantId and suid, with the same
        // task id as the Weixin registration above.
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_REGISTER_MOBILE_VIA_SAAS.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("phone",mobile);
            o.put("token",token);
            o.put("tenantId",tenantId);
            o.put("suid",suid);
            o.put("telCode", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_REGISTER_MOBILE_VIA_SASS);
    }

    /**
     * Sends the same three fields as the password login, but to the bind endpoint and tagged
     * LOGIN_BIND_SASS.
     */
    public void bindSass(String tenantDomain,
                         String accountName,
                         String password){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_BIND_SASS.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("tenantDomain",tenantDomain);
            o.put("accountName",accountName);
            o.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_BIND_SASS);
    }

    /**
     * The body field names differ from the parameters: domain is sent as 'source' and accountname
     * as 'userid'. The other four fields keep their names.
     */
    public void switchSassAccountOffice(String domain, String accountname,
                                        String tenantId,String suid,
                                        String officeId,
                                        String ticket){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_SWITCH_SAAS_ACCOUNT_OFFICE.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("source",domain);
            o.put("userid",accountname);
            o.put("tenantId",tenantId);
            o.put("suid", suid);
            o.put("officeId",officeId);
            o.put("ticket",ticket);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_SWITCH_SAAS_ACCOUNT_OFFICE);
    }

    /**
     * 检查账号是否绑定了信健通
     * @param tenantId
     * @param tuid
     */
    public void checkBindingAccount(String tenantId,long tuid){
        // tuid is put as a JSON number, while tenantId stays a string.
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_CHECK_BINDING_ACCOUNT.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("tenantId",tenantId);
            o.put("tuid", tuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o,CHECK_BINDING_ACCOUNT);
    }

    /**
     * The body is whatever saasF.toJSONObject() returns, so no JSONException is caught or printed
     * here, unlike the other builders.
     */
    public void saasfCreate(SaasF saasF){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_SAASF_CREATE.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = saasF.toJSONObject();
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_ACCOUNT_SAASF_CREATE);
    }

    /**
     * Creates an account keyed only by mobile, tagged LOGIN_ACCOUNT_SAASP_CREATE.
     */
    public void saasPCreate(String mobile){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_SAASP_CREATE.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("mobile",mobile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_ACCOUNT_SAASP_CREATE);
    }

    /**
     * Binds Weixin using the same 'openid' and 'accessToken' keys as loginViaWeixin.
     */
    public void bindWeiXin(String openId, String accessToken){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_BIND_WEICHAT.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("openid",openId);
            o.put("accessToken",accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_ACCOUNT_BIND_WEIXIN);
    }

    /**
     * The binding to remove is identified by tenantId and suid.
     */
    public void unBindSass(String tenantId, String suid){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_UNDIND_SASS.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("tenantId",tenantId);
            o.put("suid",suid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o, LOGIN_ACCOUNT_UNBIND_SASS);
    }

    /**
     * Posts with a null body, so the endpoint alone identifies the action. The result still
     * decodes as ResponseData<LoginInfo>.
     */
    public void unBindWeiXin(){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_UNDIND_WEICHAT.buildUpon();
        Uri u = uBuilder.build();
        requestDataWithToken(Request.Method.POST,u,null, LOGIN_ACCOUNT_UNBIND_WEIXIN);
    }

    /**
     * bindPhone and reBindPhone share the task id LOGIN_ACCOUNT_REBIND_PHONE. bindPhone posts
     * phone and code without a telCode; reBindPhone uses PUT and adds telCode.
     */
    public void bindPhone(String phone, String code) {
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_BIND_MOBILE.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("phone", phone);
            o.put("token",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,u,o, LOGIN_ACCOUNT_REBIND_PHONE);
    }

    public void reBindPhone(String phone, String token, String telCode) {
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_REBIND_MOBILE.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("phone",phone);
            o.put("token",token);
            o.put("telCode", telCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses PUT rather than POST; the response decodes the same way as bindPhone's.
        requestDataWithToken(Request.Method.PUT,u,o, LOGIN_ACCOUNT_REBIND_PHONE);
    }

    /**
     * 申请升级
     * @param tenantId
     */
    public void upGrade(String tenantId) {
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_SAASF_UPGRADE.buildUpon();
        Uri u = uBuilder.build();
        JSONObject o = new JSONObject();
        try {
            o.put("tenantId",tenantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tagged LOGIN_ACCOUNT_REBIND_PHONE, so the reply is decoded as ResponseData<LoginInfo>
        // and not as RespValue.
        requestDataWithToken(Request.Method.POST,u,o,LOGIN_ACCOUNT_REBIND_PHONE);
    }

    /**
     * 获取升级状态
     * @param tenantId
     */
    public void getSassFStatus(String tenantId) {
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2_ACCOUNT_SAASF_STATUS.buildUpon();
        // tenantId goes into the query string because this GET carries no body. The reply decodes
        // as ResponseData<RespValue>, which exposes upgradeApply.
        uBuilder.appendQueryParameter("tenantId",tenantId);
        Uri u = uBuilder.build();
        requestDataWithToken(Request.Method.GET,u,null,LOGIN_ACCOUNT_SAASF_STATUS);
    }

    /**
     * Decodes only when a response body exists; otherwise data is left as it was. The body's
     * toString() is handed to Gson with a TypeToken, because a generic type such as
     * ResponseData<LoginInfo> cannot be expressed as a plain Class. Ids not listed in the switch
     * fall through without setting data. In every case the wrapper then goes to the parent's
     * onDataPase, and that result is returned.
     */
    @Override
    @SuppressWarnings({"unchecked"})
    protected Object onDataPase(DataWrapper dataWrapper, int taskId) {
        if(dataWrapper.restResponse.responseBody != null) {
            switch(taskId){
                case LOGIN_MOBILE:
                case LOGIN_WEIXIN:
                case LOGIN_REGISTER_MOBILE_VIA_SASS:
                case LOGIN_BIND_SASS:
                case LOGIN_VIA_SASS:
                case LOGIN_SWITCH_SAAS_ACCOUNT_OFFICE:
                case LOGIN_ACCOUNT_REBIND_PHONE:
                case LOGIN_ACCOUNT_SAASF_CREATE:
                case LOGIN_ACCOUNT_SAASP_CREATE:
                case LOGIN_ACCOUNT_UNBIND_SASS:
                case LOGIN_ACCOUNT_UNBIND_WEIXIN:
                case LOGIN_ACCOUNT_BIND_WEIXIN:
                case CHECK_BINDING_ACCOUNT:
                case LOGIN_VIA_SHANYAN:
                {
                    String json = dataWrapper.restResponse.responseBody.toString();
                    // The anonymous TypeToken subclass records the full generic type so Gson can
                    // read it at runtime.
                    TypeToken pagetKen = new TypeToken<ResponseData<LoginInfo>>() {
                    };
                    dataWrapper.data = gson.fromJson(json, pagetKen.getType());
                    break;
                }
                case LOGIN_ACCOUNT_SAASF_STATUS: {
                    String json = dataWrapper.restResponse.responseBody.toString();
                    TypeToken type = new TypeToken<ResponseData<RespValue>>() {};
                    dataWrapper.data = gson.fromJson(json, type.getType());
                    break;
                }
            }
        }
        return super.onDataPase(dataWrapper,taskId);
    }

    @Override
    public String getErrorMessage(ResponseError error) {
        return super.getErrorMessage(error);
    }

    /**
     * Request bean for saasfCreate, holding tenant, office, region and contact details plus a
     * ticket. province, city and area are nested beans. options starts as an empty Options, so its
     * questions list is non-null until reassigned.
     */
    public static class SaasF extends BaseBean {
        public String tenantName;
        public String userid;
        public String userName;
        public String officeName;
        public Province province;
        public City city;
        public Country area;
        public String officeAbbreviation;
        public String address;
        public String mobile;
        public Options options = new Options();
        public String ticket;
    }

    public static class Options extends BaseBean{
        /**
         * Raw List with no element type, so any objects added to it are carried along.
         */
        public List questions = new ArrayList();
    }
}
