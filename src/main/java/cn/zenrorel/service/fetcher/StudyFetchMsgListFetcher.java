/*
 * Loads feedback messages for one user: go() POSTs the fixed user id and a page size as query
 * parameters, and onDataPase converts data.feedBackList into a List of Message inside a
 * DataWrapper.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Message;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.rest.SRestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StudyFetchMsgListFetcher extends RestFetcher {

	/**
	 * Set once in the constructor and sent as userId on every go() call.
	 */
	final long _userId;
	
	public StudyFetchMsgListFetcher(Context context, long userId) {
		super(context);
		this._userId = userId;
	}
	
	public void go(int size){
		requestData(Request.Method.POST, SRestHelper.URI_FIND_FEEDBACK_LIST.buildUpon()
				.appendQueryParameter("userId", String.valueOf(_userId))
				.appendQueryParameter("pageSize", String.valueOf(size)).build(), null, null);
	}

	@Override
	protected Object onDataPase(RestResponse response) {
		DataWrapper dw = obtainDataWrapper();
		// The list is read only when a body exists and its state is 0; any other state returns the
		// wrapper with data untouched.
		if (response.responseBody != null && (SRestHelper.getState(response.responseBody) == 0/*success*/)) {
			String json = RestHelper.getCellJSON(response.responseBody, "data", "feedBackList");
			if (TextUtils.isEmpty(json)) {
				return dw;
			}
			dw.data = (List<Message>)gson.fromJson(json, new TypeToken<List<Message>>(){}.getType());
		}
		return dw;
	}
}
