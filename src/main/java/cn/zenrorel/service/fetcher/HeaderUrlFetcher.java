/*
 * Fetches the current user's avatar URL with a request tagged GET and parses the whole body into a
 * HeaderUrlBean.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class HeaderUrlFetcher extends RestFetcherWithToken {
    public static final int PUT = 0;
    public static final int GET = 1;

    public HeaderUrlFetcher(Context context) {
        super(context);
    }

    public void get() {
        Uri uri = RestHelper.URI_PROXY_USER_PROFILE_AVATAR
                .buildUpon()
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET);
    }


    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // data is cleared first so that no value already in the wrapper survives a PUT-tagged or
        // bodiless reply. Only a GET-tagged reply with a body is parsed.
        dataWrapper.data = null;
        if (dataWrapper.restResponse.responseBody != null && what == PUT) {
            dataWrapper.restResponse.responseBody.toString();
        } else if (dataWrapper.restResponse.responseBody != null && what == GET) {
            String json = dataWrapper.restResponse.responseBody.toString();
            dataWrapper.data = gson.fromJson(json, HeaderUrlBean.class);
        }

        return super.onDataPase(dataWrapper, what);
    }
}
