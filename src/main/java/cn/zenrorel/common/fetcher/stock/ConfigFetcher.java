/*
 * Fetches stock configuration for a set of offices with a token-authenticated GET, then parses the
 * reply in onDataPase into a ResponseData holding an array of StockConfig. The single response
 * code links the request to its parser.
 */
package cn.zenrorel.common.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.stock.StockConfig;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class ConfigFetcher extends RestFetcherWithToken {

    public static final int RESPONSE_CONFIG = 1;

    public ConfigFetcher(Context context) {
        super(context);
    }

    public void getConfig(String ids) {
        // The ids string is sent unchanged as the officeIds query value; Uri.Builder only encodes
        // it.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_CONFIG.buildUpon()
                .appendQueryParameter("officeIds",ids)
                .build();
        requestDataWithToken(Request.Method.GET,uri,null,RESPONSE_CONFIG);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int respCode) {
        if(dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_CONFIG) {
            String body = dataWrapper.restResponse.responseBody.toString();
            // The reply is parsed as an array, so one request yields a StockConfig entry for each
            // item the server returns.
            ResponseData<StockConfig[]> configs = gson.fromJson(body, new TypeToken<ResponseData<StockConfig[]>>() {
            }.getType());
            dataWrapper.data = configs;
        }
        return super.onDataPase(dataWrapper, respCode);
    }
}
