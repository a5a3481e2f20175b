/*
 * Loads a patient's follow-up records by customer id with a token GET and parses the "$" array of
 * the reply into a list of Followup.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ReviewsFetcher extends RestFetcherWithToken {
    public ReviewsFetcher(Context context) {
        super(context);
    }

    public ReviewsFetcher go(long customerId) {
        Uri uri = RestHelper.URI_PROXY_PATIENTS.buildUpon()
                .appendPath(String.valueOf(customerId))
                .appendPath("followups")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null);
        // Returning this lets a caller chain further calls on the same fetcher.
        return this;
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper<List<Followup>> dataWrapper = obtainDataWrapper();
        if (resp.responseBody != null) {
            String json = RestHelper.getCellJSON(resp.responseBody, "$");
            // An empty or missing "$" makes the published result null, the same value observers
            // get while the request runs; a null body instead publishes a wrapper with data unset.
            if (TextUtils.isEmpty(json)) {
                dataWrapper = null;
            } else {
                List<Followup> appointmentList = gson.fromJson(json, new TypeToken<List<Followup>>() {
                }.getType());

                dataWrapper.data = appointmentList;
            }
        }
        return dataWrapper;
    }
}
