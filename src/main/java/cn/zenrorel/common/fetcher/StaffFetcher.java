/*
 * Manages a tenant's members: lists, adds, removes and invites members, answers an invitation and
 * leaves the tenant, all token-authenticated under the v2 tenant URI. Each action has its own what
 * code and so its own request tag: a delete and an invite can be pending together, while a second
 * delete cancels the first. The override parses each reply into a ResponseData whose payload type
 * depends on the action.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.staff.StaffMember;
import cn.zenrorel.common.bean.staff.StaffSass;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffFetcher extends RestFetcherWithToken {
    /**
     * Each code also forms the per-what tag suffix, e.g. "#2" for DELETE.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int DELETE = 2;
    public static final int ACK = 3;
    public static final int QUIT = 4;
    public static final int INVITE = 5;

    public StaffFetcher(Context context) {
        super(context);
    }

    public void get(String tid) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon()
                .appendPath(tid)
                .appendPath("members")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET);
    }

    public void post(String tid, StaffMember staffMember) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon()
                .appendPath(tid)
                .appendPath("members")
                .build();
        // The member goes as its toJSONObject body; a null staffMember throws before anything is
        // sent.
        requestDataWithToken(Request.Method.POST, uri, staffMember.toJSONObject(), POST);
    }

    public void delete(String tid, String mid) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon()
                .appendPath(tid)
                .appendPath("members")
                .appendPath(mid)
                .build();
        // The URI ends in ".../tid/members/mid" with no body.
        requestDataWithToken(Request.Method.DELETE, uri, null, DELETE);
    }


    public void invite(String tid, String mid) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon()
                .appendPath(tid)
                .appendPath("members")
                .appendPath(mid)
                .appendPath("invite")
                .build();
        // Invites go to ".../tid/members/mid/invite" as a POST with no body.
        requestDataWithToken(Request.Method.POST, uri, null, INVITE);
    }

    public void ack(String tid, String mid, boolean accept) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon()
                .appendPath(tid)
                .appendPath("members")
                .appendPath(mid)
                .appendPath("ack")
                .build();
        // The body is {"accept":true} or {"accept":false}; a failed put is only printed and the
        // request still goes out.
        JSONObject body = new JSONObject();
        try {
            body.put("accept", accept);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, body, ACK);
    }


    public void quit(String tid, long uid) {
        // The user id goes as query parameter tuid, e.g. uid 42 gives ".../tid/quit?tuid=42".
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon()
                .appendPath(tid)
                .appendPath("quit")
                .appendQueryParameter("tuid", String.valueOf(uid))
                .build();
        requestDataWithToken(Request.Method.POST, uri, null, QUIT);
    }


    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // With no body, data is left unset for every code.
        if (dataWrapper.restResponse.responseBody != null) {
            String json = dataWrapper.restResponse.responseBody.toString();
            // GET, POST, DELETE and INVITE replies all parse with a StaffMember payload type.
            if (what == GET || what == POST || what == DELETE || what == INVITE) {
                ResponseData<StaffMember> reponseData = gson.fromJson(json, new TypeToken<ResponseData<StaffMember>>() {
                }.getType());
                dataWrapper.data = reponseData;
            } else if (what == QUIT) {
                // QUIT parses with Object, so gson keeps the payload as plain maps, lists or
                // primitives.
                ResponseData<Object> reponseData = gson.fromJson(json, new TypeToken<ResponseData<Object>>() {
                }.getType());
                dataWrapper.data = reponseData;
            } else if (what == ACK) {
                // ACK replies parse with a StaffSass payload type.
                ResponseData<StaffSass> responseData = gson.fromJson(json, new TypeToken<ResponseData<StaffSass>>() {
                }.getType());
                dataWrapper.data = responseData;
            }
        }
        return super.onDataPase(dataWrapper, what);
    }
}
