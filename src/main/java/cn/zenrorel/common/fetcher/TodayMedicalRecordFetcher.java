/*
 * Fetches today's medical record filtered by taskStatus with a token-carrying GET, and parses the
 * object under data into a TodayMedicalRecord.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.TodayMedicalRecord;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONException;

public class TodayMedicalRecordFetcher extends RestFetcherWithToken {
	
	public static final int WHAT_NOT = 0;
	public static final int WHAT_HAS = 1;
	
	public TodayMedicalRecordFetcher(Context context) {
		super(context);
	}
	
	public void get(int taskStatus){
		Uri uri = RestHelper.URI_PROXY_TODAY_MEDICAL_RECORD.buildUpon()
				.appendQueryParameter("taskStatus", String.valueOf(taskStatus))
				.build();
		// taskStatus is also passed as the request value, but onDataPase ignores that value and
		// parses every response the same way.
		requestDataWithToken(Request.Method.GET, uri, null, taskStatus);
	}

	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int value) {
		if (dataWrapper.restResponse.responseBody!=null) {
			// getJSONObject throws when data is missing or is not an object; the exception is
			// logged, data is set to null, and the parent still runs.
			try {
				String json = dataWrapper.restResponse.responseBody.getJSONObject("data").toString();
				TodayMedicalRecord record = gson.fromJson(json, TodayMedicalRecord.class);
				dataWrapper.data = record;
			} catch (JSONException e) {
				e.printStackTrace();
				dataWrapper.data = null;
			}
		}
		return super.onDataPase(dataWrapper, value);
	}
}
