/*
 * Decodes a token-authenticated reply into a BodyCheck bean on a fresh data wrapper; go returns
 * the fetcher itself.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;

import cn.zenrorel.common.bean.BodyCheck;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestResponse;

/** 查询体检报告 */
public class BodyCheckFetcher extends RestFetcherWithToken {
    public BodyCheckFetcher(Context context) {
        super(context);
    }

    public BodyCheckFetcher go(long patientId) {

        return this;
    }


    @Override
    protected Object onDataPase(RestResponse resp) {

        DataWrapper dataWrapper = this.obtainDataWrapper();
        // A null body leaves data unset, so the wrapper is returned without a bean.
        if (resp.responseBody != null) {
            dataWrapper.data = gson.fromJson(resp.responseBody.toString(), BodyCheck.class);
        }
        return dataWrapper;
    }
}
