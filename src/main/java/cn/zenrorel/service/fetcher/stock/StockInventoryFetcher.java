/*
 * Reads, creates, edits, approves and cancels stock-check orders through requestDataWithToken on
 * the inventory check base. Read, create and edit share RESPONSE_ORDER_CHECK and parse to
 * InventoryOrder. Approve and cancel share RESPONSE_ORDER_OPER and parse to a Boolean. onDataPase
 * chooses the Gson type by that constant, then delegates to the parent.
 */
package cn.zenrorel.service.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.InventoryOrder;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockInventoryFetcher extends RestFetcherWithToken {
    /**
     * Shared by get, new and edit.
     */
    public static final int RESPONSE_ORDER_CHECK = 0;
    /**
     * Shared by approve and cancel; the reply is a Boolean.
     */
    public static final int RESPONSE_ORDER_OPER = 1;
    public StockInventoryFetcher(Context context) {
        super(context);
    }

    // request types: 0 = GET, 1 = POST, 2 = PUT
    public void getStockInventory(long checkId, String officeIds){
        // The path is base/checkId with officeIds as the query, so checkId 4 gives
        // ".../4?officeIds=...".
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_CHECK.buildUpon()
                .appendPath(String.valueOf(checkId))
                .appendQueryParameter("officeIds", officeIds);
        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_ORDER_CHECK);
    }

    public void approveStockInventory(long checkId){
        // A PUT with a null body, where "approve" after the id selects the action.
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_CHECK.buildUpon()
                .appendPath(String.valueOf(checkId))
                .appendPath("approve");
        requestDataWithToken(Request.Method.PUT, builder.build(), null, RESPONSE_ORDER_OPER);
    }

    public void cancelStockInventory(long checkId){
        // Same as approve, but with "cancel" as the last segment.
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_CHECK.buildUpon()
                .appendPath(String.valueOf(checkId))
                .appendPath("cancel");
        requestDataWithToken(Request.Method.PUT, builder.build(), null, RESPONSE_ORDER_OPER);
    }

    public void newStockInventory(InventoryOrder order){
        // The body comes from InventoryOrder.toJSONObject, and the reply is parsed as InventoryOrder
        // under RESPONSE_ORDER_CHECK.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_INVENTORY_ORDERS_CHECK.buildUpon().build(), order.toJSONObject(), RESPONSE_ORDER_CHECK);
    }

    public void editStockInventory(InventoryOrder order){
        // The check id is appended as a path segment, so base/id receives the PUT with the order's
        // JSON body.
        requestDataWithToken(Request.Method.PUT, RestHelper.URI_PROXY_INVENTORY_ORDERS_CHECK.buildUpon().appendPath(String.valueOf(order.id)).build(), order.toJSONObject(), RESPONSE_ORDER_CHECK);
    }

    @Override
    protected Object onDataPase(DataWrapper wrapper, int responseType) {
        // Each branch needs a body. An unmatched constant or a null body leaves wrapper.data
        // unchanged before the parent runs.
        if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_ORDER_CHECK){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<InventoryOrder>>(){}.getType());
        }else if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_ORDER_OPER){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<Boolean>>(){}.getType());
        }
        return super.onDataPase(wrapper, responseType);
    }
}
