/*
 * Uploads an avatar image file for a patient on a background AsyncTask and publishes the parsed
 * reply to the fetcher's listeners. go and patient run the same upload to
 * patients/{patientId}/avatar and differ only in the bean the success body is parsed into. _task
 * holds the latest task, so an older one that finishes later is ignored. _requesting stays true
 * from the call until that latest task publishes.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.PatientHeaderUrlBean;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.SingleFileUploader;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import timber.log.Timber;

public class PatientHeaderUploadFetcher extends Fetcher<DataWrapper> {

    /**
     * Holds the outcome of one upload. On status 200 only body is set, and on other statuses only
     * error. Status 0 with both null means the upload or the JSON parsing threw.
     */
    public static class Response {
        public final int httpStatusCode;
        public final JSONObject error;
        public final JSONObject body;

        public Response(int httpStatusCode, JSONObject error, JSONObject body) {
            this.httpStatusCode = httpStatusCode;
            this.error = error;
            this.body = body;
        }

    }

    /**
     * Holds the most recently started task; onPostExecute compares itself against it to drop
     * superseded results.
     */
    AsyncTask _task;
    boolean _requesting;

    final Context _context;

    public PatientHeaderUploadFetcher(Context context) {
        // Only the application context is kept, because the running task holds this fetcher and
        // could otherwise keep a caller's context reachable.
        _context = context.getApplicationContext();
    }

    public void go(final String patientId, final String officeId, final File file) {
        _requesting = true;

        // The token and the rewritten upload URL are computed on the calling thread before the
        // task starts.
        final String token = Session.getInstance(_context).getAccessToken();
        final Uri path = RestHelper.URI_PROXY_PATIENTS.buildUpon()
                .appendPath(patientId)
                .appendPath("avatar")
                .build();
        final Uri uploadUri = Uri.parse(RestClient.getInstance(_context).rewriteUrl(path.toString()));

        _task = new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                try {
                    Timber.d("upload file " + file + " to " + uploadUri);

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);

                    HashMap<String, String> parts = new HashMap<String, String>();
                    parts.put("officeId", officeId);

                    // Sends the file as the multipart part "image", with officeId as an extra part
                    // and the token as the Authorization header.
                    SingleFileUploader.Response resp = SingleFileUploader.upload(uploadUri, parts, headers, file, "image");
                    Timber.d("upload file response: (" + resp.statusCode + ") " + resp.body);

                    // Only status 200 counts as success. A reply body that isn't a JSON object
                    // makes the constructor throw, which lands in the catch below as status 0.
                    if (resp.statusCode == 200) {
                        return new Response(resp.statusCode, null, new JSONObject(resp.body));
                    } else {
                        return new Response(resp.statusCode, new JSONObject(resp.body), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return new Response(0, null, null);
                }
            }

            @Override
            protected void onPostExecute(Response response) {
                // A newer go or patient call has replaced _task, so this stale result is dropped
                // without publishing or clearing _requesting.
                if (_task != this) {
                    return;
                }

                DataWrapper wrapper = obtainDataWrapper();
                // A wrapper is published even when there is no body, so listeners learn the upload
                // ended; data is left unset in that case.
                if (response.body != null) {
                    String strResponse = response.body.toString();
                    wrapper.data = gson.fromJson(strResponse, HeaderUrlBean.class);
                }
                publish(wrapper);
                _requesting = false;
            }
        }.execute();
    }

    /**
     * Runs the same upload as go, but parses the success body into PatientHeaderUrlBean.
     */
    public void patient(final String patientId, final String officeId, final File file){
        _requesting = true;

        final String token = Session.getInstance(_context).getAccessToken();
        final Uri path = RestHelper.URI_PROXY_PATIENTS.buildUpon()
                .appendPath(patientId)
                .appendPath("avatar")
                .build();
        final Uri uploadUri = Uri.parse(RestClient.getInstance(_context).rewriteUrl(path.toString()));

        _task = new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                try {
                    Timber.d("upload file " + file + " to " + uploadUri);

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);

                    HashMap<String, String> parts = new HashMap<String, String>();
                    parts.put("officeId", officeId);

                    SingleFileUploader.Response resp = SingleFileUploader.upload(uploadUri, parts, headers, file, "image");
                    Timber.d("upload file response: (" + resp.statusCode + ") " + resp.body);

                    if (resp.statusCode == 200) {
                        return new Response(resp.statusCode, null, new JSONObject(resp.body));
                    } else {
                        return new Response(resp.statusCode, new JSONObject(resp.body), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return new Response(0, null, null);
                }
            }

            @Override
            protected void onPostExecute(Response response) {
                if (_task != this) {
                    return;
                }

                DataWrapper wrapper = obtainDataWrapper();
                if (response.body != null) {
                    String strResponse = response.body.toString();
                    wrapper.data = gson.fromJson(strResponse, PatientHeaderUrlBean.class);
                }
                publish(wrapper);
                _requesting = false;
            }
        }.execute();
    }

    public boolean isRequesting() {
        return _requesting;
    }


}
