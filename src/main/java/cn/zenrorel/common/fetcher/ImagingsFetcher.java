/*
 * Lists the imaging records of one patient from the proxy imaging endpoint, parsing the "$" array
 * of the reply into Imaging objects. There are two parse overloads, one taking the raw
 * RestResponse and one taking a DataWrapper with its request code. Both return null when the "$"
 * cell is empty.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ImagingsFetcher extends RestFetcherWithToken {

	public static final int METHOD_GET = 0;

	public ImagingsFetcher(Context context) {
		super(context);
	}
	
	public void go(long apptId) {
		
	}
	
	public void get(long patientId) {
		Uri uri = RestHelper.URI_PROXY_IMAGINGS.
				buildUpon().
				appendQueryParameter("patientId", String.valueOf(patientId)).
				build();
		// METHOD_GET is 0, the same value as Volley's Request.Method.GET, so it is passed as the
		// HTTP method.
		requestDataWithToken(METHOD_GET, uri, null);
	}
	
	@Override
	protected Object onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = obtainDataWrapper();
		// A missing body yields a wrapper with no data, while an empty "$" cell yields null
		// instead of a wrapper, so callers must handle both.
		if (resp.responseBody != null) {
	        String json = RestHelper.getCellJSON(resp.responseBody, "$");
	        if(TextUtils.isEmpty(json)) {
	            dataWrapper = null;
	        } else {
	            List<Imaging> imagings = gson.fromJson(json, 
	                                new TypeToken<List<Imaging>>() {}.getType());
	            dataWrapper.data = imagings;
	        }
		}
		return dataWrapper;
	}

	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int what) {
		if(dataWrapper.restResponse != null && dataWrapper.restResponse.responseBody != null) {
	        String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
	        if(TextUtils.isEmpty(json)) {
	        	// Returning null here skips the parent's onDataPase, unlike the no-body case,
	        	// which still passes through it.
	        	return null;
	        } else {
	        	List<Imaging> imagings = gson.fromJson(json, 
	        			new TypeToken<List<Imaging>>() {}.getType());
	        	dataWrapper.data = imagings;
	        }
		}
		return super.onDataPase(dataWrapper, what);
	}

}
