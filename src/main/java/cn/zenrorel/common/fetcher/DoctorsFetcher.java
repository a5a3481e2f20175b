/*
 * Lists staff from the staffs endpoint, either all of them or filtered by office. go sends no
 * request code and getById sends code 0. The single-argument parse keeps the "$" cell as a raw
 * JSON string, or the whole response when the body is null. The coded parse decodes that cell into
 * a List<Doctor>.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 获取医生列表 */
public class DoctorsFetcher extends RestFetcherWithToken {

    public DoctorsFetcher(Context context) {
        super(context);
    }

    public void go() {
        Uri uri = RestHelper.URI_PROXY_STAFFS.buildUpon().build();

        this.requestDataWithToken(Request.Method.GET, uri, null);
    }

    public void getById(long type_id) {
        // type_id is sent as the officeId query, e.g. 3 gives "?officeId=3".
        Uri uri = RestHelper.URI_PROXY_STAFFS.buildUpon().appendQueryParameter("officeId", String.valueOf(type_id)).build();
        this.requestDataWithToken(Request.Method.GET, uri, null, 0);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {

        DataWrapper dataWrapper = this.obtainDataWrapper();

        if (resp.responseBody != null) {
            String json = RestHelper.getCellJSON(resp.responseBody, "$");
            dataWrapper.data = json;
        } else {
            dataWrapper.data = resp;
        }

        return dataWrapper;
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {

        // With a null body, data stays as obtained and no response object is stored, unlike the
        // other overload.
        if (dataWrapper.restResponse.responseBody != null) {
            String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
            List<Doctor> doctors = this.gson.fromJson(json, new TypeToken<List<Doctor>>() {
            }.getType());
            dataWrapper.data = doctors;
        }

        return dataWrapper;
    }
}
