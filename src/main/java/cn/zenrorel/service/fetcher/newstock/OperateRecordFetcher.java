/*
 * Lists, reads, confirms and deletes stock in-orders and out-orders under the inventory proxy URI.
 * Each method takes the caller's what code and uses it twice: to choose the in-orders or
 * out-orders path segment, and as the request tag so the listener can tell replies apart. Reply
 * handling is left to the base class.
 */
package cn.zenrorel.service.fetcher.newstock;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class OperateRecordFetcher extends RestFetcherWithToken {

    public static final int WHAT_IN_ORDERSLIST = 100;
    public static final int WHAT_OUT_ORDERSLIST = 101;
    public static final int WHAT_IN_ORDERSDETAIL = 102;
    public static final int WHAT_OUT_ORDERSDETAIL = 103;
    public static final int WHAT_IN_CONFIRM = 104;
    public static final int WHAT_OUT_CONFIRM = 105;
    public static final int WHAT_IN_DELETE = 106;
    public static final int WHAT_OUT_DETELE = 107;

    public OperateRecordFetcher(Context context) {
        super(context);
    }

    public void getOperateRecordList(int what, String searchText, int pageIndex) {

        // Only WHAT_IN_ORDERSLIST selects in-orders; any other code selects out-orders. The page
        // size is fixed at 20, e.g. pageIndex 2 with an out code gives
        // out-orders?pageIndex=2&pageSize=20.
        Uri.Builder builder = RestHelper.URI_PROXY_V2_INVENTORY
                .buildUpon()
                .appendPath(WHAT_IN_ORDERSLIST == what ? "in-orders" : "out-orders")
                .appendQueryParameter("pageIndex", String.valueOf(pageIndex))
                .appendQueryParameter("pageSize", String.valueOf(20));

        // Null or empty search text adds no searchText parameter.
        if (!TextUtils.isEmpty(searchText)) {
            builder.appendQueryParameter("searchText", searchText);
        }

        requestDataWithToken(Request.Method.GET, builder.build(), null, what);
    }

    public void getOperateRecordDetail(int what, int id) {

        // The same rule applies here: only WHAT_IN_ORDERSDETAIL picks in-orders.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY
                .buildUpon()
                .appendPath(WHAT_IN_ORDERSDETAIL == what ? "in-orders" : "out-orders")
                .appendPath(String.valueOf(id))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, what);
    }



    public void confirmOrder(int what, int id) {
        // Confirmation is a PUT with no body to .../{id}/confirm, and only WHAT_IN_CONFIRM picks
        // in-orders.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY
                .buildUpon()
                .appendPath(WHAT_IN_CONFIRM == what ? "in-orders" : "out-orders")
                .appendPath(String.valueOf(id))
                .appendPath("confirm")
                .build();
        requestDataWithToken(Request.Method.PUT, uri, null, what);
    }

    public void deleteOrder(int what,int id){
        // Only WHAT_IN_DELETE picks in-orders; WHAT_OUT_DETELE or any other code deletes an
        // out-order.
        Uri uri = RestHelper.URI_PROXY_V2_INVENTORY
                .buildUpon()
                .appendPath(WHAT_IN_DELETE == what ? "in-orders" : "out-orders")
                .appendPath(String.valueOf(id))
                .build();
        requestDataWithToken(Request.Method.DELETE, uri, null, what);

    }

}
