/*
 * Loads patient statistics for an office and date range as a summary or a detail report. The
 * detail request also carries an IsAccumulated flag, and the flag decides its request code.
 * Listeners can therefore tell accumulated from non-accumulated results, even though both are
 * parsed into PatientReportDetailData.
 */
package cn.zenrorel.common.fetcher.report;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.report.PatientReportDays;
import cn.zenrorel.common.bean.report.PatientReportDetailData;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONObject;

/**
 * 新建病历
 */

public class PatientReportFetcher extends RestFetcherWithToken {
    public static final int PER = 1;
    public static final int DETAIL = 2;
    /**
     * Used only for detail requests with IsAccumulated true; onDataPase treats it like DETAIL.
     */
    public static final int DETAIL_TRUE = 3;

    public static final Uri api = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/patient/summary-statistics");
    public static final Uri apiDetail = Uri.withAppendedPath(RestHelper.URI_PROXY_V2, "reports/patient/detail-statistics");

    public PatientReportFetcher(Context context) {
        super(context);
    }

    public void requestPatientReportPerDay(String officeId, String startDate, String endDate){
        Uri uri = api.buildUpon()
                .appendQueryParameter("officeId",officeId)
                .appendQueryParameter("startDate",startDate)
                .appendQueryParameter("endDate",endDate)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, PER);
    }

    public void requestPatientReportDetail(String officeId, boolean IsAccumulated, String startDate, String endDate){
        Uri uri = apiDetail.buildUpon()
                .appendQueryParameter("officeId",officeId)
                .appendQueryParameter("IsAccumulated",String.valueOf(IsAccumulated))
                .appendQueryParameter("startDate",startDate)
                .appendQueryParameter("endDate",endDate)
                .build();
        // With IsAccumulated true the request is tagged DETAIL_TRUE, otherwise DETAIL.
        requestDataWithToken(Request.Method.GET, uri, null, IsAccumulated ? DETAIL_TRUE : DETAIL);
    }


    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        JSONObject data = dataWrapper.restResponse.responseBody;
        if (data != null) {
            if (what == PER){
                dataWrapper.data = gson.fromJson(data.toString(), PatientReportDays.class);
            }else{
                dataWrapper.data = gson.fromJson(data.toString(), PatientReportDetailData.class);
            }
        }
        // With a null body there is no parsing, and the wrapper passes to the superclass
        // unchanged.
        return super.onDataPase(dataWrapper, what);
    }
}
