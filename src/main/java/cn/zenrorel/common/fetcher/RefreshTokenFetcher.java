/*
 * Posts to the refresh-token endpoint with the current access token and publishes the reply's
 * "accessToken" value as a String inside a DataWrapper.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class RefreshTokenFetcher extends RestFetcherWithToken {
    public RefreshTokenFetcher(Context context) {
        super(context);
    }

    public void post() {
        Uri uri = RestHelper.URI_PROXY_REFRESH_TOKEN.buildUpon()
                .build();
        requestDataWithToken(Request.Method.POST, uri, null);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper<String> wrapper = obtainDataWrapper();
        // With no body the wrapper's data stays unset, so callers must check it before storing a
        // token.
        if (resp.responseBody != null) {
            String json = RestHelper.getCellJSON(resp.responseBody, "accessToken");
            wrapper.data = json;
        }
        return wrapper;
    }
}
