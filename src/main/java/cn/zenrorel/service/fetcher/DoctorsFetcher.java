/*
 * Fetches staff lists from two endpoints and parses them by request tag. getById targets the older
 * staff URI and yields a List of Doctor from the "$" cell, while getByIdV2 targets the v2 URI and
 * yields a List of Staff_V2 from the "data" cell. go issues a request with no tag and no office
 * filter. The single-argument onDataPase stores the "$" cell as a raw JSON string, or the whole
 * RestResponse when there is no body.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Staff_V2;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DoctorsFetcher extends RestFetcherWithToken{

	public DoctorsFetcher(Context context) {
		super(context);
	}

	public void go(){
		Uri uri = RestHelper.URI_PROXY_STAFFS.buildUpon().build();
		requestDataWithToken(Request.Method.GET, uri, null);
	}
	
	public void getById(long officeId){
		Uri uri = RestHelper.URI_PROXY_STAFFS.buildUpon().
				appendQueryParameter("officeId",String.valueOf(officeId)).
				build();
		requestDataWithToken(Request.Method.GET, uri, null ,WHAT_DOCTORS  );
	}
	
	public void getByIdV2(long officeId){
		Uri uri = RestHelper.URI_PROXY_V2_STAFFS.buildUpon().
				appendQueryParameter("officeId",String.valueOf(officeId)).
				build();
		requestDataWithToken(Request.Method.GET, uri, null ,WHAT_DOCTORS_V2  );
	}
	
	/**
	 * These are the tags compared in onDataPase. Any tag other than WHAT_DOCTORS, not just
	 * WHAT_DOCTORS_V2, is parsed as the v2 shape.
	 */
	private final static int WHAT_DOCTORS = 100;
	private final static int WHAT_DOCTORS_V2 = 1001;
	
	@Override
	protected Object onDataPase(RestResponse restResponse){
		DataWrapper dw = obtainDataWrapper();
		if(restResponse.responseBody != null){
			String value = RestHelper.getCellJSON(restResponse.responseBody, "$");
			dw.data = value;
		}else{
			dw.data = restResponse;
		}
		return dw;
	}
	
	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int what) {
		if(dataWrapper.restResponse.responseBody != null){
			if(what == WHAT_DOCTORS){
				String value = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
				List<Doctor> list = gson.fromJson(value, new TypeToken<List<Doctor>>(){}.getType());
				dataWrapper.data = list;
			}else{
				String value = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
				List<Staff_V2> list = gson.fromJson(value, new TypeToken<List<Staff_V2>>(){}.getType());
				dataWrapper.data = list;
			}
		}
			
		return dataWrapper;
	}
	
}
