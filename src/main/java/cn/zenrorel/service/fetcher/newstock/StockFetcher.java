/*
 * Builds GET requests against the inventory proxy and turns the JSON replies into typed beans.
 * Each public method assembles a Uri from RestHelper.URI_PROXY_V2_INVENTORY and calls the
 * inherited requestDataWithToken with one of the WHAT_ codes below. onDataPase later receives that
 * code as what and uses it to pick a Gson target type. Paged calls always send pageSize 20. Only
 * the four barcode-based codes have a parsing branch here.
 */
package cn.zenrorel.service.fetcher.newstock;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.newstock.StockAuditLog;
import cn.zenrorel.service.bean.newstock.StockBatchItem;
import cn.zenrorel.service.bean.newstock.StockDetail;
import cn.zenrorel.service.bean.newstock.StockPurchaseItem;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class StockFetcher extends RestFetcherWithToken {


    /**
     * Request codes that tie a request to its reply. Each call passes one to requestDataWithToken,
     * and onDataPase compares what against them to choose a Gson type, so the values must stay
     * distinct within this class.
     */
    public static final int WHAT_LIST = 200;
    //到期提示
    public static final int WHAT_ExpiredWarning_LIST = 201;
    //低库存提示
    public static final int WHAT_LowLimitWarning_LIST = 202;
    //库存详情
    public static final int WHAT_DETAIL = 203;
    //库存详情ByBarcode
    public static final int WHAT_STOCK_DETAIL=205;
    //获取产品批次信息列表；
    public static final int WHAT_STOCK_BATCH=206;
    //获取进货信息列表；
    public static final int WHAT_STOCK_PROCUREMENT=207;
    /**
     * Code for the stock in/out log pages fetched by barcode through getStockAuditLogsByBarCode.
     */
    public static final int WHAT_STOCK_AUDIT_LOGS=208;
    public StockFetcher(Context context) {
        super(context);
    }


    /**
     * 获取基本列表，不会有分类的
     *
     * @param warehouseId
     * @param searchText
     */
    public void getStockList(int warehouseId, String searchText, String searchExtra, String categoryName, int pageIndex) {
        // Passes "" for categoriesIds. The isEmpty check in the full overload skips it, so the
        // query carries no categoriesIds parameter at all.
        getStockList(warehouseId, searchText, searchExtra, categoryName, "", pageIndex);
    }

    /**
     * 获取分类的列表
     *
     * @param warehouseId
     * @param searchText
     * @param searchExtra
     * @param categoryName
     * @param categoriesIds
     * @param pageIndex
     */
    public void getStockList(int warehouseId, String searchText, String searchExtra, String categoryName, String categoriesIds, int pageIndex) {
        // Example: warehouseId 3, searchText "abc", others empty, pageIndex 1 gives
        // products?pageIndex=1&pageSize=20&warehouseId=3&searchText=abc under the inventory base.
        Uri.Builder builder = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("products");
        builder.appendQueryParameter("pageIndex", String.valueOf(pageIndex));
        builder.appendQueryParameter("pageSize", "20");
        // -1 means no warehouse filter, and the parameter is left out. Any other value, including
        // 0, is sent.
        if (warehouseId != -1) {
            builder.appendQueryParameter("warehouseId", String.valueOf(warehouseId));
        }
        // TextUtils.isEmpty is true for both null and "", so either one omits the parameter. The
        // same holds for the three filters below.
        if (!TextUtils.isEmpty(searchText)) {
            builder.appendQueryParameter("searchText", searchText);
        }
        if (!TextUtils.isEmpty(searchExtra)) {
            builder.appendQueryParameter("searchExtra", searchExtra);
        }
        if (!TextUtils.isEmpty(categoryName)) {
            builder.appendQueryParameter("categoryName", categoryName);
        }
        if (!TextUtils.isEmpty(categoriesIds)) {
            builder.appendQueryParameter("categoriesIds", categoriesIds);
        }
        // No body is sent. WHAT_LIST has no branch in onDataPase, so l.data is returned as it
        // arrived.
        requestDataWithToken(Request.Method.GET, builder.build(), null, WHAT_LIST);
    }


    /**
     * 及时提醒
     *
     * @param pageIndex
     */
    public void getExpiredWarningStockList(int pageIndex) {
        // Only paging is sent, with a fixed page size of 20 and no other filter.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("expired-warning").appendQueryParameter("pageIndex", String.valueOf(pageIndex)).appendQueryParameter("pageSize", "20").build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_ExpiredWarning_LIST);
    }

    /**
     * 低库存提示
     *
     * @param pageIndex
     */
    public void getLowLimitWarningStockList(int pageIndex, boolean status) {
        Uri.Builder builder = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("low-limit-warning");
        builder.appendQueryParameter("pageIndex", String.valueOf(pageIndex));
        builder.appendQueryParameter("pageSize", "20");
        // The boolean is sent as the text "true" or "false".
        builder.appendQueryParameter("status", String.valueOf(status));
        requestDataWithToken(Request.Method.GET, builder.build(), null, WHAT_LowLimitWarning_LIST);
    }


    public void getStockDetail(int warehouseId, int productId) {
        // productId becomes a path segment after products. Unlike getStockList, warehouseId is
        // always sent, even when it is -1.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("products").appendPath(String.valueOf(productId)).appendQueryParameter("warehouseId", String.valueOf(warehouseId)).build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_DETAIL);
    }


    /**
     * 根据扫描的条码获取该条码对应的商品信息
     *
     * @param BarCode
     */
    public void getStockDetailByBarCode(String BarCode) {
        // String.valueOf("barCode") is just the literal segment, giving products/barCode/detail.
        // The scanned code travels in the barCode query parameter, and a null BarCode is sent as
        // the text "null".
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("products").appendPath(String.valueOf("barCode")).appendPath("detail").appendQueryParameter("barCode", String.valueOf(BarCode)).build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_STOCK_DETAIL);
    }

    /**
     * 获取进货信息列表；
     */
    public void getStockpRocurementByBarCode(String BarCode,  int pageIndex) {
        // Same barcode path pattern ending in procurement, paged 20 per page. onDataPase parses
        // the reply as a page of StockPurchaseItem.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("products").appendPath(String.valueOf("barCode")).appendPath("procurement").appendQueryParameter("barCode", String.valueOf(BarCode)).appendQueryParameter("pageIndex",  String.valueOf(pageIndex)).appendQueryParameter("pageSize", "20").build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_STOCK_PROCUREMENT);
    }
