/*
 * Sends one body-check record to the body-check endpoint with the session token and turns the
 * reply back into a BodyCheck. go picks create or edit from the record's id and starts the
 * request, and onDataPase later wraps the parsed reply in a DataWrapper.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;

import cn.zenrorel.common.bean.BodyCheck;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

/**
 * 发送体格检查数据
 */
public class InsertOrEditBodyCheckFetcher extends RestFetcherWithToken {

	public InsertOrEditBodyCheckFetcher(Context context) {
		super(context);
	}

	public void  go(BodyCheck bodyCheck){
		// 新建用 1，已有 id 时用 2 进行修改
		int type = 1;
		
		if(bodyCheck.getId() > 0) type = 2;
		
		requestDataWithToken(type,RestHelper.URI_BODY_CHECK,bodyCheck.toJSONObject());
	}

	@Override
	protected Object onDataPase(RestResponse resp) {
		DataWrapper dataWrapper = obtainDataWrapper();
		if(resp.responseBody!=null){
			BodyCheck bodyCheck = gson.fromJson(resp.responseBody.toString(), BodyCheck.class);
			dataWrapper.data = bodyCheck;
		}else{
			// Without a body, the raw RestResponse is stored as data instead, so a caller must
			// check the type of data before casting it to BodyCheck.
			dataWrapper.data = resp ;
		}
		
		return dataWrapper;
	}

}
