/*
 * Requests inventory settings, home-screen layout settings and feature settings through
 * requestDataWithToken, and posts a user's home-screen layout. Each request passes a response
 * constant, and onDataPase maps that constant to the Gson type of the reply before delegating to
 * the parent. The nested PostDashboardConfig and Config classes form the posted body, which is
 * serialized by Gson.
 */
package cn.zenrorel.service.fetcher.stock;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.StockConfig;
import cn.zenrorel.service.bean.system.DashBoardConfig;
import cn.zenrorel.service.bean.system.VersionConfig;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends RestFetcherWithToken {
    /**
     * Reply parsed as ResponseData<StockConfig[]>.
     */
    public static final int RESPONSE_CONFIG = 1;
    /**
     * Used for the layout post; the reply parses as a map from string keys to lists of
     * DashBoardConfig.
     */
    public static final int RESPONSE_DASHBOARD_CONFIG = 2;
    /**
     * Used by getHomeConfig and parsed to the same map type as RESPONSE_DASHBOARD_CONFIG.
     */
    public static final int RESPONSE_GET_CONFIG = 3;
    public static final int RESPONSE_GET_VERSION_CONFIG = 4;

    public ConfigFetcher(Context context) {
        super(context);
    }
    // request types: 0 = GET, 1 = POST
    public void getConfig(String officeIds){
        Uri.Builder builder = RestHelper.URI_PROXY_INVENTORY_CONFIG.buildUpon();
        builder.appendQueryParameter("officeIds", officeIds);
        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_CONFIG);
    }

    public void postDashboardConfig(String type, long userId, PostDashboardConfig postDashboardConfig){
        // The path is base/type/userId. String.valueOf returns a String type unchanged, but turns
        // a null type into the text "null".
        Uri.Builder builder = RestHelper.URI_CORE_HOMECONFIGS.buildUpon()
                .appendPath(String.valueOf(type)).appendPath(String.valueOf(userId));
        // The body goes through Gson to text and then into a JSONObject. If that step throws
        // JSONException, the stack trace is printed and no request is sent.
        try {
            requestDataWithToken(Request.Method.POST, builder.build(), new JSONObject(gson.toJson(postDashboardConfig)), RESPONSE_DASHBOARD_CONFIG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void getVersionConfing(){
        // The path is the v2 core base followed by "app/features", with no query parameters.
        Uri.Builder builder = RestHelper.URI_CORE_V2.buildUpon()
                .appendPath("app").appendPath("features");
        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_GET_VERSION_CONFIG);
    }
    public void getHomeConfig(String type, long userId, int version, String job, String roles){
        // Here type is appended directly. Version becomes its decimal text, so version 5 yields
        // "version=5", while job and roles are sent as given.
        Uri.Builder builder = RestHelper.URI_CORE_HOMECONFIGS.buildUpon()
                .appendPath(type).appendPath(String.valueOf(userId))
                .appendQueryParameter("version", String.valueOf(version))
                .appendQueryParameter("job", job)
                .appendQueryParameter("roles", roles);
        requestDataWithToken(Request.Method.GET, builder.build(), null, RESPONSE_GET_CONFIG);
    }
    @Override
    protected Object onDataPase(DataWrapper wrapper, int responseType) {
        // Each branch needs a non-null body; an unmatched constant leaves wrapper.data untouched.
        if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_CONFIG){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<StockConfig[]>>(){}.getType());
        }else if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_DASHBOARD_CONFIG){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<Map<String, List<DashBoardConfig>>>>(){}.getType());
        }else if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_GET_CONFIG){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<Map<String, List<DashBoardConfig>>>>(){}.getType());
        }else if (wrapper.restResponse.responseBody != null && responseType == RESPONSE_GET_VERSION_CONFIG){
            String json = wrapper.restResponse.responseBody.toString();
            wrapper.data = gson.fromJson(json, new TypeToken<ResponseData<VersionConfig>>(){}.getType());
        }
        return super.onDataPase(wrapper, responseType);
    }

   /**
    * Gson serializes this class as the posted layout body.
    */
   public static class PostDashboardConfig{
        public int version;
        /**
         * The lists start empty, so Gson writes [] for them instead of dropping the field, since
         * Gson leaves out null fields by default.
         */
        public List<Config> userConfig = new ArrayList<>();
        public List<String> roles = new ArrayList<>();
        public String job;

    }
    /**
     * One layout entry: a parent type and the ids listed under it.
     */
    public static class Config{
        public List<String> ids = new ArrayList<>();
        public String parentType;
    }
}
