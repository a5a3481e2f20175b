/*
 * Fetches access tokens and store configuration for the signed-in account. Three token getters hit
 * different v1 paths (xop/customerAccountToken, xop/npsToken, etrade/customerAccountToken) but all
 * use the TOKEN tag, so each reply is parsed as ResponseData<String>. getDynUserConfig uses
 * ETRADE, and its reply becomes ResponseData<EtradeConfig>.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.EtradeConfig;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class CustomerAccountFetcher extends RestFetcherWithToken {

    /**
     * Because the three token calls share TOKEN, onDataPase cannot tell their replies apart.
     */
    public static final int TOKEN = 1;
    public static final int ETRADE = 2;

    public CustomerAccountFetcher(Context context) {
        super(context);
    }

    public void getToken() {
        Uri uri = RestHelper.URI_CORE_V1.buildUpon()
                .appendPath("xop")
                .appendPath("customerAccountToken")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, TOKEN);
    }

    public void getNpsToken() {
        Uri uri = RestHelper.URI_CORE_V1.buildUpon()
                .appendPath("xop")
                .appendPath("npsToken")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, TOKEN);
    }

    public void getStoreToken() {
        Uri uri = RestHelper.URI_CORE_V1.buildUpon().
                appendPath("etrade")
                .appendPath("customerAccountToken")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, TOKEN);
    }


    /**
     * 获取商城的用户配置
     */
    public void getDynUserConfig(boolean isPersonal) {
        // isPersonal is sent as 1 or 0. For example, true gives ?isPersonal=1.
        Uri uri = RestHelper.URI_CORE_V1.buildUpon().
                appendPath("etrade")
                .appendPath("dynUserConfig")
                .appendQueryParameter("isPersonal", isPersonal ? "1" : "0")
                .build();

        requestDataWithToken(Request.Method.GET, uri, null, ETRADE);
    }


    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {

        if (dataWrapper.restResponse.responseBody != null) {
            // The body's toString is the JSON text fed to Gson.
            String result = dataWrapper.restResponse.responseBody.toString();
            if (what == TOKEN) {
                dataWrapper.data = gson.fromJson(result, new TypeToken<ResponseData<String>>() {
                }.getType());
            } else if (what == ETRADE) {
                dataWrapper.data = gson.fromJson(result, new TypeToken<ResponseData<EtradeConfig>>() {
                }.getType());
            }
        }

        // A null body or an unknown tag leaves data as it was before the wrapper goes to the
        // superclass.
        return super.onDataPase(dataWrapper, what);
    }
}
