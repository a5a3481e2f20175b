/*
 * Asks the account token-refresh endpoint for a new login by POSTing an empty body with the
 * current token, then parses the reply into a ResponseData wrapping LoginInfo.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.logon.LoginInfo;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class FreshTokenFetcher extends RestFetcherWithToken{
    
    public FreshTokenFetcher(Context context) {
        super(context);
    }

    public void fresh() {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_FRESH_TOKEN.buildUpon().build();
        requestDataWithToken(Request.Method.POST, uri, null);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
    	DataWrapper wrapper=obtainDataWrapper();
    	// Without a body, data is not assigned here, so callers must check the wrapper's data for
    	// null.
    	if(resp.responseBody!=null){
    		String json=resp.responseBody.toString();
    		ResponseData<LoginInfo> reponseData=gson.fromJson(json,
    				new TypeToken<ResponseData<LoginInfo>>(){}.getType());
    		wrapper.data=reponseData;
    	}
        return wrapper;
    }
}
