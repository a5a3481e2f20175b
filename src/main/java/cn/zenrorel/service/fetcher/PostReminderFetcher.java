/*
 * Fetches the current user's post notifications of one kind (comments, favourites or likes) from
 * the messages endpoint and parses them as a list of Reminder<Post>. getType maps its code to the
 * message type string and passes the same code on as the request code, which onDataPase matches
 * on.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.Reminder;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PostReminderFetcher extends RestFetcherWithToken {

    public static final int GET_COMMNET=1;

    public static final int GET_FAV=2;

    public static final int GET_LIKE=3;


    public PostReminderFetcher(Context context) {
        super(context);
    }

    /**
     * Any other number sends an empty type value, and onDataPase leaves that reply unparsed.
     */
    public void getType(int type) {

        String typem = "";
        if (type == GET_COMMNET) {
            typem = "post.commented";
        } else if (type == GET_FAV) {
            typem = "post.mark.faved";
        } else if (type == GET_LIKE) {
            typem = "post.mark.liked";
        }
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_MESSAGES.buildUpon()
                        .appendQueryParameter("type", typem)
                        .build(),
                null, type);
    }

    @Override
    protected Object onDataPase(DataWrapper mReturn, int requestCode) {
        // Checks the response wrapper rather than its body, and parses only the "$" cell that
        // getCellJSON extracts.
        if (mReturn.restResponse != null) {
            String cell = RestHelper.getCellJSON(mReturn.restResponse.responseBody, "$");
            if (requestCode == GET_COMMNET|| requestCode == GET_FAV || requestCode == GET_LIKE) {
                mReturn.data = gson.fromJson(cell, new TypeToken<List<Reminder<Post>>>() {
                }.getType());
            }
        }
        // Returns the wrapper directly instead of delegating to the base implementation, unlike
        // the sibling fetchers.
        return mReturn;
    }
}
