/*
 * Requests a patient private id for an office and sends phone numbers for validation, both
 * carrying the session token. go sends no what code, so its reply takes the plain path through
 * onDataPase(RestResponse) and is published as the raw response body. validation sends what code
 * VALIDATION, so its reply comes back through the per-what path, where the "$" field is read out
 * as a string.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.TelephoneNumber;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateIdFetcher extends RestFetcherWithToken {
    public static final int VALIDATION = 1;

    public PrivateIdFetcher(Context context) {
        super(context);
    }

    public void go(long officeId, String type) {
        // The office id and patient type travel as query parameters on a POST with no body.
        Uri uri = RestHelper.URI_PROXY.buildUpon()
                .appendPath("patient-private-ids")
                .appendQueryParameter("officeId", String.valueOf(officeId))
                .appendQueryParameter("patientType", type)
                .build();
        requestDataWithToken(Request.Method.POST, uri, null);
    }

    public void validation(long id, List<TelephoneNumber> telephoneNumbers) {
        Uri uri = RestHelper.URI_PROXY_PATIENTS.buildUpon()
                .appendPath(String.valueOf(id))
                .appendPath("phone-validation")
                .build();
        // If any number fails to convert or the body can't be built, the JSONException is
        // swallowed and no request is sent.
        try {
            JSONArray array = new JSONArray();
            for (TelephoneNumber number : telephoneNumbers) {
                array.put(number.toJSONObject());
            }
            JSONObject object = new JSONObject();
            // The numbers go under the "$" key, e.g. {"$":[{...},{...}]}; an empty list sends
            // {"$":[]}.
            object.put("$", array);
            requestDataWithToken(Request.Method.POST, uri, object, VALIDATION);
        } catch (JSONException ignore) {

        }

    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper<JSONObject> dataWrapper = obtainDataWrapper();
        dataWrapper.data = resp.responseBody;
        return dataWrapper;
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // Only VALIDATION replies are read here; if "$" is missing or unreadable, data is left as
        // it was.
        if (dataWrapper.restResponse.responseBody != null && what == VALIDATION) {
            try {
                dataWrapper.data = dataWrapper.restResponse.responseBody.getString("$");
            } catch (JSONException e) {
            }
        }
        return super.onDataPase(dataWrapper, what);
    }
}
