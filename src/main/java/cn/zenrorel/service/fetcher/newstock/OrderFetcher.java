/*
 * Submits stock in-orders and out-orders to the inventory proxy URI, either to the direct endpoint
 * or to a save endpoint. Every method serializes its bean with a new Gson instance, reparses that
 * text into an org.json JSONObject for requestDataWithToken, and posts it with a code naming the
 * operation. Reply handling is left to the base class.
 */
package cn.zenrorel.service.fetcher.newstock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.newstock.InOutDetail;
import cn.zenrorel.service.bean.purchase.OrderInParam;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFetcher extends RestFetcherWithToken {

    /**
     * The plain and save variants of each direction carry separate codes, so a listener can tell
     * which one replied.
     */
    public static final int WHAT_POST_IN_ORDER = 201;
    public static final int WHAT_POST_IN_ORDER_SAVE = 202;

    public static final int WHAT_POST_OUT_ORDER = 203;
    public static final int WHAT_POST_OUT_ORDER_SAVE = 204;

    public OrderFetcher(Context context) {
        super(context);
    }


    public void postInOrder(InOutDetail detail) {
        // The object stays null if reparsing fails, and the POST then goes out with a null body.
        JSONObject object = null;
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("in-orders").build();
        String bodyJson = new Gson().toJson(detail);

        try {
            object = new JSONObject(bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDataWithToken(Request.Method.POST, uri, object, WHAT_POST_IN_ORDER);
    }


    public void postInOrderSave(InOutDetail detail) {
        JSONObject object = null;
        // The save variant adds a save segment, giving .../in-orders/save.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("in-orders").appendPath("save").build();
        String bodyJson = new Gson().toJson(detail);

        try {
            object = new JSONObject(bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDataWithToken(Request.Method.POST, uri, object, WHAT_POST_IN_ORDER_SAVE);
    }


    public void postOutOrder(InOutDetail detail) {
        JSONObject object = null;
        // The direct out-order endpoint is .../out-orders.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("out-orders").build();
        String bodyJson = new Gson().toJson(detail);

        try {
            object = new JSONObject(bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDataWithToken(Request.Method.POST, uri, object, WHAT_POST_OUT_ORDER);
    }


    public void postOutOrderSave(InOutDetail detail) {
        JSONObject object = null;
        // The out-order save endpoint is .../out-orders/save, tagged with its own code.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("out-orders").appendPath("save").build();
        String bodyJson = new Gson().toJson(detail);

        try {
            object = new JSONObject(bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDataWithToken(Request.Method.POST, uri, object, WHAT_POST_OUT_ORDER_SAVE);

    }

    /**
     * This overload takes an OrderInParam and posts to .../in-orders/v3/save. It is tagged
     * WHAT_POST_IN_ORDER, the same code as postInOrder(InOutDetail), so a listener cannot tell the
     * two replies apart by code alone.
     */
    public void postInOrder(OrderInParam param) {
        JSONObject object = null;
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon()
                .appendPath("in-orders")
                .appendPath("v3")
                .appendPath("save").build();
        String bodyJson = new Gson().toJson(param);

        try {
            object = new JSONObject(bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDataWithToken(Request.Method.POST, uri, object, WHAT_POST_IN_ORDER);
    }
}
