/*
 * Fetches the working-time rules of the office currently selected in the Session and passes the
 * raw response body on. go builds ScheduleRuleDetail/worktime/{officeId} and starts the token
 * request. onDataPase leaves data null when the body is missing.
 */
package cn.zenrorel.common.fetcher;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.util.Session;

/**
 * 工作时间
 */
public class WorkTimeFetcher extends RestFetcherWithToken {

    public WorkTimeFetcher(Context context) {
        super(context);
    }

    public void go() {

        Uri uri = RestHelper.URI_BASE.buildUpon().appendPath("ScheduleRuleDetail").appendPath("worktime").build();

        // getCurrentOffice() is dereferenced directly, so an office must be selected in the
        // Session before go is called.
        uri = ContentUris.withAppendedId(uri, Session.getInstance(getContext()).getCurrentOffice().getId());

        requestDataWithToken(0, uri, null);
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
