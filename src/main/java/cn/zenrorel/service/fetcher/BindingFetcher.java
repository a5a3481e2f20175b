/*
 * Runs the phone-number flows: checking an account, sending and verifying SMS codes, binding,
 * unbinding and rebinding. Each public method builds a URI and a body, then calls
 * requestDataWithToken with one of the int constants. onDataPase(DataWrapper, int) compares
 * against those same constants to decide how the reply is stored, then hands the wrapper to the
 * superclass. The class has no fields besides constants, so the calls do not depend on each
 * other's order.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingFetcher extends RestFetcherWithToken {

    /**
     * Purpose strings for the purpose field of code requests. No method here picks one itself;
     * callers pass them in.
     */
    public final static String  USE_REGISTER="register";
    public final static String  USE_UNREGISTER="unregister";
    public final static String  USE_BIND="bind";
    public final static String  USE_LOGIN="login";

    /**
     * Request tags. VALIDATE_IDENTIFY and BINDING replies are parsed into User. POST_IDENTIFY,
     * POST_UNRESISTER, POST_REBIND and POST_UNRESISTER_VERIFY replies keep the raw body.
     * POST_IDENTIFY is shared by both postIdentify overloads and validateToken, so onDataPase
     * cannot tell their replies apart.
     */
    public final static int VALIDATE_IDENTIFY = 1;
    public final static int POST_IDENTIFY = 2;
    public final static int BINDING = 3;
    public final static int POST_UNRESISTER = 4;
    public final static int POST_REBIND = 5;  //重新绑定
    public final static int POST_UNRESISTER_VERIFY = 6;  //解绑验证

    public BindingFetcher(Context ctx) {
        super(ctx);
    }

    //校验手机号码
    public void validateIdentify(String tenantId,String gmcode) {
        // The path segment is tenantId and gmcode joined by @. For example, t1 and 123 give
        // t1@123. A null part becomes the text null through string concatenation.
        Uri uri = RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(tenantId+"@"+gmcode)).build();
        requestDataWithToken(Request.Method.GET,uri,null, VALIDATE_IDENTIFY);
    }

    //发送验证码（带签名）
    public void postIdentify(String purpose,String number,String userId){
        // Signed variant: it posts to the v4 mobile-token path and builds the body from a map
        // instead of a hand-filled JSONObject.
        Uri uri = RestHelper.URI_CORE_V4_ACCESS_TOKENS.buildUpon().appendPath("mobile-token").build();

        // One timestamp is both sent in the body and fed to the signature, so the two values
        // always match.
        long timeStamp = System.currentTimeMillis();

        Map<String, Object> params = new HashMap<String, Object>(4);
        params.put("purpose", purpose);
        // The userId argument is sent under the telCode key.
        params.put("telCode", userId);
        params.put("number",number);
        params.put("timeStamp",timeStamp);

        // The signature is computed over the key set before __signature__ is added. It therefore
        // covers purpose, telCode, number and timeStamp but not itself. Adding the signature first
        // would change the set of keys being signed.
        String signed = RestHelper.getRequestSignature(getContext(), params.keySet(), timeStamp);

        params.put("__signature__",signed);

        // new JSONObject(Map) turns the four fields plus the signature into the request body.
        requestDataWithToken(Request.Method.POST,uri,new JSONObject(params),POST_IDENTIFY);
    }

    //重新绑定手机前的验证
    public void postIdentifyRebind(String token,String number,String purpose){
        // This method and postIdentifyUnBind send the same three fields (token, phone, telCode) to
        // different v2 access-token paths and differ only in their tag. The purpose argument lands
        // in telCode.
        Uri uri = RestHelper.URI_CORE_V2_ACCESS_TOKENS.buildUpon().appendPath("verifyRebindMobile").build();
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever fields were
        // put before the failure.
        try {
            jsonObject.put("token", token);
            jsonObject.put("phone", number);
            jsonObject.put("telCode",purpose);
        }catch (JSONException e){
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,uri,jsonObject, POST_REBIND );
    }

    //解绑之前的手验证
    public void postIdentifyUnBind(String token,String number,String purpose){
        Uri uri = RestHelper.URI_CORE_V2_ACCESS_TOKENS.buildUpon().appendPath("verifyUnregister").build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("phone", number);
            jsonObject.put("telCode",purpose);
        }catch (JSONException e){
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,uri,jsonObject, POST_UNRESISTER_VERIFY);
    }


    //发送验证码
    public void postIdentify(String purpose,String number){
        // Unsigned variant: it posts only purpose and number to the v1 mobile-token path, using
        // the same tag as the signed one.
        Uri uri = RestHelper.URI_CORE_ACCESS_TOKENS.buildUpon().appendPath("mobile-token").build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("purpose", purpose);
            jsonObject.put("number", number);
        }catch (JSONException e){
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,uri,jsonObject, POST_IDENTIFY );
    }

    //解绑
    public void postUnregister(String telCode,String phone,String token){
        // Posts to v2 user/unregister. The reply body is stored as is under POST_UNRESISTER.
        Uri uri = RestHelper.URI_CORE_V2.buildUpon().appendPath("user").appendPath("unregister").build();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("telCode",telCode);
            jsonObject.put("phone", phone);
            jsonObject.put("token",token);
        }catch (JSONException e){
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,uri,jsonObject, POST_UNRESISTER );
    }

    //验证手机号码是否有效
    public void validateToken(String purpose,String number,String token){
        // Checks a code against a number. It shares the POST_IDENTIFY tag, so its reply is also
        // kept raw.
        Uri uri = RestHelper.URI_CORE_ACCESS_TOKENS.buildUpon().appendPath("mobile-token-verification").build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("purpose", purpose);
            jsonObject.put("number", number);
            jsonObject.put("token", token);
        }catch (JSONException e){
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,uri,jsonObject, POST_IDENTIFY );
    }


    //绑定手机号
    public void binding(String userId,String purpose,String gmCode,String externalId,String newPassWord){
        // The body keys differ from the parameter names: externalToken takes purpose, externalId
        // takes gmCode, and source takes externalId.
        Uri uri = RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(userId)).appendPath(String.valueOf("bindings")).build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("externalToken", purpose);
            jsonObject.put("externalId", gmCode);
            jsonObject.put("source", externalId);
            jsonObject.put("newPassword",newPassWord);
        }catch (JSONException e){
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,uri,jsonObject, BINDING );
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // Every branch requires a non-null body. With a null body or an unknown tag, data is left
        // as it was.
        if(dataWrapper.restResponse.responseBody != null && what == VALIDATE_IDENTIFY) {
            dataWrapper.data = gson.fromJson(dataWrapper.restResponse.responseBody.toString(),User.class);
        }else if(dataWrapper.restResponse.responseBody != null && what == BINDING) {
            dataWrapper.data = gson.fromJson(dataWrapper.restResponse.responseBody.toString(),User.class);
        }else if(dataWrapper.restResponse.responseBody != null && what == POST_IDENTIFY) {
            dataWrapper.data = dataWrapper.restResponse.responseBody;
        }else if(dataWrapper.restResponse.responseBody != null && what == POST_UNRESISTER) {
            dataWrapper.data = dataWrapper.restResponse.responseBody;
        } else if (dataWrapper.restResponse.responseBody != null && what == POST_REBIND) {
            dataWrapper.data = dataWrapper.restResponse.responseBody;
        } else if (dataWrapper.restResponse.responseBody != null && what == POST_UNRESISTER_VERIFY) {
            dataWrapper.data = dataWrapper.restResponse.responseBody;
        }
        // The superclass receives the wrapper in every case, whether or not data was filled in.
        return super.onDataPase(dataWrapper, what);
    }


}
