/*
 * Loads the membership of one patient with a token from the patients/{id}/membership path. It
 * parses the whole response body into a Membership bean.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class MembershipFetcher extends RestFetcherWithToken {

    public MembershipFetcher(Context _context) {
        super(_context);
    }

    public void go(long id) {
        Uri uri = RestHelper.URI_PROXY_V2_PATIENTS
                .buildUpon()
                .appendPath(String.valueOf(id))
                .appendPath("membership")
                .build();
        // No request code is passed with this GET.
        requestDataWithToken(Request.Method.GET, uri, null);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = obtainDataWrapper();
        if (resp.responseBody != null) {
            // A null body leaves data unset. Otherwise Gson maps the full body, with no cell
            // extraction.
            Membership membership = gson.fromJson(resp.responseBody.toString(), Membership.class);
            dataWrapper.data = membership;
        }
        return dataWrapper;
    }
}
