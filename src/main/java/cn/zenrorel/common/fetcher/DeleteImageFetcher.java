/*
 * Deletes an image by id within an office with an authenticated DELETE. The id is kept afterwards
 * and can be read through getImageId.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

public class DeleteImageFetcher extends RestFetcherWithToken {
    long id;

    public DeleteImageFetcher(Context context) {
        super(context);
    }

    public void go(long id, long officeId) {
        // Stored before the request is sent; each new call to go overwrites it.
        this.id = id;
        Uri uri = RestHelper.URI_PROXY_IMAGINGS.buildUpon().appendPath(String.valueOf(id))
                .appendQueryParameter("officeId", String.valueOf(officeId)).build();
        this.requestDataWithToken(Request.Method.DELETE, uri, null);

    }

    public long getImageId() {
        return id;
    }
}
