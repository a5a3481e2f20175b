/*
 * Registers an id for notifications by POSTing the NoticeReg's JSON to notify2/register/{id} under
 * the proxy base endpoint, and unregisters it with a bodyless DELETE to the same path.
 * RESPONSE_REG and RESPONSE_DET tell the two replies apart, and all parsing is left to the parent.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.system.NoticeReg;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class NoticeRegisterFetcher extends RestFetcherWithToken {
	
	public static final int RESPONSE_REG = 1;
	public static final int RESPONSE_DET = 2;

	public NoticeRegisterFetcher(Context context) {
		super(context);
	}
	
	public void register(String id,NoticeReg reg){
		Uri uri = RestHelper.URI_PROXY_BARSE.buildUpon()
				.appendPath("notify2")
				.appendPath("register")
				.appendPath(id)
				.build();
		requestDataWithToken(Request.Method.POST, uri, reg.toJSONObject(), RESPONSE_REG);
	}
	
	public void unRegister(String id){
		Uri uri = RestHelper.URI_PROXY_BARSE.buildUpon()
				.appendPath("notify2")
				.appendPath("register")
				.appendPath(id)
				.build();
		requestDataWithToken(Request.Method.DELETE, uri, null, RESPONSE_DET);
	}

    /**
     * Passes through to the parent's parsing for both request codes.
     */
    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        return super.onDataPase(dataWrapper, what);
    }
}
