/*
 * Records the start and end of an attendance punch by sending the same JSON body to one
 * schedule-record address, by POST to start and by PUT to end. The body carries the office,
 * position, address, device data and validity flag. Only the POST reply is parsed, into a
 * PunchRecord.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PunchRecord;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PunchFetcher extends RestFetcherWithToken
{
    /**
     * Request ids sent with the POST and PUT calls; onDataPase switches on them.
     */
    public static final int POST = 2;
    public static final int PUT = 4;
    public PunchFetcher (Context context)
    {
        super(context);
    }

    /**
     * 考勤打卡
     * @param officeId  office id
     * @param lat       latitude
     * @param lng       longitude
     * @param address   location name
     */
    public void postPunch(long officeId, double lat, double lng, String address,
                          boolean isValid, String deviceId, String deviceType, String attendanceType) {

        // Android's JSONObject.put throws for a NaN or infinite double, so a NaN lng would stop
        // the puts there and leave lat and the device fields out of the body.
        JSONObject body = new JSONObject();
        try {
            body.put("isValid", isValid);
            body.put("address", address);
            body.put("officeId", officeId);
            body.put("lng", lng);
            body.put("lat", lat);
            body.put("deviceId",deviceId);
            body.put("deviceType",deviceType);
            body.put("attendanceType",attendanceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No path or query is added; all inputs travel in the body.
        Uri requestUri = RestHelper.URI_PROXY_ATTENDANCE_SCHEDULE_RECORD
                .buildUpon()
                .build();
        // The request is sent even if building the body failed partway, with whatever keys were
        // set.
        requestDataWithToken(Request.Method.POST, requestUri, body, POST);
    }

    /**
     * 结束考勤打卡
     * @param officeId  office id
     * @param lat       latitude
     * @param lng       longitude
     * @param address   location name
     */
    public void putPunch(long officeId, double lat, double lng, String address,
                          boolean isValid, String deviceId, String deviceType, String attendanceType) {

        JSONObject body = new JSONObject();
        try {
            body.put("isValid", isValid);
            body.put("address", address);
            body.put("officeId", officeId);
            body.put("lng", lng);
            body.put("lat", lat);
            body.put("deviceId",deviceId);
            body.put("deviceType",deviceType);
            body.put("attendanceType",attendanceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri requestUri = RestHelper.URI_PROXY_ATTENDANCE_SCHEDULE_RECORD
                .buildUpon()
                .build();
        requestDataWithToken(Request.Method.PUT, requestUri, body, PUT);
    }

    @Override
    protected Object onDataPase(DataWrapper data, int requestId) {

        if (data.restResponse.responseBody != null) {
            switch (requestId) {
                // Only POST replies are parsed into PunchRecord; PUT replies reach super with
                // data.data unchanged.
                case POST: {
                    data.data = gson.fromJson(data.restResponse.responseBody.toString(),
                            PunchRecord.class);
                    break;
                }
            }
        }

        return super.onDataPase(data, requestId);
    }

}
