/*
 * Saves a follow-up review to the proxy follow-up endpoint, choosing update or create by whether
 * the review already has a positive id, and always scoping the request with its officeId query
 * parameter.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

public class InsertOrEditReviewFetcher extends RestFetcherWithToken {

    public InsertOrEditReviewFetcher(Context context) {
        super(context);
    }
    
    public void go(Followup review) {
        Uri.Builder builder = RestHelper.URI_PROXY_FOLLOWUP.
                buildUpon();
        // An id of 0 or less means a new record: no id path is added, so the request goes to the
        // collection URL.
        if (review.getId() > 0) {
            builder.appendPath(String.valueOf(review.getId()));
        }
        // The 2 and 1 passed below match Volley's Request.Method.PUT and Request.Method.POST
        // values.
        Uri uri = builder.appendQueryParameter("officeId", String.valueOf(review.getOfficeId()))
                .build();
        // existing follow-ups are updated (2), new ones are created (1)
        requestDataWithToken(review.getId() > 0 ? 2 : 1,
                uri, review.toJSONObject());
    }
    
    @Override
    protected DataWrapper onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = obtainDataWrapper();
        dataWrapper.restResponse = resp;
        
        return dataWrapper;
    }

}
