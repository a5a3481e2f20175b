package cn.zenrorel.imlib;

import android.content.Context;

import cn.zenrorel.imlib.bean.ImUser;

/**
 * Im主类，生成Im服务，保证im长链接存在
 *
 */
public final class ImLibrary {

    /**
     * 启动守护
     * @param context
     */
    public static void init(Context context){
        new ImDaemon(context);
    }

    /**
     * 注册用户信息，无论登陆不登陆 都需要设置一次
     * 主要用来区分用户类型，完成问题
     * im用imuser， socket 需要im，网络请求需要用token
     * @param imUser
     */
    public static void register(ImUser imUser, String token){
        ImCache.getInstance().setUserToken(token);
        ImCache.getInstance().setImUser(imUser);
    }
}
