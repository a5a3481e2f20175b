package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetcher with accesstoken in headers.
 */
public class RestFetcherWithToken extends RestFetcher {

	public RestFetcherWithToken(Context context) {
		super(context);
	}

	@Override
	protected void onResponseHook(RestResponse rr) {
		super.onResponseHook(rr);
		// Listeners added through this class hear of the same non-200 replies, with the same status.
		if (rr.getHttpStatusCode() == 200) return;
		int status = rr.getHttpStatusCode() == 401 ? RestFetcher.OnAuthProblemListener.STATUS_VALIDATION_FAILURE
				: rr.getHttpStatusCode() == 503 ? RestFetcher.OnAuthProblemListener.STATUS_MAINTENANCE : 0;
		for (OnAuthProblemListener l : _listeners.toArray(new OnAuthProblemListener[0])) {
			l.onAuthProblem(status);
		}
	}

	/**
	 * The header carries the stored token with no scheme prefix. It is read on every call, so a
	 * refreshed token applies to the next request.
	 */
	public void requestDataWithToken(int method, Uri uri, JSONObject requestBody) {
		Map<String, String> headers = new HashMap<String, String>();
		String accessToken = Session.getInstance(getContext()).getAccessToken();
		headers.put("Authorization", accessToken);

		requestData(method, uri, headers, requestBody);
	}

	/**
	 * add what
	 */
	public void requestDataWithToken(int method, Uri uri, JSONObject requestBody, int what) {
		Map<String, String> headers = new HashMap<String, String>();
		String accessToken = Session.getInstance(getContext()).getAccessToken();
		headers.put("Authorization", accessToken);

		requestData(method, uri, headers, requestBody, what);
	}

	/**
	 * These hide RestFetcher's static methods. Listeners added here go into this class's own list,
	 * which onResponseHook above notifies with the status alone.
	 */
	public static void addOnAuthProblemListener(OnAuthProblemListener listener) {
		_listeners.add(listener);
	}

	public static void removeOnAuthProblemListener(OnAuthProblemListener listener) {
		_listeners.remove(listener);
	}


	public interface OnAuthProblemListener {
		void onAuthProblem(int status);
	}

	private final static ArrayList<OnAuthProblemListener> _listeners = new ArrayList<>();
}
