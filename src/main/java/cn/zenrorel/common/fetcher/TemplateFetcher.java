/*
 * Loads a list of templates with a token-carrying GET, and get tags its request with GET.
 * onDataPase parses the cell at "$" into Template objects only when the value it receives equals
 * GET and the body is not null. In every other case the wrapper goes on to the parent unchanged.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Template;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TemplateFetcher extends RestFetcherWithToken {

	public TemplateFetcher(Context context) {
		super(context);
	}
	
	/**
	 * This field is not final, so reassigning it would change the tag that both get and the check
	 * in onDataPase use.
	 */
	public static int GET = 0x00010001;
	public void get(){
		Uri uri = RestHelper.URI_PROXY_TEMPLATES.buildUpon().build();
		requestDataWithToken(Request.Method.GET, uri, null, GET);
	}

	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int value) {
		if (dataWrapper.restResponse.responseBody!=null) {
			if (value == GET) {
				String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
				if(!TextUtils.isEmpty(json)){
					Type type = new TypeToken<List<Template>>(){}.getType();
					List<Template> list = gson.fromJson(json, type);
					dataWrapper.data = list;
				}
			}
		}
		return super.onDataPase(dataWrapper, value);
	}
}