/**
 * 获取产品批次信息列表；
 */
public void getStockBatchByBarCode(String BarCode,  int pageIndex) {
    // Path products/barCode/batches, paged 20 per page. The reply is parsed as a page of
    // StockBatchItem.
    Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("products").appendPath(String.valueOf("barCode")).appendPath("batches").appendQueryParameter("barCode", String.valueOf(BarCode)).appendQueryParameter("pageIndex",  String.valueOf(pageIndex)).appendQueryParameter("pageSize", "20").build();
    requestDataWithToken(Request.Method.GET, uri, null, WHAT_STOCK_BATCH);
}
    /**
     * 获取产品出入库信息列表；
     */
    public void getStockAuditLogsByBarCode(String BarCode,  int pageIndex) {
        // Path products/barCode/audit-logs, paged 20 per page. The reply is parsed as a page of
        // StockAuditLog.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY.buildUpon().appendPath("products").appendPath(String.valueOf("barCode")).appendPath("audit-logs").appendQueryParameter("barCode", String.valueOf(BarCode)).appendQueryParameter("pageIndex",  String.valueOf(pageIndex)).appendQueryParameter("pageSize", "20").build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_STOCK_AUDIT_LOGS);
    }

    @Override
    protected Object onDataPase(DataWrapper l, int what) {
        // With no response body, l.data is left untouched and l is returned unchanged.
        if (l.restResponse.responseBody != null) {
            String json = l.restResponse.responseBody.toString();
            // The Gson type follows the request code. Detail is a single StockDetail, and the
            // other three are ResponseData wrapping a PageWrap of items.
            if(what == WHAT_STOCK_BATCH) {
                l.data = gson.fromJson(json, new TypeToken<ResponseData<PageWrap<StockBatchItem>>>() {
                }.getType());
            }else if (what == WHAT_STOCK_DETAIL) {
                l.data = gson.fromJson(json, new TypeToken<ResponseData<StockDetail>>() {
                }.getType());
            } else if (what == WHAT_STOCK_PROCUREMENT) {
                l.data = gson.fromJson(json, new TypeToken<ResponseData<PageWrap<StockPurchaseItem>>>() {
                }.getType());
            } else if (what == WHAT_STOCK_AUDIT_LOGS) {
                l.data = gson.fromJson(json, new TypeToken<ResponseData<PageWrap<StockAuditLog>>>() {
                }.getType());
            }
        }
        // Returns the wrapper itself rather than calling super.onDataPase, unlike the other
        // fetchers in this package.
        return l;
    }
}
