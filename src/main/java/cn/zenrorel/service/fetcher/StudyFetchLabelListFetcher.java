/*
 * Requests the label list with a bare POST to the label-list URI and turns the reply's
 * data.labelList array into a List of Label held in a DataWrapper; go() starts the call and
 * onDataPase handles the response.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Label;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.rest.SRestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StudyFetchLabelListFetcher extends RestFetcher {

	public StudyFetchLabelListFetcher(Context context) {
		super(context);
	}
	
	public void go(){
		requestData(Request.Method.POST, SRestHelper.URI_LABEL_LIST, null, null);
	}

	@Override
	protected Object onDataPase(RestResponse response) {
		DataWrapper dw = obtainDataWrapper();
		if (response.responseBody != null) {
			String json = RestHelper.getCellJSON(response.responseBody, "data", "labelList");
			// When the labelList cell is missing or empty, the wrapper goes back with data as
			// obtainDataWrapper left it.
			if (TextUtils.isEmpty(json)) {
				return dw;
			}
			dw.data = (List<Label>)gson.fromJson(json, new TypeToken<List<Label>>(){}.getType());
		}
		return dw;
	}
}
