/*
 * Talks to the V2 post-tag endpoints to list a user's tags, follow or unfollow a tag, list a tag's
 * posts, list hot tags and read one tag. Each request method passes a request code to
 * requestDataWithToken. onDataPase then turns a non-null reply body into a ResponseData of the
 * type that code selects and delegates to the base class.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class PostLabelFetcher extends RestFetcherWithToken {

    /**
     * Request codes matched in onDataPase; each one selects a single parse type.
     */
    public final static int GET_TAGS = 0;
    public final static int POST = 1;
    public final static int GET_POSTS = 2;
    public final static int HOT = 3;
    public final static int FOLLOWS = 4;


    public PostLabelFetcher(Context context) {
        super(context);
    }

    /**
     * Lists the tags of the user with this id; the path is tags/user/<id>, with index and size as
     * query parameters.
     */
    public void getTags(long id, int index, int size) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                        .appendPath("user")
                        .appendPath(String.valueOf(id))
                        .appendQueryParameter("index", String.valueOf(index))
                        .appendQueryParameter("size", String.valueOf(size))
                        .build(),
                null,
                GET_TAGS);
    }

    /**
     * Sets the follow state of tag id by POSTing a body of the form {"follow": true} or {"follow":
     * false} to tags/<id>/follow.
     */
    public void post(long id, boolean follow) {
        Uri uri = RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                .appendPath(String.valueOf(id))
                .appendPath("follow")
                .build();
        JSONObject jsonObject = new JSONObject();
        // If put throws, the stack trace is printed and the request is still sent with the object
        // as it stands.
        try {
            jsonObject.put("follow", follow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST,
                uri, jsonObject, POST);
    }

    /**
     * Lists the posts under tag id; the reply is parsed as ResponseData<PageCommonInfo<PostV2>>.
     */
    public void getPosts(long id, int index, int size) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                        .appendPath(String.valueOf(id))
                        .appendPath("posts")
                        .appendQueryParameter("index", String.valueOf(index))
                        .appendQueryParameter("size", String.valueOf(size))
                        .build(),
                null,
                GET_POSTS);
    }

    public void getHot(int index, int size) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                        .appendPath("hot")
                        .appendQueryParameter("index", String.valueOf(index))
                        .appendQueryParameter("size", String.valueOf(size))
                        .build(),
                null,
                HOT);
    }

    /**
     * Reads the single resource tags/<id> and parses it as ResponseData<Item>, a single tag rather
     * than a page.
     */
    public void getFollows(long id) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build(),
                null,
                FOLLOWS);
    }

    /**
     * Parses only a non-null body, then always calls the base class. The follow call uses Object
     * as its payload type, so its data holds whatever Gson builds for untyped JSON: maps, lists,
     * numbers or strings.
     */
    @Override
    protected Object onDataPase(DataWrapper mReturn, int requestCode) {
        if (mReturn.restResponse.responseBody != null) {
            String json=mReturn.restResponse.responseBody.toString();
            if (requestCode == GET_TAGS) {
                mReturn.data=gson.fromJson(json,new TypeToken<ResponseData<PageCommonInfo<Item>>>(){}.getType());
            }else if (requestCode == GET_POSTS) {
                mReturn.data=gson.fromJson(json,new TypeToken<ResponseData<PageCommonInfo<PostV2>>>(){}.getType());
            }else if (requestCode == POST) {
                mReturn.data=gson.fromJson(json,new TypeToken<ResponseData<Object>>(){}.getType());
            }  else if (requestCode == HOT) {
                mReturn.data=gson.fromJson(json,new TypeToken<ResponseData<PageCommonInfo<Item>>>(){}.getType());
            } else if (requestCode == FOLLOWS) {
                mReturn.data=gson.fromJson(json,new TypeToken<ResponseData<Item>>(){}.getType());
            }
        }
        return super.onDataPase(mReturn, requestCode);
    }
}
