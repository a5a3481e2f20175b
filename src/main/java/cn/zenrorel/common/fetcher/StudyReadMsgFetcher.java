/*
 * Marks one message as read for the user fixed at construction. go posts userId and the message id
 * as query parameters, and the parent class handles the response.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.rest.SRestHelper;

import com.android.volley.Request;

/**
 * 已读消息
 */
public class StudyReadMsgFetcher extends RestFetcher {

	final long _userId;
	public StudyReadMsgFetcher(Context context, long userId) {
		super(context);
		_userId = userId;
	}
	
	public void go(long msgId){
		
		Uri uri = SRestHelper.URI_READ_FEEDBACK.buildUpon()
				.appendQueryParameter("userId", String.valueOf(_userId))
				.appendQueryParameter("id", String.valueOf(msgId))
				.build();

		requestData(Request.Method.POST, uri, null, null);
	}

}
