/*
 * Sends token-authenticated requests for inbound stock orders and parses their replies. Fetching,
 * creating and editing use RESPONSE_ORDER_IN, and the reply is parsed as an InStockOrder.
 * Approving and cancelling use RESPONSE_ORDER_OPER, and the reply is parsed as a Boolean result.
 * onDataPase picks the type from the code each method passes to requestDataWithToken.
 */
package cn.zenrorel.common.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.stock.InStockOrder;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockInFetcher extends RestFetcherWithToken {

    /**
     * Code for replies that carry a full InStockOrder.
     */
    public static final int RESPONSE_ORDER_IN = 0;

    /**
     * Code for approve and cancel replies, which carry only a Boolean.
     */
    public static final int RESPONSE_ORDER_OPER = 1;

    public StockInFetcher(Context context) {
        super(context);
    }


    public void getStockIn(long id, String ids) {
        // The order id is a path segment and officeIds a query value, for example
        // in/5?officeIds=... for id 5.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_IN.buildUpon().appendPath(String.valueOf(id))
                .appendQueryParameter("officeIds", ids)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_ORDER_IN);
    }

    public void approveStockIn(long id) {
        // PUT with no body to the id followed by the literal segment approve, such as
        // in/5/approve.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_IN.buildUpon().appendPath(String.valueOf(id)).appendPath("approve").build();
        requestDataWithToken(Request.Method.PUT,uri,null,RESPONSE_ORDER_OPER);
    }

    public void cancelStockIn(long id) {
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_IN.buildUpon().appendPath(String.valueOf(id)).appendPath("cancel").build();
        requestDataWithToken(Request.Method.PUT,uri,null,RESPONSE_ORDER_OPER);
    }

    public void newStockIn(InStockOrder stock) {
        // POST to the collection URI itself; the id is assigned by the server and comes back in
        // the parsed InStockOrder.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_IN.buildUpon().build();
        requestDataWithToken(Request.Method.POST,uri,stock.toJSONObject(),RESPONSE_ORDER_IN);
    }

    public void editStockIn(InStockOrder stock) {
        // The id is read from the order being sent, so it must be set before an edit.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_IN.buildUpon().appendPath(String.valueOf(stock.id)).build();
        requestDataWithToken(Request.Method.PUT,uri,stock.toJSONObject(),RESPONSE_ORDER_IN);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int respCode) {
        // With no body, or an unknown code, neither branch runs and only the superclass step
        // applies.
        if (dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_ORDER_IN) {
            String body = dataWrapper.restResponse.responseBody.toString();
            ResponseData<InStockOrder> sign = gson.fromJson(body, new TypeToken<ResponseData<InStockOrder>>() {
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
