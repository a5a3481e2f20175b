/*
 * Requests appointment counts over a time range, either for one doctor or for several doctors and
 * an operatory, and turns the replies into lists of AppointmentStat. The request methods format
 * dates in local time and tag most calls with VALID or MULTI. onDataPase(DataWrapper, int) picks
 * the decoding by that tag, while the RestResponse overload decodes the '$' list shape. The year
 * and month fields record the last month passed to go(int, int); the Date overload does not touch
 * them.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.AppointmentStat;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApptStatFetcher2 extends RestFetcherWithToken {

    /**
     * Task ids for the tagged requests, checked in onDataPase(DataWrapper, int).
     */
    public static final int VALID = 1;
    public static final int MULTI = 2;
    public int year;
    public int month;

    public ApptStatFetcher2(Context context){
        super(context);
    }

    public void go(int year,int month){
        this.year = year;
        this.month = month;
        // month is zero-based as in Calendar, so go(y, 11) covers December 1 at 00:00 up to
        // January 1 of the next year. MILLISECOND is cleared because set() leaves it at the
        // current instant's value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year,month,1,0,0,0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date st = calendar.getTime();
        calendar.add(Calendar.MONTH,1);
        Date ed = calendar.getTime();
        // Delegates with doctorId 0 and valid false, so the month request takes the branch tagged
        // VALID.
        this.go(st,ed,0,false);
    }

    /**
     * @param startTime 起始日期
     * @param endTime 终止日期
     * @param doctorId 医生ID
     * @param valid 是否为有效预约
     */
    public void go(Date startTime,Date endTime,long doctorId, boolean valid){

        // A new SimpleDateFormat is made per call, so the non-thread-safe formatter is not shared.
        // Output is device-local time with no zone offset, such as '...T08:30:00'.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String startTimeV = format.format(startTime);
        String endTimeV = format.format(endTime);

        Uri.Builder uBuilder = RestHelper.URI_PROXY_APPT_STATUS.buildUpon();
        // When valid is true, the 'valid' path segment is appended and the request is sent without
        // a task id. When valid is false, the base path is kept and the request is tagged VALID.
        if(valid) {
            uBuilder.appendPath("valid");
            requestDataWithToken(Request.Method.GET,uBuilder
                    .appendQueryParameter("startTime", startTimeV)
                    .appendQueryParameter("endTime",endTimeV)
                    .appendQueryParameter("doctorId",String.valueOf(doctorId))
                    .build(),null);
        }
        else {
            requestDataWithToken(Request.Method.GET,uBuilder
                    .appendQueryParameter("startTime", startTimeV)
                    .appendQueryParameter("endTime",endTimeV)
                    .appendQueryParameter("doctorId",String.valueOf(doctorId))
                    .build(),null,VALID);
        }
    }

    /**
     * @param start 开始时间
     * @param end 结束时间
     * @param all 是否是全部医生
     * @param doctors 选中的医生
     * @param oid 诊间编号, 可以为0
     */
    public void getMulti(Date start,Date end, boolean all,List<Doctor> doctors,long oid){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String startTimeV = format.format(start);
        String endTimeV = format.format(end);
        Uri.Builder uBuilder = RestHelper.URI_PROXY_V2_APPT_STATUS_MULTI.buildUpon();
        // Builds a comma-separated id list in which doctors with id -1 are sent as 0; for example,
        // ids 5, -1 and 7 become '5,0,7'. When all is true the list stays empty and doctors is
        // never read, so it may be null then.
        String id = "";
        if(!all){
            for(Doctor d:doctors){
                if(!TextUtils.isEmpty(id)) id+=",";
                long i = d.getId();
                if(d.getId() == -1) i = 0;
                id += i;
            }
        }

        // An oid of 0 sends an empty operatoryIds value rather than omitting the parameter, and
        // doctorIds is likewise sent even when empty.
        requestDataWithToken(Request.Method.GET,uBuilder
                .appendQueryParameter("startTime",startTimeV)
                .appendQueryParameter("endTime",endTimeV)
                .appendQueryParameter("doctorIds",id)
                .appendQueryParameter("operatoryIds",oid==0?"":String.valueOf(oid))
                .build(), null,MULTI);
    }

    /**
     * Returns the wrapper directly instead of passing it to the parent's onDataPase. Any other
     * task id, or a null body, leaves data unset.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int taskId) {
        if(dataWrapper.restResponse.responseBody != null && taskId == VALID) {
            Type t = new TypeToken<List<AppointmentStat>>() {
            }.getType();
            String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody,"$");
            dataWrapper.data = gson.fromJson(json, t);
        }
        else if(dataWrapper.restResponse.responseBody != null && taskId == MULTI){
            // The MULTI reply maps date strings to counts, and each entry becomes one
            // AppointmentStat. HashMap iteration order is unspecified, so the resulting list is
            // not ordered by date.
            Type t = new TypeToken<ResponseData<HashMap<String,Integer>>>() {
            }.getType();
            String json = dataWrapper.restResponse.responseBody.toString();
            ResponseData rd = gson.fromJson(json,t);
            // A null data map leaves dataWrapper.data unset rather than setting an empty list.
            if(rd.getData() != null){
                Set<Map.Entry<String,Integer>> set = ((HashMap<String,Integer>)rd.getData()).entrySet();
                List list = new ArrayList();
                for(Map.Entry<String,Integer> e:set){
                    AppointmentStat s = new AppointmentStat();
                    s.setCount(e.getValue());
                    s.setDate(e.getKey());
                    list.add(s);
                }
                dataWrapper.data = list;
            }
        }

        return dataWrapper;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    protected Object onDataPase(RestResponse restResponse) {
        DataWrapper dataWrapper = obtainDataWrapper();
        if(restResponse.responseBody != null) {
            String json = RestHelper.getCellJSON(restResponse.responseBody,"$");
            // Unlike ApptStatFetcher, an empty '$' cell makes this overload return null instead of
            // the wrapper.
            if (!TextUtils.isEmpty(json)) {
                TypeToken pagetKen = new TypeToken<List<AppointmentStat>>() {
                };
                dataWrapper.data = gson.fromJson(json,pagetKen.getType());
            }
            else{
                //解析json数据出错
                return null;
            }
        }
        return dataWrapper;
    }

}
