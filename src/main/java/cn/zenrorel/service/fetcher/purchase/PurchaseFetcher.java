/*
 * Requests purchase orders, waybills and deliveries over authenticated GET calls and parses each
 * reply into a typed bean. Every request method builds a Uri, either under
 * RestHelper.URI_PROXY_V2_PRODUCTS_PURCHASE_ORDERS or under URI_PROXY_V2_PRODUCTS plus
 * procurement-orders, and tags it with a RESPONSE_ code. onDataPase maps that code to a Gson type
 * and then hands the wrapper to the parent's onDataPase, returning its result.
 */
package cn.zenrorel.service.fetcher.purchase;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.purchase.OrderBill;
import cn.zenrorel.service.bean.purchase.OrderBillV2;
import cn.zenrorel.service.bean.purchase.OrderPackage;
import cn.zenrorel.service.bean.purchase.OrderSimple;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class PurchaseFetcher extends RestFetcherWithToken {

    /**
     * Request codes, matched against what in onDataPase. The two list methods share RESPONSE_LIST,
     * so their replies parse the same way.
     */
    public static final int RESPONSE_LIST = 1;
    public static final int RESPONSE_DETAIL = 2;
    public static final int RESPONSE_BILL = 3;
    public static final int RESPONSE_NEW_BILL = 4;
    public static final int RESPONSE_PACKAGE = 5;


    public PurchaseFetcher(Context context) {
        super(context);
    }


    /**
     * All five parameters are always appended. Example: officeId "7", status "1", page 2, size 10,
     * date "" gives ?officeId=7&status=1&pageIndex=2&pageSize=10&date=.
     */
    public void getOrderList(String officeId, String status, int pageIndex, int pageSize, String date) {
        Uri uri = RestHelper.URI_PROXY_V2_PRODUCTS_PURCHASE_ORDERS
                .buildUpon()
                .appendQueryParameter("officeId", String.valueOf(officeId))
                .appendQueryParameter("status", String.valueOf(status))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex))
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("date", date)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_LIST);
    }

    public void getOrderList(String officeId, String status, int pageIndex, int pageSize) {
        // Passes "" as the date, so the query still carries an empty date parameter rather than
        // omitting it.
        getOrderList(officeId, status, pageIndex, pageSize,"");
    }


    /**
     * status is fixed at -1 and no date is sent. The reply uses RESPONSE_LIST and is parsed as a
     * page of OrderSimple, like getOrderList.
     */
    public void getSearchList(String officeId, String searchText, int pageIndex, int pageSize) {
        Uri uri = RestHelper.URI_PROXY_V2_PRODUCTS_PURCHASE_ORDERS
                .buildUpon()
                .appendQueryParameter("searchText", searchText)
                .appendQueryParameter("officeId", String.valueOf(officeId))
                .appendQueryParameter("status", String.valueOf(-1))
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex))
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_LIST);
    }

    /**
     * The order id is appended as a path segment. The reply parses as a single OrderSimple, the
     * same type as the list items.
     */
    public void getOrderDetail(long orderId) {
        Uri uri = RestHelper.URI_PROXY_V2_PRODUCTS_PURCHASE_ORDERS
                .buildUpon()
                .appendPath(String.valueOf(orderId))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_DETAIL);
    }

    /**
     * 获取运单列表
     *
     * @param waybillId
     */
    public void getWayBillDetail(String waybillId) {
        // Path purchase-orders/waybills/{waybillId}, parsed as OrderBill.
        Uri uri = RestHelper.URI_PROXY_V2_PRODUCTS_PURCHASE_ORDERS.buildUpon()
                .appendPath("waybills")
                .appendPath(waybillId)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_BILL);
    }

    /**
     * 获取运单列表，新版本，不以订单为基础
     *
     * @param waybillId
     */

    public void getWayBillDetailV2(String waybillId) {
        // Uses the products base with procurement-orders/waybills/{waybillId}, and a separate code
        // so the reply parses as OrderBillV2 instead of OrderBill.
        Uri uri = RestHelper.URI_PROXY_V2_PRODUCTS.buildUpon()
                .appendPath("procurement-orders")
                .appendPath("waybills")
                .appendPath(waybillId)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_NEW_BILL);
    }

    /**
     * Path procurement-orders/delivery/{deliveryId} under the products base, parsed as
     * OrderPackage.
     */
    public void getDelivery(String deliveryId) {
        Uri uri = RestHelper.URI_PROXY_V2_PRODUCTS.buildUpon()
                .appendPath("procurement-orders")
                .appendPath("delivery")
                .appendPath(deliveryId)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESPONSE_PACKAGE);
    }

    @Override
    protected Object onDataPase(DataWrapper l, int what) {
        // With no body, no branch runs and l.data keeps whatever it held before.
        if (l.restResponse.responseBody != null) {
            String json = l.restResponse.responseBody.toString();
            if (what == RESPONSE_LIST) {
                l.data = gson.fromJson(json, new TypeToken<ResponseData<PageWrap<OrderSimple>>>() {
                }.getType());

            } else if (what == RESPONSE_DETAIL) {
                l.data = gson.fromJson(json, new TypeToken<ResponseData<OrderSimple>>() {
                }.getType());
            } else if (what == RESPONSE_BILL) {
                l.data = gson.fromJson(json, new TypeToken<ResponseData<OrderBill>>() {
                }.getType());
            } else if (what == RESPONSE_NEW_BILL) {
                l.data = gson.fromJson(json, new TypeToken<ResponseData<OrderBillV2>>() {
                }.getType());
            } else if (what == RESPONSE_PACKAGE) {
                l.data = gson.fromJson(json, new TypeToken<ResponseData<OrderPackage>>() {
                }.getType());
            }
        }
        // The parsed wrapper still goes through the parent's onDataPase, and whatever that returns
        // is this method's result.
        return super.onDataPase(l, what);
    }
}
