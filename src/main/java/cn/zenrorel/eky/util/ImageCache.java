/*
 * Provides a process-wide Volley image cache backed by an LruCache keyed by URL. getInstance is
 * synchronized and creates the single instance on its first call. The same object also stores a
 * list of Imaging objects that callers set and read back.
 */
package cn.zenrorel.eky.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import cn.zenrorel.service.bean.Imaging;

import java.util.List;

public class ImageCache implements com.android.volley.toolbox.ImageLoader.ImageCache {
    private static ImageCache _instance;

    /**
     * Volley reads and writes bitmaps here through getBitmap and putBitmap, and clear empties it.
     */
    final LruCache<String, Bitmap> _cache;

    ImageCache(int maxSize) {
        super();
        _cache = new LruCache<String, Bitmap>(maxSize);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return _cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        _cache.put(url, bitmap);
    }

    public void clear() {
        _cache.evictAll();
    }

    public synchronized static ImageCache getInstance() {
        if (_instance == null) {
            // LruCache's default sizeOf counts entries, so at most 10 bitmaps are kept regardless
            // of their byte size. The least recently used bitmap is evicted first.
            _instance = new ImageCache(10);
        }
        return _instance;
    }

    /**
     * The setter keeps the reference it is given, so later changes to that list show through the
     * getter.
     */
    List<Imaging> imagingList;

    public void setImageList(List<Imaging> list) {
        this.imagingList = list;
    }

    public List<Imaging> getImagingList() {
        return imagingList;
    }
}
