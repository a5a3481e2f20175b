/*
 * Loads an image from a URL into an ImageView using three tiers: a shared in-memory LruCache keyed
 * by the URL, an "image" folder under the app's external cache directory keyed by a hashed file
 * name, and a background HTTP download. A download streams to the disk file and reports progress
 * through the handler, then calls load again on the handler's thread, so the second pass finds the
 * file, decodes it, caches it and shows it. The _loadThread map keeps at most one download running
 * per URL.
 */
package cn.zenrorel.eky.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;
import cn.zenrorel.core.utils.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoaderUtil {
    /**
     * Used only to find the external cache directory.
     */
    private Context _context;

    /**
     * Running downloads keyed by URL; synchronized because worker threads remove entries while
     * callers add them.
     */
    private Map<String, Thread> _loadThread;

    /**
     * Checked after each chunk of every download started by this instance, so one cancel() call
     * stops all of them.
     */
    private volatile boolean _isCancel;

    /**
     * Static, so all instances share it; sizeOf is not overridden, so the limit of 10 counts
     * bitmaps, not bytes.
     */
    private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10);


  public ImageLoaderUtil(Context context) {

        this._loadThread = Collections.synchronizedMap(new HashMap<String, Thread>());

        this._isCancel = false;

        this._context = context;

    }


    public void load(final String urlFile, final ImageView imageView) {

        load(urlFile, imageView, null);

    }

    /**
     * Callbacks fire in this order on success: loadBeigin, zero or more loading calls, then
     * loadComplete. A cache or disk hit calls only loadComplete. A call for a URL that is already
     * downloading returns without any callback.
     */
    public void load(final String urlFile, final ImageView imageView, final OnLoaderListener onLoaderListener) {

        String cacheFilePath = _context.getExternalCacheDir().getPath() + "/image";

        File cacheFile = new File(cacheFilePath);

        if (!cacheFile.exists()) {

            cacheFile.mkdir();

        }

        // The disk name is derived from the URL, while the memory cache uses the URL itself as the
        // key.
        final String localFileName = makeLocalName(urlFile);
        if (null != cache.get(urlFile)) {
            imageView.setImageBitmap(cache.get(urlFile));

            if (null != onLoaderListener) {
                onLoaderListener.loadComplete();
            }
            return;
        }

        final String localPath = cacheFilePath + "/" + localFileName;

        final File localFile = new File(localPath);

        // A decode that returns null is still set on the view, which clears it, but it is not
        // cached.
        if (localFile.exists()) {

            Bitmap loadedBitmap = BitmapUtil.getBitmap(localPath);
            imageView.setImageBitmap(loadedBitmap);
            if (null != loadedBitmap) {
                cache.put(urlFile, loadedBitmap);
            }
            if (null != onLoaderListener) {

                onLoaderListener.loadComplete();

            }

            return;

        } else {

            // Prevents a second thread for the same URL; the entry is removed in the finally
            // block.
            if (null == _loadThread.get(urlFile)) {

                Thread loadThread = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        if (null != onLoaderListener) {

                            onLoaderListener.loadBeigin();

                        }

                        URL url = null;

                        HttpURLConnection connection = null;

                        InputStream input = null;

                        OutputStream output = null;

                        try {

                            url = new URL(urlFile);

                            connection = (HttpURLConnection) url
                                    .openConnection();

                            connection.connect();

                            // Any status other than 200 ends the download before a local file is
                            // created, so no partial file is left behind.
                            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {

                                if (null != onLoaderListener) {

                                    onLoaderListener.loadFail();

                                }

                                return;

                            }

                            // This is -1 when the server sends no length; the progress callback
                            // then stays silent.
                            final int fileLength = connection
                                    .getContentLength();

                            input = connection.getInputStream();

                            localFile.createNewFile();

                            output = new FileOutputStream(localFile);

                            byte data[] = new byte[4096];

                            long pro = 0;

                            int count;

                            // Reads 4 KB at a time. Progress is a percentage of the declared
                            // length; for example, 2048 of 8192 bytes gives 2048*100/8192 = 25.
                            while ((count = input.read(data)) != -1) {

                                pro += count;

                                final long proFinal = pro;

                                output.write(data, 0, count);

                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {

                                        if (null != onLoaderListener && fileLength > 0) {

                                            onLoaderListener.loading((int) (proFinal * 100 / fileLength));

                                        }

                                    }

                                });

                                // The file is removed so a later load does not treat a partial
                                // download as a finished one.
                                if (_isCancel) {

                                    localFile.delete();

                                    return;

                                }

                            }

                            // The stream is closed before the handler post, so the file is
                            // complete when load reads it back.
                            output.close();

                            output = null;

                            handler.post(new Runnable() {

                                @Override
                                public void run() {

                                    // This call is made without the listener, so loadComplete
                                    // fires only once, from the next line.
                                    load(urlFile, imageView);

                                    if (null != onLoaderListener) {

                                        onLoaderListener.loadComplete();

                                    }

                                }

                            });

                        } catch (Exception e) {

                            // Any I/O or URL error deletes the partial file so a retry downloads
                            // it again.
                            e.printStackTrace();

                            localFile.delete();

                            handler.post(new Runnable() {

                                @Override
                                public void run() {

                                    if (null != onLoaderListener) {

                                        onLoaderListener.loadFail();

                                    }

                                }

                            });

                        } finally {

                            try {

                                if (output != null) {

                                    output.close();

                                }

                                if (input != null) {

                                    input.close();

                                }

                                _loadThread.remove(urlFile);

                            } catch (IOException e) {

                            }

                            if (connection != null) {

                                connection.disconnect();

                            }

                        }

                    }

                });

                _loadThread.put(urlFile, loadThread);

                loadThread.start();

            }

        }

    }

    /**
     * Computes a base-31 polynomial hash of the URL in a long, letting overflow wrap around. For
     * example, "ab" gives 97*31+98 = 3105, so the name is "3105.jpg". Empty or null input returns
     * "".
     */
    public String makeLocalName(String patch) {

        if (TextUtils.isEmpty(patch)) {

            return "";

        }

        long localPatchValue = 0;

        for (char i = 0; i < patch.length(); i++) {

            localPatchValue = localPatchValue * 31 + patch.charAt(i);

        }

        return String.valueOf(localPatchValue) + ".jpg";

    }


    public void cancel() {

        _isCancel = true;

    }


    /**
     * The field is initialized during construction, so it binds to that thread's Looper; progress
     * and completion callbacks run there.
     */
    Handler handler = new Handler();

    /**
     * Callbacks for one load request.
     */
    public interface OnLoaderListener {


        public void loading(int pro);


        public void loadComplete();


        public void loadFail();


        public void loadBeigin();

    }

}
