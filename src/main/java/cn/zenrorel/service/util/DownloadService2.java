/*
 * downloadNewVersion packs the url, version and description into an intent and starts the service.
 * IntentService runs onHandleIntent on its worker thread, one intent at a time.
 * handleDownloadNewVersion names the target file by package and version, downloads into a
 * temporary file only when that target is missing, and renames it into place. It then stores the
 * description and path, and posts the event. On any failure it returns before storing or posting.
 */
package cn.zenrorel.service.util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.zenrorel.service.event.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app into the external cache, records it in
 * CheckAutoUpdateFetcher2.Prefs and posts a DownloadEvent, on which the main screen offers the
 * install. A version already downloaded is not fetched again.
 */
public class DownloadService2 extends IntentService {
    private static final String ACTION_DOWNLOAD_NEW_VERSION = "cn.zenrorel.eky.action.DOWNLOAD_NEW_VERSION2";

    private static final String ARG_URL = "url";
    private static final String ARG_VERSION = "version";
    private static final String ARG_DESC = "desc";

    public static void downloadNewVersion(Context context, String url, int version, String desc) {
        Intent intent = new Intent(context, DownloadService2.class);
        intent.setAction(ACTION_DOWNLOAD_NEW_VERSION);
        intent.putExtra(ARG_URL, url);
        intent.putExtra(ARG_VERSION, version);
        intent.putExtra(ARG_DESC, desc);
        context.startService(intent);
    }

    public DownloadService2() {
        super("DownloadService2");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_DOWNLOAD_NEW_VERSION.equals(intent.getAction())) {
            // A missing version extra becomes 0, which names the target "<package>-v0.apk".
            handleDownloadNewVersion(intent.getStringExtra(ARG_URL), intent.getIntExtra(ARG_VERSION, 0),
                    intent.getStringExtra(ARG_DESC));
        }
    }

    void handleDownloadNewVersion(String url, int version, String desc) {
        // Version 121 maps to "<package>-v121.apk". An existing file with that name counts as
        // already downloaded and is recorded again without a new fetch.
        File targetFile = new File(getExternalCacheDir(), getPackageName() + "-v" + version + ".apk");
        if (!targetFile.exists()) {
            File file = downloadFile(this, url);
            // A failed download or rename returns here, so the stored path and the event only ever
            // refer to a complete file.
            if (file == null || !file.renameTo(targetFile)) {
                return;
            }
        }
        CheckAutoUpdateFetcher2.Prefs prefs = new CheckAutoUpdateFetcher2.Prefs(this);
        prefs.setDesc(desc);
        // Both values are saved before the event is posted, so a subscriber that reads Prefs on
        // the event sees the new path and description.
        prefs.setFilePath(targetFile.getPath());
        EventBus.getDefault().post(new DownloadEvent());
    }

    /**
     * The file at fileUrl in a temporary file, or null when the download fails.
     */
    static File downloadFile(Context context, String fileUrl) {
        HttpURLConnection connection = null;
        File tempFile = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            connection.connect();
            // Any status other than 200 returns null before a temporary file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The temporary file goes into the same cache directory as the target, so the later
            // renameTo stays within one directory.
            tempFile = File.createTempFile("update", ".apk", context.getExternalCacheDir());
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(tempFile)) {
                byte[] data = new byte[4096];
                int count;
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy deletes the partial file, and null is returned.
            if (tempFile != null) {
                tempFile.delete();
            }
            tempFile = null;
        } finally {
            if (connection != null) {
                // The connection is released on every path, including the early return for a
                // non-200 status.
                connection.disconnect();
            }
        }
        return tempFile;
    }
}
