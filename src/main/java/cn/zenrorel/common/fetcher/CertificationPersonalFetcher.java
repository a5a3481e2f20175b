/*
 * Reads and submits a personal certification over authenticated REST calls. Unlike the enterprise
 * fetcher, the URI has no id segment. Replies from both get and post are parsed into a
 * ResponseData wrapping a PersonalCertification.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.certification.PersonalCertification;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class CertificationPersonalFetcher extends RestFetcherWithToken {

    /**
     * Values for get's dataType query: the state only, the data only, or both.
     */
    public static final String TYPE_STATE = "state";

    public static final String TYPE_DATA = "data";

    public static final String TYPE_FULL = "full";

    /**
     * Request codes 65537 for get and 65538 for post, from (1 << 16) plus 1 or 2; the parse
     * ignores them.
     */
    public static int GET = (1 << 16) + 1;

    public static int POST = (1 << 16) + 2;

    public CertificationPersonalFetcher(Context context) {
        super(context);
    }

    /**
     * @param type 一共三种，1 状态, 2，数据, 3，状态 + 数据
     */
    public void get(String type) {
        // Only the query is added, e.g. TYPE_STATE gives the personal certification URI plus
        // "?dataType=state".
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_CERTIFICATION_PERSONAL.buildUpon()
                .appendQueryParameter("dataType", type).build();

        this.requestDataWithToken(Request.Method.GET, uri, null, GET);
    }

    public void post(PersonalCertification certificationPersonal) {
        Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_CERTIFICATION_PERSONAL.buildUpon().build();

        this.requestDataWithToken(Request.Method.POST, uri, certificationPersonal.toJSONObject(), POST);

    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {

        if (dataWrapper.restResponse.responseBody != null) {

            String json = dataWrapper.restResponse.responseBody.toString();

            // The TypeToken subclass carries the full generic type to Gson. A null body leaves
            // data unset, and the base parse runs in either case.
            ResponseData<PersonalCertification> reponseData = gson.fromJson(json,
                    new TypeToken<ResponseData<PersonalCertification>>() {
                    }.getType());

            dataWrapper.data = reponseData;
        }

        return super.onDataPase(dataWrapper, what);
    }

}
