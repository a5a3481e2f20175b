/*
 * Searches an office's schedules between two dates with a token POST on the what-tagged path. The
 * reply is handled in onDataPase(DataWrapper, int) on the main thread, where the "$" cell becomes
 * a List<Schedule>.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFetcher extends RestFetcherWithToken {

	public static final int POST = 1;

	public ScheduleFetcher(Context context) {
		super(context);
	}

	public void post(long officeId, Date startDate, Date endDate) {
		String start = RestHelper.getDateString(startDate);
		String end = RestHelper.getDateString(endDate);

		try {
			// Starting from this literal keeps an explicit "doctorIds": null in the body, since
			// JSONObject.put with a null value removes the key instead.
			JSONObject jsonObject = new JSONObject("{\"doctorIds\":null}");
			jsonObject.put("officeId", officeId);
            jsonObject.put("startDate", start);
			jsonObject.put("endDate", end);

            requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_SCHEDULE_SEARCH,
					jsonObject, POST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    protected Object onDataPase(DataWrapper wrapper, int what) {
		RestResponse rr = wrapper.restResponse;
        if(what == POST) {
			String wrappedJSON = RestHelper.getCellJSON(rr.responseBody, "$");

			// An empty or missing cell leaves wrapper.data as obtained, and the base method
			// returns the wrapper as is.
			if (!TextUtils.isEmpty(wrappedJSON)) {
				Type t = new TypeToken<List<Schedule>>() {
				}.getType();

				List<Schedule> data = gson.fromJson(wrappedJSON, t);

				wrapper.data = data;
			}
		}

        return super.onDataPase(wrapper, what);
    }
}
