/*
 * Loads appointment statistics for an office over a date range in two forms, a summary and a
 * detail report. Both request methods send an authenticated GET tagged PER or DETAIL, and
 * onDataPase parses the body into the matching report bean.
 */
package cn.zenrorel.common.fetcher.report;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.report.AppointmentReportDays;
import cn.zenrorel.common.bean.report.AppointmentReportDetailData;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONObject;

/**
 * 预约统计
 */

public class AppointmentReportFetcher extends RestFetcherWithToken {
    public static final int PER = 1;
    public static final int DETAIL = 2;

    /**
     * Built once from URI_PROXY_V2; withAppendedPath keeps the slashes, so the three segments are
     * added as given.
     */
    public static final Uri api = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/appointment/summary-statistics");
    public static final Uri apiDetail = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/appointment/detail-statistics");

    public AppointmentReportFetcher(Context context) {
        super(context);
    }

    /**
     * Dates are passed through as strings in whatever format the caller supplies; the Uri builder
     * encodes each query value.
     */
    public void requestAppointmentReportPerDay(String officeId, String startDate, String endDate){
        Uri uri = api.buildUpon()
                .appendQueryParameter("officeId",officeId)
                .appendQueryParameter("startDate",startDate)
                .appendQueryParameter("endDate",endDate)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, PER);
    }

    public void requestAppointmentReportDetail(String officeId, String startDate, String endDate){
        Uri uri = apiDetail.buildUpon()
                .appendQueryParameter("officeId",officeId)
                .appendQueryParameter("startDate",startDate)
                .appendQueryParameter("endDate",endDate)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, DETAIL);
    }


    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        JSONObject data = dataWrapper.restResponse.responseBody;
        if (data != null) {
            if (what == PER){
                dataWrapper.data = gson.fromJson(data.toString(), AppointmentReportDays.class);
            }else{
                dataWrapper.data = gson.fromJson(data.toString(), AppointmentReportDetailData.class);
            }
        }
        // A null body skips parsing and leaves data as it was.
        return super.onDataPase(dataWrapper, what);
    }
}
