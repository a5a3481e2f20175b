/*
 * Loads a patient's follow-ups with a token GET to patients/{id}/followups and publishes them as a
 * List<Followup> inside a DataWrapper. go returns the fetcher so calls can be chained.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ReviewsFetcher extends RestFetcherWithToken {

	public ReviewsFetcher(Context context) {
		super(context);
	}

	public ReviewsFetcher go(long patientId) {
		// For patientId 42 the path ends in /42/followups.
		Uri uri = RestHelper.URI_PROXY_PATIENTS.buildUpon().appendPath(String.valueOf(patientId))
                .appendPath("followups").build();

		requestDataWithToken(Request.Method.GET, uri, null);

		return this;
	}

	@Override
	protected Object onDataPase(RestResponse rr) {
		DataWrapper dw = obtainDataWrapper();
		if (rr.responseBody != null) {
			String wrappedJSON = RestHelper.getCellJSON(rr.responseBody, "$");

			// An empty "$" cell publishes null, the same value listeners get when a request
			// starts.
			if (TextUtils.isEmpty(wrappedJSON))
				return null;

			Type t = new TypeToken<List<Followup>>() {
			}.getType();

			List<Followup> data = gson.fromJson(wrappedJSON, t);

			dw.data = data;
		}
		return dw;
	}
}
