/*
 * Fetches finance statistics for a time range and decodes them into a List<Income>.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Income;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

public class FinanceIncomeFetcher extends RestFetcherWithToken {
    //搜索
    public static final int GET = 1;

    public FinanceIncomeFetcher(Context context) {
        super(context);
    }

    /***
     * @param start
     * @param end
     */
    public void get(long start, long end) {

        // start and end are epoch milliseconds. They are turned into text with the shared
        // RestHelper.DATE_FORMAT and become the startTime and endTime query values.
        String beginTime = RestHelper.DATE_FORMAT.format(new Date(start));
        String endTime = RestHelper.DATE_FORMAT.format(new Date(end));

        Uri uri = RestHelper.URI_PROXY_FINANCE_STATS.buildUpon().appendQueryParameter("startTime", beginTime)
                .appendQueryParameter("endTime", endTime).build();
        this.requestDataWithToken(Request.Method.GET, uri, null, GET);

    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        RestResponse resp = dataWrapper.restResponse;
        // The "$" cell is decoded through a TypeToken to keep the Income element type. An empty
        // cell leaves data unset, and the base parse runs in both cases.
        String json = RestHelper.getCellJSON(resp.responseBody, "$");
        if (!TextUtils.isEmpty(json)) {
            List<Income> incomes = this.gson.fromJson(json, new TypeToken<List<Income>>() {
            }.getType());
            dataWrapper.data = incomes;
        }
        return super.onDataPase(dataWrapper, what);
    }

}
