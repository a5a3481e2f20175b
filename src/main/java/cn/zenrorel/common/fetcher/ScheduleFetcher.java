/*
 * Searches an office's schedules between two dates with a token POST under what code POST, and
 * parses the "$" array of the reply into a list of Schedule.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFetcher extends RestFetcherWithToken {
    public static final int POST = 1;

    public ScheduleFetcher(Context context) {
        super(context);
    }

    public void post(long officeid, Date start, Date end) {
        // Both dates are formatted by RestHelper.getDateString before going into the body.
        String startTime = RestHelper.getDateString(start);
        String endTime = RestHelper.getDateString(end);
        try {
            // Parsing this text stores JSON null, so the body carries "doctorIds":null; putting a
            // Java null with put would drop the key.
            JSONObject body = new JSONObject("{\"doctorIds\":null}");
            body.put("officeId", officeid);
            body.put("startDate", startTime);
            body.put("endDate", endTime);
            requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_SCHEDULE_SEARCH, body, POST);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object onDataPase(DataWrapper resp, int what) {
        RestResponse restResponse = resp.restResponse;
        DataWrapper<List<Schedule>> dataWrapper = resp;
        // Only POST replies are parsed; any other what code passes the wrapper on untouched.
        switch (what) {
            case POST:
                String json = RestHelper.getCellJSON(restResponse.responseBody, "$");
                // An empty or missing "$" leaves data unset rather than an empty list.
                if (!TextUtils.isEmpty(json)) {
                    List<Schedule> schedules = gson.fromJson(json, new TypeToken<List<Schedule>>() {
                    }.getType());
                    dataWrapper.data = schedules;
                }
                break;
        }
        return super.onDataPase(dataWrapper, what);
    }
}
