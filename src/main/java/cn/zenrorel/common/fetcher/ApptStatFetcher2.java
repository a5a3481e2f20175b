/*
 * Requests appointment statistics for a date range, for one doctor or for several doctors and an
 * operator, and parses each reply into a list of AppointmentStat. The month form of go turns a
 * year and month into a one-month range and calls the date-range form with doctor 0. That form
 * adds a valid path segment when asked. getMulti builds a comma-joined doctor id list on the multi
 * URI. Both onDataPase overloads extract the root cell with getCellJSON and parse it with Gson.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.AppointmentStat;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApptStatFetcher2 extends RestFetcherWithToken {
    public static final int VALID = 1;
    public static final int MULTI = 2;
    /**
     * Hold the year and month of the latest go(int, int) call. Calling go(Date, ...) directly
     * leaves them unchanged.
     */
    public int year;
    public int month;
    public ApptStatFetcher2(Context context) {
        super(context);
    }

    public void go(int year,int month) {
        this.year = year;
        this.month = month;

        // Calendar months count from zero, so month 0 is January. Day 1 at 00:00:00 with
        // milliseconds cleared is the exact start of that month in the default time zone.
        Calendar c = Calendar.getInstance();
        c.set(year,month,1,0,0,0);
        c.set(Calendar.MILLISECOND,0);
        Date start = c.getTime();

        // Adding one month rolls over the year when needed: month 11 gives the first of December
        // to the first of January of the next year. The end is the next month's start, so the
        // range covers the whole month.
        c.add(Calendar.MONTH, 1);
        Date end = c.getTime();

        go(start, end, 0, false);
    }

    public void go(Date start, Date end, long doctorId, boolean valid){
        String startTime = RestHelper.DATE_FORMAT.format(start);
        String endTime = RestHelper.DATE_FORMAT.format(end);

        Uri.Builder builder = RestHelper.URI_PROXY_APPT_STATUS.buildUpon();

        // When valid is true, the path segment valid is added before the query parameters. Either
        // way, doctorId is sent as a decimal string, 0 from the month form.
        if (valid) {
            builder.appendPath("valid");
            Uri uri = builder.appendQueryParameter("startTime", startTime)
                    .appendQueryParameter("endTime", endTime)
                    .appendQueryParameter("doctorId",String.valueOf(doctorId))
                    .build();
            requestDataWithToken(Request.Method.GET, uri, null);
        } else {
            Uri uri = builder.appendQueryParameter("startTime", startTime)
                    .appendQueryParameter("endTime", endTime)
                    .appendQueryParameter("doctorId",String.valueOf(doctorId))
                    .build();
            requestDataWithToken(Request.Method.GET, uri, null, VALID);
        }
    }

    public void getMulti(Date start, Date end, boolean isAll, List<Doctor> doctors, long operator){
        String startTime = RestHelper.DATE_FORMAT.format(start);
        String endTime = RestHelper.DATE_FORMAT.format(end);

        Uri.Builder builder = RestHelper.URI_PROXY_APPT_STATUS_MULTI.buildUpon();

        // Stays empty when isAll is true, so doctorIds goes out as an empty value.
        String doctorids = "";
        if(!isAll) {
            for (Doctor doctor : doctors) {
                // Puts a comma before every id except the first. Doctors with ids 5, -1 and 7 give
                // "5,0,7".
                if (!TextUtils.isEmpty(doctorids)) {
                    doctorids += ",";
                }
                long id = doctor.getId();

                // An id of -1 is sent as 0.
                if (doctor.getId() == - 1) {
                    id = 0;
                }
                doctorids += id;
            }
        }

        Uri uri = builder.appendQueryParameter("startTime", startTime)
                .appendQueryParameter("endTime", endTime)
                .appendQueryParameter("doctorIds", doctorids)
                .appendQueryParameter("operatoryIds", operator == 0 ? "" : String.valueOf(operator))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, VALID);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = obtainDataWrapper();
        if (resp.responseBody != null) {
            String jsonBody = RestHelper.getCellJSON(resp.responseBody, "$");
            if (TextUtils.isEmpty(jsonBody)) {
                // An empty extraction returns null instead of a wrapper, so callers must handle a
                // null result.
                dataWrapper = null;
            } else {
                List<AppointmentStat> appointmentList = gson.fromJson(jsonBody,
                        new TypeToken<List<AppointmentStat>>() {
                        }.getType());

                dataWrapper.data = appointmentList;
            }
        }
        return dataWrapper;
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // The VALID and MULTI branches parse identically into List<AppointmentStat>. This overload
        // returns the wrapper directly instead of calling the parent.
        if (dataWrapper.restResponse.responseBody != null && what == VALID) {
            String jsonBody = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");

            List<AppointmentStat> appointmentList = gson.fromJson(jsonBody,
                    new TypeToken<List<AppointmentStat>>() {
                    }.getType());

            dataWrapper.data = appointmentList;


        } else if (dataWrapper.restResponse.responseBody != null && what == MULTI) {
            String jsonBody = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");

            List<AppointmentStat> appointmentList = gson.fromJson(jsonBody,
                    new TypeToken<List<AppointmentStat>>() {
                    }.getType());

            dataWrapper.data = appointmentList;


        }
        return dataWrapper;
    }
}
