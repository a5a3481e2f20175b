/*
 * Loads lists of Note objects from two proxy addresses with GET: go fetches notes, and getBanner
 * fetches banners and tags its request with value 1. Each onDataPase overload reads the cell at
 * "$" and deserializes it as a Note list. The single-argument overload also copies title and url
 * into the mainTitle and noteUrl fields.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StudyFetchFocusPicFetcher extends RestFetcher {
	
	public StudyFetchFocusPicFetcher(Context context) {
		super(context);
	}


	public void go(){
		Uri uri = RestHelper.URI_PROXY_NOTE.buildUpon().build();
		requestData(Request.Method.GET, uri, null, null);
	}
	
	/**
	 * 获取banner，value设置为1
	 */
	public void getBanner(){
		Uri uri = RestHelper.URI_PROXY_BANNER.buildUpon().build();
		requestData(Request.Method.GET, uri, null, null, 1);
	}

	@Override
	protected Object onDataPase(RestResponse resp) {
		DataWrapper wrapper = obtainDataWrapper();
		if (resp.responseBody!=null) {
			String json = RestHelper.getCellJSON(resp.responseBody, "$");
			Type type = new TypeToken<List<Note>>(){}.getType();
			List<Note> list = gson.fromJson(json, type);
			// Gson returns null for null or empty JSON; the copy loop is then skipped and data
			// ends up null.
			if (null != list) {
				for (Note note : list) {
					note.setMainTitle(note.getTitle());
					note.setNoteUrl(note.getUrl());
				}
			}
			wrapper.data = list;
			
		}
		return wrapper;
	}
	
	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int value) {
		RestResponse resp = dataWrapper.restResponse;
		String json = RestHelper.getCellJSON(resp.responseBody, "$");
		// An empty cell leaves data unset before the parent's handling runs.
		if (!TextUtils.isEmpty(json)) {
			Type type = new TypeToken<List<Note>>(){}.getType();
			List<Note> list = gson.fromJson(json, type);
			dataWrapper.data = list;
		}
		return super.onDataPase(dataWrapper, value);
	}
}
