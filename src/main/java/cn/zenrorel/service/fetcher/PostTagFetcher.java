/*
 * Fetches one page of hot post tags from the V2 tag endpoint and parses the reply as
 * ResponseData<PageCommonInfo<Item>>. It builds the same request and parses into the same type as
 * PostLabelFetcher.getHot, under its own request code.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class PostTagFetcher extends RestFetcherWithToken {

    public static final int GET_TAGS=1;

    public PostTagFetcher(Context context) {
        super(context);
    }

    /**
     * index and size go as query parameters on tags/hot; for example index 0 and size 10 give
     * tags/hot?index=0&size=10.
     */
    public void getTag(int index, int size) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_V2_POST_TAGS.buildUpon()
                        .appendPath("hot")
                        .appendQueryParameter("index", String.valueOf(index))
                        .appendQueryParameter("size", String.valueOf(size))
                        .build(),
                null,
                GET_TAGS);
    }

    /**
     * Parses only when the body is non-null and the code is GET_TAGS, then always delegates to the
     * base class.
     */
    @Override
    protected Object onDataPase(DataWrapper mReturn, int requestCode) {
        if (mReturn.restResponse.responseBody != null) {
            if (requestCode == GET_TAGS) {
                String json=mReturn.restResponse.responseBody.toString();
                mReturn.data=gson.fromJson(json,new TypeToken<ResponseData<PageCommonInfo<Item>>>(){}.getType());
            }
        }
        return super.onDataPase(mReturn, requestCode);
    }
}
