package cn.zenrorel.service.util;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.system.Update;
import cn.zenrorel.service.fetcher.RestFetcher;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

/**
 * Reads the update description (current.json) and publishes it; the caller decides whether to
 * download (DownloadService2). A failed read publishes an empty Update (version 0), which callers
 * treat as "up to date".
 */
public class CheckAutoUpdateFetcher2 extends Fetcher<Update> {

    final RestFetcher<RestResponse> _fetcher;

    /**
     * myVersion is this build's version code; callers compare the published version with it.
     */
    public CheckAutoUpdateFetcher2(Context context, int myVersion) {
        super();
        _fetcher = new RestFetcher<>(context);
    }

    public void go(Uri url) {
        _fetcher.requestData(Request.Method.GET, url, null, null);
        _fetcher.takeView(new Fetcher.View<RestResponse>() {
            @Override
            public void onData(Fetcher<RestResponse> fetcher, RestResponse data) {
                String json = data.responseBody == null ? "{}" : data.responseBody.toString();
                publish(gson.fromJson(json, Update.class));
            }
        });
    }

    /**
     * The same store as CheckAutoUpdateFetcher.Prefs.
     */
    public static class Prefs extends CheckAutoUpdateFetcher.Prefs {
        public Prefs(Context context) {
            super(context);
        }
    }
}
