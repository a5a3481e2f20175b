/*
 * Requests user info for one numeric user id through a token-bearing GET on the v2 account
 * user-info URI, with the id as the userId query parameter. No request code is passed and nothing
 * overrides onDataPase, so the parent handles the reply.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class UserInfoFetcher extends RestFetcherWithToken {

    public UserInfoFetcher(Context context) {
        super(context);
    }

    /**
     * 根据userId取得userInfo数据
     * v2接口，需要传入token进行验证
     * @param userId
     */
    public void getUserInfo(int userId) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_USERINFO.buildUpon().appendQueryParameter("userId", String.valueOf(userId)).build();
        requestDataWithToken(Request.Method.GET, uri, null);
    }
}
