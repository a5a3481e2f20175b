/*
 * Fetches notes either by label or by search word, each through its own go() overload that builds
 * a POST URI from query parameters. onDataPase reads data.noteList into a List of Note whichever
 * overload was used.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.rest.SRestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StudyFetchNoteListFetcher extends RestFetcher {

	public StudyFetchNoteListFetcher(Context context) {
		super(context);
	}
	
	public static int WHAT = 0x00100020;
	
	/**
	 * 获取笔记列表
	 * @param noteClass
	 * @param pageSize
	 * @param pageIndex
	 * @param labelId
	 */
	public void go(int noteClass, int pageSize, int pageIndex, int labelId){
		
		// Every value is sent in the query string; for example go(1, 20, 0, 5) yields
		// ?noteClass=1&pageSize=20&pageIndex=0&labelId=5 on the note-list URI.
		Uri uri = SRestHelper.URI_NOTE_LIST.buildUpon()
		.appendQueryParameter("noteClass", String.valueOf(noteClass))
		.appendQueryParameter("pageSize", String.valueOf(pageSize))
		.appendQueryParameter("pageIndex", String.valueOf(pageIndex))
		.appendQueryParameter("labelId", String.valueOf(labelId))
		.build();
		
		requestData(Request.Method.POST, uri, null, null);
	}
	
	/**
	 * 搜索笔记列表
	 * @param noteClass
	 * @param pageSize
	 * @param pageIndex
	 * @param word
	 */
	public void go(int noteClass, int pageSize, int pageIndex, String word){
		
		// Same parameters as the label overload, except that the search word goes in as given
		// under word, on the search URI.
		Uri uri = SRestHelper.URI_SEARCH_NOTE_LIST.buildUpon()
		.appendQueryParameter("noteClass", String.valueOf(noteClass))
		.appendQueryParameter("pageSize", String.valueOf(pageSize))
		.appendQueryParameter("pageIndex", String.valueOf(pageIndex))
		.appendQueryParameter("word", word)
		.build();
		
		requestData(Request.Method.POST, uri, null, null);
	}

	@Override
	protected Object onDataPase(RestResponse response) {
		// Unlike the sibling fetchers, this returns null instead of a wrapper when the body is
		// missing or its state is non-zero; a wrapper is created only on state 0.
		if (response.responseBody != null) {
			if (SRestHelper.getState(response.responseBody) == 0) {
				DataWrapper dw = obtainDataWrapper();
				String json = RestHelper.getCellJSON(response.responseBody, "data", "noteList");
				dw.data = (List<Note>)gson.fromJson(json, new TypeToken<List<Note>>(){}.getType());
				return dw;
			}
		}
		return null;
	}
}
