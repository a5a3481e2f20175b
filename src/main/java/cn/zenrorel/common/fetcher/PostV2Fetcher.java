/*
 * Wraps the v2 post endpoints: channel feeds with optional filters, single post detail, channel
 * options, a user's posts, article and training search, and posts the user has marked. Each method
 * builds a Uri on URI_CORE_V2_POST or URI_CORE_V2_POST_CHANNEL, pages with index and size query
 * parameters, and tags the request with a RESP_ code. onDataPase maps those codes onto three
 * ResponseData shapes: a PageWrap of PostV2 for the list requests, one PostV2 for detail, and
 * Options for channel options.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.training.Options;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class PostV2Fetcher extends RestFetcherWithToken {
    public static final int RESP_POST_LIST = 1;
    public static final int RESP_POST_DETAIL = 2;
    public static final int RESP_POST_OPTIONS = 3;
    public static final int RESP_POSTS = 4;
    public static final int RESP_GET_POSTS = 5;
    public static final int RESP_POST_RELATED = 6;

    public PostV2Fetcher(Context context) {
        super(context);
    }

    public void getPostChannel(String channelName, int page, int size) {
        // Example: channel "yoga", page 1, size 10 gives {channel}/yoga?index=1&size=10.
        Uri uri = RestHelper.URI_CORE_V2_POST_CHANNEL.buildUpon()
                .appendPath(channelName)
                .appendQueryParameter("index", String.valueOf(page))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_POST_LIST);
    }

    public void getPostChannel(String channelName, int page, int size, Map<String, Item> filter) {
        // Same request as the overload above, plus one query parameter per filter entry, appended
        // in the map's key iteration order.
        Uri.Builder builder = RestHelper.URI_CORE_V2_POST_CHANNEL.buildUpon()
                .appendPath(channelName)
                .appendQueryParameter("index", String.valueOf(page))
                .appendQueryParameter("size", String.valueOf(size));
        Set<String> keys = filter.keySet();
        for (String key : keys) {
            // An Item whose value is null or empty still adds its key with an empty value, so a
            // filter of level "3" and type null appends level=3&type=.
            String value = (TextUtils.isEmpty(filter.get(key).getValue()) ? "" : filter.get(key).getValue());
            builder.appendQueryParameter(key, value);
        }
        Uri uri = builder.build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_POST_LIST);
    }

    public void getPostDetail(long postId) {
        // The detail reply becomes ResponseData<PostV2>.
        Uri uri = RestHelper.URI_CORE_V2_POST.buildUpon()
                .appendPath(String.valueOf(postId))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_POST_DETAIL);
    }

    public void getPostOptions(String channel) {
        // Reads {channel}/{channel name}/options, and the reply becomes ResponseData<Options>.
        Uri uri = RestHelper.URI_CORE_V2_POST_CHANNEL.buildUpon()
                .appendPath(channel)
                .appendPath("options")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_POST_OPTIONS);
    }

    public void getPostByUser(long userId, int index, int size) {
        // Posts by an author, at {post}/author/{userId}. The request is tagged RESP_GET_POSTS but
        // parsed the same way as the other lists.
        Uri uri = RestHelper.URI_CORE_V2_POST.buildUpon()
                .appendPath("author")
                .appendPath(String.valueOf(userId))
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_GET_POSTS);
    }

    public void getArticles(String keyword, int index, int size) {
        // Articles and trainings share RESP_POSTS and differ only in the path segment. The keyword
        // goes in the search parameter and is encoded by Uri.Builder.
        Uri uri = RestHelper.URI_CORE_V2_POST.buildUpon()
                .appendPath("articles")
                .appendQueryParameter("search", keyword)
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_POSTS);
    }

    public void getTrains(String keyword, int index, int size) {
        Uri uri = RestHelper.URI_CORE_V2_POST.buildUpon()
                .appendPath("trains")
                .appendQueryParameter("search", keyword)
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_POSTS);
    }

    public void getPostRelated(ArrayList<String> markTypes, int index, int size) {

        // markTypes repeats once per entry: ["like","fav"], index 0, size 20 gives
        // .../user-marks?markTypes=like&markTypes=fav&index=0&size=20. An empty list sends no
        // markTypes parameter at all.
        Uri.Builder builder = RestHelper.URI_CORE_V2_POST.buildUpon().appendPath("user-marks");
        for (String markType : markTypes) {
            builder.appendQueryParameter("markTypes", markType);
        }
        Uri uri = builder.appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_POST_RELATED);

    }


    @Override
    protected Object onDataPase(DataWrapper rs, int what) {
        // With a null body or an unknown code, rs.data is left untouched and only the superclass
        // runs.
        if (rs.restResponse.responseBody != null) {
            // All four list codes share one target type, so another list request only needs its
            // code added here.
            if (what == RESP_POST_LIST || what == RESP_POSTS || what == RESP_GET_POSTS || what == RESP_POST_RELATED) {
                ResponseData<PageWrap<PostV2>> responseData = gson.fromJson(rs.restResponse.responseBody.toString(), new TypeToken<ResponseData<PageWrap<PostV2>>>() {
                }.getType());
                rs.data = responseData;
            } else if (what == RESP_POST_DETAIL) {
                ResponseData<PostV2> responseData = gson.fromJson(rs.restResponse.responseBody.toString(), new TypeToken<ResponseData<PostV2>>() {
                }.getType());
                rs.data = responseData;
            } else if (what == RESP_POST_OPTIONS) {
                ResponseData<Options> optionResponseData = gson.fromJson(rs.restResponse.responseBody.toString(), new TypeToken<ResponseData<Options>>() {
                }.getType());
                rs.data = optionResponseData;
            }
        }
        return super.onDataPase(rs, what);
    }
}
