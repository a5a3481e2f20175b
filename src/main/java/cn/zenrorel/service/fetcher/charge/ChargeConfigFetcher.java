/*
 * Fetches charge settings for one office: the charge configuration list, the latest closed billing
 * period and the performance configuration. Each request tags itself with a response code, and
 * onDataPase uses that code to pick the Gson target type. The three calls are independent and need
 * no particular order.
 */
package cn.zenrorel.service.fetcher.charge;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.BillingPeriodBean;
import cn.zenrorel.service.bean.charge.ConfigCharge;
import cn.zenrorel.service.bean.charge.PerformanceConfig;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeConfigFetcher extends RestFetcherWithToken {

    public static final int REPONSE_CONFIG = 0x01;
    public static final int RESPONSE_BILLING_PERIOD_LATEST_CLOSED = 0x02;
    public static final int RESPONSE_PERFORMANCE_CONFIG = 0x03;


    public ChargeConfigFetcher(Context context) {
        super(context);
    }

    public void getConfigs(long officeId) {
        // The single office id goes into a parameter named officeIds, so 12 gives ?officeIds=12,
        // and the reply is parsed as a list of ConfigCharge.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_V1_CHARGE_CONFIG.buildUpon().appendQueryParameter("officeIds", String.valueOf(officeId)).build(), null ,REPONSE_CONFIG);
    }

    public void getBillingPeriodLatestClosed(long officeId) {
        // This is a POST with no body, and the office id rides in the query, so office 12 gives
        // .../billing-period/latest-closed?officeId=12.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V2_CHARGE.buildUpon().appendPath("billing-period")
                .appendPath("latest-closed").appendQueryParameter("officeId", String.valueOf(officeId)).build(), null ,RESPONSE_BILLING_PERIOD_LATEST_CLOSED);
    }

    //业绩配置
    public void performanceConfig(long officeId) {
        Uri.Builder requestUri = RestHelper.URI_PROXY_V2_CHARGE.buildUpon().appendPath("performanceConfig");
        JSONObject jsonObject = new JSONObject();
        // Here the office id goes in a JSON body rather than the query. If put throws, the stack
        // trace is printed and the request is still sent with the object as built so far.
        try {
            jsonObject.put("officeId", officeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, requestUri.build(), jsonObject , RESPONSE_PERFORMANCE_CONFIG);
    }

    @Override protected Object onDataPase(DataWrapper wrapper, int type) {
        // The body is turned into text once and shared by all branches. A null body or an unknown
        // code leaves wrapper.data untouched before the parent call.
        if (wrapper.restResponse.responseBody != null) {
            String body = wrapper.restResponse.responseBody.toString();
            if (type == REPONSE_CONFIG) {
                wrapper.data = gson.fromJson(body, new TypeToken<ResponseData<List<ConfigCharge>>>() {
                }.getType());
            } else if (type == RESPONSE_BILLING_PERIOD_LATEST_CLOSED) {
                wrapper.data = gson.fromJson(body, new TypeToken<ResponseData<BillingPeriodBean>>() {
                }.getType());
            } else if (type == RESPONSE_PERFORMANCE_CONFIG) {
                wrapper.data = gson.fromJson(body, new TypeToken<ResponseData<PerformanceConfig>>() {
                }.getType());
            }
        }
        return super.onDataPase(wrapper, type);
    }
}
