/*
 * Fetches the app configuration with a signed GET request and returns the raw JSON reply. get
 * signs the request from the app secret and timestamp. onDataPase stores whatever body arrives in
 * a Config without parsing it.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.system.Config;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.alibaba.sdk.android.ams.common.util.Md5Util;
import com.android.volley.Request;

public class AppConfigFetcher extends RestFetcherWithToken {

    public static int GET = 0x00010001;

    public AppConfigFetcher(Context context) {
        super(context);
    }

    public void get(String appKey, String appSecret, long timeStamp){
        // The signed string is the secret, then the word timestamp, then the number. For secret s
        // and timestamp 1000 it is stimestamp1000. Only the appkey, the timestamp and this MD5
        // sign travel in the query; the secret itself is not sent.
        String signStr = appSecret + "timestamp" + timeStamp;

        String sign = Md5Util.getInstance().md5_32(signStr);

        Uri uri = RestHelper.URI_CORE_APP_COFING.buildUpon()
                .appendQueryParameter("appkey",appKey)
                .appendQueryParameter("timestamp",String.valueOf(timeStamp))
                .appendQueryParameter("sign",sign)
                .build();

        requestDataWithToken(Request.Method.GET, uri, null, GET);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody != null) {
            String jsonBody = dataWrapper.restResponse.responseBody.toString();
            Config config = new Config();
            // The body is kept as an unparsed string in config.sub, whatever the request code.
            config.sub = jsonBody;
            dataWrapper.data = config;
        }
        return super.onDataPase(dataWrapper, what);
    }
}
