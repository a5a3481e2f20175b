/*
 * Creates or updates a patient on the proxy patients endpoint, POSTing new records to the
 * collection and PUTting edits to the patient's id path. Both parse overloads turn a reply body
 * into a Patient. When no body came back, they put the RestResponse itself in data so callers can
 * inspect the outcome.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class InsertOrEditCustomerFetcher extends RestFetcherWithToken{

	/**
	 * These codes are private and neither parse method branches on them, so replies to both
	 * requests are parsed alike.
	 */
	private static final int PUT = 1;
	private static final int POST = 0;

	public InsertOrEditCustomerFetcher(Context context) {
		super(context);
	}

	/**
	 * 新增客户
	 * 
	 * @param patient
	 */
    public void post(Patient patient) {
        Uri uri = RestHelper.URI_PROXY_PATIENTS.
                buildUpon().
                build();
        requestDataWithToken(Request.Method.POST, uri, patient.toJSONObject(), POST);
    }
    
	/**
	 * 更新客户
	 */
	public void put(Patient patient) {
		Uri uri = RestHelper.URI_PROXY_PATIENTS.
				buildUpon().
				appendPath(String.valueOf(patient.getId())).
				build();
		requestDataWithToken(Request.Method.PUT, uri, patient.toJSONObject(), PUT);
	}
	
    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = obtainDataWrapper();
        if(resp.responseBody!=null){
            Patient patient = gson.fromJson(resp.responseBody.toString(), Patient.class);
            dataWrapper.data = patient;
        }else{
            // Callers can tell a bodiless reply apart because data then holds a RestResponse
            // rather than a Patient.
            dataWrapper.data = resp;
        }
        return dataWrapper;
    }
    
	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int what) {
	    
		if (dataWrapper.restResponse.responseBody != null) {
			Patient patient = gson.fromJson(dataWrapper.restResponse.responseBody.toString(), 
			        Patient.class);
			dataWrapper.data = patient;
		} else {
		    dataWrapper.data = dataWrapper.restResponse;
		}
		return super.onDataPase(dataWrapper, what);
	}

}
