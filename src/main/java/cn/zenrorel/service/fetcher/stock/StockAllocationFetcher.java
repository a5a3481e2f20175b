/*
 * Reads, creates, edits, approves and cancels transfer orders through requestDataWithToken on the
 * inventory transfer base. Read, create and edit share RESPONSE_ORDER_ALLOCATION, so their replies
 * parse as an AllocationOrder. Approve and cancel share RESPONSE_ORDER_OPER and parse as a
 * Boolean. onDataPase selects the type by that constant and then hands the wrapper to the parent.
 */
package cn.zenrorel.service.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.AllocationOrder;
import cn.zenrorel.service.bean.stock.OutStockOrder;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockAllocationFetcher extends RestFetcherWithToken {
    /**
     * Shared by get, new and edit; the reply parses as ResponseData<AllocationOrder>.
     */
    public static final int RESPONSE_ORDER_ALLOCATION = 0;
    /**
     * Shared by approve and cancel; the reply parses as ResponseData<Boolean>.
     */
    public static final int RESPONSE_ORDER_OPER = 1;
    public StockAllocationFetcher(Context context) {
        super(context);
    }

    // request types: 0 = GET, 1 = POST, 2 = PUT
    public void getStockAllocation(long allocationId, String officeIds){
        // The path is base/allocationId with officeIds as the only query parameter, so id 15 gives
        // ".../15?officeIds=...".
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_TRANSFER.buildUpon()
                .appendPath(String.valueOf(allocationId))
                .appendQueryParameter("officeIds", officeIds);
        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_ORDER_ALLOCATION);
    }

    public void approveStockAllocation(long allocationId){
        // A PUT with no body, where the action is chosen by the path base/allocationId/approve.
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_TRANSFER.buildUpon()
                .appendPath(String.valueOf(allocationId))
                .appendPath("approve");
        requestDataWithToken(Request.Method.PUT, builder.build(), null, RESPONSE_ORDER_OPER);
    }

    public void cancelStockAllocation(long allocationId){
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_ORDERS_TRANSFER.buildUpon()
                .appendPath(String.valueOf(allocationId))
                .appendPath("cancel");
        requestDataWithToken(Request.Method.PUT, builder.build(), null, RESPONSE_ORDER_OPER);
    }

    public void newStockAllocation(OutStockOrder order){
        // The body comes from OutStockOrder.toJSONObject, while the reply is parsed under
        // RESPONSE_ORDER_ALLOCATION as an AllocationOrder.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_INVENTORY_ORDERS_TRANSFER.buildUpon().build(), order.toJSONObject(), RESPONSE_ORDER_ALLOCATION);
    }

    public void editStockAllocation(OutStockOrder order){
        // The order's id is the last path segment, and the same order object also supplies the
        // body.
        requestDataWithToken(Request.Method.PUT, RestHelper.URI_PROXY_INVENTORY_ORDERS_TRANSFER.buildUpon().appendPath(String.valueOf(order.id)).build(), order.toJSONObject(), RESPONSE_ORDER_ALLOCATION);
    }

    @Override
    protected Object onDataPase(DataWrapper wrapper, int responseType) {
        // With no body, or with another constant, wrapper.data is not set here.
        if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_ORDER_ALLOCATION){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<AllocationOrder>>(){}.getType());
        }else if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_ORDER_OPER){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<Boolean>>(){}.getType());
        }
        return super.onDataPase(wrapper, responseType);
    }
}
