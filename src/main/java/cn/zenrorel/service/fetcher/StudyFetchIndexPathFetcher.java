/*
 * Issues one POST to the index-path URI through the inherited requestData, passing null for both
 * remaining arguments, and overrides no response handling.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.rest.SRestHelper;

import com.android.volley.Request;

public class StudyFetchIndexPathFetcher extends RestFetcher {

    public StudyFetchIndexPathFetcher(Context context) {
        super(context);
    }

    public void go() {
        requestData(Request.Method.POST, SRestHelper.URI_GET_INDEX_PATH, null, null);
    }
}
