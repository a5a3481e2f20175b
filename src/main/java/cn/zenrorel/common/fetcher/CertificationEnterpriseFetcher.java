/*
 * Reads and submits a tenant's enterprise certification over authenticated REST calls. Every
 * reply, whether from get or post, is parsed into a ResponseData wrapping an
 * EnterpriseCertification.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.certification.EnterpriseCertification;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class CertificationEnterpriseFetcher extends RestFetcherWithToken {


    /**
     * Values for the dataType query parameter of get: the state only, the data only, or both.
     */
    public static final String TYPE_STATE = "state";

    public static final String TYPE_DATA = "data";

    public static final String TYPE_FULL = "full";

    /**
     * Request codes: (1 << 16) + 1 = 65537 for get and 65538 for post. The parse does not look at
     * which one arrives.
     */
    public static int GET = (1 << 16) + 1;

    public static int POST = (1 << 16) + 2;

    public CertificationEnterpriseFetcher(Context context) {
        super(context);
    }

    /**
     * @param type 一共三种，1 状态, 2，数据, 3，状态 + 数据
     */

    public void get(String tenant_id, String type) {
        // The tenant id becomes a path segment and type becomes the dataType query, e.g. tenant
        // "t1" with TYPE_FULL gives ".../t1?dataType=full".
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_CERTIFICATION_ENTERPRISE.buildUpon().appendPath(tenant_id).appendQueryParameter("dataType", type)
                .build();

        this.requestDataWithToken(Request.Method.GET, uri, null, GET);
    }

    public void post(EnterpriseCertification certificationEnterprise, String tenant_id) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_CERTIFICATION_ENTERPRISE.buildUpon().appendPath(tenant_id).build();

        this.requestDataWithToken(Request.Method.POST, uri, certificationEnterprise.toJSONObject(), POST);

    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {

        if (dataWrapper.restResponse.responseBody != null) {

            String json = dataWrapper.restResponse.responseBody.toString();

            // The anonymous TypeToken subclass keeps the generic argument, so Gson can build
            // ResponseData<EnterpriseCertification>. A null body skips parsing and leaves data
            // unset.
            ResponseData<EnterpriseCertification> reponseData = gson.fromJson(json,
                    new TypeToken<ResponseData<EnterpriseCertification>>() {
                    }.getType());

            dataWrapper.data = reponseData;
        }
        return super.onDataPase(dataWrapper, what);
    }
}
