/*
 * Sends token-authenticated requests for outbound stock orders and parses their replies. Fetch,
 * create and edit use RESPONSE_ORDER_OUT and expect an OutStockOrder. Approve and cancel use
 * RESPONSE_ORDER_OPER and expect a Boolean result. onDataPase maps each code to its Gson type and
 * then hands the call on to the superclass.
 */
package cn.zenrorel.common.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.stock.OutStockOrder;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockOutFetcher extends RestFetcherWithToken {

    /**
     * Code for replies that carry a full OutStockOrder.
     */
    public static final int RESPONSE_ORDER_OUT = 0;

    /**
     * Code for approve and cancel replies, which carry only a Boolean.
     */
    public static final int RESPONSE_ORDER_OPER = 1;

    public StockOutFetcher(Context context) {
        super(context);
    }

    // 出库单 API
    public void getStockOut(long id, String ids) {
        // The order id is a path segment and officeIds a query value, for example
        // out/8?officeIds=... for id 8.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_OUT.buildUpon().appendPath(String.valueOf(id))
                .appendQueryParameter("officeIds", ids)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_ORDER_OUT);
    }

    public void approveStockOut(long id) {
        // PUT with no body to the id followed by approve, for example out/8/approve.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_OUT.buildUpon().appendPath(String.valueOf(id)).appendPath("approve").build();
        requestDataWithToken(Request.Method.PUT,uri,null,RESPONSE_ORDER_OPER);
    }

    public void cancelStockOut(long id) {
        // Same as approve, but the final segment is cancel.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_OUT.buildUpon().appendPath(String.valueOf(id)).appendPath("cancel").build();
        requestDataWithToken(Request.Method.PUT,uri,null,RESPONSE_ORDER_OPER);
    }

    public void newStockOut(OutStockOrder stock) {
        // POST to the collection URI with the order as JSON; the reply is parsed as the saved
        // OutStockOrder.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_OUT.buildUpon().build();
        requestDataWithToken(Request.Method.POST,uri,stock.toJSONObject(),RESPONSE_ORDER_OUT);
    }

    public void editStockOut(OutStockOrder stock) {
        // The PUT path comes from stock.id, so that id must be set before an edit.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_ORDERS_OUT.buildUpon().appendPath(String.valueOf(stock.id)).build();
        requestDataWithToken(Request.Method.PUT,uri,stock.toJSONObject(),RESPONSE_ORDER_OUT);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int respCode) {
        // Parsing runs only for a non-null body and one of the two codes; otherwise the superclass
        // handles the wrapper as it is.
        if (dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_ORDER_OUT) {
            String body = dataWrapper.restResponse.responseBody.toString();
            ResponseData<OutStockOrder> sign = gson.fromJson(body, new TypeToken<ResponseData<OutStockOrder>>() {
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
