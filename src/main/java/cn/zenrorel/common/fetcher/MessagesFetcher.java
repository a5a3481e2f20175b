/*
 * Reads reminder messages of three kinds, marks a single reminder read or cancelled, and marks
 * many reminders read in one call. get sends a type query string chosen by its int code and reuses
 * that code as the request code, which lets onLargeDataParse pick the reminder payload type:
 * Appointment, Followup or AppointmentApply. PUT and BATCH_READ responses are not parsed; the raw
 * RestResponse is put in data instead. onDataPase adds nothing over the superclass.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.service.bean.AppointmentApply;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesFetcher extends RestFetcherWithToken {

    public static final String TYPE_APPT = "appt";
    public static final String TYPE_FOLLOWUP = "followup";
    public static final String TYPE_APPT_APPLY = "appt-apply";

    /**
     * These codes serve both as get's argument and as request codes, so they must stay distinct.
     */
    public static final int GET_APPT = 0;
    public static final int GET_FOLLOWUP = 1;
    public static final int GET_APPT_APPLY = 2;
    public static final int PUT = 3;
    public static final int BATCH_READ = 4;

    public MessagesFetcher(Context _context) {
        super(_context);
    }


    public void get(int type) {
        // A code other than the three GET values leaves params empty. The request then goes out
        // with an empty type value, but it is still sent and tagged with that code.
        String params = "";
        if (type == GET_APPT) {
            params = TYPE_APPT;
        } else if (type == GET_FOLLOWUP) {
            params = TYPE_FOLLOWUP;
        } else if (type == GET_APPT_APPLY) {
            params = TYPE_APPT_APPLY;
        }
        Uri uri = RestHelper.URI_PROXY_MESSAGES.buildUpon().appendQueryParameter("type", params).build();
        requestDataWithToken(Request.Method.GET, uri, null, type);
    }

    public void put(Reminder reminder) {
        Uri uri = RestHelper.URI_PROXY_MESSAGES
                .buildUpon()
                .appendPath(String.valueOf(reminder.getId()))
                .build();
        JSONObject object = new JSONObject();
        try {
            // Only the read and cancel flags are sent; the reminder id travels in the path.
            object.put("read", reminder.isRead());
            object.put("cancel", reminder.isCancel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.PUT, uri, object, PUT);
    }

    public void batchRead(List<Reminder> reminders) {
        // A null list sends nothing, while an empty list still sends an empty ids string.
        if (reminders != null) {
            StringBuilder ids = new StringBuilder();
            for (Reminder r : reminders) {
                // A comma goes before every id except the first, so ids 3, 7 and 9 give "3,7,9".
                if (!TextUtils.isEmpty(ids)) {
                    ids.append(",");
                }
                ids.append(r.getId());
            }
            JSONObject object = new JSONObject();
            try {
                object.put("ids", ids.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Uri uri = RestHelper.URI_PROXY_MESSAGES_BATCH_READ.buildUpon().build();
            requestDataWithToken(Request.Method.PUT, uri, object, BATCH_READ);
        }
    }

    @Override
    protected Object onLargeDataParse(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse != null) {
            if (what != PUT && what != BATCH_READ) {
                // All three reminder kinds are read from the "$" cell. A code that matches none of
                // the branches below leaves data unset.
                String jsonStr = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
                if (what == GET_APPT) {
                    List<Reminder<Appointment>> reminders = gson.fromJson(jsonStr, new TypeToken<List<Reminder<Appointment>>>() {
                    }.getType());
                    dataWrapper.data = reminders;
                } else if(what == GET_FOLLOWUP) {
                    List<Reminder<Followup>> reminders = gson.fromJson(jsonStr, new TypeToken<List<Reminder<Followup>>>() {
                    }.getType());
                    dataWrapper.data = reminders;
                } else if(what == GET_APPT_APPLY) {
                    List<Reminder<AppointmentApply>> reminders = gson.fromJson(jsonStr, new TypeToken<List<Reminder<AppointmentApply>>>() {
                    }.getType());
                    dataWrapper.data = reminders;
                }
            } else {
                dataWrapper.data = dataWrapper.restResponse;
            }
        }
        return super.onLargeDataParse(dataWrapper, what);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        return super.onDataPase(dataWrapper, what);
    }
}
