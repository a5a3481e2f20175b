/*
 * Requests attendance punch data for an office and sends punch records over token-authenticated
 * REST calls, then turns each response into a typed bean. Every request passes one of the int
 * codes declared below, and onDataPase uses that same code to pick which Gson type the response
 * body becomes before handing the wrapper on to the superclass. The two date-range queries format
 * their millisecond bounds as yyyy-MM-dd day strings, so any two times within the same day give
 * the same value.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.CheckRule;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.common.bean.PunchCell;
import cn.zenrorel.common.bean.PunchItem;
import cn.zenrorel.service.bean.PunchRecord;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationFetcher extends RestFetcherWithToken {
    /**
     * Request codes matched in onDataPase; each must stay distinct from the others, or two kinds
     * of response would be parsed the same way.
     */
    public static final int GET = 1;
    public static final int POST = 2;
    public static final int GET_RULE = 3;
    public static final int PUT = 4;
    public static final int REPONSE_LIST = 5;
    public LocationFetcher(Context _context) {
        super(_context);
    }

    /**
     * Queries the today record endpoint. Both bounds are formatted in the default time zone, so
     * 23:30 and 00:30 on either side of midnight give different day strings although they are one
     * hour apart. isfirstLast and officeId are sent as their String.valueOf text, for example
     * "true" and "42".
     */
    public void getPunch(long startTime,long endTime,boolean isfirstLast,long officeId) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String start = df.format(new Date(startTime));
        String end = df.format(new Date(endTime));
        Uri uris = RestHelper.URI_PROXY_V2_ATTENDANCE_SCHEDULE_RECORD
                .buildUpon()
                .appendPath("today")
                .appendQueryParameter("startTime", start)
                .appendQueryParameter("endTime", end)
                .appendQueryParameter("isFirstLast", String.valueOf(isfirstLast))
                .appendQueryParameter("officeId", String.valueOf(officeId))
                .build();
        // Round-trips the built Uri through its string form, and the resulting equivalent Uri is
        // the one sent.
        Uri uri = Uri.parse(uris.toString());
        requestDataWithToken(Request.Method.GET, uri, null,GET);

    }

    /**
     * Uses the same day formatting as getPunch, but against the reports endpoint with startDate
     * and endDate names. The request is tagged REPONSE_LIST, so the body is parsed as a paged list
     * of punch items.
     */
    public void getPunchByTime(long startTime,long endTime,long officeId) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String start = df.format(new Date(startTime));
        String end = df.format(new Date(endTime));
        Uri uris = RestHelper.URI_PROXY_V2_ATTENDANCE_SCHEDULE_REPORTS
                .buildUpon()
                .appendQueryParameter("startDate", start)
                .appendQueryParameter("endDate", end)
                .appendQueryParameter("officeId", String.valueOf(officeId))
                .build();
        Uri uri = Uri.parse(uris.toString());
        requestDataWithToken(Request.Method.GET, uri, null,REPONSE_LIST);

    }
    /**
     * officeId is appended as given, and the rule list comes back under GET_RULE.
     */
    public void getRule(String officeId) {
        Uri uri = RestHelper.URI_PROXY_ATTENDANCE_SCHEDULE_RULE
                .buildUpon()
                .appendQueryParameter("officeId", officeId)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null,GET_RULE);
    }

    /**
     * Builds the punch body, with the longitude stored under the key lng. If any put throws, for
     * example for a NaN or infinite coordinate, the keys after it are skipped and the partly
     * filled object is still posted.
     */
    public void postPunch(long officeId,double lat,double lon,String address,boolean isValid,String deviceId,String deviceType,String attendanceType) {
        JSONObject object = new JSONObject();
        try {
            object.put("isValid",isValid);
            object.put("address",address);
            object.put("officeId",officeId);
            object.put("lng",lon);
            object.put("lat",lat);
            object.put("deviceId",deviceId);
            object.put("deviceType",deviceType);
            object.put("attendanceType",attendanceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri  = RestHelper.URI_PROXY_ATTENDANCE_SCHEDULE_RECORD
                .buildUpon()
                .build();
        requestDataWithToken(Request.Method.POST, uri, object,POST);
    }

    /**
     * Sends the same body as postPunch to the same record URI, but with PUT and tagged PUT.
     */
    public void putPunch(long officeId,double lat,double lon,String address,boolean isValid,String deviceId,String deviceType,String attendanceType) {
        JSONObject object = new JSONObject();
        try {
            object.put("isValid",isValid);
            object.put("address",address);
            object.put("officeId",officeId);
            object.put("lng",lon);
            object.put("lat",lat);
            object.put("deviceId",deviceId);
            object.put("deviceType",deviceType);
            object.put("attendanceType",attendanceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri  = RestHelper.URI_PROXY_ATTENDANCE_SCHEDULE_RECORD
                .buildUpon()
                .build();
        requestDataWithToken(Request.Method.PUT, uri, object,PUT);
    }
    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {

        // Every branch requires a non-null body. PUT responses, and any response with a null body,
        // go straight to the superclass with data untouched.
        if(dataWrapper.restResponse.responseBody != null && what == POST) {
            String json = dataWrapper.restResponse.responseBody.toString();
            PunchRecord appointment = gson.fromJson(json,PunchRecord.class);
            dataWrapper.data = appointment;
        } else  if(dataWrapper.restResponse.responseBody != null && what == GET) {
            String json = dataWrapper.restResponse.responseBody.toString();
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
            // PunchCell elements rather than untyped maps.
            ResponseData<PunchCell> reponseData = gson.fromJson(json,new TypeToken<ResponseData<PunchCell>>(){}.getType());
            dataWrapper.data = reponseData;
        } else  if(dataWrapper.restResponse.responseBody != null && what == GET_RULE) {
            // Rule lists are read from the "$" cell via getCellJSON rather than from the whole
            // body; an empty result leaves data unset.
            String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody,"$");
            if(!TextUtils.isEmpty(json)){
                List<CheckRule> checkRules = gson.fromJson(json,new TypeToken<List<CheckRule>>(){}.getType());
                dataWrapper.data = checkRules;
            }
        }  else  if(dataWrapper.restResponse.responseBody != null && what == REPONSE_LIST) {
            String json = dataWrapper.restResponse.responseBody.toString();
            ResponseData<PageWrap<PunchItem>> reponseData = gson.fromJson(json,new TypeToken<ResponseData<PageWrap<PunchItem>>>(){}.getType());
            dataWrapper.data = reponseData;
        }
        return super.onDataPase(dataWrapper,what);
    }
}
