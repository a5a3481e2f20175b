/*
 * Manages the members of a tenant on the core v2 API: list, add, remove, invite, answer an
 * invitation and quit, each a token request with its own what code. Because the tag is per what
 * code, different operations run side by side, while repeating one operation cancels its pending
 * request. Each reply is parsed on the main thread into a ResponseData envelope whose payload type
 * depends on the operation.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.staff.StaffMember;
import cn.zenrorel.service.bean.staff.StaffSass;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffFetcher extends RestFetcherWithToken {


    /**
     * These codes become the suffix of the request tag and choose the payload type in onDataPase.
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

    public void get(String tenantId) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon().appendPath(tenantId)
                .appendPath("members").build();
        requestDataWithToken(Request.Method.GET, uri, null, GET);
    }

    public void post(String tenantId, StaffMember member) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon().appendPath(tenantId)
                .appendPath("members").build();
        requestDataWithToken(Request.Method.POST, uri, member.toJSONObject(), POST);
    }

    /**
     * Two deletes in a row share what DELETE, so the second cancels the first if it is still
     * pending, even for a different uid.
     */
    public void delete(String tenantId, String uid) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon().appendPath(tenantId)
                .appendPath("members").appendPath(uid).build();
        requestDataWithToken(Request.Method.DELETE, uri, null, DELETE);
    }

    public void invite(String tenantId, String uid) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon().appendPath(tenantId)
                .appendPath("members").appendPath(uid)
                .appendPath("invite").build();
        requestDataWithToken(Request.Method.POST, uri, null, INVITE);
    }

    /**
     * Posts {"accept": ..., "source": ...} to members/{uid}/ack; a JSON error only prints the
     * trace, and the request is still sent.
     */
    public void ack(String tenantId, String uid, boolean accept, String source) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon().appendPath(tenantId)
                .appendPath("members").appendPath(uid)
                .appendPath("ack").build();
        JSONObject object = new JSONObject();
        try {
            object.put("accept", accept);
            object.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, uri, object, ACK);
    }

    /**
     * The uid travels in the tuid query parameter, e.g. uid 7 gives .../{tenantId}/quit?tuid=7,
     * with no body.
     */
    public void quit(String tenantId, long uid) {
        Uri uri = RestHelper.URI_CORE_V2_TENANT.buildUpon().appendPath(tenantId).appendPath("quit")
                .appendQueryParameter("tuid", String.valueOf(uid)).build();
        requestDataWithToken(Request.Method.POST, uri, null, QUIT);
    }

    @Override
    protected Object onDataPase(DataWrapper dw, int what) {
        if (dw.restResponse.responseBody == null)
            return super.onDataPase(dw, what);
        // The body is read as a string once for every branch; a what value outside these codes
        // leaves dw.data as obtained.
        String body = dw.restResponse.responseBody.toString();
        if(what == GET || what == POST || what == DELETE || what == INVITE) {
            Type type = new TypeToken<ResponseData<StaffMember>>() {
            }.getType();
            dw.data = (ResponseData) gson.fromJson(body, type);
        }else if(what == QUIT) {
            Type type = new TypeToken<ResponseData<Object>>() {
            }.getType();
            dw.data = (ResponseData) gson.fromJson(body, type);
        } else if(what == ACK) {

            Type type = new TypeToken<ResponseData<StaffSass>>() {
            }.getType();
            dw.data = (ResponseData) gson.fromJson(body, type);
        }

        return super.onDataPase(dw, what);
    }
}
