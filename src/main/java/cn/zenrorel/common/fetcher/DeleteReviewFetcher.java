/*
 * Deletes a follow-up record by id within an office with an authenticated DELETE.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class DeleteReviewFetcher extends RestFetcherWithToken {

    public DeleteReviewFetcher(Context context) {
        super(context);
    }

    public void go(long id, long officeId) {

        Uri uri = RestHelper.URI_PROXY_FOLLOWUP.buildUpon().appendPath(String.valueOf(id))
                .appendQueryParameter("officeId", String.valueOf(officeId)).build();

        this.requestDataWithToken(Request.Method.DELETE, uri, null);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        // Instead of setting data, the raw response is attached to the wrapper. Callers read the
        // error code and body from restResponse, while data stays as obtained.
        DataWrapper dataWrapper = this.obtainDataWrapper();
        dataWrapper.restResponse = resp;
        return dataWrapper;
    }
}
