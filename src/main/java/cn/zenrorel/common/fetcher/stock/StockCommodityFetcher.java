/*
 * Queries stock levels for products, plus the batches and audit log of a single product, through
 * token-authenticated GET requests. Each query method tags its request with one of three response
 * codes. onDataPase uses that code to parse the reply into a paged list of StockProduct,
 * ProductBatch or AuditLog. The result is stored in dataWrapper.data, and the superclass then gets
 * the call.
 */
package cn.zenrorel.common.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.stock.AuditLog;
import cn.zenrorel.common.bean.stock.ProductBatch;
import cn.zenrorel.common.bean.stock.StockProduct;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockCommodityFetcher extends RestFetcherWithToken {

    /**
     * The three codes must stay distinct, because onDataPase tells the reply types apart only by
     * this value.
     */
    public static final int RESPONSE_DATA_STOCK_COMMODITY = 1;

    public static final int RESPONSE_DATA_STOCK_BATCH = 2;

    public static final int RESPONSE_DATA_STOCK_LOG = 3;

    public StockCommodityFetcher(Context context) {
        super(context);
    }

    public void getStockCommodity(String key, long wId, boolean isLowStock, boolean isZeroStock, int pageIndex, int pageSize) {
        // The two flags are sent as the text true or false, so isLowStock set and isZeroStock
        // cleared give isLowLimit=true and isIncludeZeroCount=false.
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_PRODUCTS.buildUpon().appendQueryParameter("condition", key)
                .appendQueryParameter("isLowLimit", String.valueOf(isLowStock))
                .appendQueryParameter("isIncludeZeroCount", String.valueOf(isZeroStock))
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex));
        // A warehouse id of zero means no warehouse filter, so the parameter is left out entirely;
        // for example, wId 7 adds warehouseId=7, while wId 0 adds nothing.
        if (wId != 0l) {
            builder.appendQueryParameter("warehouseId", String.valueOf(wId));
        }

        // The URI is built only after the optional parameter is added, so the warehouse filter is
        // included when present.
        Uri uri = builder.build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_DATA_STOCK_COMMODITY);
    }


    public void getStockCommodityBatch(long gid, String ids, int pageIndex, int pageSize) {
        // The product id and the literal segment batch become path segments, for example
        // products/9/batch?officeIds=...&pageSize=20&pageIndex=1.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_PRODUCTS.buildUpon()
                .appendPath(String.valueOf(gid))
                .appendPath("batch")
                .appendQueryParameter("officeIds", ids)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex)).build();
        this.requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_DATA_STOCK_BATCH);
    }

    public void getStockCommodityLog(long gid, String ids, int pageIndex, int pageSize) {
        // Same layout as the batch query, but ends in audit-log; its replies are parsed as
        // AuditLog pages.
        Uri uri = RestHelper.URI_PROXY_INVENTORY_PRODUCTS.buildUpon()
                .appendPath(String.valueOf(gid))
                .appendPath("audit-log")
                .appendQueryParameter("officeIds", ids)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex)).build();
        this.requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_DATA_STOCK_LOG);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int respCode) {
        // Every branch needs a body; a missing body, or a code not listed here, leaves data unset
        // by this class.
        if (dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_DATA_STOCK_COMMODITY) {
            String body = dataWrapper.restResponse.responseBody.toString();
            ResponseData<PageWrap<StockProduct>> products = gson.fromJson(body, new TypeToken<ResponseData<PageWrap<StockProduct>>>() {
            }.getType());
            dataWrapper.data = products;
        } else if (dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_DATA_STOCK_BATCH) {
            String body = dataWrapper.restResponse.responseBody.toString();
            ResponseData<PageWrap<ProductBatch>> batchs = gson.fromJson(body, new TypeToken<ResponseData<PageWrap<ProductBatch>>>() {
            }.getType());
            dataWrapper.data = batchs;
        } else if (dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_DATA_STOCK_LOG) {
            String body = dataWrapper.restResponse.responseBody.toString();
            ResponseData<PageWrap<AuditLog>> logs = gson.fromJson(body, new TypeToken<ResponseData<PageWrap<AuditLog>>>() {
            }.getType());
            dataWrapper.data = logs;
        }
        return super.onDataPase(dataWrapper, respCode);
    }
}
