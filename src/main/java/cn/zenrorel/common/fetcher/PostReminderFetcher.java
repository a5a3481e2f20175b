/*
 * Fetches reminder messages about posts (comments, favourites and likes) from the messages
 * endpoint and parses each reply into a list of Reminder<Post>. The caller's type code both picks
 * the type query value and tags the request for onDataPase.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.community.Post;
import cn.zenrorel.service.bean.community.Reminder;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PostReminderFetcher extends RestFetcherWithToken {
    public static final int GET_COMMNET = 1;
    public static final int GET_FAV = 2;
    public static final int GET_LIKE = 3;

    public PostReminderFetcher(Context context) {
        super(context);
    }

    public void getType(int type) {
        // Any other code leaves t empty, so the request goes out with an empty type value and a
        // tag that onDataPase does not parse.
        String t = "";

        if (type == GET_COMMNET) {
            t = "post.commented";
        } else if (type == GET_FAV) {
            t = "post.mark.faved";
        } else if (type == GET_LIKE) {
            t = "post.mark.liked";
        }
        Uri uri = RestHelper.URI_CORE_MESSAGES.buildUpon()
                .appendQueryParameter("type", t)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, type);
    }

    @Override
    protected Object onDataPase(DataWrapper rs, int what) {
        // Only restResponse is null-checked, not its body. The "$" cell is extracted and parsed as
        // a list for the three reminder codes.
        if (rs.restResponse != null) {
            String jsonRS = RestHelper.getCellJSON(rs.restResponse.responseBody, "$");
            if (what == GET_COMMNET || what == GET_FAV || what == GET_LIKE) {
                List<Reminder<Post>> data = gson.fromJson(jsonRS, new TypeToken<List<Reminder<Post>>>() {
                }.getType());
                rs.data = data;
            }
        }
        // rs is returned directly, without calling super.onDataPase as the other fetchers here do.
        return rs;
    }
}
