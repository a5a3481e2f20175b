/*
 * Loads and updates the signed-in user's profile and reads related account data: points, team,
 * ambassador status, health guarantee and red-packet entry. Each request method puts together a
 * Uri under the core or user base and sends it with one of the int ids declared here. onDataPase
 * then parses the body into the bean tied to that id, so the id chosen at send time fixes the
 * parsed type. Some methods share an id and so share a parsed type.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.AntiDiseaseGuarantee;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.Ambassador;
import cn.zenrorel.service.bean.logon.Assemble;
import cn.zenrorel.service.bean.logon.Point;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

/**
 * Profile fetcher
 */
public class ProfileFetcher extends RestFetcherWithToken {
    /**
     * Used by both modify and getUser, so both replies are parsed directly into User.
     */
    public static final int MODIF = 1;
    public static final int POINT = 2;
    public static final int ASSEMBLE = 3;
    public static final int AMBASSADOR = 4;
    public static final int POST_AMBASSADOR = 5;
    /**
     * Shared by getAntiDiseaseGuarantee and getAntiDiseaseGuaranteeEnable, so both replies are
     * parsed the same way.
     */
    public static final int GET_DISEASEGUARANTEE = 6;
    public static final int POST_REDPACKETENABLE = 7;

    public ProfileFetcher(Context context) {
        super(context);
    }

    /**
     * A null user returns early and sends nothing; otherwise the user is sent as JSON by PUT to
     * userId/profile.
     */
    public void modify(String userId, User user) {
        if (user == null) {
            return;
        }

        Uri requestUri = RestHelper.URI_CORE_USER.buildUpon()
                .appendPath(userId)
                .appendPath("profile")
                .build();

        requestDataWithToken(Request.Method.PUT, requestUri, user.toJSONObject(), MODIF);
    }

    /**
     * The id goes in as a query parameter, not a path segment as it does in modify.
     */
    public void getUser(String id) {
        Uri requestUri = RestHelper.URI_CORE_USER.buildUpon()
                .appendQueryParameter("id", id)
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, MODIF);
    }

    //get用户积分
    public void getUserPoint()
    {
        Uri requestUri = RestHelper.URI_CORE
                .buildUpon()
                .appendPath("v1")
                .appendPath("point")
                .build();
        requestDataWithToken(Request.Method.GET, requestUri, null, POINT);
    }

    //get用户战队信息
    public void getUserAssemble()
    {
        Uri requestUri = RestHelper.URI_CORE
                .buildUpon()
                .appendPath("v1")
                .appendPath("assemble")
                .appendPath("me")
                .build();
        requestDataWithToken(Request.Method.GET, requestUri, null, ASSEMBLE);
    }
    //get大使信息
    public void getAmbassador() {
        Uri requestUri = RestHelper.URI_CORE
                .buildUpon()
                .appendPath("v1")
                .appendPath("recommend-reward")
                .appendPath("ambassador")
                .build();
        requestDataWithToken(Request.Method.GET, requestUri, null, AMBASSADOR);
    }
    //get健康保障
    public void getAntiDiseaseGuarantee() {
        Uri requestUri = RestHelper.URI_CORE
                .buildUpon()
                .appendPath("v1")
                .appendPath("xop")
                .appendPath("antiDiseaseGuarantee")
                .build();
        requestDataWithToken(Request.Method.GET, requestUri, null, GET_DISEASEGUARANTEE);
    }

    //get健康保障是否有使用权限
    public void getAntiDiseaseGuaranteeEnable() {
        Uri requestUri = RestHelper.URI_CORE
                .buildUpon()
                .appendPath("v2")
                .appendPath("app")
                .appendPath("features")
                .build();
        requestDataWithToken(Request.Method.GET, requestUri, null, GET_DISEASEGUARANTEE);
    }

    //申请大使
    public void postAmbassador() {
        Uri requestUri = RestHelper.URI_CORE
                .buildUpon()
                .appendPath("v1")
                .appendPath("recommend-reward")
                .appendPath("ambassador")
                .build();
        requestDataWithToken(Request.Method.POST, requestUri, null, POST_AMBASSADOR);
    }

    /**
     * POST with no body; the reply for this id is parsed into ResponseData<AntiDiseaseGuarantee>.
     */
    public void postRedpacketEnable() {
        Uri requestUri = RestHelper.URI_CORE
                .buildUpon()
                .appendPath("v1")
                .appendPath("redpacket")
                .appendPath("entranceEnable")
                .build();
        requestDataWithToken(Request.Method.POST, requestUri, null, POST_REDPACKETENABLE);
    }

    /**
     * Each branch checks for a non-null body and a matching id; ids with no branch, or a null
     * body, leave data.data unchanged before super runs.
     */
    @Override
    protected Object onDataPase(DataWrapper data, int requestId) {
        if ((data.restResponse.responseBody != null) && (requestId == MODIF)) {
            String s = data.restResponse.responseBody.toString();
            // MODIF is the only branch parsed straight into User; every other branch expects a
            // ResponseData wrapper.
            data.data = gson.fromJson(s, User.class);
        } else if ((data.restResponse.responseBody != null) && (requestId == POINT)) {
            String s = data.restResponse.responseBody.toString();
            data.data = gson.fromJson(s, new TypeToken<ResponseData<Point>>() {
            }.getType());
        } else if ((data.restResponse.responseBody != null) && (requestId == ASSEMBLE)) {
            String s = data.restResponse.responseBody.toString();
            data.data = gson.fromJson(s, new TypeToken<ResponseData<Assemble>>() {
            }.getType());
        } else if ((data.restResponse.responseBody != null) && (requestId == AMBASSADOR || requestId == POST_AMBASSADOR)) {
            String s = data.restResponse.responseBody.toString();
            data.data = gson.fromJson(s, new TypeToken<ResponseData<Ambassador>>() {
            }.getType());
        } else if ((data.restResponse.responseBody != null) && (requestId == GET_DISEASEGUARANTEE)) {
            String s = data.restResponse.responseBody.toString();
            data.data = gson.fromJson(s, new TypeToken<ResponseData<AntiDiseaseGuarantee>>() {
            }.getType());
        } else if ((data.restResponse.responseBody != null) && (requestId == POST_REDPACKETENABLE)) {
            String s = data.restResponse.responseBody.toString();
            data.data = gson.fromJson(s, new TypeToken<ResponseData<AntiDiseaseGuarantee>>() {
            }.getType());
        }
        return super.onDataPase(data, requestId);
    }
}
