/*
 * Calls the IM endpoints that read a chat user's conversation status, close a conversation, and
 * read or set the online status. Each request carries one of three codes that name the reply's
 * shape rather than the endpoint. onDataPase maps each code to a ResponseData type token, so
 * getLineStatus and updateStatus share one parser.
 */
package cn.zenrorel.service.fetcher.interrogation;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.interrogation.ImConversationStatus;
import cn.zenrorel.service.bean.interrogation.ImResp;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * IM 会话状态查询、在线状态更新与关闭会话
 */
public class ImConversationFetcher extends RestFetcherWithToken {

    /**
     * RESP_STATUS means a status payload wrapping an ImResp, RESP_NULL means a raw ResponseData,
     * and RESP_STATUS_STRING means a status payload holding a String.
     */
    public static final int RESP_STATUS = 1;
    public static final int RESP_NULL = 2;
    public static final int RESP_STATUS_STRING = 3;

    public ImConversationFetcher(Context context) {
        super(context);
    }

    public void getStatus(String chatUserId) {
        // chatUserId travels in the query string, not in the path.
        Uri sUri = RestHelper.URI_SCRM2_IM_CONVERSATIONS_STATUS.buildUpon().appendQueryParameter("chatUserId", chatUserId).build();
        requestDataWithToken(Request.Method.GET, sUri, null, RESP_STATUS);

    }

    public void postClose(String chatUserId) {
        Uri sUri = RestHelper.URI_SCRM2_IM_CONVERSATIONS_CLOSE.buildUpon().appendQueryParameter("chatUserId", chatUserId).build();
        // Closing is a POST with no body, so the user is identified only by the query parameter.
        requestDataWithToken(Request.Method.POST, sUri, null, RESP_NULL);
    }


    public void getLineStatus() {
        Uri sUri = RestHelper.URI_SCRM2_IM_STATUS.buildUpon().build();
        requestDataWithToken(Request.Method.GET, sUri, null, RESP_STATUS_STRING);
    }

    public void updateStatus(String onLineStatus) {
        Uri sUri = RestHelper.URI_SCRM2_IM_STATUS.buildUpon().build();
        JSONObject jsonObject = new JSONObject();
        // If put throws, the request still goes out carrying an empty JSON object.
        try {
            jsonObject.put("onlineStatus", onLineStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The PUT goes to the same URI that getLineStatus reads and uses the same tag, so both
        // replies parse alike.
        requestDataWithToken(Request.Method.PUT, sUri, jsonObject, RESP_STATUS_STRING);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {

        final Type type;
        // If the body is null or the code is unknown, no branch runs and data is left as it was
        // before the parent call.
        if (dataWrapper.restResponse.responseBody != null && what == RESP_STATUS) {
            String json = dataWrapper.restResponse.responseBody.toString();
            type = new TypeToken<ResponseData<ImConversationStatus<ImResp>>>() {
            }.getType();
            dataWrapper.data = gson.fromJson(json, type);
        } else if (dataWrapper.restResponse.responseBody != null && what == RESP_NULL) {
            String json = dataWrapper.restResponse.responseBody.toString();
            type = new TypeToken<ResponseData>() {
            }.getType();
            dataWrapper.data = gson.fromJson(json, type);
        } else if (dataWrapper.restResponse.responseBody != null && what == RESP_STATUS_STRING) {
            String json = dataWrapper.restResponse.responseBody.toString();
            type = new TypeToken<ResponseData<ImConversationStatus<String>>>() {
            }.getType();
            dataWrapper.data = gson.fromJson(json, type);
        }
        return super.onDataPase(dataWrapper, what);
    }
}
