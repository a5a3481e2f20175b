package cn.zenrorel.service.fetcher.newstock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.RestHelper;

public class StockConfigFetcher extends RestFetcherWithToken {

    public static final int WHAT_CONFIG = 200;

    public StockConfigFetcher(Context context) {
        super(context);
    }

    /**
     * Reads the "config" path under the v2 inventory proxy and tags the result WHAT_CONFIG.
     */
    public void getStockConfig() {
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY
                .buildUpon().appendPath("config").build();

        requestDataWithToken(0, uri, null, WHAT_CONFIG);
    }
}
