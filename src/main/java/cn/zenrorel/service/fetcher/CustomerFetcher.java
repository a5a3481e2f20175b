/*
 * Loads one Customer by id. get appends the id as a path segment to the customers URI and tags the
 * request GET_BY_ID. onDataPase uses that tag to parse the whole response body into a Customer,
 * then hands the wrapper to the superclass.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.interrogation.Customer;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class CustomerFetcher extends RestFetcherWithToken{

	public CustomerFetcher(Context context) {
		super(context);
	}
	
	public static final int GET_BY_ID = 1;
	
	public void get(long id){
		Uri uri = RestHelper.URI_PROXY_MARKETCENTER_CUSTOMERS.buildUpon().appendPath(String.valueOf(id)).build();
		requestDataWithToken(Request.Method.GET, uri, null, GET_BY_ID);
	}
	
	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int what) {
		RestResponse restResponse = dataWrapper.restResponse;
		if(restResponse.responseBody != null){
			switch(what){
			case GET_BY_ID:
				String str = restResponse.responseBody.toString();
				// A body whose text is empty leaves data unset instead of passing an empty string
				// to Gson.
				if(!TextUtils.isEmpty(str)){
					dataWrapper.data = gson.fromJson(str, Customer.class);
				}
				break;
			}
		}
		return super.onDataPase(dataWrapper,what);
	}
}
