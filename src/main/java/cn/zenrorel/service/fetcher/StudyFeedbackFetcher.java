/*
 * Sends feedback for the user set at construction as a token POST, with user id and content as
 * query parameters and no body. Listeners get the raw RestResponse.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class StudyFeedbackFetcher extends RestFetcherWithToken {

	final long _userId;

	public StudyFeedbackFetcher(Context context, long userId) {
		super(context);
		_userId = userId;
	}

	public void go(String content) {
		Uri.Builder builder = RestHelper.URI_CORE_FEEDBACK.buildUpon().appendQueryParameter(
				"userId", String.valueOf(_userId));

		// TextUtils.isEmpty is true for null and "", so blank content omits the parameter and only
		// userId is sent.
		if (!TextUtils.isEmpty(content))
			builder.appendQueryParameter("content", content);

		Uri uri = builder.build();

		requestDataWithToken(Request.Method.POST, uri, null);
	}
}
