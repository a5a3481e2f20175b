/*
 * Queries paged stock product lists, plus each product's batches and audit log, through
 * requestDataWithToken. All three requests start from the inventory products base and send
 * pageSize and pageIndex. onDataPase maps the response constant to the paged item type
 * (StockProduct, ProductBatch or AuditLog) before delegating to the parent.
 */
package cn.zenrorel.service.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.AuditLog;
import cn.zenrorel.service.bean.stock.ProductBatch;
import cn.zenrorel.service.bean.stock.StockProduct;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockCommodityFetcher extends RestFetcherWithToken {
    /**
     * Paged StockProduct list from getStockCommodity.
     */
    public static final int RESPONSE_DATA_STOCK_COMMODITY = 1;
    /**
     * Paged ProductBatch list from getStockCommodityBatch.
     */
    public static final int RESPONSE_DATA_STOCK_BATCH = 2;
    /**
     * Paged AuditLog list from getStockCommodityLog.
     */
    public static final int RESPONSE_DATA_STOCK_LOG = 3;

    public StockCommodityFetcher(Context context) {
        super(context);
    }

    // request type 0 = GET
    public void getStockCommodity(String condition, long warehouseId, boolean isLowLimit, boolean isIncludeZeroCount, int pageIndex, int pageSize){
        // The two flags are sent as "true" or "false" via String.valueOf. With isLowLimit true and
        // isIncludeZeroCount false, the query carries isLowLimit=true&isIncludeZeroCount=false.
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_PRODUCTS.buildUpon()
                .appendQueryParameter("condition", condition)
                .appendQueryParameter("isLowLimit", String.valueOf(isLowLimit))
                .appendQueryParameter("isIncludeZeroCount", String.valueOf(isIncludeZeroCount))
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex));

        // A warehouseId of 0 leaves the parameter off. A non-zero id is appended after pageIndex,
        // so 5 adds "&warehouseId=5" at the end.
        if (warehouseId != 0)
            builder.appendQueryParameter("warehouseId", String.valueOf(warehouseId));

        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_DATA_STOCK_COMMODITY);
    }
    public void getStockCommodityBatch(long productId, String officeId, int pageIndex, int pageSize){
        // The path is base/productId/batch, and the single officeId argument is sent under the
        // plural key officeIds. For productId 7, page 1 of size 20, this gives
        // ".../7/batch?officeIds=...&pageSize=20&pageIndex=1".
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_PRODUCTS.buildUpon()
                .appendPath(String.valueOf(productId)).appendPath("batch")
                .appendQueryParameter("officeIds", officeId)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex));
        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_DATA_STOCK_BATCH);
    }
    public void getStockCommodityLog(long productId, String officeId, int pageIndex, int pageSize){
        // Same shape as the batch query, with "audit-log" as the last path segment.
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_PRODUCTS.buildUpon()
                .appendPath(String.valueOf(productId)).appendPath("audit-log")
                .appendQueryParameter("officeIds", officeId)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex));
        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_DATA_STOCK_LOG);
    }
    @Override
    protected Object onDataPase(DataWrapper wrapper, int responseType) {
        // A null body or an unknown constant skips parsing, and the parent's onDataPase still runs
        // afterwards.
        if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_DATA_STOCK_COMMODITY){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<PageWrap<StockProduct>>>(){}.getType());
        }else if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_DATA_STOCK_BATCH){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<PageWrap<ProductBatch>>>(){}.getType());
        }else if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_DATA_STOCK_LOG){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<PageWrap<AuditLog>>>(){}.getType());
        }
        return super.onDataPase(wrapper, responseType);
    }
}
