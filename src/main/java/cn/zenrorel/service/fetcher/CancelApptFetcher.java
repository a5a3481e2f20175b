/*
 * Cancels one appointment with a DELETE and hands back the raw response body.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class CancelApptFetcher extends RestFetcherWithToken {
	
	public CancelApptFetcher(Context context) {
		super(context);
	}

	/**
	 * 取消预约
	 *
	 */
	public void go( long apptId,long officeId) {
		// The URI is the proxy appointment base, then the appointment id as a path segment, with
		// officeId as a query parameter. For example, id 7 and office 3 give .../7?officeId=3.
		Uri uri = RestHelper.URI_PROXY_APPT.buildUpon()
				.appendPath(String.valueOf(apptId))
				.appendQueryParameter("officeId",
						String.valueOf(officeId)).build();
		
		requestDataWithToken(Request.Method.DELETE, uri, null);
	}
	
	@Override
	protected Object onDataPase(RestResponse restResponse) {
		
		DataWrapper<Object> dataWrapper = obtainDataWrapper();
		
		if(restResponse.responseBody != null) {
			// The body is passed through unparsed. With no body, data stays unset.
			dataWrapper.data = restResponse.responseBody;
		}
		
		return dataWrapper;
	}

}
