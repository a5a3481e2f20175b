/*
 * Turns a token-authenticated REST response into a list of Patient objects, read from the "$" cell
 * of the JSON body and carried in a DataWrapper, with the phone number exposed through an accessor
 * backed by a package-private field.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CustomerByPhoneNumberFetcher extends RestFetcherWithToken{

	public CustomerByPhoneNumberFetcher(Context context) {
		super(context);
	}

	public void go(String phoneNumber){
	}
	
	String _phoneNumber;
	
	public String phoneNumber() {
		return _phoneNumber;
	}

	@Override
	protected Object onDataPase(RestResponse restResponse) {
		DataWrapper dw = obtainDataWrapper();
		
		if(restResponse.responseBody != null){
			String value = RestHelper.getCellJSON(restResponse.responseBody, "$");
			// An empty or missing "$" cell returns the wrapper without setting data, so Gson is
			// never handed an empty string.
			if(TextUtils.isEmpty(value)) return dw;
			List<Patient> list = gson.fromJson(value, new TypeToken<List<Patient>>(){}.getType());
			dw.data = list;
		}
		
		return dw;
	}

}
