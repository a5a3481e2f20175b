/*
 * Checks a server JSON for a newer version code, downloads the announced APK into the external
 * cache directory and later opens the system installer for it. checkUpdate starts the flow and
 * calls asyncDownloadFile, which runs downloadFile on a background task and then, on the main
 * thread, writes the file path, description and the archive's own version code to the "update"
 * preferences. hasNewVersion and installUpdate only read those preferences. installUpdate opens
 * the installer only when the stored file exists, its package name equals this app's and its
 * signature set equals the installed app's.
 */
package cn.zenrorel.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoUpdate {
  private static final String KEY_VERSION = "version";
  private static final String KEY_DESC = "desc";
  private static final String KEY_FILE_PATH = "filePath";

  /**
   * All update state lives in this private "update" preferences file, which asyncDownloadFile
   * writes and hasNewVersion and installUpdate read.
   */
  static SharedPreferences getPref(Context context) {
    return context.getSharedPreferences("update", Context.MODE_PRIVATE);
  }

  public static boolean hasNewVersion(Context context, int currentVersion) {
    SharedPreferences pref = getPref(context);
    // A missing entry reads as 0, so before any completed download this returns false for every
    // non-negative currentVersion.
    int version = pref.getInt(KEY_VERSION, 0);
    if (version > currentVersion) {
      String filePath = pref.getString(KEY_FILE_PATH, "");
      if (!TextUtils.isEmpty(filePath)) {
        File file = new File(filePath);
        // A stored newer version still counts only while its file is on disk: stored 12, current
        // 11, file removed from the cache gives false.
        return file.exists();
      }
    }
    return false;
  }

  public static void installUpdate(Context context, int currentVersion) {
    // Reusing hasNewVersion means a stored version equal to or older than currentVersion never
    // reaches the installer.
    if (!hasNewVersion(context, currentVersion)) {
      return;
    }

    SharedPreferences pref = getPref(context);
    String filePath = pref.getString(KEY_FILE_PATH, "");
    File file = new File(filePath);
    if (file.exists() && hasMatchingSignature(context, file)) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that is
        // not an Activity.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (Exception e) {
        // Failures such as no activity handling the intent are printed and swallowed, so the
        // caller gets no signal.
        e.printStackTrace();
      }
    }
  }

  /**
   * Compares signatures as sets, so their order does not matter; any exception, including a
   * missing installed package, yields false.
   */
  private static boolean hasMatchingSignature(Context context, File file) {
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
      // Rejects archives that cannot be parsed, carry no signatures or declare a different package
      // name.
      if (archive == null || archive.signatures == null || archive.signatures.length == 0
          || !context.getPackageName().equals(archive.packageName)) {
        return false;
      }
      PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      return new HashSet<Signature>(Arrays.asList(installed.signatures))
          .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
    } catch (Exception e) {
      return false;
    }
  }

  public static void checkUpdate(final Context context, Uri url, final int currentVersion) {
    // The application context is captured so the callback and the later background task do not
    // hold the passed context.
    final Context appContext = context.getApplicationContext();
    RestClient.getInstance(appContext)
        .makeRequest(Request.Method.GET, url.toString(), null, null, null, new RestClient.OnResponseListener() {
          @Override
          public void onResponse(RestResponse resp) {
            if (resp.responseBody != null) {
              JSONObject body = resp.responseBody;
              try {
                // getInt and getString throw JSONException when a key is missing, so a body
                // lacking version, url or desc starts no download.
                int version = body.getInt("version");
                String url = body.getString("url");
                String desc = body.getString("desc");
                // The server's version only decides whether to download; the version stored later
                // is read from the APK itself.
                if (version > currentVersion) {
                  asyncDownloadFile(appContext, url, version, desc);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }
        });
  }

  static void asyncDownloadFile(final Context context, final String url, final int version, final String desc) {
    // For version 12 the target is "<package>-v12.apk"; if it already exists nothing runs, and the
    // preferences are not rewritten.
    final File targetFile = new File(context.getExternalCacheDir(), context.getPackageName() + "-v" + version + ".apk");
    if (!targetFile.exists()) {
      new AsyncTask<Void, Void, DownloadResult>() {
        @Override
        protected DownloadResult doInBackground(Void... params) {

          File file = downloadFile(context, url);
          if (file != null && file.renameTo(targetFile)) {
            try {
              PackageManager pm = context.getPackageManager();
              // An unparsable archive gives a null PackageInfo, so reading versionCode throws and
              // the renamed file is deleted.
              PackageInfo pi = pm.getPackageArchiveInfo(targetFile.getPath(), 0);
              DownloadResult data = new DownloadResult();
              data.path = targetFile.getPath();
              data.realVersion = pi.versionCode;
              return data;
            } catch (Exception e2) {
              targetFile.delete();
            }
          }
          return null;
        }

        @Override
        protected void onPostExecute(DownloadResult result) {
          super.onPostExecute(result);
          if (result != null) {
            SharedPreferences pref = getPref(context);
            // Storing the archive's versionCode rather than the server value makes hasNewVersion
            // compare against what would actually be installed.
            pref.edit().putString(KEY_FILE_PATH, result.path).putString(KEY_DESC, desc).putInt(KEY_VERSION, result.realVersion).apply();
          }
        }
      }.execute();
    }
  }

  /**
   * Streams the response body into a new temp file in the external cache in 4096-byte chunks; a
   * non-200 status or any exception returns null, and streams and connection are released in
   * finally.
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
      // Closing here lets write or flush errors take the exception path, and nulling it prevents a
      // second close in finally.
      output = null;
    } catch (Exception e) {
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
