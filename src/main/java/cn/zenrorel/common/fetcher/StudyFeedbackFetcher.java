/*
 * Posts the user's feedback text as query parameters on a token-carrying request, and leaves the
 * response to the parent class's handling.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

/**
 * 发表意见反馈
 */
public class StudyFeedbackFetcher extends RestFetcherWithToken {

	final long _userId;
	public StudyFeedbackFetcher(Context context, long userId) {
		super(context);
		_userId = userId;
	}
	
	public void go(String content){
		Uri.Builder builder = RestHelper.URI_CORE_FEEDBACK.buildUpon()
				.appendQueryParameter("userId", String.valueOf(_userId));
		// Null or empty content leaves the content parameter out, so only userId is sent.
		if (!TextUtils.isEmpty(content))
			builder.appendQueryParameter("content", content);
		Uri uri = builder.build();
		requestDataWithToken(Request.Method.POST, uri, null);
	}

}
