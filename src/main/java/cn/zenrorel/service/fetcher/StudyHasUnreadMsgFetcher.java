/*
 * Asks about unread messages for the user id given at construction by POSTing it as the userId
 * query parameter; nothing here overrides onDataPase, so the reply is left to RestFetcher.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.rest.SRestHelper;

import com.android.volley.Request;

public class StudyHasUnreadMsgFetcher extends RestFetcher {

	final long _userId;
	
	public StudyHasUnreadMsgFetcher(Context context, long userId) {
		super(context);
		this._userId = userId;
	}
	
	public void go(){
		requestData(Request.Method.POST, SRestHelper.URI_IS_HAS_NOT_READ.buildUpon()
				.appendQueryParameter("userId", String.valueOf(_userId)).build(), null, null);
	}
}
