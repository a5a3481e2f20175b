/*
 * Loads appointments over a time range, loads one appointment by id or a pending list, and
 * confirms an appointment, then parses each reply. Range and pending requests format millisecond
 * times with RestHelper.DATE_FORMAT as query parameters, and id-based calls add the id as a path
 * segment. The RestResponse overload parses a plain list. The (DataWrapper, int) overload uses the
 * request code to parse a single Appointment, a pending list or a ResponseData<Appointment>. Both
 * list parses drop entries whose id is 0.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApptsFetcher extends RestFetcherWithToken {

    /**
     * Request codes matched in onDataPase(DataWrapper, int) to choose the reply shape.
     */
    public static int BY_ID = 0x0001_0001;
    public static int BY_PENDING = 0x0001_0002;
    public static int BY_CONFIRM = 0x00010003;


    public ApptsFetcher(Context context) {
        super(context);
    }

    /**
     * Both times are epoch milliseconds, turned into Date and formatted with
     * RestHelper.DATE_FORMAT.
     */
    public void go(long startTime, long endTime) {
        String start = RestHelper.DATE_FORMAT.format(new Date(startTime));
        String end = RestHelper.DATE_FORMAT.format(new Date(endTime));

        Uri uri = RestHelper.URI_PROXY_APPT.buildUpon()
                .appendQueryParameter("startTime", start)
                .appendQueryParameter("endTime", end)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null);
    }

    public void getById(long id) {
        // id + "" yields the decimal id, so id 42 adds the path segment 42.
        Uri uri = RestHelper.URI_PROXY_APPT.buildUpon()
                .appendPath(id +"")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, BY_ID);
    }

    public void getPendings(long startTime, long endTime) {
        String start = RestHelper.DATE_FORMAT.format(new Date(startTime));
        String end = RestHelper.DATE_FORMAT.format(new Date(endTime));

        Uri uri = RestHelper.URI_PROXY_APPT_PENDING.buildUpon()
                .appendQueryParameter("startTime", start)
                .appendQueryParameter("endTime", end)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, BY_PENDING);
    }

    public void confirmAppt(long id){
        // PUT to the appointment path plus confirm; id 42 ends in 42/confirm.
        Uri uri = RestHelper.URI_PROXY_APPT.buildUpon()
                .appendPath(id +"").appendPath("confirm")
                .build();
        requestDataWithToken(Request.Method.PUT, uri, null, BY_CONFIRM);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = obtainDataWrapper();
        if (resp.responseBody != null) {
            String jsonBody = RestHelper.getCellJSON(resp.responseBody, "$");
            if (!TextUtils.isEmpty(jsonBody)) {
                List<Appointment> appointmentList = gson.fromJson(jsonBody,
                        new TypeToken<List<Appointment>>() {
                        }.getType());

                List<Appointment> respAppt = new ArrayList<Appointment>();
                // Keeps only entries with a non-zero id. Ids 3, 0, 8 give a list of 3 and 8.
                for (Appointment appt : appointmentList) {
                    if (appt.getId() != 0) {
                        respAppt.add(appt);
                    }
                }
                dataWrapper.data = respAppt;
            }
        }
        return dataWrapper;
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody != null && what== BY_ID) {
            // BY_ID parses the whole body as one Appointment without the getCellJSON extraction.
            String jsonBody = dataWrapper.restResponse.responseBody.toString();
            Appointment appointment = gson.fromJson(jsonBody, Appointment.class);

            dataWrapper.data = appointment;
        } else  if (dataWrapper.restResponse.responseBody != null && what== BY_PENDING) {
            String jsonBody = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
            // An empty extraction leaves data unset and still returns the wrapper.
            if (!TextUtils.isEmpty(jsonBody)) {
                List<Appointment> appointmentList = gson.fromJson(jsonBody,
                        new TypeToken<List<Appointment>>() {
                        }.getType());

                List<Appointment> respAppt = new ArrayList<Appointment>();
                for (Appointment appt : appointmentList) {
                    if (appt.getId() != 0) {
                        respAppt.add(appt);
                    }
                }
                dataWrapper.data = respAppt;
            }

        }else  if (dataWrapper.restResponse.responseBody != null && what== BY_CONFIRM) {
            String jsonBody = dataWrapper.restResponse.responseBody.toString();
            // The confirm reply is read as a ResponseData envelope holding an Appointment.
            ResponseData<Appointment> reponseData = gson.fromJson(jsonBody,
                    new TypeToken<ResponseData<Appointment>>() {}.getType());

            dataWrapper.data = reponseData;
        }


        // Called for every code, after any parse above has set data.
        return super.onDataPase(dataWrapper, what);
    }
}
