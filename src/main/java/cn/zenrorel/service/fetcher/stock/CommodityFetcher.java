/*
 * Sends product requests through requestDataWithToken and turns their JSON replies into typed
 * objects. Each public method builds a URI from RestHelper's product or template-product base and
 * passes it on with an HTTP method, an optional body and a response constant. onDataPase then uses
 * that constant to pick the Gson target type before handing the wrapper to the parent class.
 */
package cn.zenrorel.service.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.Product;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class CommodityFetcher extends RestFetcherWithToken {
    /**
     * Used by both list queries, so their replies parse as ResponseData<PageWrap<Product>>.
     */
    public static final int RESPONSE_PAGE_PRODUCTS = 1;
    /**
     * Used by create and edit, so a single product reply parses as ResponseData<Product>.
     */
    public static final int RESPONSE_PAGE_PRODUCT = 2;
    public CommodityFetcher(Context context) {
        super(context);
    }

    // request types: 0 = GET, 1 = POST, 2 = PUT
    public void newProduct(Product product){
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_PRODUCTS.buildUpon().build(), product.toJSONObject(), RESPONSE_PAGE_PRODUCT);
    }

    public void editProduct(Product product){
        // The product id becomes the last path segment, so an id of 42 targets the products base
        // followed by "/42"; the body is product.toJSONObject().
        requestDataWithToken(Request.Method.PUT, RestHelper.URI_PROXY_PRODUCTS.buildUpon().appendPath(String.valueOf(product.id)).build(), product.toJSONObject(), RESPONSE_PAGE_PRODUCT);
    }

    public void getCommoditys(String condition, String officeIds, int pageIndex, int pageSize){
        Uri.Builder builder = RestHelper.URI_PROXY_PRODUCTS.buildUpon();

        // Parameters are appended in call order: condition, officeIds, pageSize, then pageIndex. A
        // pageIndex of 3 and a pageSize of 20 are sent as the strings "3" and "20".
        builder.appendQueryParameter("condition", condition)
                .appendQueryParameter("officeIds", officeIds)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex));

        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_PAGE_PRODUCTS);
    }
    public void getTemplateCommodity(String condition, int pageIndex, int pageSize){
        // Same query shape as getCommoditys, but on the template-product base and without
        // officeIds.
        Uri.Builder builder = RestHelper.URI_PROXY_TEMPLATE_PRODUCTS.buildUpon();
        builder.appendQueryParameter("condition", condition)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex));

        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_PAGE_PRODUCTS);
    }

    @Override
    protected Object onDataPase(DataWrapper wrapper, int responseType) {
        // Parsing runs only when a body exists and the constant matches; otherwise wrapper.data is
        // left as it was before the parent runs.
        if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_PAGE_PRODUCTS){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<PageWrap<Product>>>(){}.getType());
        }else if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_PAGE_PRODUCT){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<Product>>(){}.getType());
        }
        return super.onDataPase(wrapper, responseType);
    }
}
