/*
 * Fetches the note label list with a POST that carries no parameters, and turns the cell at data,
 * labelList into Label objects.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Label;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.rest.SRestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 笔记标签列表获取
 */
public class StudyFetchLabelListFetcher extends RestFetcher {

	public StudyFetchLabelListFetcher(Context context) {
		super(context);
	}
	
	public void go(){
		requestData(Request.Method.POST, SRestHelper.URI_LABEL_LIST, null, null);
	}

	@Override
	protected Object onDataPase(RestResponse resp) {
		DataWrapper dataWrapper = obtainDataWrapper();
		// A null body or an empty labelList cell returns the wrapper with data left as
		// obtainDataWrapper set it, so callers must handle a missing list.
		if (resp.responseBody != null) {
			String json = RestHelper.getCellJSON(resp.responseBody, "data", "labelList");
			if (!TextUtils.isEmpty(json)) {
				// The TypeToken subclass keeps the List<Label> element type, which Gson needs to
				// build Label objects rather than maps.
				Type type = new TypeToken<List<Label>>(){}.getType();
				List<Label> list = gson.fromJson(json, type);
				dataWrapper.data = list;
			}
		}
		return dataWrapper;
	}

}
