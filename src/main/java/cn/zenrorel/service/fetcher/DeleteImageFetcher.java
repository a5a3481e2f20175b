/*
 * Sends an authenticated DELETE for one imaging record, with the office id as a query parameter,
 * and keeps the id so a listener can tell which image the reply concerns.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class DeleteImageFetcher extends RestFetcherWithToken{

	long  id;
	public DeleteImageFetcher(Context context) {
		super(context);
	}

	public void go(long id , long officeId){
		this.id = id;
		Uri uri =RestHelper.URI_PROXY_IMAGINGS.buildUpon()
				.appendPath(String.valueOf(id))
				.appendQueryParameter("officeId", String.valueOf(officeId)).build();
		requestDataWithToken(Request.Method.DELETE, uri, null);
	}
	
	public long getImageId(){
		return id;
	}
	
	
}
