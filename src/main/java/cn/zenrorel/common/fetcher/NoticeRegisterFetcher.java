/*
 * Registers or unregisters a device for notifications with a token; both calls use the
 * notify2/register/{deviceId} path. register posts the NoticeReg as JSON tagged RESPONSE_REG, and
 * unRegister sends a DELETE with no body tagged RESPONSE_DET. Neither response is parsed here.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.system.NoticeReg;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

public class NoticeRegisterFetcher extends RestFetcherWithToken {


    public static final int RESPONSE_REG = 1;
    public static final int RESPONSE_DET = 2;
    public NoticeRegisterFetcher(Context _context) {
        super(_context);
    }

    public void register(String deviceId,NoticeReg reg) {
        // deviceId is appended as a single path segment, so a character such as a slash is encoded
        // rather than adding another segment.
        Uri uri = RestHelper.URI_PROXY_BARSE
                .buildUpon()
                .appendPath("notify2")
                .appendPath("register")
                .appendPath(deviceId)
                .build();
        requestDataWithToken(Request.Method.POST, uri, reg.toJSONObject(),RESPONSE_REG);

    }

    public void unRegister(String deviceId) {
        Uri uri = RestHelper.URI_PROXY_BARSE
                .buildUpon()
                .appendPath("notify2")
                .appendPath("register")
                .appendPath(deviceId)
                .build();
        requestDataWithToken(Request.Method.DELETE, uri, null,RESPONSE_DET);

    }
    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        return super.onDataPase(dataWrapper,what);
    }
}
