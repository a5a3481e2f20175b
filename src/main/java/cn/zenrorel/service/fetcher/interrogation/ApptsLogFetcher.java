/*
 * Requests the log entries of one appointment through the token-carrying REST base class and turns
 * the reply into a list of ApptLog objects. get builds the URL and tags the request with GET, and
 * onDataPase later receives that same tag and parses the body before handing the wrapper to the
 * parent.
 */
package cn.zenrorel.service.fetcher.interrogation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.ApptLog;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ApptsLogFetcher extends RestFetcherWithToken {

    public static final int GET = 0x001;

    public ApptsLogFetcher(Context context) {
        super(context);
    }


    /**
     * Builds the path as the appointment proxy URI followed by the id and then logs, e.g. id 12
     * gives .../12/logs.
     */
    public void get(long id) {
        Uri uri = RestHelper.URI_PROXY_APPT.buildUpon()
                        .appendPath(String.valueOf(id))
                        .appendPath("logs").build();
        requestDataWithToken(Request.Method.GET, uri, null, GET);
    }


    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {

        // Only replies tagged GET are parsed here; a null body or any other tag leaves
        // dataWrapper.data as it was.
        if (dataWrapper.restResponse.responseBody != null && what == GET) {
            String jsonDate = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
            // When the "$" cell yields an empty string, parsing is skipped and data stays unset.
            if (!TextUtils.isEmpty(jsonDate)) {
                dataWrapper.data = gson.fromJson(jsonDate, new TypeToken<List<ApptLog>>(){}.getType());
            }
        }

        return super.onDataPase(dataWrapper, what);
    }
}
