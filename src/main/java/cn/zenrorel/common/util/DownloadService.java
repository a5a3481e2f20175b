/*
 * IntentService that downloads a new APK into the external cache directory and records its path
 * and description in CheckAutoUpdateFetcher.Prefs. downloadNewVersion packs URL, version and
 * description into an intent; onHandleIntent unpacks it on the service's worker thread, where
 * IntentService handles intents one at a time. handleDownloadNewVersion fetches the file only when
 * no file for that version exists yet.
 */
package cn.zenrorel.common.util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
  /**
   * onHandleIntent ignores intents whose action differs from this one.
   */
  private static final String ACTION_DOWNLOAD_NEW_VERSION = "cn.zenrorel.eky.action.DOWNLOAD_NEW_VERSION";

  private static final String ARG_URL = "url";
  private static final String ARG_VERSION = "version";
  private static final String ARG_DESC = "desc";

  public static void downloadNewVersion(Context context, String url, int version, String desc) {
    Intent intent = new Intent(context, DownloadService.class);
    intent.setAction(ACTION_DOWNLOAD_NEW_VERSION);
    intent.putExtra(ARG_URL, url);
    intent.putExtra(ARG_VERSION, version);
    intent.putExtra(ARG_DESC, desc);
    context.startService(intent);
  }

  public DownloadService() {
    super("DownloadService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      final String action = intent.getAction();
      if (ACTION_DOWNLOAD_NEW_VERSION.equals(action)) {
        final String url = intent.getStringExtra(ARG_URL);
        // A missing version extra defaults to 0, which names the target "-v0.apk".
        final int version = intent.getIntExtra(ARG_VERSION, 0);
        final String desc = intent.getStringExtra(ARG_DESC);
        handleDownloadNewVersion(url, version, desc);
      }
    }
  }

  void handleDownloadNewVersion(String url, int version, String desc) {
    // For version 12 the target is "<package>-v12.apk"; an existing file from an earlier run skips
    // the download but still rewrites the preferences.
    File targetFile = new File(getExternalCacheDir(), getPackageName() + "-v" + version + ".apk");
    if (!targetFile.exists()) {
      File file = downloadFile(this, url);
      if (file == null) {
        return;
      }
      // The rename result is ignored; the exists check below decides whether preferences are
      // written.
      file.renameTo(targetFile);
    }
    if (targetFile.exists()) {
      CheckAutoUpdateFetcher.Prefs prefs = new CheckAutoUpdateFetcher.Prefs(this);
      prefs.setDesc(desc);
      // No version is stored; Prefs.getActualVersion reads it from this file.
      prefs.setFilePath(targetFile.getPath());
    }
  }

  /**
   * Streams the body into a new temp file in the external cache in 4096-byte chunks and returns
   * null on a non-200 status or any exception.
   */
  static File downloadFile(Context context, String fileUrl) {
    HttpURLConnection connection = null;
    InputStream input = null;
    OutputStream output = null;
    File tempFile = null;
    try {
      URL url = new URL(fileUrl);
      connection = (HttpURLConnection) url.openConnection();
      connection.connect();
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return null;
      }

      int fileLength = connection.getContentLength();
      input = connection.getInputStream();
      tempFile = File.createTempFile("update", "apk_", context.getExternalCacheDir());
      output = new FileOutputStream(tempFile);
      byte data[] = new byte[4096];
      long total = 0;
      int count;
      while ((count = input.read(data)) != -1) {
        total += count;
        output.write(data, 0, count);
      }
      output.close();
      output = null;
    } catch (Exception e) {
      if (tempFile != null) {
        // A failure after the temp file was created deletes the partial file.
        tempFile.delete();
      }
      tempFile = null;
      e.printStackTrace();
    } finally {
      try {
        if (output != null) {
          output.close();
        }
        if (input != null) {
          input.close();
        }
      } catch (IOException ignored) {
      }

      if (connection != null) {
        connection.disconnect();
      }
    }
    return tempFile;
  }

}
