/*
 * Loads appointments by time range, by id or as pending items, and confirms an appointment. Each
 * request method either formats its range in local time or appends the id to the path. It then
 * sends a GET or PUT, tagged with BY_ID, BY_PENDING or BY_CONFIRM except for the range request.
 * onDataPase(DataWrapper, int) decodes by tag and hands the wrapper to the parent, while the
 * RestResponse overload decodes a '$' cell into appointments. Both list decoders drop appointments
 * whose id is 0.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApptsFetcher extends RestFetcherWithToken {

    /**
     * These task ids select the decoding in onDataPase and are not final.
     */
    static public int BY_ID = 0x10001;
    static public int BY_PENDING = 0x10002;
    static public int BY_CONFIRM = 0x10003;

    public ApptsFetcher(Context context) {
        super(context);
    }

    /**
     * 根据开始时间和结束时间，获取预约数据
     * @param start
     * @param end
     */
    public void go(long start,long end){
        // start and end are epoch milliseconds, formatted in device-local time without an offset.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        String startTimeV = format.format(new Date(start));
        String endTimeV = format.format(new Date(end));

        Uri.Builder uBuilder = RestHelper.URI_PROXY_APPT.buildUpon();
        // Sent without a task id, unlike every other request in this class.
        requestDataWithToken(Request.Method.GET,uBuilder
                    .appendQueryParameter("startTime",startTimeV)
                    .appendQueryParameter("endTime",endTimeV)
                    .build(),null);
    }

    /**
     * 根据预约ID，获取详细的预约数据
     * @param id
     */
    public void getById(long id) {
        // The id becomes a path segment; for example, 42 gives .../42. The reply is decoded as a
        // bare Appointment, not wrapped in ResponseData.
        Uri.Builder uBuilder = RestHelper.URI_PROXY_APPT.buildUpon().appendPath(""+id);
        requestDataWithToken(Request.Method.GET,uBuilder.build(),null,BY_ID);
    }

    public void getByIdV2(long id) {
        Uri.Builder uBuilder = RestHelper.URI_PROXY_V2_APPOINTMENT.buildUpon()
                .appendPath("appts")
                .appendPath(String.valueOf(id));
        // Tagged BY_CONFIRM, so the reply is decoded as ResponseData<Appointment>, the same as
        // confirmAppt, and not as getById's bare Appointment.
        requestDataWithToken(Request.Method.GET,uBuilder.build(),null,BY_CONFIRM);
    }

    public void getPendings(long start,long end){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String startTimeV = format.format(new Date(start));
        String endTimeV = format.format(new Date(end));

        // Uses the same local-time range formatting as go, sent to the pending endpoint and tagged
        // BY_PENDING.
        Uri.Builder uBuilder = RestHelper.URI_PROXY_APPT_PENDING.buildUpon();
        requestDataWithToken(Request.Method.GET,uBuilder
                .appendQueryParameter("startTime",startTimeV)
                .appendQueryParameter("endTime",endTimeV)
                .build(),null, BY_PENDING);
    }

    public void confirmAppt(long id){
        Uri.Builder uBuilder = RestHelper.URI_PROXY_APPT.buildUpon()
                .appendPath("" + id)
                .appendPath("confirm");
        // PUT with no body; the id and the 'confirm' path segment identify the action.
        requestDataWithToken(Request.Method.PUT,uBuilder.build(),null, BY_CONFIRM);
    }

    /**
     * Each branch requires a non-null body, otherwise data is left unset. All results then go
     * through the parent's onDataPase.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int taskId) {
        if(dataWrapper.restResponse.responseBody != null && taskId == BY_ID) {
            String json = dataWrapper.restResponse.responseBody.toString();
            dataWrapper.data = gson.fromJson(json, Appointment.class);
        }
        else if(dataWrapper.restResponse.responseBody != null && taskId == BY_PENDING){
            String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody,"$");
            // An empty '$' cell leaves data unset instead of setting an empty list.
            if(!TextUtils.isEmpty(json)) {
                TypeToken pagetKen = new TypeToken<List<Appointment>>() {
                };
                List<Appointment> list = gson.fromJson(json,pagetKen.getType());
                //filter out items with id == 0
                List<Appointment> nApptList = new ArrayList<Appointment>();
                for(Appointment appt:list){
                    if(appt.getId() == 0) continue;
                    nApptList.add(appt);
                }
                dataWrapper.data = nApptList;
            }
        }
        else if(dataWrapper.restResponse.responseBody != null && taskId == BY_CONFIRM){
            String json = dataWrapper.restResponse.responseBody.toString();
            TypeToken pagetKen = new TypeToken<ResponseData<Appointment>>() {
            };
            dataWrapper.data = gson.fromJson(json,pagetKen.getType());
        }
        return super.onDataPase(dataWrapper, taskId);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    protected Object onDataPase(RestResponse restResponse) {
        DataWrapper dataWrapper = obtainDataWrapper();
        if(restResponse.responseBody != null) {
            String json = RestHelper.getCellJSON(restResponse.responseBody,"$");
            // When the '$' cell is empty, the wrapper is returned with data still unset.
            if(TextUtils.isEmpty(json)) return dataWrapper;

            TypeToken pagetKen = new TypeToken<List<Appointment>>() {
            };
            // Uses the same decoding and id-0 filtering as the BY_PENDING branch above.
            List<Appointment> list = gson.fromJson(json,pagetKen.getType());
            //filter out items with id == 0
            List<Appointment> nApptList = new ArrayList<Appointment>();
            for(Appointment appt:list){
                if(appt.getId() == 0) continue;
                nApptList.add(appt);
            }
            dataWrapper.data = nApptList;
        }
        return dataWrapper;
    }
}
