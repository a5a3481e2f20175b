/*
 * Fetches a page of feedback messages for the user fixed at construction. go posts userId and
 * pageSize as query parameters, and onDataPase turns the feedBackList array under data into
 * Message objects.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Message;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.rest.SRestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 消息提醒
 */
public class StudyFetchMsgListFetcher extends RestFetcher {

	final long _userId;
	public StudyFetchMsgListFetcher(Context context, long userId) {
		super(context);
		_userId = userId;
	}
	
	public void go(int pageSize){
		Uri uri = SRestHelper.URI_FIND_FEEDBACK_LIST.buildUpon()
				.appendQueryParameter("userId", String.valueOf(_userId))
				.appendQueryParameter("pageSize", String.valueOf(pageSize))
				.build();
		
		requestData(Request.Method.POST, uri, null, null);
	}

	@Override
	protected Object onDataPase(RestResponse resp) {
		DataWrapper dataWrapper = obtainDataWrapper();
		
		if (null != resp.responseBody){
			
			// Only a state of 0 from SRestHelper.getState is parsed; any other state, like a null
			// body, returns the wrapper without a list.
			if (SRestHelper.getState(resp.responseBody) == 0){
				
				String json = RestHelper.getCellJSON(resp.responseBody, "data", "feedBackList");
				// An empty cell also leaves data unset, so a missing list and a failed call look
				// the same to callers.
				if (!TextUtils.isEmpty(json)) {
					Type type = new TypeToken<List<Message>>(){}.getType();
					List<Message> list = gson.fromJson(json, type);
					dataWrapper.data = list;
				}
			}
		}
		return dataWrapper;
	}
	
}
