/*
 * Posts client log entries, marked info or error, to etrade/recordLog under the core v1 endpoint
 * through the parent's token request. Both static entry points fill an AppClientLogParam with the
 * caller's module, context id and content plus a fresh random UUID and a level string, then post
 * it through one lazily created shared instance. That instance's Context comes from the
 * application class's static getInstance, which is looked up by class name through reflection
 * rather than imported.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.AppClientLogParam;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 日志记录类
 */
public class NetLogUtil extends RestFetcherWithToken{
    private static NetLogUtil instance;
    private Context mContext=null;

    private NetLogUtil(Context context) {
        super(context);
        mContext=context;
    }

    /**
     * 单实例方法
     */
    private static NetLogUtil getInstance() {
        // If the reflective lookup throws, the exception is printed and instance stays null, so
        // the next call tries the lookup again.
        if (instance == null) {
            try {
                Class c = Class
                        .forName("cn.zenrorel.eky.ThisApplication");
                Method m = c.getMethod("getInstance");
                Context context = (Context) m
                        .invoke(null);
                instance = new NetLogUtil(context);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return instance;
    }

    public void post(AppClientLogParam appClientLogParam){
        Uri uri = RestHelper.URI_CORE_V1.buildUpon()
                .appendPath("etrade")
                .appendPath("recordLog")
                .build();
        // The body is the param's own JSON form, and request code 0 is passed because this class
        // adds no parsing of its own.
        requestDataWithToken(Request.Method.POST, uri, appClientLogParam.toJSONObject(), 0);
    }

    /**
     * 普通信息写入电商服务器
     *
     * @param bizModule
     * @param contextId
     * @param content
     */
    public static void info(String bizModule, String contextId, String content) {

        NetLogUtil log = getInstance();

        AppClientLogParam appClientLogParam = new AppClientLogParam();
        appClientLogParam.contextId = contextId;
        appClientLogParam.bizModule = bizModule;
        // Each entry gets its own random UUID, so two entries with identical content still differ.
        appClientLogParam.uuid = UUID.randomUUID().toString();
        appClientLogParam.level = "info";
        appClientLogParam.content = content;

        log.post(appClientLogParam);
    }

    /**
     * 错误日志写入电商服务器
     *
     * @param bizModule
     * @param contextId
     * @param content
     */
    public static void error(String bizModule, String contextId, String content) {

        AppClientLogParam appClientLogParam = new AppClientLogParam();
        appClientLogParam.contextId = contextId;
        appClientLogParam.bizModule = bizModule;
        appClientLogParam.uuid = UUID.randomUUID().toString();
        // Same fields as info; only the level string differs.
        appClientLogParam.level = "error";
        appClientLogParam.content = content;

        NetLogUtil log = getInstance();
        log.post(appClientLogParam);
    }

}
