/*
 * Uploads local files to an object-storage bucket through one configured OSS client, and offers
 * static helpers that read image bounds, media duration and dimensions, file size and a video
 * thumbnail. The constructor builds the client from an endpoint and a plain key pair, with
 * 30-second timeouts, five concurrent requests and two retries. asyncPut names each object with a
 * random hex digest under a caller prefix and starts the upload. It keeps the pending task in a
 * map keyed by object key until the completion callback removes it. cancelAllTask cancels and
 * drops every task still in that map, and the static helpers do not touch any instance state.
 */
package cn.zenrorel.service.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sina.weibo.sdk.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class OssServiceManager {
    private static final String TAG = "OssServiceManager";
    private final String OssPrefix = null;
    private final OSSClient mOssClient;
    private int mPutCount;
    private Context mContext;
    /**
     * Per-batch state; multiReset clears these three maps and the put counter together.
     */
    private Map<String, PathInfo> mPathInfoMap;
    private Map<String, String> mSuccessMap;
    private Map<String, long[]> mProgressMap;
    /**
     * Pending uploads keyed by object key: asyncPut adds entries, and a completion or
     * cancelAllTask removes them; it is a concurrent map so removals from callbacks and iteration
     * in cancelAllTask can overlap.
     */
    private Map<String, OSSAsyncTask> mAsyncTaskMap;

    public OssServiceManager(Context context, String endPoint,
                             String AccessKeyId,
                             String AccessKeySecret) {
        mPathInfoMap = new ConcurrentHashMap<>();
        mSuccessMap = new ConcurrentHashMap<>();
        mProgressMap = new HashMap<>();
        mAsyncTaskMap = new ConcurrentHashMap<>();
        mContext = context;
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(AccessKeyId, AccessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        mOssClient = new OSSClient(mContext, endPoint, credentialProvider, conf);
        OSSLog.enableLog();
    }

    private class PathInfo {

        private int index;

        private String path;

        private PathInfo(int index, String path) {
            this.index = index;
            this.path = path;
        }
    }

    /**
     * Returns without calling the callback when the file does not exist. When isContainExt is 1
     * the source extension is appended to the key; any other value leaves it off. Example: prefix
     * "img/" and path "/sd/a.jpg" give "img/" plus 32 hex characters plus ".jpg" when isContainExt
     * is 1, and the same key without ".jpg" otherwise.
     */
    public void asyncPut(@NonNull final String imgPath,
                         @Nullable final OSSCallback callback, String bucketName, String ossPrefix, int isContainExt) {
        File filepath = new File(imgPath);
        if (!filepath.exists()) {
            return;
        }
        // Takes everything from the last dot, dot included; for a path with no dot, lastIndexOf
        // returns -1 and substring throws StringIndexOutOfBoundsException, even when the extension
        // is not wanted.
        String lastExt = imgPath.substring(imgPath.lastIndexOf("."));
        String uuid = "android" + UUID.randomUUID() + System.currentTimeMillis();
        // A random UUID plus the current time is hashed and the hex digest cut to 32 lowercase
        // characters, so the key does not depend on the file's own name.
        uuid = MD5.hexdigest(uuid).substring(0, 32).toLowerCase();
        final String randomName = uuid;
        String objectKey = ossPrefix + randomName;
        if (isContainExt == 1) {
            objectKey = ossPrefix + randomName + lastExt;
        }
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, imgPath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        // Copied into a final local so the anonymous callback can capture it.
        final String finalObjectKey = objectKey;
        // Set by either completion path, so the code after the task is stored can tell whether the
        // upload already finished.
        final AtomicBoolean finished = new AtomicBoolean();
        OSSAsyncTask task = mOssClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                finished.set(true);
                // request.getObjectKey() equals objectKey, so this removes the entry stored after
                // asyncPutObject returns.
                mAsyncTaskMap.remove(request.getObjectKey());
                if (callback != null) {
                    callback.onSuccess(finalObjectKey);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                finished.set(true);
                mAsyncTaskMap.remove(request.getObjectKey());
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (callback != null) {
                    callback.onError();
                }
            }
        });
        mAsyncTaskMap.put(objectKey, task);
        // If completion already ran, its remove came before this put, so the entry is removed
        // again here to keep finished tasks out of the map.
        if (finished.get()) {
            mAsyncTaskMap.remove(objectKey);
        }
    }

    private synchronized void AddCount() {
        mPutCount++;
    }

    /**
     * Resets all batch state under the instance lock.
     */
    private synchronized void fileSuccess(@Nullable OSSCallback callback) {
        multiReset();
    }

    public interface OSSCallback {

        /**
         * Receives the object key built in asyncPut, not a URL.
         */
        void onSuccess(String objName);

        void onError();
    }

    /**
     * Adds an overload with the raw request and result; asyncPut calls only the inherited methods.
     */
    public interface OSSSingleCallback extends OSSCallback {

        void onSuccess(PutObjectRequest request, PutObjectResult result);
    }

    public interface OSSMultiImageCallback extends OSSCallback {

    }

    public interface OSSVideoCallback extends OSSCallback {

        int getDuration();
    }

    /**
     * Removing through the iterator keeps the traversal valid on the concurrent map while each
     * task is cancelled.
     */
    public void cancelAllTask() {
        Iterator<Map.Entry<String, OSSAsyncTask>> iterator = mAsyncTaskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            OSSAsyncTask task = iterator.next().getValue();
            task.cancel();
            iterator.remove();
        }
    }

    /**
     * Leaves mAsyncTaskMap untouched, so uploads still pending stay tracked and cancellable.
     */
    private void multiReset() {
        mSuccessMap.clear();
        mPathInfoMap.clear();
        mProgressMap.clear();
        mPutCount = 0;
    }

    /**
     * Decodes only the header, so no pixel memory is allocated; returns {width, height}, and both
     * are -1 when the file cannot be decoded.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 获取图片高宽不分配内存
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        return new int[]{width, height};
    }

    /**
     * Duration in milliseconds from a MediaPlayer prepared just for this call; 0 on IOException.
     * The player is released in every case, and exceptions other than IOException propagate after
     * the release.
     */
    public static int getPlayTime(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        Integer duration = 0;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    /**
     * Size comes from available() on a freshly opened stream. For a missing path it creates an
     * empty file at that path, logs, and returns 0; any exception also yields 0.
     */
    public static long getFileSize(String filePath) {
        long size = 0;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    size = fis.available();
                } finally {
                    fis.close();
                }
            } else {
                file.createNewFile();
                Log.e(TAG, "获取文件大小不存在!");
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Same prepare-and-release pattern as getPlayTime; returns the video height in pixels, or 0 on
     * IOException or when the media has no video.
     */
    public static int getPlayHeight(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        int height = 0;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            height = mediaPlayer.getVideoHeight();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return height;
    }

    /**
     * Mirrors getPlayHeight for the width, with the same 0 results.
     */
    public static int getPlayWidth(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        int width = 0;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            width = mediaPlayer.getVideoWidth();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return width;
    }

    /**
     * Returns a MINI_KIND frame from the platform thumbnail utility, or null when no thumbnail can
     * be made.
     */
    public static Bitmap getVideoCover(String path) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        return bitmap;
    }
}
