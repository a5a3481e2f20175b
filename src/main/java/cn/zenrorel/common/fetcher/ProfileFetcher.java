/*
 * Updates a user's profile with PUT and reads a user by id with GET, both token-authenticated and
 * both under what code 1, so the override below turns either reply body into a User with the
 * inherited gson.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

public class ProfileFetcher extends RestFetcherWithToken {
    public static final int MODIF = 1;

    public ProfileFetcher(Context context) {
        super(context);
    }

    public void modify(String id, User user) {
        // A null user sends nothing and publishes nothing.
        if (user != null) {
            Uri uri = RestHelper.URI_CORE_USER.buildUpon()
                    .appendPath(id)
                    .appendPath("profile").build();
            requestDataWithToken(Request.Method.PUT, uri, user.toJSONObject(), MODIF);
        }
    }

    public void getUser(String id) {
        Uri uri = RestHelper.URI_CORE_USER.buildUpon()
                .appendQueryParameter("id", id).build();
        // The literal 1 equals MODIF, so this request shares MODIF's per-what tag: calling getUser
        // while a modify is pending cancels the modify, and the reverse.
        requestDataWithToken(Request.Method.GET, uri, null, 1);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody != null) {
            if (what == 1) {
                String json = dataWrapper.restResponse.responseBody.toString();
                User user = gson.fromJson(json, User.class);
                dataWrapper.data = user;
            }
        }
        return super.onDataPase(dataWrapper, what);
    }
}
