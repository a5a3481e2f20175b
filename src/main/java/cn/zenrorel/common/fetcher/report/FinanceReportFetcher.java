/*
 * Loads revenue statistics for an office over a date range, either as a summary or as detail. The
 * two request methods share the query parameters officeId, startDate and endDate. They differ only
 * in base URI and request code, which onDataPase uses to pick FinanceReportDays or
 * FinanceReportDetailData.
 */
package cn.zenrorel.common.fetcher.report;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.report.FinanceReportDays;
import cn.zenrorel.common.bean.report.FinanceReportDetailData;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONObject;

/**
 * 财务
 */

public class FinanceReportFetcher extends RestFetcherWithToken {
    public static final int PER = 1;
    public static final int DETAIL = 2;

    /**
     * Both URIs are fixed at class load from URI_PROXY_V2 plus a relative reports path.
     */
    public static final Uri api = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/revenue/summary-statistics");
    public static final Uri apiDetail = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/revenue/detail-statistics");

    public FinanceReportFetcher(Context context) {
        super(context);
    }

    public void requestFinanceReportPerDay(String officeId, String startDate, String endDate){
        Uri uri = api.buildUpon()
                .appendQueryParameter("officeId",officeId)
                .appendQueryParameter("startDate",startDate)
                .appendQueryParameter("endDate",endDate)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, PER);
    }

    /**
     * For officeId "3" the query becomes officeId=3&startDate=...&endDate=... in that order.
     */
    public void requestFinanceReportDetail(String officeId, String startDate, String endDate){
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
                dataWrapper.data = gson.fromJson(data.toString(), FinanceReportDays.class);
            }else{
                dataWrapper.data = gson.fromJson(data.toString(), FinanceReportDetailData.class);
            }
        }
        // A null body skips parsing; the superclass is called in every case.
        return super.onDataPase(dataWrapper, what);
    }
}
