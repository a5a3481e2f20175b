/*
 * Fetches the app configuration and upgrade information. get signs its query with an MD5 over the
 * secret and timestamp, and getUpgrade queries a fixed check path. onDataPase stores the config
 * body unparsed but decodes the upgrade reply as ResponseData<Upgrade>.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.bean.system.Upgrade;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.MD5;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AppConfigFetcher extends RestFetcherWithToken {

    /**
     * These task ids are not final, so reassigning them would change which branch onDataPase
     * takes.
     */
    public static int GET = 0x10001;
    public static int GET_UPDATE = 0x10002;

    public AppConfigFetcher(Context context) {
        super(context);
    }

    public void get(String app_id,String secret,long timestamp){
        StringBuilder sb = new StringBuilder();
        // The signed text is secret + 'timestamp' + timestamp; for example, secret 'abc' and
        // timestamp 1000 give 'abctimestamp1000'. The query carries only appkey, timestamp and
        // sign, never the secret itself.
        sb.append(secret).append("timestamp").append(timestamp);
        String sign = MD5.getMD5(sb.toString());
        Uri.Builder uBuilder = RestHelper.URI_CORE_APP_COFING.buildUpon()
                .appendQueryParameter("appkey",app_id)
                .appendQueryParameter("timestamp",String.valueOf(timestamp))
                .appendQueryParameter("sign",sign);
        Uri u = uBuilder.build();
        requestDataWithToken(Request.Method.GET,u,null, GET);
    }

    public void getUpgrade(){
        Uri.Builder uBuilder = RestHelper.URI_CORE_V2.buildUpon();
        // Appends 'version2' and then 'check' to the V2 base URI.
        uBuilder.appendPath("version2");
        uBuilder.appendPath("check");
        Uri u = uBuilder.build();
        requestDataWithToken(Request.Method.GET,u,null, GET_UPDATE);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int taskId) {
        if(dataWrapper.restResponse.responseBody != null) {
            String json = dataWrapper.restResponse.responseBody.toString();
            if(taskId == GET) {
                // The config body is kept as an unparsed string in Config.sub, and the caller
                // reads it from there.
                Config configInfo = new Config();
                configInfo.sub = json;
                dataWrapper.data = configInfo;
            }
            else if(taskId == GET_UPDATE){
                Type t = new TypeToken<ResponseData<Upgrade>>() {
                }.getType();
                dataWrapper.data = gson.fromJson(json,t);
            }
        }
        return super.onDataPase(dataWrapper,taskId);
    }
}
