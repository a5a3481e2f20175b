/*
 * Sends a GET for the appointments of one patient and turns the reply into a typed list. go builds
 * the request, and onDataPase later parses the reply into a DataWrapper holding a
 * List<Appointment>.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ApptsOfPatientFetcher extends RestFetcherWithToken {

	public ApptsOfPatientFetcher(Context context) {
		super(context);
	}

	public ApptsOfPatientFetcher go(long patientId, long officeId) {
		// The URI is the proxy patients base, then the patient id, then the literal segment appts.
		// For example, patient 42 gives .../42/appts.
		Uri uri = RestHelper.URI_PROXY_PATIENTS.buildUpon().appendPath(String.valueOf(patientId)).appendPath("appts").build();
		requestDataWithToken(Request.Method.GET, uri, null);
		return this;
	}

	@Override
	protected Object onDataPase(RestResponse restResponse) {

		DataWrapper<List<Appointment>> dataWrapper = obtainDataWrapper();

		if(restResponse.responseBody != null) {

			String result = RestHelper.getCellJSON(restResponse.responseBody, "$");

			// An empty extracted cell returns null instead of a wrapper, so callers must handle
			// both a null result and a wrapper whose data stays unset because the body was null.
			if(TextUtils.isEmpty(result)) return null;

			dataWrapper.data = gson.fromJson(result, new TypeToken<List<Appointment>>(){}.getType());
		}

		return dataWrapper;
	}
}
