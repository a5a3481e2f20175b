/*
 * Sends token-authenticated requests for stock-check orders and parses their replies. Fetch,
 * create and edit use RESPONSE_ORDER_CHECK and expect an InventoryOrder back. Approve and cancel
 * use RESPONSE_ORDER_OPER and expect a Boolean result. The code given to requestDataWithToken is
 * the one onDataPase switches on, so it fixes the type found in dataWrapper.data.
 */
package cn.zenrorel.common.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.stock.InventoryOrder;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockInventoryFetcher extends RestFetcherWithToken {

    /**
     * Code for replies that carry a full InventoryOrder.
     */
    public static final int RESPONSE_ORDER_CHECK = 0;

    /**
     * Code for approve and cancel replies, which carry only a Boolean.
     */
    public static final int RESPONSE_ORDER_OPER = 1;

    public StockInventoryFetcher(Context context) {
        super(context);
    }

    public void getStockInventory(long id, String ids) {
        // The order id is a path segment and officeIds a query value, for example
        // check/3?officeIds=... for id 3.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_CHECK.buildUpon().appendPath(String.valueOf(id))
                .appendQueryParameter("officeIds", ids)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_ORDER_CHECK);
    }

    public void approveStockInventory(long id) {
        // PUT with no body to the id followed by approve, for example check/3/approve.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_CHECK.buildUpon().appendPath(String.valueOf(id)).appendPath("approve").build();
        requestDataWithToken(Request.Method.PUT,uri,null,RESPONSE_ORDER_OPER);
    }

    public void cancelStockInventory(long id) {
        // Same as approve, but the final segment is cancel.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_CHECK.buildUpon().appendPath(String.valueOf(id)).appendPath("cancel").build();
        requestDataWithToken(Request.Method.PUT,uri,null,RESPONSE_ORDER_OPER);
    }

    /**
     * The order is sent as an InventoryOrder, and the reply is parsed as InventoryOrder under
     * RESPONSE_ORDER_CHECK.
     */
    public void newStockInventory(InventoryOrder stock) {
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_CHECK.buildUpon().build();
        requestDataWithToken(Request.Method.POST,uri,stock.toJSONObject(),RESPONSE_ORDER_CHECK);
    }

    public void editStockInventory(InventoryOrder stock) {
        // The PUT path comes from stock.id, so an order with no id set would target the wrong
        // address.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_CHECK.buildUpon().appendPath(String.valueOf(stock.id)).build();
        requestDataWithToken(Request.Method.PUT,uri,stock.toJSONObject(),RESPONSE_ORDER_CHECK);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int respCode) {
        // Both branches need a non-null body; any other code or a missing body leaves data to the
        // superclass.
        if (dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_ORDER_CHECK) {
            String body = dataWrapper.restResponse.responseBody.toString();
            ResponseData<InventoryOrder> sign = gson.fromJson(body, new TypeToken<ResponseData<InventoryOrder>>() {
            }.getType());
            dataWrapper.data = sign;
        } else if(dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_ORDER_OPER) {
            String body = dataWrapper.restResponse.responseBody.toString();
            // The TypeToken keeps the generic argument, so the payload is read as a Boolean.
            ResponseData<Boolean> sign = gson.fromJson(body, new TypeToken<ResponseData<Boolean>>() {
            }.getType());
            dataWrapper.data = sign;
        }
        return super.onDataPase(dataWrapper, respCode);
    }
}
