/*
 * Fetches the log list for one appointment. get builds the URI and sends an authenticated GET
 * tagged with the GET request code. onDataPase then turns the response body into a List of ApptLog
 * on the DataWrapper and hands the wrapper to the superclass.
 */
package cn.zenrorel.common.fetcher.interrogation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.ApptLog;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Appointment logs
 */

public class ApptsLogFetcher extends RestFetcherWithToken {

    /**
     * Request code passed through requestDataWithToken so onDataPase knows which parser to apply.
     */
    public static final int GET = 1;
    public ApptsLogFetcher(Context context) {
        super(context);
    }

    public void get(long id) {
        // For id 42 the path becomes URI_PROXY_APPT/42/logs.
        Uri uri = RestHelper.URI_PROXY_APPT.buildUpon()
                .appendPath(String.valueOf(id))
                .appendPath("logs")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody != null) {
            if (what == GET) {
                String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
                // An empty or null extracted string leaves dataWrapper.data unchanged instead of
                // being parsed.
                if (!TextUtils.isEmpty(json)) {
                    List<ApptLog> logs = gson.fromJson(json, new TypeToken<List<ApptLog>>() {}.getType());
                    dataWrapper.data = logs;
                }
            }
        }
        return super.onDataPase(dataWrapper, what);
    }
}
