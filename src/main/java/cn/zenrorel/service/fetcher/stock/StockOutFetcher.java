/*
 * Reads, creates, edits, approves and cancels outbound stock orders through requestDataWithToken
 * on the inventory out-order base. Read, create and edit use RESPONSE_ORDER_OUT and parse to
 * OutStockOrder. Approve and cancel use RESPONSE_ORDER_OPER and parse to a Boolean. onDataPase
 * picks the type from that constant and then calls the parent.
 */
package cn.zenrorel.service.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.OutStockOrder;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockOutFetcher extends RestFetcherWithToken {
    /**
     * Shared by get, new and edit.
     */
    public static final int RESPONSE_ORDER_OUT = 0;
    /**
     * Shared by approve and cancel.
     */
    public static final int RESPONSE_ORDER_OPER = 1;
    public StockOutFetcher(Context context) {
        super(context);
    }

    // request types: 0 = GET, 1 = POST, 2 = PUT
    public void getStockOut(long outOrderId, String officeIds){
        // The path is base/outOrderId plus officeIds, so id 12 yields ".../12?officeIds=...".
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_OUT.buildUpon()
                .appendPath(String.valueOf(outOrderId))
                .appendQueryParameter("officeIds", officeIds);
        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_ORDER_OUT);
    }

    public void approveStockOut(long outOrderId){
        // A PUT with no body, where the action word follows the order id in the path.
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_OUT.buildUpon()
                .appendPath(String.valueOf(outOrderId))
                .appendPath("approve");
        requestDataWithToken(Request.Method.PUT, builder.build(), null, RESPONSE_ORDER_OPER);
    }

    public void cancelStockOut(long outOrderId){
        // Same as approve, but ending in "cancel".
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_OUT.buildUpon()
                .appendPath(String.valueOf(outOrderId))
                .appendPath("cancel");
        requestDataWithToken(Request.Method.PUT, builder.build(), null, RESPONSE_ORDER_OPER);
    }

    public void newStockOut(OutStockOrder order){
        // A POST to the bare base, with the body from order.toJSONObject().
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_INVENTORY_ORDERS_OUT.buildUpon().build(), order.toJSONObject(), RESPONSE_ORDER_OUT);
    }
    public void editStockOut(OutStockOrder order){
        // order.id is appended to the path, so the order must already have its id.
        requestDataWithToken(Request.Method.PUT, RestHelper.URI_PROXY_INVENTORY_ORDERS_OUT.buildUpon().appendPath(String.valueOf(order.id)).build(), order.toJSONObject(), RESPONSE_ORDER_OUT);
    }
    @Override
    protected Object onDataPase(DataWrapper wrapper, int responseType) {
        // Without a body, or with an unknown constant, wrapper.data is not set here.
        if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_ORDER_OUT){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<OutStockOrder>>(){}.getType());
        }else if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_ORDER_OPER){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<Boolean>>(){}.getType());
        }
        return super.onDataPase(wrapper, responseType);
    }
}
