/*
 * Pages through message entries of the given types from the v2 core messages endpoint and parses
 * each reply into ResponseData<PostReminderInfo>.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PostReminderInfo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class PostDynamicFetcher extends RestFetcherWithToken {

	public static final int GET = 0;
	/**
	 * These are the values for the types filter of get.
	 */
	public static final String TYPE_LIKED = "post.mark.liked";
	public static final String TYPE_FAVED = "post.mark.faved";
	public static final String TYPE_COMMENTED = "post.commented";


	public PostDynamicFetcher(Context context) {
		super(context);
	}
	
	/**
	 * Each type adds its own repeated types parameter before index and size. For example, get(0,
	 * 20, TYPE_LIKED, TYPE_FAVED) gives
	 * types=post.mark.liked&types=post.mark.faved&index=0&size=20. With no types, the filter is
	 * omitted.
	 */
	public void get(int index,int pageSize,String... types){
		Uri.Builder builder = RestHelper.URI_CORE_V2_MESSAGES.buildUpon();
		for (String type : types) {
			builder.appendQueryParameter("types", type);
		}
		requestDataWithToken(Request.Method.GET, builder.appendQueryParameter("index", String.valueOf(index))
							.appendQueryParameter("size", String.valueOf(pageSize)).build()
							,null, GET);
	}
	
	@Override
	protected Object onDataPase(DataWrapper wrapper, int method) {
		// The whole ResponseData is stored, not just its data.
		if (wrapper.restResponse != null && wrapper.restResponse.responseBody != null && method == GET) {
			String json = wrapper.restResponse.responseBody.toString();
			wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<PostReminderInfo>>(){}.getType());
		}
		return super.onDataPase(wrapper, method);
	}
}
