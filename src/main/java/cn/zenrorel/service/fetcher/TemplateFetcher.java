/*
 * Requests the template list with the auth token and turns the response into a List of Template.
 * get sends a GET tagged with the GET code, and onDataPase checks that tag before parsing the body
 * and then hands the wrapper to the superclass.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Template;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TemplateFetcher extends RestFetcherWithToken {

    public static int GET = 0x10001;

    public TemplateFetcher(Context context) {
        super(context);
    }

    public void get() {
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_TEMPLATES.buildUpon().build(), null, GET);
    }

    @Override
    protected Object onDataPase(DataWrapper wrapper, int requestType) {
        if (wrapper.restResponse.responseBody != null) {

            if (requestType == GET) {
                // Takes the "$" cell of the body as JSON text; when it is null or empty,
                // wrapper.data is left as it was.
                String responseValue = RestHelper.getCellJSON(wrapper.restResponse.responseBody, "$");
                if (!TextUtils.isEmpty(responseValue)) {
                    wrapper.data = gson.fromJson(responseValue, new TypeToken<List<Template>>() {
                    }.getType());
                }
            }
        }
        // Runs on every call, so the superclass sees the wrapper whether or not parsing happened.
        return super.onDataPase(wrapper, requestType);
    }
}
