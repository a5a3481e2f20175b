/*
 * Parses appointment statistics from responses that arrive without a task id. onDataPase extracts
 * the cell addressed by '$' and decodes it as a list of AppointmentStat.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.AppointmentStat;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ApptStatFetcher extends RestFetcherWithToken {

    public ApptStatFetcher(Context  context){
        super(context);
    }

    // Not supported; always throws.
    public void go(int year,int branch_id,int doctor_id, int operatory_id){
        throw new NullPointerException();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    protected Object onDataPase(RestResponse restResponse) {
        // An empty or null '$' cell returns the wrapper with data unset rather than null.
        DataWrapper dataWrapper = obtainDataWrapper();
        if(restResponse.responseBody != null) {
            String json = RestHelper.getCellJSON(restResponse.responseBody,"$");
            if (TextUtils.isEmpty(json)) return dataWrapper;
            // The TypeToken keeps the List<AppointmentStat> element type for Gson.
            TypeToken pagetKen = new TypeToken<List<AppointmentStat>>() {
            };
            dataWrapper.data = gson.fromJson(json,pagetKen.getType());
        }
        return dataWrapper;
    }
}
