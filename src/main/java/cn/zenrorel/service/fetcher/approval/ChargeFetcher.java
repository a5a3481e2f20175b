/*
 * Requests charge-order data over authenticated REST calls and turns each reply into a typed
 * result. Each public method builds a GET URI and passes a response code to requestDataWithToken,
 * which carries it back into onDataPase; that method picks the Gson target type by the code, then
 * hands the wrapper to the parent class.
 */
package cn.zenrorel.service.fetcher.approval;

import android.content.Context;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.ChargeWrap;
import cn.zenrorel.service.bean.charge.ChargeSimple;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;

import java.util.List;

public class ChargeFetcher extends RestFetcherWithToken {
    /**
     * These codes are matched only in this class's onDataPase, and other fetchers reuse the same
     * numbers for different shapes.
     */
    public static final int RESPONSE_DETAIL = 0x01;
    public static final int RESPONSE_LIST = 0x02;
    public static final int RESPONSE_LIST_UNWRAP = 0x03;

    public ChargeFetcher(Context context) { super(context); }

    public void getChargeDetail(long id) {
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_CHARGE_ORDER.buildUpon().appendPath(String.valueOf(id)).build(), null ,RESPONSE_DETAIL);
    }

    public void getPatientCharge(long id, int pageIndex, int pageSize) {
        // For id 7, page 1 and size 20, this appends /7/charge-order?pageIndex=1&pageSize=20 to
        // the patients URI, and the reply is parsed as one page of ChargeSimple.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_PATIENTS.buildUpon().appendPath(String.valueOf(id)).appendPath("charge-order")
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex)).appendQueryParameter("pageSize", String.valueOf(pageSize))
                .build(), null ,RESPONSE_LIST);
    }

    public void getPatientUnCharge(long id) {
        // There is no paging here, so the reply is parsed as a bare list rather than a page
        // wrapper.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_PATIENTS.buildUpon().appendPath(String.valueOf(id)).appendPath("uncharge-order")
                .build(), null ,RESPONSE_LIST_UNWRAP);
    }

    @Override protected Object onDataPase(DataWrapper wrapper, int type) {
        // A null body leaves wrapper.data as it was, and an unknown code also skips parsing; the
        // parent method runs in every case.
        if (wrapper.restResponse.responseBody != null) {
            if (type == RESPONSE_DETAIL) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<ChargeWrap>>() {
                }.getType());
            } else if (type == RESPONSE_LIST) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<PageWrap<ChargeSimple>>>() {
                }.getType());
            } else if (type == RESPONSE_LIST_UNWRAP) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<List<ChargeSimple>>>() {
                }.getType());
            }

        }
        return super.onDataPase(wrapper, type);
    }
}
