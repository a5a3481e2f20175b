/*
 * Posts to the v2 fresh-token endpoint with no body and decodes the reply into ResponseData of
 * LoginInfo inside a new DataWrapper.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class FreshTokenFetcher extends RestFetcherWithToken {


    public FreshTokenFetcher(Context context) {
        super(context);
    }

    public void fresh(){
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_FRESH_TOKEN.buildUpon().build();
        requestDataWithToken(Request.Method.POST, uri, null);
    }

    @Override
    protected Object onDataPase(RestResponse restResponse){
        DataWrapper dw = obtainDataWrapper();
        // Without a body, data is not set. The cast narrows Gson's Object result to the generic
        // type the receiver reads.
        if(restResponse.responseBody != null){
            String jsonStr = restResponse.responseBody.toString();
            ResponseData<LoginInfo> loginInfoResponseData = (ResponseData<LoginInfo>) gson.fromJson(jsonStr,new TypeToken<ResponseData<LoginInfo>>(){}.getType());
            dw.data = loginInfoResponseData;
        }
        return dw;
    }
}
