/*
 * Requests the permissions of the user held in the Session and hands back the whole RestResponse,
 * not only its body. go builds user/{userId}/permission from the base URI. onDataPase sets data
 * only when a body exists, so null data means no body came back.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.util.Session;

/**
 * 获取用户权限
 */
public class UserPermissionFetcher extends RestFetcherWithToken {
    public UserPermissionFetcher(Context context) {
        super(context);
    }

    public UserPermissionFetcher go() {
        long userId = Session.getInstance(getContext()).getUserId();
        // The numeric id becomes a text path segment, so a user id of 7 gives user/7/permission.
        Uri uri = RestHelper.URI_BASE.buildUpon().appendPath("user").appendPath(String.valueOf(userId)).appendPath("permission").build();

        requestDataWithToken(0, uri, null);
        return this;
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper wrapper = obtainDataWrapper();

        if (resp.responseBody != null) {
            wrapper.data = resp;
        }

        return wrapper;
    }
}
