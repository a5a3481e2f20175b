/*
 * Builds token-authenticated product requests for the products and template-products endpoints and
 * turns their replies into typed objects. Each public method builds a URI and calls
 * requestDataWithToken with one of the two response codes below. That same code comes back to
 * onDataPase, which picks the Gson target type from it. Creating and editing a product use the
 * single-product code. Both list queries use the paged code. The parsed value goes into
 * dataWrapper.data before the superclass gets the call.
 */
package cn.zenrorel.common.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.stock.Product;
import cn.zenrorel.common.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class CommodityFetcher extends RestFetcherWithToken {

    /**
     * Tags both list queries, so their replies are parsed as a paged list of products; its value
     * has to differ from RESPONSE_PAGE_PRODUCT for onDataPase to tell the two apart.
     */
    public static final int RESPONSE_PAGE_PRODUCTS = 1;

    public static final int RESPONSE_PAGE_PRODUCT = 2;

    /**
     * Only passes the context to the superclass; this class holds no state of its own.
     */
    public CommodityFetcher(Context context) {
        super(context);
    }

    public void newProduct(Product product) {
        Uri uri = RestHelper.URI_PROXY_PRODUCTS.buildUpon().build();
        requestDataWithToken(Request.Method.POST, uri, product.toJSONObject(), RESPONSE_PAGE_PRODUCT);
    }

    public void editProduct(Product product) {
        // The product id becomes a path segment, so the PUT targets the products endpoint followed
        // by that id, for example products/15 for id 15.
        Uri uri = RestHelper.URI_PROXY_PRODUCTS.buildUpon().appendPath(String.valueOf(product.id)).build();
        requestDataWithToken(Request.Method.PUT, uri, product.toJSONObject(), RESPONSE_PAGE_PRODUCT);
    }

    public void getCommoditys(String condition, String officeids, int pageIndex, int pageSize) {
        // Uri.Builder encodes each query value; the page numbers are turned into text here and are
        // not checked for range.
        Uri uri = RestHelper.URI_PROXY_PRODUCTS.buildUpon()
                .appendQueryParameter("condition", condition)
                .appendQueryParameter("officeIds", officeids)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex)).build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_PAGE_PRODUCTS);
    }

    public void getTemplateCommodity(String condition, int pageIndex, int pageSize) {
        // Uses the same response code as getCommoditys, so template results are parsed into the
        // same paged Product type.
        Uri uri = RestHelper.URI_PROXY_TEMPLATE_PRODUCTS.buildUpon()
                .appendQueryParameter("condition", condition)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex)).build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_PAGE_PRODUCTS);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int respCode) {
        // Each branch runs only when a body exists; with no body, or with an unknown code, data is
        // left unchanged and only the superclass step runs.
        if (dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_PAGE_PRODUCTS) {
            String body = dataWrapper.restResponse.responseBody.toString();
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
            // PageWrap of Product objects rather than untyped maps.
            ResponseData<PageWrap<Product>> action = gson.fromJson(body, new TypeToken<ResponseData<PageWrap<Product>>>() {
            }.getType());
            dataWrapper.data = action;
        } else if (dataWrapper.restResponse.responseBody != null && respCode == RESPONSE_PAGE_PRODUCT) {
            String body = dataWrapper.restResponse.responseBody.toString();
            ResponseData<Product> action = gson.fromJson(body, new TypeToken<ResponseData<Product>>() {
            }.getType());
            dataWrapper.data = action;
        }
        // Reached on every path, so the superclass handling runs after any parsing done here.
        return super.onDataPase(dataWrapper, respCode);
    }

}
