/*
 * Reads attendance reports for an office and date: a report across all staff, one person's totals
 * and one person's detailed records. Each GET carries its own private request id, and onDataPase
 * uses that id to pull the JSON under the reply's "data" key and parse it into the matching bean.
 * When that "data" JSON is empty, the wrapper is returned at once and super.onDataPase is skipped.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.PunchMyTotal;
import cn.zenrorel.service.bean.PunchPersonalDetail;
import cn.zenrorel.service.bean.PunchTotal;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class PunchTotalFetcher extends RestFetcherWithToken
{
    /**
     * These ids are private, so the three getters here are the only way these parse branches get
     * used.
     */
    private static final int WHAT_TOTAL = 100;
    private static final int WHAT_PERSONAL_TOTAL = 101;
    private static final int WHAT_PERSONAL_Detail = 102;
    public PunchTotalFetcher(Context context)
    {
        super(context);
    }

    /**
     * isMonth is sent as "true" or "false"; the server uses it to choose the report span, and date
     * is passed through as given.
     */
    public void getTotal(int officeId, String date, boolean isMonth){
        Uri requestUri = RestHelper.URI_PROXY_V2_ATTENDANCE_SCHEDULE_ALL_STAFF_REPORTS
                .buildUpon()
                .appendQueryParameter("date",date)
                .appendQueryParameter("officeId",String.valueOf(officeId))
                .appendQueryParameter("isMonth",String.valueOf(isMonth))
                .build();
        requestDataWithToken(Request.Method.GET, requestUri, null, WHAT_TOTAL);
    }

    /**
     * providerId picks the staff member; the reply is parsed into PunchMyTotal.
     */
    public void getPersonalTotal(int officeId, String date, int providerId){
        Uri requestUri = RestHelper.URI_PROXY_V2_ATTENDANCE_SCHEDULE_PERSONAL_RECORDS
                .buildUpon()
                .appendQueryParameter("date",date)
                .appendQueryParameter("officeId",String.valueOf(officeId))
                .appendQueryParameter("providerId",String.valueOf(providerId))
                .build();
        requestDataWithToken(Request.Method.GET, requestUri, null, WHAT_PERSONAL_TOTAL);
    }

    /**
     * Same query as getPersonalTotal on the detail-records address; the reply becomes
     * PunchPersonalDetail.
     */
    public void getPersonalDetail(int officeId, String date, int providerId){
        Uri requestUri = RestHelper.URI_PROXY_V2_ATTENDANCE_SCHEDULE_PERSONAL_DETAIL_RECORDS
                .buildUpon()
                .appendQueryParameter("date",date)
                .appendQueryParameter("officeId",String.valueOf(officeId))
                .appendQueryParameter("providerId",String.valueOf(providerId))
                .build();
        requestDataWithToken(Request.Method.GET,requestUri,null,WHAT_PERSONAL_Detail);
    }

    @Override
    protected Object onDataPase(DataWrapper data, int requestId)
    {
        if (data.restResponse.responseBody != null)
        {
            if (requestId == WHAT_TOTAL)
            {
                // Only the value under "data" is parsed, not the whole body, so PunchTotal maps
                // the inner object.
                String json = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                // An empty result returns the wrapper directly, so super.onDataPase does not run
                // for this reply.
                if (TextUtils.isEmpty(json))
                    return data;

                data.data = gson.fromJson(json, PunchTotal.class);
            }
            else if (requestId == WHAT_PERSONAL_TOTAL)
            {
                String json = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                if (TextUtils.isEmpty(json))
                    return data;

                data.data = gson.fromJson(json, PunchMyTotal.class);
            }
            else if (requestId == WHAT_PERSONAL_Detail){
                String json = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                if (TextUtils.isEmpty(json))
                    return data;

                data.data = gson.fromJson(json, PunchPersonalDetail.class);
            }

        }

        return super.onDataPase(data, requestId);
    }
}
