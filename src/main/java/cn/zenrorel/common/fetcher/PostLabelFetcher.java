/*
 * Talks to the v2 post-tag endpoints: listing a user's tags and the hot tags, following or
 * unfollowing a tag, reading one tag, and paging the posts under a tag. Each request method builds
 * on URI_CORE_V2_POST_TAGS and sends through requestDataWithToken with one of five codes.
 * onDataPase uses that code to choose which ResponseData wrapper Gson fills. Paging here uses
 * index and size as query parameters.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class PostLabelFetcher extends RestFetcherWithToken {
    public final static int GET_TAGS = 0;
    public final static int POST = 1;
    public static final int GET_POSTS = 2;
    public static final int HOT = 3;
    public static final int FOLLOWS = 4;

    public PostLabelFetcher(Context context) {
        super(context);
    }

    /**
     * Example: userId 5, index 0, size 20 gives {tags}/user/5?index=0&size=20, and the reply
     * becomes ResponseData<PageCommonInfo<Item>>.
     */
    public void getTags(long userId, int index, int size) {
        Uri uri = RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                .appendPath("user")
                .appendPath(String.valueOf(userId))
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_TAGS);
    }

    /**
     * Following and unfollowing share one POST. The boolean fav goes in the body as {"follow":
     * true} or {"follow": false}.
     */
    public void post(long tagId, boolean fav) {
        Uri uri = RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                .appendPath(String.valueOf(tagId)).appendPath("follow")
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("follow", fav);
        } catch (JSONException e) {
            // If put throws, the trace is printed and the request is still sent with the object as
            // it stands.
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, jsonObject, POST);
    }

    public void getPosts(long tagId, int index, int size) {
        // Posts under a tag are paged as PostV2 items, unlike the Item pages returned for tag
        // lists.
        Uri uri = RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                .appendPath(String.valueOf(tagId)).appendPath("posts")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_POSTS);
    }

    public void getHot(int index, int size) {
        Uri uri = RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                .appendPath("hot")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, HOT);
    }

    public void getFollows(long tagId) {
        // Despite its name, this reads the single tag at {tags}/{tagId}, and the reply is parsed
        // as ResponseData<Item>.
        Uri uri = RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                .appendPath(String.valueOf(tagId))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, FOLLOWS);
    }

    @Override
    protected Object onDataPase(DataWrapper rs, int what) {
        // A null body skips all parsing and leaves rs.data as it was. Otherwise the body is turned
        // into a string once and reused by whichever branch matches.
        if (rs.restResponse.responseBody != null) {
            String rsJson = rs.restResponse.responseBody.toString();
            if (what == GET_TAGS) {
                ResponseData<PageCommonInfo<Item>> responseData = gson.fromJson(rsJson, new TypeToken<ResponseData<PageCommonInfo<Item>>>() {
                }.getType());
                rs.data = responseData;
            } else if (what == GET_POSTS) {
                ResponseData<PageCommonInfo<PostV2>> responseData = gson.fromJson(rsJson, new TypeToken<ResponseData<PageCommonInfo<PostV2>>>() {
                }.getType());
                rs.data = responseData;
            } else if (what == POST) {
                // The follow reply's payload is left as Object, so only the ResponseData wrapper
                // fields are typed.
                ResponseData<Object> responseData = gson.fromJson(rsJson, new TypeToken<ResponseData<Object>>() {
                }.getType());
                rs.data = responseData;
            } else if (what == HOT) {
                // Hot tags share the user-tag shape, ResponseData<PageCommonInfo<Item>>.
                ResponseData<PageCommonInfo<Item>> responseData = gson.fromJson(rsJson, new TypeToken<ResponseData<PageCommonInfo<Item>>>() {
                }.getType());
                rs.data = responseData;
            } else if (what == FOLLOWS) {
                ResponseData<Item> responseData = gson.fromJson(rsJson, new TypeToken<ResponseData<Item>>() {
                }.getType());
                rs.data = responseData;
            }
        }
        return super.onDataPase(rs, what);
    }
}
