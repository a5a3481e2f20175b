/*
 * Issues the training-order REST calls and turns their JSON replies into typed results. Each
 * request method builds a URI under RestHelper's training roots and, for some calls, a JSON body.
 * It hands both to requestDataWithToken with one of the RESP_ codes. That code comes back as what
 * in onDataPase, which picks the Gson type for the reply body, stores the parsed value in
 * dataWrapper.data and then defers to the superclass. Order creation and order detail both use
 * RESP_ORDER, so both replies are read as an Order.
 */
package cn.zenrorel.common.fetcher.train;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.training.Order;
import cn.zenrorel.common.bean.training.OrderNumber;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingFetcher extends RestFetcherWithToken {

    /**
     * Request codes passed to requestDataWithToken and matched again in onDataPase; the values
     * must stay distinct, since the code alone selects the parse type.
     */
    public static final int RESP_NUMBER = 1;
    public static final int RESP_ORDER = 2;
    public static final int RESP_ORDER_LIST = 3;
    public static final int RESP_PAY = 4;
    public static final int RESP_TRAIN = 5;

    public TrainingFetcher(Context context) {
        super(context);
    }

    public void getOrderNumber() {
        // Builds the order root plus /sn/generate; the reply is parsed as
        // ResponseData<OrderNumber>.
        Uri uri = RestHelper.URI_CORE_V2_TRAIN_ORDER.buildUpon()
                .appendPath("sn")
                .appendPath("generate").build();

        requestDataWithToken(Request.Method.GET, uri, null, RESP_NUMBER);
    }

    public void postOrderCreate(String orderSn, String trainId, String salesId, String userName, String mobile) {
        Uri uri = RestHelper.URI_CORE_V2_TRAIN_ORDER.buildUpon()
                .appendPath("create").build();

        // A null argument leaves its key out of the body, because org.json's put removes a key
        // whose value is null; the JSONException branch only logs, and the request is still sent
        // with whatever was put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderSn", orderSn);
            jsonObject.put("trainId", trainId);
            jsonObject.put("salesId", salesId);
            jsonObject.put("userName", userName);
            jsonObject.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDataWithToken(Request.Method.POST, uri, jsonObject, RESP_ORDER);

    }

    public void getOrderDetail(long orderId) {
        // The id becomes a path segment, so 42 gives the order root plus /42; the reply shares
        // RESP_ORDER with order creation.
        Uri uri = RestHelper.URI_CORE_V2_TRAIN_ORDER.buildUpon()
                .appendPath(String.valueOf(orderId)).build();

        requestDataWithToken(Request.Method.GET, uri, null, RESP_ORDER);
    }

    public void getOrderList(int index, int size) {
        // Index 1 and size 20 give the train root plus /orders?index=1&size=20, and the reply is
        // read as a page of orders.
        Uri uri = RestHelper.URI_CORE_V2_TRAIN.buildUpon()
                .appendPath("orders")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size)).build();

        requestDataWithToken(Request.Method.GET, uri, null, RESP_ORDER_LIST);

    }

    public void payOrder(long orderId, String channel) {
        Uri uri = RestHelper.URI_CORE_V2_TRAIN_ORDER.buildUpon()
                .appendPath("pay")
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            // The id is sent as a JSON string, not as a number.
            jsonObject.put("orderId", String.valueOf(orderId));
            jsonObject.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDataWithToken(Request.Method.POST, uri, jsonObject, RESP_PAY);
    }

    public void getRecent(){
        Uri uri = RestHelper.URI_CORE_V2_TRAIN.buildUpon()
                .appendPath("live")
                .appendPath("recent")
                .build();

        requestDataWithToken(Request.Method.GET, uri, null, RESP_TRAIN);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // A failed request has no responseBody, so jsonStr stays null and data is left as it was.
        String jsonStr = null;
        if (dataWrapper.restResponse.responseBody != null) {
            jsonStr = dataWrapper.restResponse.responseBody.toString();
        }

        if (jsonStr != null) {
            if (what == RESP_NUMBER) {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // can build the nested type.
                ResponseData<OrderNumber> reponseData = gson.fromJson(jsonStr, new TypeToken<ResponseData<OrderNumber>>() {
                }.getType());
                dataWrapper.data = reponseData;
            } else if (what == RESP_ORDER) {
                ResponseData<Order> reponseData = gson.fromJson(jsonStr, new TypeToken<ResponseData<Order>>() {
                }.getType());
                dataWrapper.data = reponseData;

            } else if (what == RESP_ORDER_LIST) {
                ResponseData<PageWrap<Order>> reponseData = gson.fromJson(jsonStr, new TypeToken<ResponseData<PageWrap<Order>>>() {
                }.getType());
                dataWrapper.data = reponseData;
            } else if (what == RESP_PAY) {
                // The raw ResponseData names no payload type, so only the envelope is typed.
                ResponseData reponseData = gson.fromJson(jsonStr, new TypeToken<ResponseData>() {
                }.getType());
                dataWrapper.data = reponseData;
            } else if (what == RESP_TRAIN) {
                ResponseData<TrainingDetail> reponseData = gson.fromJson(jsonStr, new TypeToken<ResponseData<TrainingDetail>>() {
                }.getType());
                dataWrapper.data = reponseData;
            }

        }
        // Runs for every what, whether parsed above or not, including codes not listed here.
        return super.onDataPase(dataWrapper, what);
    }
}
