/*
 * Fetches one page of post notifications from the core messages endpoint, filtered by type strings
 * such as the three constants below. It parses the reply into ResponseData<PostReminderInfo>.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PostReminderInfo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class PostDynamicFetcher extends RestFetcherWithToken {

    public static final int GET = 0;

    /**
     * Values for the types filter passed to get.
     */
    public static final String TYPE_COMMENTED = "post.commented";
    public static final String TYPE_LIKED = "post.mark.liked";
    public static final String TYPE_FAVED = "post.mark.faved";

    public PostDynamicFetcher(Context context) {
        super(context);
    }

    /**
     * Each type becomes its own repeated types parameter, placed ahead of index and size. For
     * example, get(1, 20, TYPE_COMMENTED, TYPE_LIKED) yields
     * ?types=post.commented&types=post.mark.liked&index=1&size=20. With no types, no filter
     * parameter is sent.
     */
    public void get(int page, int size,String... strings) {
        Uri.Builder uriBuilder = RestHelper.URI_CORE_V2_MESSAGES.buildUpon();

        for (String string: strings){
            uriBuilder.appendQueryParameter("types", string);
        }

        Uri u = uriBuilder
                .appendQueryParameter("index", String.valueOf(page))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, u, null, GET);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // Both restResponse and its body are null-checked; if either is missing, data stays unset
        // and the wrapper still goes to the superclass.
        if (dataWrapper.restResponse != null && dataWrapper.restResponse.responseBody != null && what == GET) {
            String json = dataWrapper.restResponse.responseBody.toString();
            ResponseData<PostReminderInfo> responseData = gson.fromJson(json,
                    new TypeToken<ResponseData<PostReminderInfo>>() {
                    }.getType());
            dataWrapper.data = responseData;
        }

        return super.onDataPase(dataWrapper, what);
    }
}
