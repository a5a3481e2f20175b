/*
 * Parses preset configuration replies into Preset lists and chooses the shape by tag. GET reads
 * the root cell as a bare list, while GET_PRESET reads the full body as a ResponseData that holds
 * the list.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LoginPostConfigurationInfoFetcher extends RestFetcherWithToken {
    public static final int GET = 0;
    public static final int GET_PRESET = 1;
    public LoginPostConfigurationInfoFetcher(Context context) {
        super(context);
    }

    public void get(){

        Uri url = RestHelper.URI_PROXY_PRESETS;
    }

    public void getNoCache(){

        Uri url = RestHelper.URI_PROXY_V2.buildUpon()
                .appendPath("presetsNoCache")
                .build();
    }

    @Override protected Object onDataPase(DataWrapper wrapper, int method) {

        // Both branches check only that restResponse exists, not its body, before reading it.
        if (GET  ==  method) {
            if (wrapper.restResponse != null) {
                // getCellJSON with "$" extracts the root, which is deserialized straight into
                // List<Preset> with no envelope.
                String data = RestHelper.getCellJSON(wrapper.restResponse.responseBody, "$");
                wrapper.data = gson.fromJson(data, new TypeToken<List< Preset>>() {
                }.getType());
            }
        } else if (GET_PRESET == method) {
            if (wrapper.restResponse != null) {
                String dataJson = wrapper.restResponse.responseBody.toString();
                // Here the whole body is the envelope, so the presets sit inside ResponseData's
                // data.
                wrapper.data = gson.fromJson(dataJson, new TypeToken<ResponseData<List<Preset>>>() {
                }.getType());
            }
        }
        return super.onDataPase(wrapper, method);
    }
}
