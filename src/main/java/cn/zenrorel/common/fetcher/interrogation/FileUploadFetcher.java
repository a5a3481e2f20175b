/*
 * Uploads one file as a multipart request to a conversation and reports the resulting message.
 * upload reads the access token, builds the target URI, then runs SingleFileUploader on an
 * AsyncTask. The result comes back on the main thread, where the body is turned into a MessageItem
 * and published. _task and _requesting are shared between calls, and only the most recent task may
 * publish or clear the busy flag.
 */
package cn.zenrorel.common.fetcher.interrogation;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.service.util.SingleFileUploader;

import java.io.File;
import java.util.HashMap;

import timber.log.Timber;

/**
 * 会话文件上传
 */

public class FileUploadFetcher extends Fetcher{

    private Context _context;
    /**
     * Conversation id appended as a path segment to every upload URI.
     */
    private String _id;

    public FileUploadFetcher(Context context, String id) {
        _context = context;
        _id = id;
    }

    AsyncTask _task;
    boolean _requesting;

    public void upload(final File file, final String uuid) {
        final String token = Session.getInstance(_context).getAccessToken();
        final Uri uri = Uri.parse(rewriteUrl(RestHelper.URI_PROXY_CONVERSATIONS.buildUpon()
                .appendPath(_id)
                .build().toString()));
        // Set before the task starts so isRequesting reports true at once; it is cleared only in
        // onPostExecute of the newest task.
        _requesting = true;
        _task = new AsyncTask<Void, Void, DataWrapper>() {
            @Override
            protected DataWrapper doInBackground(Void... params) {
                DataWrapper dataWrapper = obtainDataWrapper();
                try {
                    Timber.d("upload file " + file + " to " + uri);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", token);

                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("uuid", uuid);
                    // The file goes under the part name fileContent, with the uuid as a form field
                    // and the token in the Authorization header.
                    SingleFileUploader.Response resp = SingleFileUploader.upload(uri, parms, headers, file, "fileContent");
                    dataWrapper.data = resp.body;
                    dataWrapper.rsCode = resp.statusCode;
                } catch (Exception e) {
                    e.printStackTrace();
                    dataWrapper.data = null;
                    // rsCode 0 marks failure, and onPostExecute skips parsing for it.
                    dataWrapper.rsCode = 0;
                }
                return dataWrapper;
            }

            @Override
            protected void onPostExecute(DataWrapper dataWrapper) {
                // If upload was called again, _task points at the newer task, so this older result
                // is dropped without publishing.
                if (_task == this) {
                    if (dataWrapper.rsCode != 0 && dataWrapper.data != null) {
                        String json = dataWrapper.data.toString();
                        dataWrapper.data = null;
                        try {
                            MessageItem r = (MessageItem) RestHelper.getInstanceByJSON(json, MessageItem.class);
                            dataWrapper.data = r;
                        } catch (Exception e) {
                            dataWrapper.data = null;
                            e.printStackTrace();
                        }
                    }
                    publish(dataWrapper);
                    _requesting = false;
                }
            }
        }.execute();
    }

    public boolean isRequesting() {
        return _requesting;
    }
}
