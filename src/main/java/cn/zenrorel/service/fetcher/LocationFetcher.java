/*
 * Fetches attendance data: punch records for a date range, a report list over dates, and the check
 * rules for an office. Millisecond timestamps are formatted as yyyy-MM-dd in the default time zone
 * before they go into query strings. Each request carries a tag that onDataPase uses to choose the
 * Gson target type. GET and REPONSE_LIST replies are parsed from the full body, while GET_RULE
 * reads the root cell through getCellJSON.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.CheckRule;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.PunchCell;
import cn.zenrorel.service.bean.PunchItem;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocationFetcher extends RestFetcherWithToken {

  /**
   * Tags passed as the last argument of requestDataWithToken and compared in onDataPase, so they
   * must stay distinct.
   */
  public static final int GET = 1;
  public static final int GET_RULE = 3;
  public static final int REPONSE_LIST = 5;

  public LocationFetcher(Context context) {
    super(context);
  }

  public void getPunch(long statTime, long endTime, boolean isFirstLast,long officeId) {

    // Only the date part survives formatting, so two timestamps on the same local day produce the
    // same startTime and eTime.
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String startTime = dateFormat.format(new Date(statTime));
    String eTime = dateFormat.format(new Date(endTime));
    Uri url = RestHelper.URI_PROXY_V2_ATTENDANCE_SCHEDULE_RECORD.buildUpon()
        .appendPath("today")
        .appendQueryParameter("startTime", startTime)
        .appendQueryParameter("endTime", eTime)
        .appendQueryParameter("isFirstLast", String.valueOf(isFirstLast))
        .appendQueryParameter("officeId", String.valueOf(officeId))
        .build();

    Uri uri = Uri.parse(url.toString());

    requestDataWithToken(Request.Method.GET, uri, null, GET);
  }

  public void getPunchByTime(long statTime, long endTime,long officeId) {

    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String startTime = dateFormat.format(new Date(statTime));
    String eTime = dateFormat.format(new Date(endTime));

    // This endpoint takes startDate and endDate with no today segment, and its reply is tagged
    // REPONSE_LIST.
    Uri url = RestHelper.URI_PROXY_V2_ATTENDANCE_SCHEDULE_REPORTS.buildUpon()
        .appendQueryParameter("startDate", startTime)
        .appendQueryParameter("endDate", eTime)
        .appendQueryParameter("officeId", String.valueOf(officeId))
        .build();

    Uri uri = Uri.parse(url.toString());

    requestDataWithToken(Request.Method.GET, uri, null, REPONSE_LIST);
  }

  public void getRule(String officeId) {
    // officeId arrives as a String and goes into the query unchanged.
    requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_ATTENDANCE_SCHEDULE_RULE.buildUpon()
        .appendQueryParameter("officeId", officeId)
        .build(), null, GET_RULE);
  }

  @Override protected Object onDataPase(DataWrapper wrapper, int method) {

    // GET and REPONSE_LIST parse without an empty-string check, while GET_RULE skips parsing when
    // the root cell is empty and leaves data unchanged.
    if (wrapper.restResponse.responseBody != null && method == GET) {
      String json = wrapper.restResponse.responseBody.toString();
      wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<PunchCell>>() {
      }.getType());
    } else if (wrapper.restResponse.responseBody != null && method == GET_RULE) {

      String json = RestHelper.getCellJSON(wrapper.restResponse.responseBody, "$");

      if (!TextUtils.isEmpty(json)) {
        wrapper.data = gson.fromJson(json, new TypeToken< List<CheckRule> >(){}.getType());
      }
    } else if (wrapper.restResponse.responseBody != null && method == REPONSE_LIST) {
      String json = wrapper.restResponse.responseBody.toString();
      wrapper.data = gson.fromJson(json, new TypeToken<ResponseData< PageWrap<PunchItem>>>() {
      }.getType());
    }

    return super.onDataPase(wrapper, method);
  }
}
