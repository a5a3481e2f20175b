/*
 * Creates or updates an appointment on the proxy appointment endpoint: post sends the appointment
 * JSON to the collection, and put sends it to the appointment's id path. Either reply body is
 * parsed back into an Appointment and placed on the wrapper before the parent parse runs.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

public class InsertOrEditApptFetcher extends RestFetcherWithToken {

	public static final int PUT = 2;
	public static final int POST = 1;

	public InsertOrEditApptFetcher(Context context) {
		super(context);
	}

	/**
	 * 新增预约
	 */
	public void post(Appointment appt) {

		Uri uri = RestHelper.URI_PROXY_APPT.buildUpon()
				.build();
		requestDataWithToken(Request.Method.POST, uri, appt.toJSONObject(), POST);
	}

	/**
	 * 更新预约
	 */
	public void put(Appointment appt) {
		// The id is appended as text, so an id of 42 targets the appointment URL followed by /42.
		Uri uri = RestHelper.URI_PROXY_APPT.
				buildUpon().
				appendPath(appt.getId() + "").
				build();
		requestDataWithToken(Request.Method.PUT, uri, appt.toJSONObject(), POST);
	}
	
    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody != null) {
        	String json = dataWrapper.restResponse.responseBody.toString();
        	if(!TextUtils.isEmpty(json)) {
		            // A body that Gson cannot map to Appointment is swallowed, leaving data
		            // unassigned, so callers see a wrapper without an appointment rather than an
		            // exception.
		            try { 
		                Appointment appointment = gson.fromJson(json, Appointment.class);
		                dataWrapper.data = appointment;
		            } catch (Exception e) {
		            	
		            }
	         }
        }
        return super.onDataPase(dataWrapper, what);
    }

}
