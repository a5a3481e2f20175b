/*
 * Uploads an image file as a patient avatar in a multipart form on an AsyncTask, then publishes
 * the server's reply as a parsed bean on the main thread. go and patient send identical requests
 * (the avatar path, an officeId form field, and the access token in the Authorization header).
 * They differ only in whether the reply becomes a HeaderUrlBean or a PatientHeaderUrlBean. The
 * _task field holds the latest task, and only that task may publish and clear _requesting, so
 * starting a new upload discards the result of one still running.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.common.bean.PatientHeaderUrlBean;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.service.util.SingleFileUploader;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

import timber.log.Timber;

public class PatientHeaderUploadFetcher extends Fetcher<DataWrapper> {
    /**
     * Set when an upload starts; only the newest task's onPostExecute clears it.
     */
    boolean _requesting;
    /**
     * Holds the application context, so the fetcher keeps no reference to a shorter-lived caller
     * context across uploads.
     */
    final Context _context;
    /**
     * The most recently started task; onPostExecute compares it with this to drop stale results.
     */
    AsyncTask _task;

    public PatientHeaderUploadFetcher(Context context) {
        _context = context.getApplicationContext();
    }

    public void go(String patientId, String officeId, File file) {
        _requesting = true;

        // The token and URI are read on the calling thread before the task starts; the URI goes
        // through RestClient.rewriteUrl and is parsed again.
        final String token = Session.getInstance(_context).getAccessToken();
        final Uri u = RestHelper.URI_PROXY_PATIENTS
                .buildUpon()
                .appendPath(patientId)
                .appendPath("avatar")
                .build();
        final Uri uri = Uri.parse(RestClient.getInstance(_context).rewriteUrl(u.toString()));
        _task = new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                Response response;
                try {
                    Timber.d("upload file " + file + " to " + uri);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);
                    HashMap<String, String> form = new HashMap<String, String>();
                    form.put("officeId", officeId);
                    SingleFileUploader.Response resp = SingleFileUploader.upload(uri, form, headers, file, "image");

                    Timber.d("upload file response: (" + resp.statusCode + ") " + resp.body);

                    // Only HTTP 200 fills body; any other status stores the parsed reply as error.
                    // A reply text that is not JSON throws JSONException and ends in the catch.
                    if (resp.statusCode == HttpURLConnection.HTTP_OK) {
                        response = new Response(resp.statusCode, null, new JSONObject(resp.body));
                    } else {
                        response = new Response(resp.statusCode, new JSONObject(resp.body), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Status 0 with neither error nor body marks an upload that produced no usable
                    // reply, such as an I/O failure or unparsable JSON.
                    response = new Response(0, null, null);
                }

                return response;
            }

            @Override
            protected void onPostExecute(Response resp) {
                // A task replaced by a newer call skips publishing and leaves _requesting alone.
                if (_task == this) {
                    DataWrapper dataWrapper = obtainDataWrapper();
                    // After a non-200 or failed upload, body is null, so the wrapper is published
                    // with data unset.
                    if (resp.body != null) {
                        String json = resp.body.toString();
                        HeaderUrlBean headerUrlBean = gson.fromJson(json, HeaderUrlBean.class);
                        dataWrapper.data = headerUrlBean;
                    }
                    publish(dataWrapper);
                    _requesting = false;
                }

            }
        }.execute();
    }

    /**
     * Same request as go; only the reply bean type differs, so any change to the upload must be
     * made in both methods.
     */
    public void patient(String patientId, String officeId, File file) {
        _requesting = true;

        final String token = Session.getInstance(_context).getAccessToken();
        final Uri u = RestHelper.URI_PROXY_PATIENTS
                .buildUpon()
                .appendPath(patientId)
                .appendPath("avatar")
                .build();
        final Uri uri = Uri.parse(RestClient.getInstance(_context).rewriteUrl(u.toString()));
        _task = new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                Response response;
                try {
                    Timber.d("upload file " + file + " to " + uri);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);
                    HashMap<String, String> form = new HashMap<String, String>();
                    form.put("officeId", officeId);
                    SingleFileUploader.Response resp = SingleFileUploader.upload(uri, form, headers, file, "image");

                    Timber.d("upload file response: (" + resp.statusCode + ") " + resp.body);

                    if (resp.statusCode == HttpURLConnection.HTTP_OK) {
                        response = new Response(resp.statusCode, null, new JSONObject(resp.body));
                    } else {
                        response = new Response(resp.statusCode, new JSONObject(resp.body), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    response = new Response(0, null, null);
                }

                return response;
            }

            @Override
            protected void onPostExecute(Response resp) {
                if (_task == this) {
                    DataWrapper dataWrapper = obtainDataWrapper();
                    if (resp.body != null) {
                        String json = resp.body.toString();
                        PatientHeaderUrlBean headerUrlBean = gson.fromJson(json, PatientHeaderUrlBean.class);
                        dataWrapper.data = headerUrlBean;
                    }
                    publish(dataWrapper);
                    _requesting = false;
                }

            }
        }.execute();
    }

    /**
     * True from the start of an upload until the newest task has published.
     */
    public boolean isRequesting() {
        return _requesting;
    }


    /**
     * Carries the result from doInBackground to onPostExecute; at most one of error and body is
     * non-null.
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
}
