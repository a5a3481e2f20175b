/*
 * Loads achievement statistics in summary and detail form, filtered by office, provider id,
 * provider type and a date range. Each request method issues an authenticated GET tagged PER or
 * DETAIL. onDataPase uses the tag to choose ComplexReportDays or ComplexReportDetailData as the
 * Gson target.
 */
package cn.zenrorel.common.fetcher.report;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.report.ComplexReportDays;
import cn.zenrorel.common.bean.report.ComplexReportDetailData;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONObject;

/**
 * 业绩
 */

public class ComplexReportFetcher extends RestFetcherWithToken {
    /**
     * Request codes; PER selects the summary parser.
     */
    public static final int PER = 1;
    public static final int DETAIL = 2;

    /**
     * Built once from URI_PROXY_V2; withAppendedPath keeps the slashes, so the three segments are
     * added as given.
     */
    public static final Uri api = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/achievement/summary-statistics");
    public static final Uri apiDetail = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/achievement/detail-statistics");

    public ComplexReportFetcher(Context context) {
        super(context);
    }

    /**
     * All five filters are sent as query parameters in the order given; the two request methods
     * differ only in base URI and request code.
     */
    public void requestComplexReportPerDay(String officeId, String providerId, String providerType, String startDate, String endDate){
        Uri uri = api.buildUpon()
                .appendQueryParameter("officeId",officeId)
                .appendQueryParameter("providerId",providerId)
                .appendQueryParameter("providerType",providerType)
                .appendQueryParameter("startDate",startDate)
                .appendQueryParameter("endDate",endDate)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, PER);
    }

    public void requestComplexReportDetail(String officeId, String providerId, String providerType, String startDate, String endDate){
        Uri uri = apiDetail.buildUpon()
                .appendQueryParameter("officeId",officeId)
                .appendQueryParameter("providerId",providerId)
                .appendQueryParameter("providerType",providerType)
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
                dataWrapper.data = gson.fromJson(data.toString(), ComplexReportDays.class);
            }else{
                dataWrapper.data = gson.fromJson(data.toString(), ComplexReportDetailData.class);
            }
        }
        // When the body is null no parsing happens, and the superclass still receives the wrapper.
        return super.onDataPase(dataWrapper, what);
    }
}
