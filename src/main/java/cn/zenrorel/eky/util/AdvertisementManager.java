/*
 * Polls a banner endpoint every five minutes and keeps one splash image on external storage. A
 * single shared instance sends each GET with the current session token and receives the reply in
 * its own onResponse. That method takes the first item of the "$" array and downloads it only when
 * the image stored in Session is missing or has a different image value. saveFileToSD writes the
 * bytes to the public Downloads folder, records the file path on mImage and persists the whole
 * object as JSON through Session. start and cancel switch the isRegister flag, and download checks
 * that flag.
 */
package cn.zenrorel.eky.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;

import com.android.volley.Request;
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

    private static final String TAG = "Advertisement_Tag";
    private static AdvertisementManager mInstance;
    private static final String url = "https://app.banner-service.example:8001/api/core/banner?channel=splash";
    /**
     * isStart only guards creation of the timer, while isRegister decides whether a later response
     * may still start a download.
     */
    private boolean isStart = false;
    private HashMap<String, String> headers = new HashMap<>();
    private Gson mGson;
    private Timer mTimer;
    private Image mImage;
    private boolean isRegister = false;
    protected Context mContext;
    private RestClient mRestClient;


    private AdvertisementManager(Context context) {
        mGson = GSONUtil.buildGson();
        // Only the application context is kept, so the static instance does not hold on to the
        // activity that first called getInstance.
        mContext = context.getApplicationContext();
        mRestClient = RestClient.getInstance(mContext);
        // The token is read here and read again before every poll, so each request sends the
        // current value.
        headers.put("Authorization", Session.getInstance(mContext).getAccessToken());
    }

    /**
     * Synchronized so that two threads calling at once still create only one instance; any context
     * passed after the first call is ignored.
     */
    public static synchronized AdvertisementManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdvertisementManager(context);
        }
        return mInstance;
    }

    public void start() {
        // isRegister is set before the isStart check, so a repeated start turns downloads back on
        // without adding a second timer.
        isRegister = true;
        if (isStart) return;
        isStart = true;
        mTimer = new Timer();
        // The task runs on the Timer's own thread with no delay and then every 300000 ms (five
        // minutes).
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                headers.put("Authorization", Session.getInstance(mContext).getAccessToken());
                // method 0: GET
                mRestClient.makeRequest(Request.Method.GET, url, TAG, headers, null, AdvertisementManager.this);
            }
        }, 0, 1000 * 60 * 5);

    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why start always builds a new one.
     */
    public void cancel() {
        isRegister = false;
        if (isStart) {
            mRestClient.cancelRequest(TAG);
            mTimer.cancel();
            isStart = false;
        }
    }

    @Override
    public void onResponse(RestResponse response) {
        if (response.responseBody != null) {
            // data stays empty when the response has no "$" key or when "$" is not a JSON array.
            String data = "";
            JSONObject jsonObject = response.responseBody;
            if (jsonObject.has("$")) {
                try {
                    data = jsonObject.getJSONArray("$").toString();
                } catch (JSONException e) {
                }
            }
            List<Image> images = mGson.fromJson(data, new TypeToken<List<Image>>() {
            }.getType());
            if (!ListUtils.isEmpty(images)) {
                // Only the first element is used. Example: if the stored image is "a.png" and the
                // new first item's image is "a.png", nothing is downloaded; if it is "b.png", a
                // download starts.
                mImage = images.get(0);
                String advertisementBean = Session.getInstance(mContext).getAdvertisementBean();
                if (TextUtils.isEmpty(advertisementBean)) {
                    download(mImage.image);
                } else {
                    Image image = mGson.fromJson(advertisementBean, Image.class);
                    if (!TextUtils.equals(image.image, mImage.image)) {
                        download(mImage.image);
                    }
                }

            } else {
                // An empty list or an empty body clears the stored image, so no stale splash stays
                // recorded.
                Session.getInstance(mContext).setAdvertisementBean("");
            }
        } else {
            Session.getInstance(mContext).setAdvertisementBean("");
        }
    }

    private void download(String url) {
        // Calls that arrive after cancel are dropped, but a Glide load that has already begun
        // still saves its file.
        if (!isRegister || mContext == null) return;
        // Glide decodes the image to a bitmap and re-encodes it to bytes, and those bytes are what
        // get written to disk.
        Glide.with(mContext).load(url).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] resources, GlideAnimation<? super byte[]> glideAnimation) {
                try {
                    // A random UUID name gives each download a new file rather than overwriting
                    // the previous one.
                    saveFileToSD(UUID.randomUUID().toString(), resources);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void saveFileToSD(String filename, byte[] imagedata) throws Exception {

        //仅在外部存储已挂载时保存
        String state = Environment.getExternalStorageState();
        // If external storage is not mounted, nothing is written and the stored image stays as it
        // was.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File videofile = new File(file, filename);
            FileOutputStream fos = new FileOutputStream(videofile);
            try {
                fos.write(imagedata);
            } finally {
                fos.close();
            }
            // The path is set on the current mImage, and the JSON of that object becomes what
            // onResponse later compares against by its image field.
            mImage.localPath = videofile.getAbsolutePath();
            Session.getInstance(mContext).setAdvertisementBean(mGson.toJson(mImage));
        }
    }

    /**
     * Gson fills these fields from each element of the "$" array.
     */
    public static class Image {
        public long id;
        public String image;
        public String url;
        public String localPath;
        public long time = System.currentTimeMillis();
    }
}
