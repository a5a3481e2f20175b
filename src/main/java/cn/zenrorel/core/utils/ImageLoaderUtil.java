/*
 * Shows an image in an ImageView by trying three sources in turn: a process-wide in-memory
 * LruCache keyed by URL, a file in the external cache "image" directory named from the URL, and
 * finally an HTTP download on a new thread. The download thread writes the bytes to that local
 * file and reports progress through the handler. It then calls load again on the handler's thread,
 * so the new file is decoded, cached and shown. _loadThread records running downloads by URL, so
 * repeated calls for a URL that is still downloading start nothing. _isCancel is one flag per
 * instance: cancel() stops every running download of that instance, and the next download start
 * clears the flag.
 */
package cn.zenrorel.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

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
import java.util.UUID;

public class ImageLoaderUtil {

    private Context _context;
    /**
     * Static, so all instances share it; with the default entry size of one, it holds at most ten
     * bitmaps and evicts the least recently used.
     */
    private static LruCache<String, Bitmap> cache = new LruCache(10);
    /**
     * The finally block removes the entry when the thread ends, so a later call for the same URL
     * can start a new download.
     */
    private Map<String, Thread> _loadThread = Collections.synchronizedMap(new HashMap<String, Thread>());

    /**
     * Volatile because cancel() writes it on the caller's thread while download threads read it in
     * their copy loop.
     */
    private volatile boolean _isCancel = false;

    public ImageLoaderUtil(Context context) {
        _context = context;
    }

    public void load(String urlFile, ImageView imageView) {
        load(urlFile, imageView, null);
    }

    /**
     * Handler() binds to the Looper of the thread that constructs this instance, so posted
     * progress, completion and failure runnables run on that thread.
     */
    Handler handler = new Handler();

    public void load(final String urlFile, final ImageView imageView, final OnLoaderListener onLoaderListener) {

        String cacheDirPath = _context.getExternalCacheDir().getPath() + "/image";

        File imageDir = new File(cacheDirPath);

        if (!imageDir.exists()) {
            // mkdir creates only the last directory level.
            imageDir.mkdir();
        }

        String localName = makeLocalName(urlFile);

        if (ImageLoaderUtil.cache.get(urlFile) != null) {
            imageView.setImageBitmap(ImageLoaderUtil.cache.get(urlFile));

            if (onLoaderListener != null)
                onLoaderListener.loadComplete();
        } else {
            final String localPath = cacheDirPath + "/" + localName;
            final File localFile = new File(localPath);

            // A file hit shows the decoded bitmap even if it is null, caches only a non-null
            // bitmap, and reports loadComplete either way.
            if (localFile.exists()) {
                Bitmap bitmap = BitmapUtil.getBitmap(localPath);
                imageView.setImageBitmap(bitmap);
                if (bitmap != null) {
                    ImageLoaderUtil.cache.put(urlFile, bitmap);
                }

                if (onLoaderListener != null) {
                    onLoaderListener.loadComplete();
                }

                return;
            }

            // A call for a URL that is already downloading does nothing; the running thread later
            // shows the image in the view from the first call.
            if (_loadThread.get(urlFile) == null) {

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if (onLoaderListener != null) {
                            // Posted through the handler, like the other callbacks.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onLoaderListener.loadBeigin();
                                }
                            });
                        }

                        HttpURLConnection connection = null;
                        InputStream input = null;
                        OutputStream output = null;

                        try {
                            connection = (HttpURLConnection) new URL(urlFile).openConnection();

                            connection.connect();

                            // On a non-200 response, loadFail runs directly on the download
                            // thread; the finally block still closes the streams and unregisters
                            // the URL.
                            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                                if (onLoaderListener != null) {
                                    onLoaderListener.loadFail();
                                }
                                return;
                            }

                            // This is -1 when the server gives no length; the progress runnable
                            // then skips loading().
                            final int fileLength = connection.getContentLength();

                            input = connection.getInputStream();

                            localFile.createNewFile();

                            output = new FileOutputStream(localFile);

                            byte[] data = new byte[4096];

                            long total = 0;
                            int count;

                            while ((count = input.read(data)) != -1) {
                                total += count;

                                output.write(data, 0, count);

                                // Each chunk posts one progress runnable; for example, 2048 of
                                // 8192 bytes gives 2048*100/8192 = 25, and the long arithmetic
                                // keeps total*100 from overflowing.
                                final long progress = total;

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (onLoaderListener != null && fileLength > 0) {
                                            onLoaderListener.loading((int) (progress * 100 / fileLength));
                                        }
                                    }
                                });

                                // The flag is cleared when this instance starts a new download.
                                if (_isCancel) {
                                    localFile.delete();
                                    return;
                                }
                            }

                            // Closing before the post ensures the file is fully written before
                            // load decodes it.
                            output.close();

                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // The second load now finds the file and caches and shows it;
                                    // the two-argument overload passes no listener, so only the
                                    // loadComplete below is reported.
                                    load(urlFile, imageView);

                                    if (onLoaderListener != null) {
                                        onLoaderListener.loadComplete();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Deleting the partial file keeps a later load from treating a
                            // truncated download as a local hit.
                            localFile.delete();

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onLoaderListener != null) {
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
                            } catch (IOException ignored) {
                            }

                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                });

                // Clearing the flag here also undoes an earlier cancel for any downloads of this
                // instance that are still running.
                _isCancel = false;
                _loadThread.put(urlFile, thread);
                thread.start();
            }
        }
    }

    // Local cache file name: name-based UUID of the URL plus ".jpg"
    public String makeLocalName(String url) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // A name-based UUID of the URL bytes, so different URLs get different files.
        return UUID.nameUUIDFromBytes(url.getBytes()).toString() + ".jpg";
    }

    /**
     * Running downloads stop after their current chunk of at most 4096 bytes; memory and file hits
     * are not affected.
     */
    public void cancel() {
        _isCancel = true;
    }

    /**
     * loading() receives a percentage from 0 to 100, and only when the content length is known.
     */
    public interface OnLoaderListener {

        public void loadBeigin();

        public void loading(int progress);

        public void loadComplete();

        public void loadFail();
    }
}
