/*
 * Uploads one media file to the media endpoint on a background AsyncTask and publishes the id the
 * server returns. upload records the caller's id and a requesting flag. It reads the access token
 * and rewritten URL on the calling thread, then the task sends the file with the token as the
 * Authorization header. When a task finishes, only the most recently started one may publish. It
 * pulls the "id" from the JSON array reply into rs.data and rs.id and clears the flag.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.service.util.SingleFileUploader;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class PostMediaUploadFetcher extends Fetcher {
    /**
     * Holds the latest started task. onPostExecute compares against it, so the result of an upload
     * superseded by a newer call is dropped without publishing.
     */
    AsyncTask _task;
    /**
     * Set true by upload and cleared only when the current task finishes, so it reports whether
     * the newest upload is still pending.
     */
    boolean _requesting;
    /**
     * The caller-supplied id from the last upload call, not the server's media id.
     */
    int _id;
    private Context _context;

    public PostMediaUploadFetcher(Context context) {
        this._context = context;
    }

    public int getId() {
        return _id;
    }

    public void upload(
            final File file,
            int id,
            final String mediaType) {
        this._id = id;
        _requesting = true;
        // The token and client are read here, before the task starts, and captured as finals for
        // the background thread.
        final String token = Session.getInstance(_context).getAccessToken();
        final RestClient restClient = RestClient.getInstance(_context);
        String url = RestHelper.URI_CORE_MEDIA.buildUpon()
                .build().toString();
        // rewriteUrl is applied to the string form of the media URI, which is then parsed back
        // into a Uri for the uploader.
        final Uri uri = Uri.parse(restClient.rewriteUrl(url));
        _task = new AsyncTask<Void, Void, DataWrapper>() {
            @Override
            protected DataWrapper doInBackground(Void... params) {
                final DataWrapper rs = obtainDataWrapper();
                try {
                    Timber.d("upload file " + file + " to " + uri);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", token);
                    // The form map is sent empty; only the file, its media type and the header
                    // carry data.
                    HashMap<String, String> form = new HashMap<>();

                    SingleFileUploader.Response response = SingleFileUploader.upload(uri, form, headers, file, mediaType);
                    rs.data = response.body;
                    rs.rsCode = response.statusCode;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure yields rsCode 0 and null data. onPostExecute skips parsing for
                    // that and publishes it unchanged.
                    rs.data = null;
                    rs.rsCode = 0;
                }
                return rs;
            }

            @Override
            protected void onPostExecute(DataWrapper rs) {
                if (_task == this) {
                    if (rs.rsCode != 0 && rs.data != null) {
                        String data = rs.data.toString();
                        // rs.data is cleared before parsing, so a reply with no object holding
                        // "id" publishes null data.
                        rs.data = null;
                        try {
                            JSONArray array = new JSONArray(data);
                            // Each object with an id overwrites the previous one, so the last
                            // wins: [{"id":"a"},{"id":"b"}] publishes "b".
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                if (obj.has("id")) {
                                    String id = obj.getString("id");
                                    String url = RestHelper.URI_CORE_MEDIA.buildUpon()
                                            .appendPath(String.valueOf(id))
                                            .build().toString();
                                    rs.data = id;
                                    rs.id = id;
                                }
                            }
                        } catch (Exception e) {
                            rs.data = null;
                            e.printStackTrace();
                        }
                    }
                    // Runs for both success and failure, and the flag is cleared only after
                    // publishing.
                    publish(rs);
                    _requesting = false;
                }
            }
        }.execute();
    }

    public boolean isRequesting() {
        return _requesting;
    }
}
