package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.Provider;
import cn.zenrorel.common.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.rest.RestResponse;

/**
 * Results come through the untagged path, so only the reply to the latest go() is published.
 */
public class ProviderFetcher extends RestFetcherWithToken {

    public ProviderFetcher(Context context) {
        super(context);
    }

    public void go(long providerId) {
        Uri uri = RestHelper.URI_PROXY_PROVIDER.buildUpon()
                .build();
        requestDataWithToken(0, uri, null);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper<Provider> dataWrapper = obtainDataWrapper();
        // With a null body, the wrapper is published with its data left unset.
        if (resp.responseBody != null) {
            Provider provider = gson.fromJson(resp.responseBody.toString(), Provider.class);
            dataWrapper.data = provider;
        }
        return dataWrapper;
    }
}
