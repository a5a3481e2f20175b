/*
 * Fetches revenue report statistics for an office between two dates, in summary or detail form.
 * Each request method adds officeId, startDate and endDate to its endpoint and tags the GET with
 * PER or DETAIL. onDataPase uses that tag to pick the Gson bean and then calls the parent's
 * onDataPase.
 */
package cn.zenrorel.service.fetcher.report;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.report.FinanceReportDays;
import cn.zenrorel.service.bean.report.FinanceReportDetailData;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONObject;

public class FinanceReportFetcher extends RestFetcherWithToken {


    /**
     * Revenue endpoints under URI_PROXY_V2. The path string's slashes become separate path
     * segments.
     */
    public static final Uri api = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/revenue/summary-statistics");
    public static final Uri apiDetail = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/revenue/detail-statistics");
    public static final int PER = 1;
    public static final int DETAIL = 2;

    /**
     * Summary request, parsed later as FinanceReportDays.
     */
    public void requestFinanceReportPerDay(String officeId, String start, String end) {
        Uri uri = api.buildUpon().appendQueryParameter("officeId", officeId).appendQueryParameter("startDate", start).appendQueryParameter("endDate", end).build();
        requestDataWithToken(Request.Method.GET, uri, null, PER);
    }

    public void requestFinanceReportDetail(String officeId, String start, String end) {
        Uri uri = apiDetail.buildUpon().appendQueryParameter("officeId", officeId).appendQueryParameter("startDate", start).appendQueryParameter("endDate", end).build();
        requestDataWithToken(Request.Method.GET, uri, null, DETAIL);
    }

    @Override
    protected Object onDataPase(DataWrapper l, int what) {
        JSONObject responseBody = l.restResponse.responseBody;
        if (responseBody != null) {
            // Codes other than PER, including DETAIL, are parsed as FinanceReportDetailData.
            if (what == PER) {
                l.data = gson.fromJson(responseBody.toString(), FinanceReportDays.class);
            } else {
                l.data = gson.fromJson(responseBody.toString(), FinanceReportDetailData.class);
            }
        }
        return super.onDataPase(l, what);
    }

    public FinanceReportFetcher(Context context) {
        super(context);
    }
}
