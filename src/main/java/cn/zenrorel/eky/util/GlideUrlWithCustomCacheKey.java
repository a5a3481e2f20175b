/*
 * Builds a Glide URL whose cache key is a given string instead of the URL, so different URLs that
 * share a key share one cached image.
 */
package cn.zenrorel.eky.util;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;

public class GlideUrlWithCustomCacheKey extends GlideUrl {

    final String _cacheKey;

    public GlideUrlWithCustomCacheKey(@NonNull String url, @NonNull String cacheKey) {
        super(url);
        _cacheKey = cacheKey;
    }

    @Override
    public String getCacheKey() {
        // Replaces GlideUrl's URL-based key. This string alone decides cache hits.
        return _cacheKey;
    }
}
