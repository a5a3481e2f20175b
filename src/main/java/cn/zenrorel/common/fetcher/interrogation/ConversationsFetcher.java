/*
 * Talks to the conversation endpoint under URI_PROXY_CONVERSATIONS: it lists all conversations,
 * loads one by id, loads one starting from a given message id, and posts a message. Each public
 * method sends an authenticated request tagged with its own request code. onDataPase uses that
 * code to pick the Gson target type for the response body.
 */
package cn.zenrorel.common.fetcher.interrogation;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 会话
 */

public class ConversationsFetcher extends RestFetcherWithToken {
    /**
     * Distinct request codes that onDataPase branches on, so any new code must not reuse these
     * values.
     */
    public static final int GET_ALL = 17;
    public static final int GET_ID = 34;
    public static final int GET_FROM = 85;
    public static final int POST = 51;

    public ConversationsFetcher(Context context) {
        super(context);
    }

    public void getAll() {
        Uri uri = RestHelper.URI_PROXY_CONVERSATIONS.buildUpon().build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_ALL);
    }

    public void getById(String id) {
        Uri uri = RestHelper.URI_PROXY_CONVERSATIONS.buildUpon()
                .appendPath(String.valueOf(id))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_ID);
    }

    /**
     * Same path as getById plus a messageIdFrom query parameter, e.g. id "7" and from "120" give
     * .../7?messageIdFrom=120; the response is parsed as a Conversation, just like GET_ID.
     */
    public void getMessageFrom(String id, String from) {
        Uri uri = RestHelper.URI_PROXY_CONVERSATIONS.buildUpon()
                .appendPath(String.valueOf(id))
                .appendQueryParameter("messageIdFrom", from)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_FROM);
    }

    public void post(String id, MessageItem item) {
        Uri uri = RestHelper.URI_PROXY_CONVERSATIONS.buildUpon()
                .appendPath(String.valueOf(id))
                .build();
        // The MessageItem is serialized with its own toJSONObject as the request body, and the
        // server's reply is parsed back into a MessageItem.
        requestDataWithToken(Request.Method.POST, uri, item.toJSONObject(), POST);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody != null) {
            if (what == GET_ALL) {
                String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
                List<Conversation> conversations = gson.fromJson(json, new TypeToken<List<Conversation>>() {}.getType());
                dataWrapper.data = conversations;
            } else if (what == GET_ID || what == GET_FROM){
                String json = dataWrapper.restResponse.responseBody.toString();
                Conversation conversation = gson.fromJson(json, Conversation.class);
                dataWrapper.data = conversation;
            } else if (what == POST){
                String json = dataWrapper.restResponse.responseBody.toString();
                MessageItem messageItem = gson.fromJson(json, MessageItem.class);
                dataWrapper.data = messageItem;
            }
        }
        // A null body or an unknown code leaves dataWrapper.data untouched before the superclass
        // handles the wrapper.
        return super.onDataPase(dataWrapper, what);
    }
}
