/*
 * Loads the operatories of the doctor stored in the Session and parses them into a list of
 * Operator. go builds the path provider/{doctorId}/operatories from the base URI and starts the
 * token request. onDataPase extracts the root JSON and deserializes it, and leaves data null when
 * the body is missing or the text is empty.
 */
package cn.zenrorel.common.fetcher;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.util.Session;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 当前医生的所有操作区
 * provider/{id}/operatories
 */

public class OperatorListFetcher extends RestFetcherWithToken {
    public OperatorListFetcher(Context context) {
        super(context);
    }

    public OperatorListFetcher go() {

        long id = Session.getInstance(this.getContext()).getDoctorId();
        Uri uri = Uri.withAppendedPath(RestHelper.URI_BASE, "provider");
        // ContentUris.appendId adds the id as its own path segment, so a doctor id of 42 gives
        // provider/42 before operatories is appended.
        uri = ContentUris.appendId(uri.buildUpon(), id).build();
        uri = Uri.withAppendedPath(uri, "operatories");
        requestDataWithToken(0, uri, null);
        return this;
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper wrapper = obtainDataWrapper();

        if (resp.responseBody != null) {
            String json = RestHelper.getCellJSON(resp.responseBody, "$");
            if(!TextUtils.isEmpty(json)){
                Type type = new TypeToken<List<Operator>>(){}.getType();
                wrapper.data = gson.fromJson(json, type);
            }
        }
        return wrapper;
    }

}
