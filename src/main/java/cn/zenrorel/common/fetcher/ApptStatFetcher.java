/*
 * Turns a JSON reply into a list of AppointmentStat entries. onDataPase takes a fresh wrapper from
 * obtainDataWrapper and extracts the root cell "$" with getCellJSON. When that cell is non-empty,
 * Gson parses it into the list.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.AppointmentStat;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ApptStatFetcher extends RestFetcherWithToken {

    public ApptStatFetcher(Context context) {
        super(context);
    }

    public void go(int lastDate, int numberBefore, int numberAfter, int diff) {
       throw new NullPointerException();
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = obtainDataWrapper();
        if (resp.responseBody != null) {
            String jsonBody = RestHelper.getCellJSON(resp.responseBody, "$");


                // An empty extraction leaves data unset but still returns the wrapper, not null.
                if (!TextUtils.isEmpty(jsonBody)) {
                    List<AppointmentStat> appointmentList = gson.fromJson(jsonBody,
                            new TypeToken<List<AppointmentStat>>() {
                            }.getType());

                    dataWrapper.data = appointmentList;
                }

        }
        return dataWrapper;
    }
}
