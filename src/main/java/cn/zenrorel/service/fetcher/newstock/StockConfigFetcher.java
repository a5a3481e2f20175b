/*
 * Fetches the inventory configuration with one token-carrying GET to the config segment of the
 * inventory proxy URI. The request is tagged WHAT_CONFIG, and reply handling is left to the base
 * class.
 */
package cn.zenrorel.service.fetcher.newstock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class StockConfigFetcher extends RestFetcherWithToken {

    public static final int WHAT_CONFIG = 200;

    public StockConfigFetcher(Context context) {
        super(context);
    }

    public void getStockConfig() {
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY
                .buildUpon().appendPath("config").build();

        requestDataWithToken(Request.Method.GET, uri, null, WHAT_CONFIG);
    }
}
