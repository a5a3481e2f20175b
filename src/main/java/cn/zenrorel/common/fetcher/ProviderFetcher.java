/*
 * Loads the provider record with a token-authenticated GET and publishes it as a Doctor inside a
 * DataWrapper.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class ProviderFetcher extends RestFetcherWithToken {

    public ProviderFetcher(Context context) {
        super(context);
    }

    public void go(long providerId) {
        Uri uri = RestHelper.URI_PROXY_PROVIDER.buildUpon()
                .build();
        // No what code is passed, so the reply goes through the plain path and
        // onDataPase(RestResponse) below.
        requestDataWithToken(Request.Method.GET, uri, null);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper<Doctor> dataWrapper = obtainDataWrapper();
        // With no body, the wrapper is still published, with data unset rather than null.
        if (resp.responseBody != null) {
            Doctor provider = gson.fromJson(resp.responseBody.toString(), Doctor.class);
            dataWrapper.data = provider;
        }
        return dataWrapper;
    }
}
