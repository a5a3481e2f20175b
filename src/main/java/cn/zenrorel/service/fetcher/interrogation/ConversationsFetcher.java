/*
 * Reads conversations and posts messages through the token-carrying REST base class. Each public
 * method builds a URL under the conversations proxy URI and tags its request with one of four
 * codes. onDataPase switches on that code to choose the Gson target type, fills dataWrapper.data,
 * and then hands the wrapper to the parent.
 */
package cn.zenrorel.service.fetcher.interrogation;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ConversationsFetcher extends RestFetcherWithToken {

    public static final int GET_ID = 0x22;
    public static final int GET_FROM = 0x55;
    public static final int GET_ALL = 0x11;
    public static final int POST = 0x33;

    public ConversationsFetcher(Context context) {
        super(context);
    }

    public void getAll() {
        Uri uri = RestHelper.URI_PROXY_CONVERSATIONS.buildUpon().build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_ALL);
    }

    public void getById(String id) {
        Uri uri = RestHelper.URI_PROXY_CONVERSATIONS.buildUpon()
                .appendPath(String.valueOf(id)).build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_ID);
    }

    /**
     * Uses the same path as getById but adds messageIdFrom as a query parameter, e.g. id "7" and
     * idFrom "42" give .../7?messageIdFrom=42. The reply is parsed like a single conversation.
     */
    public void getMessageFrom(String id, String idFrom) {
        Uri uri = RestHelper.URI_PROXY_CONVERSATIONS.buildUpon()
                .appendPath(String.valueOf(id))
                .appendQueryParameter("messageIdFrom", idFrom).build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_FROM);
    }

    public void post(String conversationId, MessageItem item) {
        Uri uri = RestHelper.URI_PROXY_CONVERSATIONS.buildUpon()
                .appendPath(String.valueOf(conversationId)).build();

        // The request body is the item's own JSON form, and the server's reply is parsed back into
        // a MessageItem.
        requestDataWithToken(Request.Method.POST, uri, item.toJSONObject(), POST);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {

        // With a null body no branch runs, so data is left unset whatever the tag.
        if (dataWrapper.restResponse.responseBody != null) {
            // Only the list reply goes through getCellJSON with "$". The single-conversation and
            // post replies are parsed from the whole body string.
            if (what == GET_ALL) {
                String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
                dataWrapper.data = gson.fromJson(json, new TypeToken<List<Conversation>>(){}.getType());
            } else if (what == GET_ID || what == GET_FROM) {
                String json = dataWrapper.restResponse.responseBody.toString();
                dataWrapper.data = gson.fromJson(json, Conversation.class);
            } else if (what == POST) {
                String json = dataWrapper.restResponse.responseBody.toString();
                dataWrapper.data = gson.fromJson(json, MessageItem.class);
            }
        }
        return super.onDataPase(dataWrapper, what);
    }
}
