/*
 * Gives the host app two entry points: init starts the daemon that keeps ImService running, and
 * register stores the user and token in ImCache.
 */
package cn.zenrorel.cmlib;

import android.content.Context;

import cn.zenrorel.cmlib.bean.ImUser;

public final class ImLibrary {

    public static void init(Context application) {
        new ImDaemon(application);
    }

    public static void register(ImUser user, String userToken) {
        ImCache.getInstance().setUserToken(userToken);
        ImCache.getInstance().setImUser(user);
    }
}
