/*
 * Requests finance statistics for a time window and parses the "$" cell of the reply into a List
 * of Income before passing the wrapper to the superclass.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Income;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FinanceIncomeFetcher extends RestFetcherWithToken{

	public FinanceIncomeFetcher(Context context) {
		super(context);
	}
	
	public static final int GET  = 1;
	
	public void get(long startDateTime , long endDateTime){
		// The epoch-millisecond bounds become zone-less strings in the device's default time zone.
		// For example, 0 ms on a device set to UTC becomes 1970-01-01T00:00:00. The string carries
		// no offset, so the device zone decides which instant the server receives.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String startTime = sdf.format(new Date(startDateTime));
		String endTime = sdf.format(new Date(endDateTime));

		Uri new_uri = RestHelper.URI_PROXY_FINANCE_STATS.buildUpon()
				.appendQueryParameter("startTime", startTime)
				.appendQueryParameter("endTime", endTime)
				.build();
		requestDataWithToken(Request.Method.GET, new_uri, null,GET);
	}
	
	@Override
	protected Object onDataPase(DataWrapper dataWrapper , int what) {
		String value = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
		if(!TextUtils.isEmpty(value)){
			List<Income> list = gson.fromJson(value, new TypeToken<List<Income>>(){}.getType());
			dataWrapper.data = list;
		}
		return super.onDataPase(dataWrapper,what);
	}
}
