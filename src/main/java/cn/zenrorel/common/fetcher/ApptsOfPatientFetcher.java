/*
 * Requests all appointments of one patient and parses the reply into a list of Appointment. go
 * builds the patients URI from the patient id plus an appts segment, and returns this so calls can
 * be chained. The doctorId argument does not enter the URI.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ApptsOfPatientFetcher extends RestFetcherWithToken {

    public ApptsOfPatientFetcher(Context context) {
        super(context);
    }

    public ApptsOfPatientFetcher go(long patientId, long doctorId) {
        Uri uri = RestHelper.URI_PROXY_PATIENTS.buildUpon().appendPath(String.valueOf(patientId)).appendPath("appts").build();
        requestDataWithToken(Request.Method.GET, uri, null);
        return this;
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = obtainDataWrapper();
        if (resp.responseBody != null) {
            String jsonBody = RestHelper.getCellJSON(resp.responseBody, "$");

            // An empty extraction returns null instead of a wrapper. Unlike ApptsFetcher, entries
            // with id 0 are kept in the list.
            if (TextUtils.isEmpty(jsonBody)) {
                dataWrapper = null;
            } else {
                List<Appointment> appointmentList = gson.fromJson(jsonBody,
                        new TypeToken<List<Appointment>>() {
                        }.getType());
                dataWrapper.data = appointmentList;
            }
        }
        return dataWrapper;
    }
}
