/*
 * Sends token-authenticated requests for transfer orders and parses their replies. Fetching,
 * creating and editing an order use code 0, and the reply is parsed as an AllocationOrder.
 * Approving and cancelling use code 1, and the reply is parsed as a Boolean result. The code
 * passed to requestDataWithToken is the one onDataPase later switches on, so a method's code sets
 * the type its caller finds in dataWrapper.data.
 */
package cn.zenrorel.common.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.stock.AllocationOrder;
import cn.zenrorel.common.bean.stock.OutStockOrder;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockAllocationFetcher extends RestFetcherWithToken {

    /**
     * Code for replies that carry a whole transfer order.
     */
    public static final int RESPONSE_ORDER_ALLOCATION = 0;

    /**
     * Code for approve and cancel replies, which carry only a Boolean.
     */
    public static final int RESPONSE_ORDER_OPER = 1;

    public StockAllocationFetcher(Context context) {
        super(context);
    }

    public void getStockAllocation(long id, String ids) {
        // The order id is a path segment and officeIds a query value, for example
        // transfer/42?officeIds=... for id 42.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_TRANSFER.buildUpon().appendPath(String.valueOf(id))
                .appendQueryParameter("officeIds", ids)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_ORDER_ALLOCATION);
    }

    public void approveStockAllocation(long id) {
        // Adds the id and then the literal segment approve, giving transfer/42/approve for id 42;
        // the PUT has no body.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_TRANSFER.buildUpon().appendPath(String.valueOf(id)).appendPath("approve").build();
        requestDataWithToken(Request.Method.PUT,uri,null,RESPONSE_ORDER_OPER);
    }

    public void cancelStockAllocation(long id) {
        // Same shape as approve, but ends in cancel.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_TRANSFER.buildUpon().appendPath(String.valueOf(id)).appendPath("cancel").build();
        requestDataWithToken(Request.Method.PUT,uri,null,RESPONSE_ORDER_OPER);
    }

    /**
     * The order is sent as an OutStockOrder, but the reply is parsed as AllocationOrder because it
     * uses RESPONSE_ORDER_ALLOCATION.
     */
    public void newStockAllocation(OutStockOrder stock) {
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_TRANSFER.buildUpon().build();
        requestDataWithToken(Request.Method.POST,uri,stock.toJSONObject(),RESPONSE_ORDER_ALLOCATION);
    }

    public void editStockAllocation(OutStockOrder stock) {
        // The id is taken from the order being sent, so it has to be set before an edit.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_TRANSFER.buildUpon().appendPath(String.valueOf(stock.id)).build();
        requestDataWithToken(Request.Method.PUT,uri,stock.toJSONObject(),RESPONSE_ORDER_ALLOCATION);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int respCode) {
        // Replies with no body, or with a code other than these two, skip parsing and go straight
        // to the superclass.
        if (dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_ORDER_ALLOCATION) {
            String body = dataWrapper.restResponse.responseBody.toString();
            ResponseData<AllocationOrder> sign = gson.fromJson(body, new TypeToken<ResponseData<AllocationOrder>>() {
            }.getType());
            dataWrapper.data = sign;
        } else if(dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_ORDER_OPER) {
            String body = dataWrapper.restResponse.responseBody.toString();
            ResponseData<Boolean> sign = gson.fromJson(body, new TypeToken<ResponseData<Boolean>>() {
            }.getType());
            dataWrapper.data = sign;
        }
        return super.onDataPase(dataWrapper, respCode);
    }
}
