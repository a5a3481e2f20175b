/*
 * Wraps the training order endpoints. Each public method builds a URI from a RestHelper base,
 * sometimes adds a JSON body, and sends an authenticated request tagged with one of the RESP_
 * codes. When the reply arrives, onDataPase compares that same code to pick the Gson target type,
 * stores the parsed object in respData.data and then defers to the parent. Several methods share a
 * code, so replies from different endpoints are parsed to the same type.
 */
package cn.zenrorel.service.fetcher.train;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.OrderNumber;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class TrainingFetcher extends RestFetcherWithToken {

    /**
     * These request codes must stay distinct, because onDataPase tells replies apart only by this
     * number.
     */
    public static final int RESP_NUMBER = 1;
    public static final int RESP_ORDER = 2;
    public static final int RESP_ORDER_LIST = 3;
    public static final int RESP_PAY = 4;
    public static final int RESP_TRAIN = 5;

    public TrainingFetcher(Context context) {
        super(context);
    }

    /**
     * Sends a GET to the V2 order base plus sn/generate; the reply is parsed as
     * ResponseData<OrderNumber>.
     */
    public void getOrderNumber() {
        Uri uri = RestHelper.URI_CORE_V2_TRAIN_ORDER.buildUpon()
                .appendPath("sn").appendPath("generate")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_NUMBER);
    }

    public void postOrderCreate(String orderSn, String trainId, String salesId,
                                String userName, String mobile, String code) {
        Uri uri = RestHelper.URI_CORE_V2_TRAIN_ORDER.buildUpon()
                .appendPath("create")
                .build();
        // Fields are sent as the given strings; JSONObject.put with a null value removes the key,
        // so a null argument is left out of the body instead of being sent as null.
        JSONObject params = new JSONObject();
        try {
            params.put("orderSn", orderSn);
            params.put("trainId", trainId);
            params.put("salesId", salesId);
            params.put("userName", userName);
            params.put("mobile", mobile);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDataWithToken(Request.Method.POST, uri, params, RESP_ORDER);
    }

    public void getOrderDetail(long orderId) {
        // Detail uses the V3 order base but the RESP_ORDER code, so it is parsed to the same
        // ResponseData<Order> as a create reply.
        Uri uri = RestHelper.URI_CORE_V3_TRAIN_ORDER.buildUpon()
                .appendPath(String.valueOf(orderId))
                .build();

        requestDataWithToken(Request.Method.GET, uri, null, RESP_ORDER);
    }

    /**
     * index and size go into the query string unchecked; for example, index 2 and size 20 give
     * orders?index=2&size=20 under the V2 train base.
     */
    public void getOrderList(int index, int size) {
        Uri uri = RestHelper.URI_CORE_V2_TRAIN.buildUpon()
                .appendPath("orders")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();

        requestDataWithToken(Request.Method.GET, uri, null, RESP_ORDER_LIST);
    }

    /**
     * Sends the same query as getOrderList on the V3 train base; both replies share
     * RESP_ORDER_LIST and are parsed as a PageWrap of Order.
     */
    public void getOrderListV3(int index, int size) {
        Uri uri = RestHelper.URI_CORE_V3_TRAIN.buildUpon()
                .appendPath("orders")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();

        requestDataWithToken(Request.Method.GET, uri, null, RESP_ORDER_LIST);
    }

    public void payOrder(long orderId, String channel) {
        Uri uri = RestHelper.URI_CORE_V2_TRAIN_ORDER.buildUpon()
                .appendPath("pay")
                .build();

        JSONObject params = new JSONObject();
        try {
            // orderId is sent as its decimal string, so 42 becomes "42"; channel is put as given.
            params.put("orderId", String.valueOf(orderId));
            params.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, params, RESP_PAY);
    }

    public void getRecent() {
        // Sends a GET to live/recent under the V2 train base; the reply is parsed as
        // ResponseData<TrainingDetail>.
        Uri uri = RestHelper.URI_CORE_V2_TRAIN.buildUpon()
                .appendPath("live")
                .appendPath("recent")
                .build();

        requestDataWithToken(Request.Method.GET, uri, null, RESP_TRAIN);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object onDataPase(DataWrapper respData, int what) {
        // With a null body nothing is parsed and data keeps its earlier value; a code that matches
        // no branch also leaves data unchanged.
        if (respData.restResponse.responseBody != null) {
            String json = respData.restResponse.responseBody.toString();
            if (what == RESP_NUMBER) {
                Type typeOfT = new TypeToken<ResponseData<OrderNumber>>(){}.getType();
                respData.data = gson.fromJson(json, typeOfT);
            } else if (what == RESP_ORDER) {
                Type typeOfT = new TypeToken<ResponseData<Order>>(){}.getType();
                respData.data = gson.fromJson(json, typeOfT);
            } else if (what == RESP_ORDER_LIST) {
                Type typeOfT = new TypeToken<ResponseData<PageWrap<Order>>>(){}.getType();
                respData.data = gson.fromJson(json, typeOfT);
            } else if (what == RESP_PAY) {
                // The pay reply is parsed as raw ResponseData with no payload type argument, so
                // its payload is not bound to a bean class.
                Type typeOfT = new TypeToken<ResponseData>(){}.getType();
                respData.data = gson.fromJson(json, typeOfT);
            } else if (what == RESP_TRAIN) {
                Type typeOfT = new TypeToken<ResponseData<TrainingDetail>>(){}.getType();
                respData.data = gson.fromJson(json, typeOfT);
            }
        }
        // The parent hook runs after any parsing, and its return value is passed back unchanged.
        return super.onDataPase(respData, what);
    }

}
