/*
 * Asks the server to delete one message for the user fixed at construction. go sends a POST whose
 * query string carries userId, type and id. onDataPase returns a wrapper holding the response body
 * as received, with no parsing or state check, so callers must read the result themselves.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.rest.SRestHelper;

import com.android.volley.Request;

/**
 * 删除消息
 */
public class StudyDeleteMsgFetcher extends RestFetcher {

	final long _userId;
	public StudyDeleteMsgFetcher(Context context, long userId) {
		super(context);
		_userId = userId;
	}
	
	public void go(long msgId, int type){
		
		Uri uri = SRestHelper.URI_DELETE_FEEDBACK.buildUpon()
				.appendQueryParameter("userId", String.valueOf(_userId))
				.appendQueryParameter("type", String.valueOf(type))
				.appendQueryParameter("id", String.valueOf(msgId))
				.build();

		requestData(Request.Method.POST, uri, null, null);
	}

	@Override
	protected Object onDataPase(RestResponse resp) {
		
		DataWrapper dataWrapper = obtainDataWrapper();
		dataWrapper.data = resp.responseBody;
		return dataWrapper;
	}
}
