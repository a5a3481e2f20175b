/*
 * Fetches the provider record from the proxy base with one authenticated GET and parses the reply
 * into a Doctor bean.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

/**
 * Provider fetcher
 */
public class ProviderFetcher extends RestFetcherWithToken {

    public ProviderFetcher(Context context) {
        super(context);
    }

    /**
     * The id argument is not put into the Uri; the request always goes to the base provider
     * address.
     */
    public void go(long id) {
        Uri requestUri = RestHelper.URI_PROXY_PROVIDER
                .buildUpon()
                .build();
        requestDataWithToken(Request.Method.GET, requestUri, null);
    }

    @Override
    protected Object onDataPase(RestResponse response) {

        DataWrapper data = obtainDataWrapper();

        // A null body leaves data.data unset, so callers get an empty wrapper rather than a
        // Doctor.
        if (response.responseBody != null) {
            data.data = gson.fromJson(response.responseBody.toString(),
                    Doctor.class);
        }

        return data;
    }
}
