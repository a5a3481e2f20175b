/*
 * Fetches the preset list with a token and parses the "$" cell of the response into a List of
 * Preset. That list is stored on the wrapper before the superclass sees it.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.Preset;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LoginPostConfigurationInfoFetcher extends RestFetcherWithToken {

    public static final int GET = 0;

    public LoginPostConfigurationInfoFetcher(Context _context) {
        super(_context);
    }

    public void get() {
        // The presets URI is used unchanged, with no query parameters.
        Uri uri = RestHelper.URI_PROXY_PRESETS;
        requestDataWithToken(Request.Method.GET, uri, null, GET);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // Only restResponse is null-checked; its body is passed to getCellJSON as it is.
        if (what == GET && dataWrapper.restResponse != null) {
            String jsonString = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
            List<Preset> presets = gson.fromJson(jsonString, new TypeToken<List<Preset>>() {
            }.getType());
            dataWrapper.data = presets;
        }
        return super.onDataPase(dataWrapper, what);
    }
}
