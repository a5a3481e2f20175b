/*
 * Fetches the current user's avatar URL from the proxy avatar endpoint and parses the reply into a
 * HeaderUrlBean, selected by the GET request code.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

public class HeaderUrlFetcher extends RestFetcherWithToken {
    
	public static final int PUT = 0;
	public static final int GET = 1;
	
    public HeaderUrlFetcher(Context context) {
        super(context);
    }
    
    public void get() {
        
        Uri uri = RestHelper.URI_PROXY_USER_PROFILE_AVATAR.
                buildUpon().
                build();
        
        // The request code GET (1) is what selects the HeaderUrlBean parse.
        requestDataWithToken(Request.Method.GET, uri, null, GET);
    }
	
	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int what) {
		// data is cleared first so a reply without a body, or with the PUT code, leaves the
		// wrapper empty instead of carrying an older value.
		dataWrapper.data = null;
		
		if (dataWrapper.restResponse.responseBody != null && what == PUT) {
			
			String json = dataWrapper.restResponse.responseBody.toString();
		}else if(dataWrapper.restResponse.responseBody != null && what == GET) {
			String json = dataWrapper.restResponse.responseBody.toString();
			HeaderUrlBean headerUrlBean = gson.fromJson(json,
					HeaderUrlBean.class);
			dataWrapper.data = headerUrlBean;
		}
		return super.onDataPase(dataWrapper, what);
	}
    
}
