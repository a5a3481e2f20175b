/*
 * Runs a single process-wide poller that fetches splash advertisement data every five minutes and
 * caches the first entry's image locally. start launches a timer task that refreshes the
 * authorization header and sends a tagged GET. onResponse parses the reply; when the first entry
 * differs from the stored one or has no saved file, download fetches its image bytes and
 * saveFileToSD writes them. The bean is then stored in the session, and a null body or empty list
 * resets the stored entry.
 */
package cn.zenrorel.business.launcher.advertisement;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementManager implements RestClient.OnResponseListener {
    private static volatile AdvertisementManager mInstance;
    private static final String TAG = "Advertisement_Tag";
    private static final String url = "https://app.vendor.example:8001/api/core/banner?channel=splash";
    private Context mContext;
    /**
     * Guards start and cancel against repeated calls and also gates download, so no new image load
     * begins after cancel.
     */
    private boolean isStart = false;
    private Timer mTimer;

    private RestClient mRestClient;
    private Session mSession;
    private Gson mGson = GSONUtil.buildGson();
    private HashMap<String, String> headers = new HashMap<>();

    /**
     * Creates the single instance lazily under a lock and keeps only the application context; the
     * context argument of later calls is ignored.
     */
    public static synchronized AdvertisementManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdvertisementManager(context.getApplicationContext());
        }
        return mInstance;
    }

    private AdvertisementManager(Context context) {
        mContext = context.getApplicationContext();
        mSession = Session.getInstance(mContext);
        mRestClient = RestClient.getInstance(mContext);
        // The header value is set here and refreshed before every polling request.
        headers.put("Authorization", mSession.getAccessToken());
    }

    public void start() {
        if (isStart) {
            return;
        }
        isStart = true;
        // A cancelled Timer cannot be rescheduled, so each start builds a new one.
        mTimer = new Timer();
        // The task runs on the timer's own thread with no initial delay and a period of 1000 * 60
        // * 5 = 300000 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // method 0 is GET
                headers.put("Authorization", mSession.getAccessToken());
                mRestClient.makeRequest(Request.Method.GET, url, TAG, headers, null, AdvertisementManager.this);
            }
        }, 0, 1000 * 60 * 5);
    }

    public void cancel() {
        if (isStart) {
            // Cancels any in-flight request tagged TAG and then the timer, so no further polls
            // fire.
            mRestClient.cancelRequest(TAG);
            mTimer.cancel();
            isStart = false;
        }
    }

    @Override
    public void onResponse(RestResponse response) {
        if (response.responseBody != null) {
            JSONObject result = response.responseBody;
            String content = "";
            if (result.has("$")) {
                try {
                    content = result.getJSONArray("$").toString();
                } catch (JSONException e) {
                }
            }
            List<AdBean> list = mGson.fromJson(content, new TypeToken<List<AdBean>>() {
            }.getType());
            if (!ListUtils.isEmpty(list)) {
                String sAd = mSession.getAdvertisementBean();
                AdBean localAd = mGson.fromJson(sAd, AdBean.class);
                AdBean ad = list.get(0);
                // Only the first entry counts. It is downloaded when nothing is stored, when the
                // stored copy never got a file, or when its title, url or image changed.
                if (localAd == null || TextUtils.isEmpty(localAd.localPath) || !localAd.equals(ad)) {
                    download(ad);
                }
            } else {
                mSession.resetAdvertisementBean();
            }
        } else {
            mSession.resetAdvertisementBean();
        }
    }

    private void download(final AdBean adBean) {
        if (mContext != null && isStart && !TextUtils.isEmpty(adBean.image)) {
            // Glide loads the image as a bitmap, turns it into bytes and delivers them to
            // onResourceReady.
            Glide.with(mContext).load(adBean.image).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                @Override
                public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                    try {
                        saveFileToSD(adBean, resource);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    } finally {
                        // The bean is stored even when saving fails or is skipped. Example:
                        // without permission, localPath stays null and equals still returns true,
                        // but the empty-path check makes the next poll download again.
                        Session.getInstance(mContext).setAdvertisementBean(mGson.toJson(adBean));
                    }
                }
            });
        }
    }

    private void saveFileToSD(AdBean adBean, byte[] data) throws Exception {
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The random UUID name gives each download a new file in the public Downloads folder.
            File file = new File(folder, UUID.randomUUID().toString());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(data);
            } finally {
                fileOutputStream.close();
            }

            // localPath is set only after the write and close succeed; a failure propagates to
            // download's catch with the path unset.
            adBean.localPath = file.getAbsolutePath();
        }
    }

    public static class AdBean {
        public long id;
        public String image;
        public long time = System.currentTimeMillis();
        public String title;
        public String url;
        public String localPath;

        @Override
        public boolean equals(@Nullable Object obj) {
            // Matches on title, url and image only, so a stored copy carrying localPath, id or
            // time still equals the fresh server copy; objects of other types fall back to
            // identity.
            if (obj instanceof AdBean) {
                AdBean adBean = (AdBean) obj;
                return TextUtils.equals(this.title, adBean.title) && TextUtils.equals(this.url, adBean.url) && TextUtils.equals(this.image, adBean.image);
            }
            return super.equals(obj);
        }
    }
}
