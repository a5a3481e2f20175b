/*
 * Requests the list of visible tags in one call. The reply is read through getCellJSON at "$" and
 * parsed into a List<String> stored in rs.data.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PostTagFetcher extends RestFetcherWithToken {
    public final static int GET_TAGS = 1;

    public PostTagFetcher(Context context) {
        super(context);
    }

    public void getTag() {
        Uri uri = RestHelper.URI_CORE_TAG_VISIBLE.buildUpon()
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_TAGS);
    }

    @Override
    protected Object onDataPase(DataWrapper rs, int what) {
        // A null body or another code leaves rs.data unchanged and passes straight to the
        // superclass.
        if (rs.restResponse.responseBody != null && what == GET_TAGS) {
            String jsonRS = RestHelper.getCellJSON(rs.restResponse.responseBody, "$");
            List<String> data = gson.fromJson(jsonRS, new TypeToken<List<String>>() {
            }.getType());
            rs.data = data;
        }
        return super.onDataPase(rs, what);
    }

}
