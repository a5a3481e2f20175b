/*
 * Creates or updates an appointment by sending its JSON form to the appointment endpoint with the
 * token helper, then parses the returned body back into an Appointment. post targets the
 * collection URI, and put appends the appointment id as a path segment.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class InsertOrEditApptFetcher extends RestFetcherWithToken {

  public static final int POST = 1;
  public static final int PUT = 2;

  public InsertOrEditApptFetcher(Context context) {
    super(context);
  }

  /**
   * POST is the tag that onDataPase receives.
   */
  public void post(Appointment appointment) {
    requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_APPT.buildUpon().build(),
        appointment.toJSONObject(), POST);
  }

  public void put(Appointment appointment) {
    // The id becomes a path segment through string concatenation, so an id of 42 yields .../42.
    requestDataWithToken(Request.Method.PUT, RestHelper.URI_PROXY_APPT.buildUpon()
        .appendPath(appointment.getId() + "").build(), appointment.toJSONObject(), POST);
  }

  @Override protected Object onDataPase(DataWrapper wrapper, int method) {

    // restResponse is read without a null check, so the parent must supply it here.
    if (wrapper.restResponse.responseBody != null) {

      String appJosn = wrapper.restResponse.responseBody.toString();

      if (!TextUtils.isEmpty(appJosn)) {

        // A parse error is swallowed and data stays unchanged, so the parent still receives the
        // wrapper.
        try {
          Appointment appointment = gson.fromJson(appJosn, Appointment.class);
          wrapper.data = appointment;
        } catch (Exception e) {
        }
      }
    }

    return super.onDataPase(wrapper, method);
  }
}
