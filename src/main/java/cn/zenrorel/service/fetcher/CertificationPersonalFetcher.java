/*
 * Reads and submits personal certification for the current account. Unlike the enterprise version,
 * the URI carries no office id. get adds only the dataType query. onDataPase parses any non-null
 * body into ResponseData<PersonalCertification> and then hands the wrapper to the superclass.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.certification.PersonalCertification;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class CertificationPersonalFetcher extends RestFetcherWithToken{

    /**
     * Values for the dataType query parameter. For example, TYPE_FULL gives ?dataType=full.
     */
    public static final String TYPE_STATE = "state";
    public static final String TYPE_DATA = "data";
    public static final String TYPE_FULL = "full";
    public static int GET = 0x00010001;
    public static int POST = 0x00010002;


    public CertificationPersonalFetcher(Context context) {
        super(context);
    }

    /**
     * The same base URI serves both reads and submissions. Only the method and tag differ.
     */
    public void get(String type) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_CERTIFICATION_PERSONAL.buildUpon()
                .appendQueryParameter("dataType", type)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null,GET);
    }

    public void post(PersonalCertification enterpriseCertification) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_CERTIFICATION_PERSONAL.buildUpon()
                .build();
        requestDataWithToken(Request.Method.POST, uri, enterpriseCertification.toJSONObject(),POST);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody!= null) {
            String responseBody = dataWrapper.restResponse.responseBody.toString();
            // The TypeToken keeps the PersonalCertification type argument for Gson, so data ends
            // up as a typed ResponseData.
            dataWrapper.data = gson.fromJson(responseBody, new TypeToken<ResponseData<PersonalCertification>>() {
            }.getType());
        }
        return super.onDataPase(dataWrapper, what);
    }
}
