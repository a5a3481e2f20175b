package cn.zenrorel.service.util;

import android.app.Application;

import cn.zenrorel.eky.push.PushHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import timber.log.Timber;

/**
 * Start-up of the libraries and modules, in three steps: what the application needs at once,
 * the app's own modules, and the third-party services that may start only after the user agreed
 * to the privacy policy (called from the splash screen).
 */
public class AppInitialManager {

    /**
     * MMKV (Session and the cabinet cache keep data in it), ARouter (screens opened by route),
     * the utilcode helpers, and Timber logging into the debug log file.
     */
    public static void initThirdLib(Application app) {
        MMKV.initialize(app);
        ARouter.init(app);
        com.blankj.utilcode.util.Utils.init(app);
        Timber.plant(new MyDebugTree(app));
    }

    /**
     * The colleague chat (cmlib) keeps its connection through its daemon; the patient chat
     * (imlib) is started by the application itself.
     */
    public static void initAppModule(Application app) {
        cn.zenrorel.cmlib.ImLibrary.init(app);
    }

    /**
     * Push registration with the push keys of the stored server configuration.
     */
    public static void initThirdModule(Application app) {
        PushHelper.getInstance().initPushConfig(app, Session.getInstance(app).getConfig());
    }
}
