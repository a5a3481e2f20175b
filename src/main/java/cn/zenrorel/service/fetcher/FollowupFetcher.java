/*
 * Loads follow-up records either as a list for a time window or singly by id, tagging each request
 * so onDataPase knows which shape to parse. GET reads the "$" cell into a List of Followup, and
 * GET_BY_ID parses the whole body into one Followup. Both paths end in the superclass handler.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FollowupFetcher extends RestFetcherWithToken{

	public FollowupFetcher(Context context) {
		super(context);
	}

	public static final int GET = 0;
	public static final int GET_BY_ID = 1;


	public void get(long startDateTime , long endDateTime){
		// Times are formatted in the device's default zone with no offset in the string, the same
		// format the finance stats request uses.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String startTime = sdf.format(new Date(startDateTime));
		String endTime = sdf.format(new Date(endDateTime));

		Uri new_uri = RestHelper.URI_PROXY_FOLLOWUP.buildUpon()
				.appendQueryParameter("startTime", startTime)
				.appendQueryParameter("endTime", endTime)
				.build();
		requestDataWithToken(Request.Method.GET, new_uri, null,GET);
	}
	
	public void getById(long id){
		Uri new_uri = RestHelper.URI_PROXY_FOLLOWUP.buildUpon().appendPath(String.valueOf(id)).build();
		requestDataWithToken(Request.Method.GET, new_uri, null,GET_BY_ID);
	}
	
	@Override
	protected Object onDataPase(DataWrapper dataWrapper , int what) {
		RestResponse restResponse = dataWrapper.restResponse;
		switch(what){
		case GET:
			// For the list case, data stays unset when the "$" cell is empty or absent.
			String value = RestHelper.getCellJSON(restResponse.responseBody, "$");
			if(!TextUtils.isEmpty(value)){
				List<Followup> list = gson.fromJson(value, new TypeToken<List<Followup>>(){}.getType());
				dataWrapper.data = list;
			}
			break;
		case GET_BY_ID:
			if(restResponse.responseBody != null)
				dataWrapper.data = gson.fromJson(restResponse.responseBody.toString(), Followup.class);
			break;
		}
		return super.onDataPase(dataWrapper,what);
	}
}
