/*
 * Queries and changes IM conversation and online status. getStatus and postClose address a chat
 * user through the chatUserId query parameter, while getLineStatus and updateStatus read and write
 * the status at URI_SCRM2_IM_STATUS. Each call tags its request with a response code. onDataPase
 * maps that code to a ResponseData shape: a status holding an ImResp, a bare ResponseData, or a
 * status holding a String.
 */
package cn.zenrorel.common.fetcher.interrogation;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.interrogation.ImConversationStatus;
import cn.zenrorel.common.bean.interrogation.ImResp;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * im会话
 */

public class ImConversationFetcher extends RestFetcherWithToken {
    public static final int RESP_STATUS = 1;
    public static final int RESP_NULL = 2;
    /**
     * Shared by getLineStatus and updateStatus, since both responses are parsed the same way.
     */
    public static final int RESP_STATUS_STRING = 3;

    public ImConversationFetcher(Context context) {
        super(context);
    }

    public void getStatus(String chatUserId) {
        Uri uri = RestHelper.URI_SCRM2_IM_CONVERSATIONS_STATUS.buildUpon()
                .appendQueryParameter("chatUserId", chatUserId)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_STATUS);
    }

    /**
     * POST with no body; the user is named only in the query string.
     */
    public void postClose(String chatUserId) {
        Uri uri = RestHelper.URI_SCRM2_IM_CONVERSATIONS_CLOSE.buildUpon()
                .appendQueryParameter("chatUserId", chatUserId)
                .build();
        requestDataWithToken(Request.Method.POST, uri, null, RESP_NULL);
    }

    public void getLineStatus() {
        Uri uri = RestHelper.URI_SCRM2_IM_STATUS.buildUpon().build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_STATUS_STRING);
    }

    public void updateStatus(String status) {
        Uri uri = RestHelper.URI_SCRM2_IM_STATUS.buildUpon().build();
        JSONObject object = new JSONObject();
        try {
            // If put throws, the exception is printed and the PUT still goes out with the object
            // as it stands.
            object.put("onlineStatus", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.PUT, uri, object, RESP_STATUS_STRING);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody != null) {
            if (what == RESP_STATUS) {
                String json = dataWrapper.restResponse.responseBody.toString();
                // The anonymous TypeToken subclass keeps the nested generic arguments, so Gson
                // builds ImResp instances instead of generic maps.
                ResponseData<ImConversationStatus<ImResp>> reponseData = gson.fromJson(
                        json,
                        new TypeToken<ResponseData<ImConversationStatus<ImResp>>>() {}.getType()
                );
                dataWrapper.data = reponseData;
            } else if (dataWrapper.restResponse.responseBody != null && what == RESP_NULL){
                String json = dataWrapper.restResponse.responseBody.toString();
                // Parsed without a type argument, so any generic payload field is not bound to a
                // specific class.
                ResponseData reponseData = gson.fromJson(
                        json,
                        new TypeToken<ResponseData>() {}.getType()
                );
                dataWrapper.data = reponseData;
            } else if (dataWrapper.restResponse.responseBody != null && what == RESP_STATUS_STRING){
                String json = dataWrapper.restResponse.responseBody.toString();
                ResponseData<ImConversationStatus<String>> reponseData = gson.fromJson(
                        json,
                        new TypeToken<ResponseData<ImConversationStatus<String>>>() {}.getType()
                );
                dataWrapper.data = reponseData;
            }
        }
        // Codes other than the three leave dataWrapper.data unchanged.
        return super.onDataPase(dataWrapper, what);
    }
}
