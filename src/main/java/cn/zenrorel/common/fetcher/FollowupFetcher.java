/*
 * Fetches follow-up records from the proxy follow-up endpoint, either as a list within a time
 * window or as one record by id, using the token-carrying request path of RestFetcherWithToken.
 * Each request method tags its call with a request code, GET or GET_BY_ID, and onDataPase switches
 * on that code to decide how the JSON body becomes Followup objects. It then hands the wrapper on
 * to the parent's parsing.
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

import java.util.Date;
import java.util.List;

public class FollowupFetcher extends RestFetcherWithToken {   
    public static final int GET = 0;
    public static final int GET_BY_ID = 1;
    
    public FollowupFetcher(Context context) {
        super(context);
    }
    
    /**
     * Both bounds are epoch milliseconds, formatted with RestHelper.DATE_FORMAT into the startTime
     * and endTime query parameters.
     */
    public void get(long startTime, long endTime) {
        String start = RestHelper.DATE_FORMAT.format(new Date(startTime));
        String end = RestHelper.DATE_FORMAT.format(new Date(endTime));
        Uri uri = RestHelper.URI_PROXY_FOLLOWUP.
                buildUpon().
                appendQueryParameter("startTime", start).
                appendQueryParameter("endTime", end).build();
        requestDataWithToken(Request.Method.GET, uri, null, GET);
    }
    
    public void getById(long id) {
        Uri uri = RestHelper.URI_PROXY_FOLLOWUP.
                buildUpon().
                appendPath(String.valueOf(id)).build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_BY_ID);
    }
    
    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        RestResponse resp = dataWrapper.restResponse;
        switch (what) {
        case GET:
            // The list arrives under the "$" key; when getCellJSON yields an empty string, data is
            // not assigned rather than set to an empty list.
            String json = RestHelper.getCellJSON(resp.responseBody, "$");
            if (!TextUtils.isEmpty(json)) {
                List<Followup> followups = gson.fromJson(json, 
                        new TypeToken<List<Followup>>() {}.getType());
                dataWrapper.data = followups;
            }
            break;
        case GET_BY_ID:
            if (resp.responseBody != null) {
                // The single record is parsed from the whole body, not from a "$" cell as in the
                // list case.
                Followup followup = gson.fromJson(resp.responseBody.toString(), 
                        Followup.class);
                dataWrapper.data = followup;
            }
            break;
        }
        return super.onDataPase(dataWrapper, what);
    }
}
