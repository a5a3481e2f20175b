/*
 * Builds paged GET requests for inventory products with their batches and audit logs, and for
 * product listings and detail under the product proxy URI. Every list request uses the caller's
 * pageIndex and PAGESIZE as the page size. Optional search text and a category are appended only
 * when given. Each method tags its request with a fixed WHAT code, and reply handling is left to
 * the base class.
 */
package cn.zenrorel.service.fetcher.newstock;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class ProductFetcher  extends RestFetcherWithToken {

    /**
     * This page size is shared by every paged request in the class.
     */
    public static final int PAGESIZE = 10;

    public static final int WHAT_LIST_WITH_CATEGORY = 103;
    public static final int WHAT_LIST_WITH_SEARCH = 104;
    public static final int WHAT_DETAIL = 105;

    public static final int WHAT_NEW_LIST = 106;

    public static final int WHAT_LIST = 100;
    public static final int WHAT_BATCH = 101;
    public static final int WHAT_AUDIT_LOG = 102;

    public ProductFetcher(Context context) {
        super(context);
    }

    public void getBatchList(int productId, int warehouseId, int pageIndex) {

        // Batches are filtered by warehouse, e.g. productId 5, warehouseId 2 and pageIndex 1 give
        // .../products/5/batches?warehouseId=2&pageIndex=1&pageSize=10.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY
                .buildUpon()
                .appendPath("products")
                .appendPath(String.valueOf(productId))
                .appendPath("batches")
                .appendQueryParameter("warehouseId", String.valueOf(warehouseId))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex))
                .appendQueryParameter("pageSize", String.valueOf(PAGESIZE))
                .build();

        requestDataWithToken(Request.Method.GET, uri, null, WHAT_BATCH);
    }

    public void getAuditLogList(int productId, int warehouseId, int pageIndex) {
        // Has the same shape as getBatchList, with the audit-logs segment in place of batches.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY
                .buildUpon()
                .appendPath("products")
                .appendPath(String.valueOf(productId))
                .appendPath("audit-logs")
                .appendQueryParameter("warehouseId", String.valueOf(warehouseId))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex))
                .appendQueryParameter("pageSize", String.valueOf(PAGESIZE))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_AUDIT_LOG);

    }

    public void getProductList(String searchText, int pageIndex){
        // Passes -1 as the category so that no categoriesIds filter is added.
        getProductList(searchText, -1, pageIndex);
    }
    public void getProductList(String searchText, int categoryId, int pageIndex) {
        // Unlike getNewProductList, this list uses the unities segment and is tagged WHAT_LIST.
        Uri.Builder builder = RestHelper.URI_PROXY_V2_PRODUCT
                .buildUpon()
                .appendPath("unities")
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex))
                .appendQueryParameter("pageSize", String.valueOf(PAGESIZE));

        if (!TextUtils.isEmpty(searchText)) {
            builder.appendQueryParameter("searchText", searchText);
        }
        // Zero or negative category ids add no filter; this includes the -1 from the two-argument
        // overload. A positive id is sent as a single categoriesIds value.
        if(categoryId > 0)
            builder.appendQueryParameter("categoriesIds", String.valueOf(categoryId));

        requestDataWithToken(Request.Method.GET, builder.build(), null, WHAT_LIST);
    }

    public void getNewProductList(String searchText, int categoryId, int pageIndex) {
        // Queries the product URI root without the unities segment. The filters are appended in a
        // different order from getProductList but follow the same rules.
        Uri.Builder builder = RestHelper.URI_PROXY_V2_PRODUCT
                .buildUpon()
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex))
                .appendQueryParameter("pageSize", String.valueOf(PAGESIZE));

        if(categoryId > 0)
            builder.appendQueryParameter("categoriesIds", String.valueOf(categoryId));
		if (!TextUtils.isEmpty(searchText)) {
			builder.appendQueryParameter("searchText", searchText);
		}

        requestDataWithToken(Request.Method.GET, builder.build(), null, WHAT_NEW_LIST);
    }

    public void getProductListWithSearch(String searchText, int pageIndex) {
        // A search-only listing on the product root with no category filter, tagged
        // WHAT_LIST_WITH_SEARCH, e.g. pageIndex 3 with empty text gives ?pageIndex=3&pageSize=10.
        Uri.Builder builder = RestHelper.URI_PROXY_V2_PRODUCT
                .buildUpon()
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex))
                .appendQueryParameter("pageSize", String.valueOf(PAGESIZE));

        if (!TextUtils.isEmpty(searchText)) {
            builder.appendQueryParameter("searchText", searchText);
        }

        requestDataWithToken(Request.Method.GET, builder.build(), null, WHAT_LIST_WITH_SEARCH);
    }


    public void getProductDetail(int productId) {
        // The detail path puts the id before unity, giving .../{productId}/unity.
        Uri uri = RestHelper.URI_PROXY_V2_PRODUCT
                .buildUpon()
                .appendPath(String.valueOf(productId))
                .appendPath("unity")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_DETAIL);
    }
}
