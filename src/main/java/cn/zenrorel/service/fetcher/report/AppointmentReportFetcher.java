/*
 * Fetches appointment report statistics for an office and a date range, either as summary or
 * detail. Both request methods add officeId, startDate and endDate to a fixed endpoint and send a
 * GET with a request code. onDataPase uses that code to choose the bean Gson fills before
 * deferring to the parent.
 */
package cn.zenrorel.service.fetcher.report;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.report.AppointmentReportDays;
import cn.zenrorel.service.bean.report.AppointmentReportDetailData;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONObject;

public class AppointmentReportFetcher extends RestFetcherWithToken {


    /**
     * Uri.withAppendedPath adds the string as encoded path, so its slashes produce several
     * segments under URI_PROXY_V2.
     */
    public static final Uri api = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/appointment/summary-statistics");
    public static final Uri apiDetail = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/appointment/detail-statistics");
    public static final int PER = 1;
    public static final int DETAIL = 2;

    /**
     * Summary request, tagged PER so the reply parses as AppointmentReportDays.
     */
    public void requestAppointmentReportPerDay(String officeId, String start, String end) {
        Uri uri = api.buildUpon().appendQueryParameter("officeId", officeId).appendQueryParameter("startDate", start).appendQueryParameter("endDate", end).build();
        requestDataWithToken(Request.Method.GET, uri, null, PER);
    }

    /**
     * Detail request against the detail-statistics endpoint, tagged DETAIL.
     */
    public void requestAppointmentReportDetail(String officeId, String start, String end) {
        Uri uri = apiDetail.buildUpon().appendQueryParameter("officeId", officeId).appendQueryParameter("startDate", start).appendQueryParameter("endDate", end).build();
        requestDataWithToken(Request.Method.GET, uri, null, DETAIL);
    }

    @Override
    protected Object onDataPase(DataWrapper l, int what) {
        JSONObject responseBody = l.restResponse.responseBody;
        if (responseBody != null) {
            // Only PER selects the summary bean. Every other code, DETAIL included, falls to the
            // detail class.
            if (what == PER) {
                l.data = gson.fromJson(responseBody.toString(), AppointmentReportDays.class);
            } else {
                l.data = gson.fromJson(responseBody.toString(), AppointmentReportDetailData.class);
            }
        }
        return super.onDataPase(l, what);
    }

    public AppointmentReportFetcher(Context context) {
        super(context);
    }
}
