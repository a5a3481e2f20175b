/*
 * Loads the child items of one system-setting category and parses them into a list of
 * SystemSettingItem. go appends the category string as the last path segment of the children URI.
 * onDataPase extracts the root JSON and deserializes it, and data stays null when the body is
 * missing or the text is empty.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.SystemSettingItem;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 取systemSettingItem 中的数据
 */
public class SystemSettingItemFetcher extends RestFetcherWithToken {
    /**
     * These constants are category values for go; for example, go(TYPE_MEDICINE) requests the
     * children URI with medicine as its final segment.
     */
    public static final String TYPE_DISEASE="disease";
    public static final String TYPE_MEDICINE="medicine";
    public static final String TYPE_SOURCE="sourceType";

    public SystemSettingItemFetcher(Context context) {
        super(context);
    }

    public SystemSettingItemFetcher go(String type) {

        Uri uri = Uri.withAppendedPath(RestHelper.URI_SYSTEM_SETTING_ITEM_CHILDREN, type);
        requestDataWithToken(0, uri, null);

        // Returning this lets a caller chain go after building the fetcher.
        return this;
    }


    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper wrapper = obtainDataWrapper();

        if (resp.responseBody != null) {
            String json = RestHelper.getCellJSON(resp.responseBody, "$");

            if(!TextUtils.isEmpty(json)){
                Type type = new TypeToken<List<SystemSettingItem>>() {
                }.getType();
                wrapper.data = gson.fromJson(json, type);
            }
        }

        return wrapper;
    }
}
