/*
 * Asks whether the user fixed at construction has unread messages, using a POST that carries
 * userId as a query parameter; the parent class parses the answer.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.rest.SRestHelper;

import com.android.volley.Request;

/**
 * 是否有未读消息
 */
public class StudyHasUnreadMsgFetcher extends RestFetcher {

	final long _userId;
	public StudyHasUnreadMsgFetcher(Context context, long userId) {
		super(context);
		_userId = userId;
	}
	
	public void go(){
		
		Uri uri = SRestHelper.URI_IS_HAS_NOT_READ.buildUpon()
				.appendQueryParameter("userId", String.valueOf(_userId))
				.build();

		requestData(Request.Method.POST, uri, null, null);
	}

}
