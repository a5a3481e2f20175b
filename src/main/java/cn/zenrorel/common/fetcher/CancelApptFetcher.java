/*
 * Cancels an appointment with an authenticated DELETE and hands back the raw response body as
 * data.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class CancelApptFetcher extends RestFetcherWithToken {

	public CancelApptFetcher(Context context) {
		super(context);
	}

	public void go(long appt_id, long office_id) {

		// For appt_id 42 and office_id 7, the request targets the appointment URI plus
		// "/42?officeId=7".
		Uri uri = RestHelper.URI_PROXY_APPT.buildUpon().appendPath(String.valueOf(appt_id))
				.appendQueryParameter("officeId", String.valueOf(office_id)).build();

		this.requestDataWithToken(Request.Method.DELETE, uri, null);

	}

	@Override
	protected Object onDataPase(RestResponse resp) {
		DataWrapper dataWrapper = this.obtainDataWrapper();

		// A null body leaves data unset.
		if (resp.responseBody != null) {
			dataWrapper.data = resp.responseBody;

		}
		return dataWrapper;

	}

}
