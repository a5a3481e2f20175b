/*
 * Requests the index path list with a POST that carries no parameters, and leaves parsing to the
 * parent class.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;

import cn.zenrorel.common.rest.SRestHelper;

import com.android.volley.Request;

/**
 * 新知识列表获取
 */
public class StudyFetchIndexPathFetcher extends RestFetcher {

	public StudyFetchIndexPathFetcher(Context context) {
		super(context);
	}
	
	public void go(){
		requestData(Request.Method.POST, SRestHelper.URI_GET_INDEX_PATH, null, null);
	}

}
