/*
 * Fetches one customer by id from the market-center customers endpoint and decodes the body into a
 * Customer.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.interrogation.Customer;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

public class CustomerFetcher extends RestFetcherWithToken {
    //查询
    public static final int GET_BY_ID = 1;

    public CustomerFetcher(Context context) {
        super(context);
    }

    public void get(long id) {
        Uri uri = RestHelper.URI_PROXY_MARKETCENTER_CUSTOMERS.buildUpon().appendPath(String.valueOf(id)).build();

        this.requestDataWithToken(Request.Method.GET, uri, null, GET_BY_ID);

    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {

        // Any other code, a null body or an empty string leaves data unset. The base parse then
        // runs on the wrapper either way.
        if (dataWrapper.restResponse.responseBody != null && what == GET_BY_ID) {

            String json = dataWrapper.restResponse.responseBody.toString();

            if (!TextUtils.isEmpty(json)) {
                Customer customer = this.gson.fromJson(json, Customer.class);
                dataWrapper.data = customer;
            }

        }
        return super.onDataPase(dataWrapper, what);
    }

}
