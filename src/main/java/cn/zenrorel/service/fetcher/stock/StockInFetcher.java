/*
 * Reads, creates, edits, approves and cancels inbound stock orders through requestDataWithToken on
 * the inventory in-order base. Read, create and edit use RESPONSE_ORDER_IN and parse to
 * InStockOrder. Approve and cancel use RESPONSE_ORDER_OPER and parse to a Boolean, with onDataPase
 * choosing by that constant before delegating to the parent.
 */
package cn.zenrorel.service.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.InStockOrder;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockInFetcher extends RestFetcherWithToken {
    /**
     * Shared by get, new and edit.
     */
    public static final int RESPONSE_ORDER_IN = 0;
    /**
     * Shared by approve and cancel.
     */
    public static final int RESPONSE_ORDER_OPER = 1;
    public StockInFetcher(Context context) {
        super(context);
    }

    // request types: 0 = GET, 1 = POST, 2 = PUT
    public void getStockIn(long inOrderId, String officeIds){
        // The path is base/inOrderId plus officeIds, so id 9 yields ".../9?officeIds=...".
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_IN.buildUpon()
                .appendPath(String.valueOf(inOrderId))
                .appendQueryParameter("officeIds", officeIds);
        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_ORDER_IN);
    }

    public void approveStockIn(long inOrderId){
        // A PUT without a body, where the action word is the last path segment after the order id.
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_IN.buildUpon()
                .appendPath(String.valueOf(inOrderId))
                .appendPath("approve");
        requestDataWithToken(Request.Method.PUT, builder.build(), null, RESPONSE_ORDER_OPER);
    }

    public void cancelStockIn(long inOrderId){
        // Same as approve, but with "cancel" as the final segment.
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_IN.buildUpon()
                .appendPath(String.valueOf(inOrderId))
                .appendPath("cancel");
        requestDataWithToken(Request.Method.PUT, builder.build(), null, RESPONSE_ORDER_OPER);
    }

    public void newStockIn(InStockOrder order){
        // A POST to the bare base, with the body from order.toJSONObject().
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_INVENTORY_ORDERS_IN.buildUpon().build(), order.toJSONObject(), RESPONSE_ORDER_IN);
    }
    public void editStockIn(InStockOrder order){
        // The same base with order.id appended, so the order must carry its id before it is
        // edited.
        requestDataWithToken(Request.Method.PUT, RestHelper.URI_PROXY_INVENTORY_ORDERS_IN.buildUpon().appendPath(String.valueOf(order.id)).build(), order.toJSONObject(), RESPONSE_ORDER_IN);
    }
    @Override
    protected Object onDataPase(DataWrapper wrapper, int responseType) {
        // Parsing needs a non-null body; otherwise wrapper.data stays as it was.
        if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_ORDER_IN){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<InStockOrder>>(){}.getType());
        }else if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_ORDER_OPER){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<Boolean>>(){}.getType());
        }
        return super.onDataPase(wrapper, responseType);
    }
}
