/*
 * Deletes a feedback message with a POST that carries the user id fixed at construction, the
 * remind type and the message id as query parameters. It sends no token or body and publishes the
 * raw response body as the wrapper's data.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.rest.SRestHelper;

import com.android.volley.Request;

public class StudyDeleteMsgFetcher extends RestFetcher {

	final long _userId;

	public StudyDeleteMsgFetcher(Context context, long userId) {
		super(context);
		_userId = userId;
	}

	public void go(long id, int remindType) {
		requestData(Request.Method.POST, SRestHelper.URI_DELETE_FEEDBACK.buildUpon()
				.appendQueryParameter("userId",
						String.valueOf(_userId))
				.appendQueryParameter("type", String.valueOf(remindType))
				.appendQueryParameter("id", String.valueOf(id))
				.build(), null, null);
	}

	@Override
	protected Object onDataPase(RestResponse rr) {
		DataWrapper dw = obtainDataWrapper();

		// The body is passed on unparsed, null included.
		dw.data = rr.responseBody;

		return dw;
	}

}
