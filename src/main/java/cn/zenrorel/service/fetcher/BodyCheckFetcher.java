/*
 * onDataPase parses a reply body into a single BodyCheck held in a DataWrapper. go returns the
 * fetcher itself so calls can be chained.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestResponse;

public class BodyCheckFetcher extends RestFetcherWithToken {

	public BodyCheckFetcher(Context context) {
		super(context); 
	}

	public BodyCheckFetcher go(long checkId) {
		return this;
	}
	
	@Override
	protected Object onDataPase(RestResponse restResponse) {
		
		DataWrapper<BodyCheck> dataWrapper = obtainDataWrapper();
		
		// A null body leaves data unset but still returns the wrapper, rather than returning null.
		if(restResponse.responseBody != null) {
			dataWrapper.data = gson.fromJson(restResponse.responseBody.toString(), BodyCheck.class);
		}
		
		return dataWrapper;
	}
	
}
