/*
 * Reads and submits enterprise certification for one office. get and post target the same
 * office-specific URI and differ in method, body and tag. onDataPase parses any non-null body into
 * ResponseData<EnterpriseCertification>, whichever request it answers, and then defers to the
 * superclass.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.certification.EnterpriseCertification;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class CertificationEnterpriseFetcher extends RestFetcherWithToken{

    /**
     * Values for the dataType query parameter that get sends.
     */
    public static final String TYPE_STATE = "state";
    public static final String TYPE_DATA = "data";
    public static final String TYPE_FULL = "full";
    /**
     * Tags passed with each request. The onDataPase here does not branch on them.
     */
    public static int GET = 0x00010001;
    public static int POST = 0x00010002;


    public CertificationEnterpriseFetcher(Context context) {
        super(context);
    }

    /**
     * The office id is a path segment and type is a query parameter. For example, office 12 with
     * TYPE_STATE gives .../12?dataType=state.
     */
    public void get(String officeId, String type) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_CERTIFICATION_ENTERPRISE.buildUpon().appendPath(officeId)
                .appendQueryParameter("dataType", type)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null,GET);
    }

    public void post(EnterpriseCertification enterpriseCertification, String officeId) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_CERTIFICATION_ENTERPRISE.buildUpon().appendPath(officeId)
                .build();
        // The request body is whatever the bean's toJSONObject returns.
        requestDataWithToken(Request.Method.POST, uri, enterpriseCertification.toJSONObject(),POST);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody!= null) {
            String responseBody = dataWrapper.restResponse.responseBody.toString();
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
            // ResponseData holding an EnterpriseCertification instead of untyped maps.
            dataWrapper.data = gson.fromJson(responseBody, new TypeToken<ResponseData<EnterpriseCertification>>() {
            }.getType());
        }
        return super.onDataPase(dataWrapper, what);
    }
}
