/*
 * POSTs to the refresh-token endpoint with the current access token in the Authorization header
 * and no body. It then publishes a DataWrapper whose data is the accessToken cell of the reply.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class RefreshTokenFetcher extends RestFetcherWithToken {

    public RefreshTokenFetcher(Context context) {
        super(context);
    }

    public void post() {
        Uri uri = RestHelper.URI_PROXY_REFRESH_TOKEN.buildUpon().build();

        requestDataWithToken(Request.Method.POST, uri, null);
    }

    @Override
    protected Object onDataPase(RestResponse rr) {
        DataWrapper dw = obtainDataWrapper();

        // With no body, the wrapper is published with its data left as obtained.
        if (rr.responseBody != null) {
            dw.data = RestHelper.getCellJSON(rr.responseBody, "accessToken");
        }

        return dw;
    }

}
