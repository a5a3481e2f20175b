/*
 * Requests reminder messages of three kinds (appointments, follow-ups, appointment applications)
 * and their counts from the messages proxy endpoint, and updates the read and cancel state of one
 * or many reminders, all through the parent's token-carrying request. Each request passes an int
 * code as its request id, and onLargeDataParse later uses that same code to choose the Gson type
 * for the response, so the codes sent by get, getCount, put and batchRead must stay in step with
 * the branches there. The GET_* codes map onto the TYPE_* strings sent as the type query
 * parameter.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.AppointmentApply;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesFetcher extends RestFetcherWithToken {

	/**
	 * Request codes; the list codes 0 to 2 and the count codes 7 to 9 differ, so a count response
	 * is never parsed as a list.
	 */
	public static final int GET_APPT = 0;
	public static final int GET_FOLLOWUP = 1;
	public static final int GET_APPT_APPLY = 2;
	public static final int PUT = 3;
	public static final int BATCH_READ = 4;
	public static final int GET_APPT_COUNT = 7;
	public static final int GET_FOLLOWUP_COUNT = 8;
	public static final int GET_APPT_APPLY_COUNT = 9;

	/**
	 * Values of the type query parameter, shared by get and getCount.
	 */
	public static final String TYPE_APPT = "appt";
	public static final String TYPE_FOLLOWUP = "followup";
	public static final String TYPE_APPT_APPLY = "appt-apply";

	public MessagesFetcher(Context ctx) {
		super(ctx);
	}

	/**
	 * Expects GET_APPT, GET_FOLLOWUP or GET_APPT_APPLY; any other code still sends the request,
	 * with an empty type value, and is passed on unchanged as the request code.
	 */
	public void get(int type) {
		String $type = "";
		if (type == GET_APPT)
			$type = TYPE_APPT;
		else if (type == GET_FOLLOWUP)
			$type = TYPE_FOLLOWUP;
		else if (type == GET_APPT_APPLY)
			$type = TYPE_APPT_APPLY;
		Uri uri = RestHelper.URI_PROXY_MESSAGES.buildUpon()
				.appendQueryParameter("type", $type).build();
		this.requestDataWithToken(Request.Method.GET, uri, null, type);
	}
	
	/**
	 * Same mapping as get but from the count codes, with an extra count path segment; e.g.
	 * GET_FOLLOWUP_COUNT (8) requests messages/count?type=followup, and its response is parsed as
	 * ResponseData<Integer>.
	 */
	public void getCount(int type){
		String $type = "";
		if (type == GET_APPT_COUNT)
			$type = TYPE_APPT;
		else if (type == GET_FOLLOWUP_COUNT)
			$type = TYPE_FOLLOWUP;
		else if (type == GET_APPT_APPLY_COUNT)
			$type = TYPE_APPT_APPLY;
		Uri uri = RestHelper.URI_PROXY_MESSAGES.buildUpon().appendPath("count")
				.appendQueryParameter("type", $type).build();
		this.requestDataWithToken(Request.Method.GET, uri, null, type);
	}
	
	/**
	 * Updates one reminder at messages/{id}, sending only its read and cancel flags; a
	 * JSONException while filling the body is printed and the request still goes out with whatever
	 * was put.
	 */
	public void put(Reminder reminder){
		Uri uri = RestHelper.URI_PROXY_MESSAGES.buildUpon()
				.appendPath(String.valueOf(reminder.getId())).build();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("read", reminder.isRead());
			jsonObj.put("cancel", reminder.isCancel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.requestDataWithToken(Request.Method.PUT, uri, jsonObj, PUT);
	}
	
	/**
	 * Marks several reminders read in one PUT whose ids field joins their ids with commas, e.g.
	 * ids 3, 7 and 9 become "3,7,9". A null list sends nothing, while an empty list sends an empty
	 * ids string.
	 */
	public void batchRead(List<Reminder> reminders){
		if (reminders == null) return;
		StringBuilder builder = new StringBuilder();
		for (Reminder reminder : reminders){
			// A comma goes before every id except the first, which is recognised by the builder
			// still being empty.
			if (!TextUtils.isEmpty(builder)){
				builder.append(",");
			}
			builder.append(reminder.getId());
		}
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ids", builder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = RestHelper.URI_PROXY_MESSAGES_BATCH_READ.buildUpon().build();
		this.requestDataWithToken(Request.Method.PUT, uri, jsonObj, BATCH_READ);
	}

	/**
	 * PUT and BATCH_READ keep the raw response itself as data; the list codes parse the root JSON,
	 * selected with "$", into lists of Reminder with the matching payload type; the count codes
	 * parse it into ResponseData<Integer>. The parent's onLargeDataParse runs afterwards in every
	 * case, including when there is no response.
	 */
	protected Object onLargeDataParse(DataWrapper dataWrapper, int what) {
		if (dataWrapper.restResponse != null) {
			if (what == PUT || what == BATCH_READ)
				dataWrapper.data = dataWrapper.restResponse;
			else {
				String json = RestHelper.getCellJSON(
						dataWrapper.restResponse.responseBody, "$");
				if (what == GET_APPT)
					dataWrapper.data = gson.fromJson(json,
							new TypeToken<List<Reminder<Appointment>>>() {
							}.getType());
				else if (what == GET_FOLLOWUP)
					dataWrapper.data = gson.fromJson(json,
							new TypeToken<List<Reminder<Followup>>>() {
							}.getType());
				else if (what == GET_APPT_APPLY)
					dataWrapper.data = gson.fromJson(
							json,
							new TypeToken<List<Reminder<AppointmentApply>>>() {
							}.getType());
				else if (what == GET_APPT_COUNT || what == GET_FOLLOWUP_COUNT
						|| what == GET_APPT_APPLY_COUNT) {
					dataWrapper.data = gson
							.fromJson(
									json,
									new TypeToken<ResponseData<Integer>>() {
									}.getType());
				}
			}
		}
		return super.onLargeDataParse(dataWrapper, what);
	}

	/**
	 * Adds nothing to the parent's parsing; the typed parsing for this class happens in
	 * onLargeDataParse.
	 */
	protected Object onDataPase(DataWrapper dataWrapper, int what) {
		return super.onDataPase(dataWrapper, what);
	}

}
