/*
 * Searches patients by text one page at a time with a token GET, and publishes the PageInfo taken
 * from the reply's ResponseData envelope.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PageInfo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;

public class SearchPatientFetcher extends RestFetcherWithToken {

    public SearchPatientFetcher(Context context) {
        super(context);
    }

    public void go(final String searchString, int pageIndex, int pageSize) {
        Uri uri = RestHelper.URI_PROXY_V2_PATIENTS.buildUpon()
                .appendQueryParameter("searchString", searchString)
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex))
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .build();
        // Sent on the plain path, so a new search cancels this fetcher's previous one and only the
        // latest page is published.
        requestDataWithToken(Request.Method.GET, uri, null);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper<PageInfo> dataWrapper = obtainDataWrapper();
        if (resp.responseBody != null) {
            // Guava's TypeToken captures the generic type ResponseData<PageInfo>, so gson builds a
            // nested PageInfo instead of a plain map.
            ResponseData<PageInfo> pageInfo = gson.fromJson(resp.responseBody.toString(), new TypeToken<ResponseData<PageInfo>>() {
            }.getType());
            // If gson yields null, data stays unset.
            if (pageInfo != null) {
                dataWrapper.data = pageInfo.getData();
            }
        }
        return dataWrapper;
    }
}
