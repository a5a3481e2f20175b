/*
 * Fetches the transaction code table with the session token and passes the raw response body on
 * without parsing it. go returns the fetcher itself so calls can be chained, and data stays null
 * when the response has no body.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

/**
 * 获取代码表
 */

public class OperationFetcher extends RestFetcherWithToken {
    public OperationFetcher(Context context) {
        super(context);
    }

    public OperationFetcher go() {
        requestDataWithToken(0, RestHelper.URI_TRANSACTION_CODE, null);
        return this;
    }

    @Override
    protected Object onDataPase(RestResponse resp) {

        DataWrapper wrapper = obtainDataWrapper();

        if (resp.responseBody != null) {
            wrapper.data = resp.responseBody;
        }

        return wrapper;
    }
}
