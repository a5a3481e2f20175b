/*
 * Sends two patient calls to the proxy service: a POST that asks for private ids for an office and
 * patient type, and a POST that checks a patient's phone numbers. The phone check wraps the
 * numbers in a JSON array under the "$" key and sends it with the VALIDATION id; its reply is then
 * read back from the same "$" key. The single-argument onDataPase stores the raw response body
 * without parsing it.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.TelephoneNumber;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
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

    /**
     * No body is sent; officeId and patientType go only as query parameters, and no request id is
     * passed.
     */
    public void go(long officeId, String patientType) {

        Uri requestUri = RestHelper.URI_PROXY
                .buildUpon()
                .appendPath("patient-private-ids")
                .appendQueryParameter("officeId", String.valueOf(officeId))
                .appendQueryParameter("patientType", patientType)
                .build();

        requestDataWithToken(Request.Method.POST, requestUri, null);
    }

    /**
     * Each TelephoneNumber becomes one JSON object, so the array keeps the list order and an empty
     * list sends an empty array.
     */
    public void validation(long patientId, List<TelephoneNumber> data) {

        Uri requestUri = RestHelper.URI_PROXY_PATIENTS.buildUpon()
                .appendPath(String.valueOf(patientId))
                .appendPath("phone-validation")
                .build();

        try
        {
            JSONArray array = new JSONArray();
            for (TelephoneNumber tn : data)
            {
                array.put(tn.toJSONObject());
            }

            JSONObject body = new JSONObject();
            // The array sits under the "$" key because the body is a JSONObject; the server reply
            // for this id is also read from "$".
            body.put("$", array);

            // Sent inside the try, so a JSONException while building the body stops the request
            // from being sent at all.
            requestDataWithToken(Request.Method.POST, requestUri, body, VALIDATION);

        } catch (JSONException ignore) {}
    }

    /**
     * Wraps the raw JSONObject body as is, with no Gson parsing; the body may be null.
     */
    @Override
    protected Object onDataPase(RestResponse response) {

        DataWrapper data = obtainDataWrapper();

        data.data = response.responseBody;

        return data;
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int requestId) {

        if (dataWrapper.restResponse.responseBody != null) {
            switch (requestId) {
                // Only the "$" string is kept; if the key is missing, getString throws and
                // data.data keeps its earlier value.
                case VALIDATION: {
                    try {
                        dataWrapper.data = dataWrapper.restResponse.responseBody.getString("$");
                    } catch(JSONException ignore){}
                    break;
                }
            }
        }

        return super.onDataPase(dataWrapper, requestId);
    }
}
