/*
 * Uploads one file as a form upload to a conversation and publishes the server's reply as a
 * MessageItem. upload reads the access token on the calling thread, runs the transfer in an
 * AsyncTask, and on completion parses the body and calls publish. upload and the task callback
 * share the _requesting flag and the _task reference. The flag reports that a transfer is running,
 * and the reference lets only the most recently started task publish.
 */
package cn.zenrorel.service.fetcher.interrogation;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.SingleFileUploader;

import java.io.File;
import java.util.HashMap;

import timber.log.Timber;

public class FileUploadFetcher extends Fetcher {

    private Context _context;
    private String _id = null;

    public FileUploadFetcher(Context context, String id) {
        super();
        _context = context;
        _id = id;
    }

    boolean _requesting = false;
    public boolean isRequesting(){
        return _requesting;
    }
    AsyncTask _task = null;
    public void upload(final File file, final String uuid) {

        final String token = Session.getInstance(_context).getAccessToken();
        // The conversation id from the constructor is appended to the conversations URI, and the
        // resulting string passes through rewriteUrl before being parsed back into a Uri.
        final Uri uri = Uri.parse(rewriteUrl(RestHelper.URI_PROXY_CONVERSATIONS.buildUpon().appendPath(_id).build().toString()));

        _requesting = true;
        _task = new AsyncTask<Void, Void, DataWrapper>() {
            @Override
            protected DataWrapper doInBackground(Void... params) {

                DataWrapper dw = obtainDataWrapper();

                try {
                    Timber.d("upload file " + file + " to " + uri);

                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The access token is sent unchanged as the Authorization header value.
                    headers.put("Authorization", token);

                    HashMap<String, String> fields = new HashMap<String, String>();
                    fields.put("uuid", uuid);

                    // The file goes under the form field name fileContent, alongside the uuid
                    // field.
                    SingleFileUploader.Response r = SingleFileUploader.upload(uri, fields, headers, file, "fileContent");
                    dw.data = r.body;
                    dw.rsCode = r.statusCode;
                    return dw;
                } catch(Exception e){
                    e.printStackTrace();
                    dw.data = null;
                    // Any thrown failure is reported as status 0 with no data, which onPostExecute
                    // treats as a failed upload.
                    dw.rsCode = 0;
                    return dw;
                }
            }

            @Override
            protected void onPostExecute(DataWrapper dw) {

                // Ignore results of tasks that have been superseded
                if (_task != this) {
                    return;
                }

                // Parsing runs only for a nonzero status with a body. A parse error also leaves
                // data null, so listeners get null data rather than an exception.
                if (dw.rsCode != 0 && dw.data != null) {
                    String body = dw.data.toString();
                    dw.data = null;

                    try {
                        MessageItem item = (MessageItem) RestHelper.getInstanceByJSON(body, MessageItem.class);
                        dw.data = item;
                    }catch (Exception e){
                        dw.data = null;
                        e.printStackTrace();
                    }
                }

                publish(dw);

                // The flag is cleared only after publishing. A superseded task returns early and
                // leaves the flag for the newer task to clear.
                _requesting = false;
            }

        }.execute();
    }
}
