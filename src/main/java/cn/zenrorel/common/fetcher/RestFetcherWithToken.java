/*
 * Adds the session's access token as the Authorization header on both request paths and keeps its
 * own static list of listeners, which hear only the status of non-200 replies. Subclasses call
 * requestDataWithToken instead of requestData; replies then follow RestFetcher's paths unchanged.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.util.Session;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RestFetcherWithToken extends RestFetcher {

    public RestFetcherWithToken(Context context) {
        super(context);
    }

    @Override
    protected void onResponseHook(RestResponse resp) {
        // Calling super first means RestFetcher's listeners, which also get the response, are told
        // before this class's list.
        super.onResponseHook(resp);
        // Listeners added through this class hear of the same non-200 replies, with the same status.
        if (resp.getHttpStatusCode() != 200) {
            // Same mapping as the base: 401 gives 2, 503 gives 1, any other non-200 code gives 0.
            int status = resp.getHttpStatusCode() == 401 ? RestFetcher.OnAuthProblemListener.STATUS_VALIDATION_FAILURE
                    : resp.getHttpStatusCode() == 503 ? RestFetcher.OnAuthProblemListener.STATUS_MAINTENANCE : 0;
            for (OnAuthProblemListener l : _listeners.toArray(new OnAuthProblemListener[0])) {
                l.onAuthProblem(status);
            }
        }
    }

    public void requestDataWithToken(int method, Uri uri, JSONObject body) {
        HashMap<String, String> headers = new HashMap<String, String>();
        // The token is read from Session at each call, so a refreshed token is used by the next
        // request; it is sent as stored, with no scheme prefix added here.
        headers.put("Authorization", Session.getInstance(getContext()).getAccessToken());
        requestData(method, uri, headers, body);
    }

    public void requestDataWithToken(int method, Uri uri, JSONObject body, int what) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", Session.getInstance(getContext()).getAccessToken());
        requestData(method, uri, headers, body, what);
    }

    /**
     * This list and interface are separate from RestFetcher's. onResponseHook above notifies this
     * list with the status alone.
     */
    private static final ArrayList<OnAuthProblemListener> _listeners = new ArrayList<OnAuthProblemListener>();

    public static void addOnAuthProblemListener(OnAuthProblemListener l) {
        _listeners.add(l);
    }

    public static void removeOnAuthProblemListener(OnAuthProblemListener l) {
        _listeners.remove(l);
    }

    /**
     * Inside this class the names OnAuthProblemListener and _listeners mean these nested members,
     * not RestFetcher's.
     */
    public interface OnAuthProblemListener {

        void onAuthProblem(int status);
    }
}
