/*
 * Fetches pages of notes by POST, either filtered by class and label id or matched by a search
 * word. Both go overloads share one parser that turns data.noteList into Note objects. All four
 * values travel as query parameters, and pageIndex and pageSize are passed as given, with no range
 * checks.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.rest.SRestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 笔记列表获取
 */
public class StudyFetchNoteListFetcher extends RestFetcher {

	public StudyFetchNoteListFetcher(Context context) {
		super(context);
	}
	
	public static int WHAT = 0x00100020;
	
	public void go(int noteClass, int pageSize, int pageIndex, int labelId){
		
		Uri uri = SRestHelper.URI_NOTE_LIST.buildUpon()
				.appendQueryParameter("noteClass", String.valueOf(noteClass))
				.appendQueryParameter("pageSize", String.valueOf(pageSize))
				.appendQueryParameter("pageIndex", String.valueOf(pageIndex))
				.appendQueryParameter("labelId", String.valueOf(labelId))
				.build();
		
		requestData(Request.Method.POST, uri, null, null);
	}
	
	/**
	 * 通过搜索关键字查询笔记列表
	 * @param noteClass	
	 * @param pageSize
	 * @param pageIndex
	 * @param word	搜索关键字
	 */
	public void go(int noteClass, int pageSize, int pageIndex, String word){

		// The word is appended unchanged; Uri.Builder percent-encodes it, so spaces and non-ASCII
		// text arrive encoded.
		Uri uri = SRestHelper.URI_SEARCH_NOTE_LIST.buildUpon()
				.appendQueryParameter("noteClass", String.valueOf(noteClass))
				.appendQueryParameter("pageSize", String.valueOf(pageSize))
				.appendQueryParameter("pageIndex", String.valueOf(pageIndex))
				.appendQueryParameter("word", word)
				.build();
		
		requestData(Request.Method.POST, uri, null, null);
	}

	@Override
	protected Object onDataPase(RestResponse resp) {
		
		// Unlike the other fetchers, this returns null rather than an empty wrapper when the body
		// is null or the state is not 0, so callers must null-check the result.
		DataWrapper dataWrapper = null;
		if (null != resp.responseBody){
			
			if (SRestHelper.getState(resp.responseBody) == 0){
				
				dataWrapper = obtainDataWrapper();
				// There is no empty check here: Gson returns null for an empty or null cell, so
				// data becomes null.
				String json = RestHelper.getCellJSON(resp.responseBody, "data", "noteList");
				Type type = new TypeToken<List<Note>>(){}.getType();
				List<Note> list = gson.fromJson(json, type);
				dataWrapper.data = list;
			}
		}
		return dataWrapper;
	}

}
