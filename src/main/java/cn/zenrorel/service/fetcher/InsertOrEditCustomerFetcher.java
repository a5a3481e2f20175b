/*
 * Creates or updates a patient record through the patients endpoint and parses the reply into a
 * Patient bean. post sends to the collection URI, and put appends the patient id; each passes its
 * own private tag. Both parse hooks follow one rule: a body becomes a Patient through Gson, and a
 * missing body puts the raw response itself into data.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class InsertOrEditCustomerFetcher extends RestFetcherWithToken {

  /**
   * Private tags handed to requestDataWithToken; neither parse hook here branches on them.
   */
  private static final int POST = 0;
  private static final int PUT = 1;


  public InsertOrEditCustomerFetcher(Context context) {
    super(context);
  }

  public void post(Patient patient){

    requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_PATIENTS.buildUpon()
            .build(), patient.toJSONObject(), POST);

  }

  public void put(Patient patient){

    requestDataWithToken(Request.Method.PUT, RestHelper.URI_PROXY_PATIENTS.buildUpon()
            .appendPath(String.valueOf(patient.getId()))
            .build(), patient.toJSONObject(), PUT);

  }

  @Override protected Object onDataPase(RestResponse response) {

    DataWrapper wrapper = obtainDataWrapper();

    if( response.responseBody != null ){
      wrapper.data = gson.fromJson(response.responseBody.toString(), Patient.class);

    }else{
      // With no body, data holds the RestResponse, so callers must check its type before casting
      // it to Patient.
      wrapper.data = response;

    }

    return wrapper;
  }

  @Override protected Object onDataPase(DataWrapper wrapper, int method) {


    // Applies the same body-or-response rule as the single-argument hook before the parent
    // finishes the wrapper; restResponse is dereferenced without a null check.
    if( wrapper.restResponse.responseBody != null ){
      wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), Patient.class);

    }else{
      wrapper.data = wrapper.restResponse;

    }

    return super.onDataPase(wrapper, method);
  }
}
