/*
 * Fetches patient report statistics for an office and a date range, as a summary or a detail view.
 * The detail call also sends IsAccumulated and picks its request code from that flag. onDataPase
 * parses PER replies as PatientReportDays and every other code as PatientReportDetailData, then
 * defers to the parent.
 */
package cn.zenrorel.service.fetcher.report;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.report.PatientReportDays;
import cn.zenrorel.service.bean.report.PatientReportDetailData;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONObject;

public class PatientReportFetcher extends RestFetcherWithToken {


    public static final Uri api = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/patient/summary-statistics");
    public static final Uri apiDetail = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/patient/detail-statistics");

    /**
     * PER tags summaries. DETAIL and DETAIL_TRUE both tag detail requests, told apart only by the
     * IsAccumulated flag that was sent.
     */
    public static final int PER = 1;
    public static final int DETAIL = 2;
    public static final int DETAIL_TRUE = 3;

    public void requestPatientReportPerDay(String officeId, String start, String end) {
        Uri uri = api.buildUpon().appendQueryParameter("officeId", officeId).appendQueryParameter("startDate", start).appendQueryParameter("endDate", end).build();
        requestDataWithToken(Request.Method.GET, uri, null, PER);
    }

    /**
     * The flag goes out as the text "true" or "false" under the query name IsAccumulated. Example:
     * true sends IsAccumulated=true and tags the request DETAIL_TRUE.
     */
    public void requestPatientReportDetail(String officeId,boolean IsAccumulated, String start, String end) {
        Uri uri = apiDetail.buildUpon().appendQueryParameter("officeId", officeId).appendQueryParameter("IsAccumulated", String.valueOf(IsAccumulated)).appendQueryParameter("startDate", start).appendQueryParameter("endDate", end).build();
        requestDataWithToken(Request.Method.GET, uri, null, IsAccumulated?DETAIL_TRUE:DETAIL);
    }

    @Override
    protected Object onDataPase(DataWrapper l, int what) {
        JSONObject responseBody = l.restResponse.responseBody;
        if (responseBody != null) {
            // DETAIL and DETAIL_TRUE both reach the else branch, so both parse into the same
            // detail bean.
            if (what == PER) {
                l.data = gson.fromJson(responseBody.toString(), PatientReportDays.class);
            } else {
                l.data = gson.fromJson(responseBody.toString(), PatientReportDetailData.class);
            }
        }
        return super.onDataPase(l, what);
    }

    public PatientReportFetcher(Context context) {
        super(context);
    }
}
