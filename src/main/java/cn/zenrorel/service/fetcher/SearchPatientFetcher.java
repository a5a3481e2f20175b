/*
 * Searches patients page by page with a token GET to the v2 patients endpoint. It publishes the
 * page taken from the ResponseData envelope as the wrapper's data.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PageInfo;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

public class SearchPatientFetcher extends RestFetcherWithToken {

    public SearchPatientFetcher(Context context) {
        super(context);
    }

    public void go(String searchString, int index, int size) {
        // go("li", 0, 20) builds ?searchString=li&pageIndex=0&pageSize=20, and
        // appendQueryParameter encodes the search text.
        Uri uri = RestHelper.URI_PROXY_V2_PATIENTS.buildUpon()
                .appendQueryParameter("searchString", searchString)
                .appendQueryParameter("pageIndex", String.valueOf(index))
                .appendQueryParameter("pageSize", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null);
    }

    @Override
    protected Object onDataPase(RestResponse rr) {
        DataWrapper dw = obtainDataWrapper();
        if (rr.responseBody != null) {
            // The anonymous TypeToken subclass captures the full generic type, which Gson needs to
            // build the nested PageInfo of Patient objects.
            Type t = new TypeToken<ResponseData<PageInfo<Patient>>>() {
            }.getType();
            ResponseData responseData = gson.fromJson(rr.responseBody.toString(), t);
            // Only the envelope's data part is published; a null parse leaves dw.data as obtained.
            if(responseData != null)
                dw.data = responseData.getData();
        }
        return dw;
    }
}
