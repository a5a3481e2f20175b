/*
 * Fetches short-message templates from the v2 proxy with a token GET, either the plain or the full
 * template list. It publishes the whole ResponseData<ShortMessageTemplates> envelope as the
 * wrapper's data.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.ShortMessageTemplates;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShortMessageFetcher extends RestFetcherWithToken {

    public static final int GET_TEMPLATE = 1;

    public ShortMessageFetcher(Context context) {
        super(context);
    }

    public void getTemplate() {
        Uri uri = RestHelper.URI_PROXY_V2.buildUpon()
                .appendPath("short-message")
                .appendPath("template")
                .build();
        // Both getters use what GET_TEMPLATE and so share one tag. Calling getFullTemplate while
        // getTemplate is pending cancels the pending one, and both replies are parsed the same
        // way.
        requestDataWithToken(Request.Method.GET, uri, null, GET_TEMPLATE);
    }


    public void getFullTemplate() {
        Uri uri = RestHelper.URI_PROXY_V2.buildUpon()
                .appendPath("short-message")
                .appendPath("full-template")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_TEMPLATE);
    }

    @Override
    protected Object onDataPase(DataWrapper dw, int what) {
        // Null or empty bodies go to the base method with dw.data untouched.
        if (dw.restResponse.responseBody == null)
            return super.onDataPase(dw, what);
        if (what == GET_TEMPLATE) {
            String body = dw.restResponse.responseBody.toString();
            if(TextUtils.isEmpty(body))
                return super.onDataPase(dw, what);
            Type type = new TypeToken<ResponseData<ShortMessageTemplates>>(){}.getType();
            ResponseData<ShortMessageTemplates> template = gson.fromJson(body, type);
            dw.data = template;
        }
        return super.onDataPase(dw, what);
    }
}
