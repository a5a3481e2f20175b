/*
 * Fetches achievement report statistics from the V3 proxy, filtered by office, provider and date
 * range. Both request methods append the same five query parameters to either the summary or the
 * detail endpoint and send a GET tagged PER or DETAIL. onDataPase parses the reply into
 * ComplexReportDays for PER and ComplexReportDetailData otherwise, then passes it to the parent's
 * onDataPase.
 */
package cn.zenrorel.service.fetcher.report;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.report.ComplexReportDays;
import cn.zenrorel.service.bean.report.ComplexReportDetailData;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONObject;

public class ComplexReportFetcher extends RestFetcherWithToken {


    /**
     * Unlike the other report fetchers, these endpoints sit under RestHelper.URI_PROXY_V3. The
     * slashes in the path string yield separate segments.
     */
    public static final Uri api = Uri.withAppendedPath(RestHelper.URI_PROXY_V3,
            "reports/achievement/summary-statistics");
    public static final Uri apiDetail = Uri.withAppendedPath(RestHelper.URI_PROXY_V3,
            "reports/achievement/detail-statistics");
    public static final int PER = 1;
    public static final int DETAIL = 2;

    public ComplexReportFetcher(Context context) {
      super(context);
    }


    /**
     * Parameters are appended in order officeId, providerId, providerType, startDate, endDate.
     * Each is added as given, with no empty check.
     */
    public void requestComplexReportPerDay(String officeId, String providerId, String providerType, String start, String end) {
        Uri uri = api.buildUpon()
                .appendQueryParameter("officeId", officeId)
                .appendQueryParameter("providerId", providerId)
                .appendQueryParameter("providerType", providerType)
                .appendQueryParameter("startDate", start)
                .appendQueryParameter("endDate", end).build();
        requestDataWithToken(Request.Method.GET, uri, null, PER);
    }

    /**
     * Same parameters as the summary request but against detail-statistics, tagged DETAIL.
     */
    public void requestComplexReportDetail(String officeId, String providerId, String providerType, String start, String end) {
        Uri uri = apiDetail.buildUpon()
                .appendQueryParameter("officeId", officeId)
                .appendQueryParameter("providerId", providerId)
                .appendQueryParameter("providerType", providerType)
                .appendQueryParameter("startDate", start)
                .appendQueryParameter("endDate", end).build();
        requestDataWithToken(Request.Method.GET, uri, null, DETAIL);
    }

    @Override
    protected Object onDataPase(DataWrapper l, int what) {
        JSONObject responseBody = l.restResponse.responseBody;
        if (responseBody != null) {
            // Any code other than PER is parsed as ComplexReportDetailData.
            if (what == PER) {
                l.data = gson.fromJson(responseBody.toString(), ComplexReportDays.class);
            } else {
                l.data = gson.fromJson(responseBody.toString(), ComplexReportDetailData.class);
            }
        }
        return super.onDataPase(l, what);
    }
}
