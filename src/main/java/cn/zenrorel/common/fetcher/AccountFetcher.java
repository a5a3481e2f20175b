/*
 * Sends account sign-in, registration, binding, unbinding and clinic-switch requests as
 * token-carrying REST calls, and turns their JSON replies into typed results. Each public method
 * builds a URI from a RestHelper constant and puts its arguments into a JSON body. It hands both
 * to requestDataWithToken with an int request code. When the reply arrives, onDataPase reads that
 * code as `what` and parses the body as ResponseData<LoginInfo> or ResponseData<RespValue>, then
 * passes the wrapper to the parent class. SaasF and Options hold the body of the create request,
 * and RespValue is the shape of the status reply.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.logon.City;
import cn.zenrorel.common.bean.logon.Country;
import cn.zenrorel.common.bean.logon.LoginInfo;
import cn.zenrorel.common.bean.logon.Province;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFetcher extends RestFetcherWithToken {

    /**
     * Request codes passed to requestDataWithToken and matched against `what` in onDataPase. Codes
     * with the same value reach the same parse branch.
     */
    public static final int LOGIN_MOBILE = 1;
    public static final int LOGIN_WEIXIN = 2;
    public static final int LOGIN_REGISTER_MOBILE_VIA_WEIXIN = 3;
    public static final int LOGIN_BIND_SASS = 4;
    public static final int LOGIN_VIA_SASS = 5;
    public static final int LOGIN_SWITCH_SAAS_ACCOUNT_OFFICE = 6;
    public static final int LOGIN_ACCOUNT_SAASF_CREATE = 7;
    public static final int LOGIN_ACCOUNT_SAASP_CREATE = 8;
    public static final int LOGIN_ACCOUNT_UNBIND_SASS = 9;
    public static final int LOGIN_ACCOUNT_UNBIND_WEIXIN = 11;
    public static final int LOGIN_ACCOUNT_SAASF_STATUS = 12;
    /**
     * Has the same value, 3, as LOGIN_REGISTER_MOBILE_VIA_WEIXIN. Both are in the LoginInfo branch
     * of onDataPase, so their replies are parsed the same way.
     */
    public static final int LOGIN_REGISTER_MOBILE_VIA_SASS = 3;
    public static final int LOGIN_ACCOUNT_REBIND_PHONE = 10;
    public static final int CHECK_BINDING_ACCOUNT = 13;

    /**
     * Server error codes, a separate number range from the request codes above.
     */
    public static final int ERROR_CODE_ACCOUNT_NO_CREATE = 10100;
    public static final int ERROR_NO_BINDING = 10102;     //无绑定关系


    public AccountFetcher(Context context) {
        super(context);
    }

    /**
     * Posts tenant domain, account name and password. The LOGIN_VIA_SASS code makes onDataPase
     * parse the reply as ResponseData<LoginInfo>.
     */
    public void loginViaSass(String tenantDomain, String accountName, String password) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_LOGIN_VIA_SASS.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("tenantDomain", tenantDomain);
            body.put("accountName", accountName);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_VIA_SASS);
    }

    /**
     * Posts the phone number with the token under the keys phone and token. The reply is parsed as
     * LoginInfo.
     */
    public void loginViaMobile(String phoneNumber, String token) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_LOGIN_VIA_MOBILE.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("phone", phoneNumber);
            body.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_MOBILE);
    }

    /**
     * The open id goes under the key openid and the token under accessToken.
     */
    public void loginViaWeixin(String openId, String token) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_LOGIN_VIA_WEIXIN.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("openid", openId);
            body.put("accessToken", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_WEIXIN);
    }

    /**
     * Sends the phone and SMS token together with the Weixin open id and access token in one body,
     * so phone registration and the Weixin link happen in a single request.
     */
    public void registerMobileViaWeixin(String phone, String smsToken, String wxOpenId, String weixinToken) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_REGISTER_MOBILE_VIA_WEIXIN.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("token", smsToken);
            body.put("openid", wxOpenId);
            body.put("accessToken", weixinToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_REGISTER_MOBILE_VIA_WEIXIN);
    }

    /**
     * 注册账户 手机号码与产康账号绑定
     * @param phone  手机号
     * @param smstoken 短信token
     * @param tenantid 产康租户id
     * @param suid  产康用户id
     */
    public void registerMobileViaSass(String phone, String smstoken, String tenantid,String suid) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_REGISTER_MOBILE_VIA_SAAS.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("token", smstoken);
            // The body keys are tenantId and suid, cased differently from the parameter names.
            body.put("tenantId",tenantid);
            body.put("suid",suid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_REGISTER_MOBILE_VIA_SASS);
    }

    // 与产康账号绑定
    public void bindSass(String tenantDomain, String accountName, String password) {
        // Same body keys as loginViaSass, but a different URI and request code. The reply is still
        // parsed as LoginInfo.
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_BIND_SASS.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("tenantDomain", tenantDomain);
            body.put("accountName", accountName);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_BIND_SASS);
    }


    // 切换诊所
    public void switchSassAccountOffice(String source, String userid, String tenantId, String suid,String officeId,String ticket){
        // Posts all six values as strings under keys that match the parameter names. The reply is
        // parsed as LoginInfo.
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_SWITCH_SAAS_ACCOUNT_OFFICE.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("source", source);
            body.put("userid", userid);
            body.put("tenantId", tenantId);
            body.put("suid",suid);
            body.put("officeId",officeId);
            body.put("ticket",ticket);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_SWITCH_SAAS_ACCOUNT_OFFICE);
    }

    // 确定绑定关系
    public void checkBindingAccount(String tenantId, long suid){
        // The suid argument goes out under the key tuid, and as a JSON number rather than a
        // string.
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_CHECK_BINDING_ACCOUNT.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("tenantId", tenantId);
            body.put("tuid", suid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, CHECK_BINDING_ACCOUNT);
    }

    /**
     *
     * @param saasF 保存所有信息
     */
    public void saasfCreate(SaasF saasF){
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_SAASF_CREATE.buildUpon().build();


        // The whole SaasF bean, including its Options, becomes the body through toJSONObject()
        // instead of key-by-key puts.
        JSONObject body = saasF.toJSONObject();

        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_ACCOUNT_SAASF_CREATE);
    }

    // 开啊号
    public void saasPCreate(String phone){
        // The phone goes under the key mobile, not phone as in the other requests.
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_SAASP_CREATE.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_ACCOUNT_SAASP_CREATE);
    }
    // 绑定微信
    public void bindWeiXin(String openId, String accessToken){
        // Tagged with LOGIN_ACCOUNT_UNBIND_WEIXIN, the same code unBindWeiXin uses, so replies to
        // both are parsed alike as LoginInfo.
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_BIND_WEICHAT.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("openid", openId);
            body.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_ACCOUNT_UNBIND_WEIXIN);
    }

    /**
     * Posts tenantId and suid as strings. The reply is parsed as LoginInfo.
     */
    public void unBindSass(String tenantId, String suid){
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_UNDIND_SASS.buildUpon().build();

            JSONObject body = new JSONObject();
        try {
            body.put("tenantId", tenantId);
            body.put("suid",suid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_ACCOUNT_UNBIND_SASS);
    }
    // 微信解绑
    public void unBindWeiXin(){
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_UNDIND_WEICHAT.buildUpon().build();

        // Posts with a null body; only the URI and the request code are passed.
        requestDataWithToken(Request.Method.POST, uri, null, LOGIN_ACCOUNT_UNBIND_WEIXIN);
    }

    // 手机绑定
    public void bindPhone(String phone,String smsToken){
        // Uses POST, while reBindPhone sends the same body with PUT. Both use the
        // LOGIN_ACCOUNT_REBIND_PHONE code.
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_BIND_MOBILE.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("token", smsToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, LOGIN_ACCOUNT_REBIND_PHONE);
    }
    // 手机更换绑定
    public void reBindPhone(String phone,String smsToken){
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_REBIND_MOBILE.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("token", smsToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.PUT, uri, body, LOGIN_ACCOUNT_REBIND_PHONE);
    }

    // 试用版升级
    public void upGrade(String tenantId){
        // Tagged with LOGIN_ACCOUNT_REBIND_PHONE, so its reply goes through the LoginInfo parse in
        // onDataPase.
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_SAASF_UPGRADE.buildUpon().build();

        JSONObject body = new JSONObject();
        try {
            body.put("tenantId", tenantId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDataWithToken(Request.Method.POST,uri, body, LOGIN_ACCOUNT_REBIND_PHONE);
    }

    public void getSassFStatus(String tenantId){
        // GET with tenantId in the query string and no body. The LOGIN_ACCOUNT_SAASF_STATUS code
        // routes the reply to the RespValue parse.
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_SAASF_STATUS.buildUpon().appendQueryParameter("tenantId",tenantId).build();

        requestDataWithToken(Request.Method.GET,uri, null, LOGIN_ACCOUNT_SAASF_STATUS);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {

        // JSON转DATA
        if (dataWrapper.restResponse.responseBody != null &&
                (what == LOGIN_MOBILE
                        || what == LOGIN_WEIXIN
                        || what == LOGIN_REGISTER_MOBILE_VIA_WEIXIN
                        || what == LOGIN_BIND_SASS
                        || what == LOGIN_VIA_SASS
                        || what == LOGIN_SWITCH_SAAS_ACCOUNT_OFFICE
                        || what == LOGIN_ACCOUNT_REBIND_PHONE
                        || what == LOGIN_ACCOUNT_SAASF_CREATE
                        || what == LOGIN_ACCOUNT_SAASP_CREATE
                        || what == LOGIN_ACCOUNT_UNBIND_SASS
                        || what == LOGIN_ACCOUNT_UNBIND_WEIXIN
                        || what == LOGIN_REGISTER_MOBILE_VIA_SASS
                        || what == CHECK_BINDING_ACCOUNT)) {
            String jsonBody = dataWrapper.restResponse.responseBody.toString();
            // An anonymous TypeToken subclass keeps the generic argument, which a plain class
            // literal would lose to erasure, so Gson knows the data field holds a LoginInfo.
            ResponseData<LoginInfo> reponseData = gson.fromJson(jsonBody,
                    new TypeToken<ResponseData<LoginInfo>>() {}.getType());

            dataWrapper.data = reponseData;

        } else if (dataWrapper.restResponse.responseBody != null && what == LOGIN_ACCOUNT_SAASF_STATUS){
            String jsonBody = dataWrapper.restResponse.responseBody.toString();
            ResponseData<RespValue> reponseData = gson.fromJson(jsonBody,
                    new TypeToken<ResponseData<RespValue>>() {}.getType());

            dataWrapper.data = reponseData;

        }

        // Runs after data is set, so the parent step sees the parsed result.
        return super.onDataPase(dataWrapper, what);
    }

    @Override
    public String getErrorMessage(ResponseError error) {
        return super.getErrorMessage(error);
    }

    /**
     * Request bean for saasfCreate. options starts as a new Options, so a fresh SaasF never sends
     * a null options object.
     */
    public static class SaasF extends BaseBean{
        public String mobile;       // 手机号
        public String tenantName;   // 租户名
        public String userName;
        public String officeName;   // 诊所名称
        public String officeAbbreviation;   // 诊所简称
        public Country area;
        public City city;
        public Province province;
        public String address;
        public Options options = new Options();
        public String ticket;
        public String userid;
    }

    /**
     * Holds a raw, initially empty list of questions sent inside SaasF.
     */
    public static class Options extends BaseBean{
        public List questions = new ArrayList();
    }

    /**
     * Shape of the data in the status reply: a single upgradeApply flag.
     */
    public class RespValue{
        public boolean upgradeApply;
    }
}
