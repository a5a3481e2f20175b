/*
 * POSTs the fixed user id and a message id to the read-feedback URI, for example ?userId=7&id=42
 * for go(42) with user 7; nothing overrides onDataPase, so RestFetcher handles the reply.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.rest.SRestHelper;

import com.android.volley.Request;

public class StudyReadMsgFetcher extends RestFetcher {

	final long _userId;
	
	public StudyReadMsgFetcher(Context context, long userId) {
		super(context);
		this._userId = userId;
	}
	
	public void go(long msgId){
		requestData(Request.Method.POST, SRestHelper.URI_READ_FEEDBACK.buildUpon()
				.appendQueryParameter("userId", String.valueOf(_userId))
				.appendQueryParameter("id", String.valueOf(msgId))
				.build(), null, null);
	}
}
