/*
 * Sends an authenticated DELETE for one follow-up record under a given office and returns the
 * response unparsed.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class DeleteReviewFetcher extends RestFetcherWithToken{

	public DeleteReviewFetcher(Context context) {
		super(context);
	}

	public void go(long id , long officeId){
		Uri uri =RestHelper.URI_PROXY_FOLLOWUP.buildUpon().appendPath(String.valueOf(id)).appendQueryParameter("officeId", String.valueOf(officeId)).build();
		requestDataWithToken(Request.Method.DELETE, uri, null);
	}

	@Override
	protected Object onDataPase(RestResponse restResponse) {
		DataWrapper dataWrapper = obtainDataWrapper();
		// The raw RestResponse is attached so the receiver can judge the outcome from it; a delete
		// parses nothing into data.
		dataWrapper.restResponse = restResponse;
		return dataWrapper;
	}
	
	
}
