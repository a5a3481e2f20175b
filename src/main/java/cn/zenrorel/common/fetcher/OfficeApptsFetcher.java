/*
 * Requests the appointments that fall in a time range and parses the reply into a list of
 * Appointment. go turns the two millisecond bounds into date strings and puts them in the search
 * query. onDataPase reads the root JSON value and deserializes it, and leaves data null when there
 * is no body or the extracted text is empty.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * 取得指定诊所指定的某段时间范围内的挂号记录。 参数:
 * <li>startTime <b>(*required)</b> 这段时间的开始时间
 * <li>endTime<b>(*required)</b> 表示这段时间的结束时间
 */
public class OfficeApptsFetcher extends RestFetcherWithToken {

	public OfficeApptsFetcher(Context context) {
		super(context);
	}

	public void go(long startTime, long endTime) {

		// Both bounds are epoch milliseconds, and both are formatted with the shared RestHelper
		// date format.
		String startTimeStr = RestHelper.DATE_FORMAT.format(new Date(startTime));
		String endTimeStr = RestHelper.DATE_FORMAT.format(new Date(endTime));

		// The query always carries isCancelled=false, so this method cannot ask for cancelled
		// appointments.
		Uri uri = RestHelper.URI_APPTS_SEARCH.buildUpon().appendQueryParameter("startTime", startTimeStr)
				.appendQueryParameter("endTime", endTimeStr).appendQueryParameter("isCancelled", "false").build();

		requestDataWithToken(0, uri, null);
	}

	@Override
	protected Object onDataPase(RestResponse resp) {
		DataWrapper dataWrapper = obtainDataWrapper();

		if (resp.responseBody != null) {

			String ret = RestHelper.getCellJSON(resp.responseBody, "$");
			
			if(!TextUtils.isEmpty(ret)){
				// The anonymous TypeToken subclass keeps the generic List<Appointment> type at
				// runtime, so Gson builds Appointment elements rather than plain maps.
				Type apptsType = new TypeToken<List<Appointment>>(){}.getType();
				List<Appointment> appts = gson.fromJson(ret, apptsType);
								
				dataWrapper.data = appts;
			}
		}

		return dataWrapper;
	}

}
