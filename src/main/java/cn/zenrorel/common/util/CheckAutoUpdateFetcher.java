/*
 * A fetcher that publishes whether the server announces a version code above the one given at
 * construction; when it does, it passes URL, version and description to DownloadService before
 * publishing true. go issues the request through a RestFetcher and registers a view that parses
 * the response with Gson into an Update. The nested Prefs class reads and writes the "autoUpdate"
 * preferences that DownloadService fills, reads the real version code from the stored APK and
 * starts the system installer after a package name and signature check.
 */
package cn.zenrorel.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.system.Update;
import cn.zenrorel.common.fetcher.RestFetcher;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import cn.zenrorel.service.util.GSONUtil;

public class CheckAutoUpdateFetcher extends Fetcher<Boolean> {


  /**
   * Performs the REST request; its context is also used to start the download service.
   */
  final RestFetcher _fetcher;
  final int _myVersion;

  public CheckAutoUpdateFetcher(Context context, int myVersion) {
    super();
    _fetcher = new RestFetcher<>(context);
    _myVersion = myVersion;
  }

  public void go(Uri url) {
    _fetcher.requestData(Request.Method.GET, url, null, null);
    _fetcher.takeView(new Fetcher.View<RestResponse>() {
      @Override
      public void onData(Fetcher<RestResponse> fetcher, RestResponse data) {
        // An empty response body publishes false, so callers cannot tell it apart from "no newer
        // version".
        if (data.responseBody == null) {
          publish(false);
        } else {
          Gson gson = GSONUtil.buildGson();
          Update update = gson.fromJson(data.responseBody.toString(), Update.class);
          // true means a download was started, not that it finished.
          if (update.getVersion() > _myVersion) {
            DownloadService.downloadNewVersion(_fetcher.getContext(), update.getUrl(), update.getVersion(), update.getDesc());
            publish(true);
          } else {
            publish(false);
          }
        }
      }
    });
  }

  public static class Prefs {
    static final String KEY_FILE_PATH = "filePath";
    static final String KEY_DESC = "desc";

    /**
     * Holds the "autoUpdate" preferences, separate from the "update" file used by AutoUpdate.
     */
    final SharedPreferences _prefs;
    final Context _context;

    public Prefs(Context context) {
      _prefs = context.getSharedPreferences("autoUpdate", Context.MODE_PRIVATE);
      // The application context is kept for reading archive info after the caller's context is
      // gone.
      _context = context.getApplicationContext();
    }

    public void setFilePath(String filePath) {
      _prefs.edit().putString(KEY_FILE_PATH, filePath).apply();
    }

    public String getFilePath() {
      return _prefs.getString(KEY_FILE_PATH, null);
    }

    public void setDesc(String desc) {
      _prefs.edit().putString(KEY_DESC, desc).apply();
    }

    public String getDesc() {
      return _prefs.getString(KEY_DESC, null);
    }

    /**
     * Reads the version code from the stored APK itself, since the preferences hold no version;
     * returns 0 when no path is stored or the archive cannot be parsed, as a null PackageInfo
     * throws here.
     */
    public int getActualVersion() {
      String filePath = getFilePath();
      if (!TextUtils.isEmpty(filePath)) {
        try {
          PackageInfo pi = _context.getPackageManager().getPackageArchiveInfo(filePath, 0);
          return pi.versionCode;
        } catch (Exception ignored) {
        }
      }
      return 0;
    }

    /**
     * Does nothing unless a non-empty path is stored, the file exists and its signatures match the
     * installed app's.
     */
    public void install(Context context) {
      String filePath = getFilePath();
      if (!TextUtils.isEmpty(filePath)) {
        File file = new File(filePath);
        if (file.exists() && hasMatchingSignature(context, file)) {
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }

    /**
     * Rejects unparsable, unsigned or differently named archives, then compares signature sets
     * regardless of order; any exception yields false.
     */
    private static boolean hasMatchingSignature(Context context, File file) {
      try {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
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
  }
}
