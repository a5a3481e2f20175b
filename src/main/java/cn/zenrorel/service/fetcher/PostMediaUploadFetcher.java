/*
 * Uploads a file or a decoded image to the media endpoint on a background AsyncTask and publishes
 * the media id the server returns. Each upload reads the access token and rewrites the media URI
 * on the calling thread. It sends the upload through SingleFileUploader with the token as the
 * Authorization header, then, in onPostExecute on the main thread, parses the reply as a JSON
 * array and hands the wrapper to publish. The fields _id, _task and _requesting are shared across
 * calls. The first two upload overloads replace _task so that only the latest of them publishes,
 * while the third runs untracked and always publishes.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.SingleFileUploader;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class PostMediaUploadFetcher extends Fetcher {
    /**
     * Used only to reach the session and the REST client when an upload starts.
     */
    private Context _context;
    /**
     * Set at the start of any upload. A tracked task clears it only if it is still the current
     * _task, so a superseded task never clears it. The untracked overload clears it on completion
     * even if another upload is still running.
     */
    boolean _requesting;
    /**
     * The most recent task started by the first two overloads; onPostExecute compares itself
     * against it so that results from older tasks are dropped.
     */
    AsyncTask _task;
    /**
     * Caller-supplied id of the latest upload from the first two overloads; the third overload
     * does not set it.
     */
    int _id;

    public PostMediaUploadFetcher(Context context) {
        _context = context;
    }

    public int getId() {
        return _id;
    }

    /**
     * Uploads the file as is under fileKey. _id and _task are replaced first, so an upload from
     * these overloads that is still in flight will finish without publishing.
     */
    public void upload(final File file, int id, final String fileKey) {
        _id = id;
        _requesting = true;
        final String token = Session.getInstance(_context).getAccessToken();
        final Uri uri = Uri.parse(RestClient.getInstance(_context).rewriteUrl(RestHelper.URI_CORE_MEDIA.buildUpon().build().toString()));

        _task = new AsyncTask<Void, Void, DataWrapper>() {
            @Override
            protected DataWrapper doInBackground(Void... params) {
                // Any exception, whether network, file or uploader, is caught below and reported
                // as rsCode 0 with null data; onPostExecute skips parsing for that and still
                // publishes it.
                DataWrapper data = obtainDataWrapper();
                try {
                    Timber.d("upload file " + file + " to " + uri);

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);

                    HashMap<String, String> otherParams = new HashMap<String, String>();

                    SingleFileUploader.Response rs = null;
                    rs = SingleFileUploader.upload(uri, otherParams, headers, file, fileKey);
                    data.data = rs.body;
                    data.rsCode = rs.statusCode;
                    return data;
                } catch (Exception e) {
                    e.printStackTrace();
                    data.data = null;
                    data.rsCode = 0;
                    return data;
                }
            }

            @Override
            protected void onPostExecute(DataWrapper result) {
                // Stale-result check: if a newer upload replaced _task in the meantime, this
                // result is discarded and _requesting is left for the newer task to clear.
                if (_task == this) {

                    // Parsing runs for any non-zero status as long as a body exists, and the body
                    // must be a JSON array of objects. Each object carrying "id" overwrites data
                    // and id, so [{"id":"a"},{"id":"b"}] publishes "b". With no such object, or a
                    // body that fails to parse, data ends up null.
                    if (result.rsCode != 0 && result.data != null) {
                        String rs = result.data.toString();
                        result.data = null;
                        try {
                            JSONArray jsonArray = new JSONArray(rs);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                if (j.has("id")) {
                                    String id = j.getString("id");
                                    RestHelper.URI_CORE_MEDIA.buildUpon().appendPath(String.valueOf(id)).build().toString();
                                    result.data = id;
                                    result.id = id;
                                }
                            }
                        } catch (Exception e) {
                            result.data = null;
                            e.printStackTrace();
                        }
                    }

                    publish(result);
                    _requesting = false;
                }
            }
        }.execute();

    }

    /**
     * Decodes the image at filePath into a Bitmap on the background thread and uploads that
     * instead of the raw file; tracking and reply handling match the File overload.
     */
    public void upload(final String filePath, int id, final String fileKey, final String path, final int w) {
        _id = id;
        _requesting = true;
        final String token = Session.getInstance(_context).getAccessToken();
        final Uri uri = Uri.parse(RestClient.getInstance(_context).rewriteUrl(RestHelper.URI_CORE_MEDIA.buildUpon().build().toString()));

        _task = new AsyncTask<Void, Void, DataWrapper>() {
            @Override
            protected DataWrapper doInBackground(Void... params) {
                DataWrapper data = obtainDataWrapper();
                try {
                    Timber.d("upload file  to " + uri);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);

                    HashMap<String, String> otherParams = new HashMap<String, String>();

                    SingleFileUploader.Response rs = null;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    rs = SingleFileUploader.upload(uri, otherParams, headers, bitmap, fileKey);

                    data.data = rs.body;
                    data.rsCode = rs.statusCode;
                    return data;
                } catch (Exception e) {
                    e.printStackTrace();
                    data.data = null;
                    data.rsCode = 0;
                    return data;
                }
            }

            @Override
            protected void onPostExecute(DataWrapper result) {
                if (_task == this) {

                    if (result.rsCode != 0 && result.data != null) {
                        String rs = result.data.toString();
                        result.data = null;
                        try {
                            JSONArray jsonArray = new JSONArray(rs);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                if (j.has("id")) {
                                    String id = j.getString("id");
                                    RestHelper.URI_CORE_MEDIA.buildUpon().appendPath(String.valueOf(id)).build().toString();
                                    result.data = id;
                                    result.id = id;
                                }
                            }
                        } catch (Exception e) {
                            result.data = null;
                            e.printStackTrace();
                        }
                    }

                    publish(result);
                    _requesting = false;
                }
            }
        }.execute();

    }

    /**
     * Works like the bitmap upload but is not tracked: _task and _id are left alone, so this
     * result is always published, even after newer uploads have started.
     */
    public void upload(final String filePath, final int id, final String fileKey) {
        _requesting = true;
        final String token = Session.getInstance(_context).getAccessToken();
        final Uri uri = Uri.parse(RestClient.getInstance(_context).rewriteUrl(RestHelper.URI_CORE_MEDIA.buildUpon().build().toString()));

        new AsyncTask<Void, Void, DataWrapper>() {
            @Override
            protected DataWrapper doInBackground(Void... params) {
                DataWrapper data = obtainDataWrapper();
                try {
                    Timber.d("upload file  to " + uri);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);

                    HashMap<String, String> otherParams = new HashMap<String, String>();

                    SingleFileUploader.Response rs = null;

                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);



                    rs = SingleFileUploader.upload(uri, otherParams, headers, bitmap, fileKey);

                    data.data = rs.body;
                    data.rsCode = rs.statusCode;
                    return data;
                } catch (Exception e) {
                    e.printStackTrace();
                    data.data = null;
                    data.rsCode = 0;
                    return data;
                }
            }

            @Override
            protected void onPostExecute(DataWrapper result) {

                if (result.rsCode != 0 && result.data != null) {
                    String rs = result.data.toString();
                    result.data = null;
                    try {
                        JSONArray jsonArray = new JSONArray(rs);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject j = jsonArray.getJSONObject(i);
                            if (j.has("id")) {
                                String mediaId = j.getString("id");
                                result.data = mediaId;
                                // Here id is the caller's id as a string, not the server's, while
                                // data holds the server's media id.
                                result.id = String.valueOf(id);
                            }
                        }
                    } catch (Exception e) {
                        result.data = null;
                        e.printStackTrace();
                    }
                }

                publish(result);
                _requesting = false;
            }
        }.execute();

    }

    public boolean isRequesting() {
        return _requesting;
    }
}
