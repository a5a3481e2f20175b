package cn.zenrorel.service.mvp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求工厂类
 */
public class ServiceFactory {

    /**
     * Holds at most one proxy per interface. Lookup is a linear scan using isInstance.
     */
    private static List serviceCache = new ArrayList();

    /**
     * 获取服务类
     * @param context
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T getService(Context context, Class<T> clazz) {
        return Creator.getInstance(context).createWithToken(clazz);
    }

    /**
     * 获取服务类
     * @param context
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T getServiceWithCache(Context context, Class<T> clazz) {
        T service = null;
        for (Object obj : serviceCache) {
            // 缓存中是 Retrofit 生成的代理对象，需按所实现的接口匹配
            if (clazz.isInstance(obj)) {
                service = (T) obj;
                break;
            }
        }

        if (service == null) {
            // Created with the token and local error handling on. The token is read per request,
            // so a cached proxy still sends the current token after a new login.
            service = Creator.getInstance(context).createWithToken(clazz);
            serviceCache.add(service);
        }

        return service;
    }
}
