/*
 * Sets up process-wide services when the process starts: app version, IM library and its image
 * cache, settings, lifecycle tracking, third-party libraries and app modules, then starts
 * RestAuthService in the foreground. It keeps a static reference for getInstance and frees image
 * caches when memory runs low.
 */
package cn.zenrorel.eky;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.zenrorel.eky.push.SimpleActivityLifecycle;
import cn.zenrorel.eky.util.ImImageCache;
import cn.zenrorel.eky.util.ImageCache;
import cn.zenrorel.imlib.ImLibrary;
import cn.zenrorel.service.rest.RestAuthService;
import cn.zenrorel.service.util.AppInitialManager;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

import com.bumptech.glide.Glide;

public class ThisApplication extends MultiDexApplication {
    private static ThisApplication mobileApplication;
    /**
     * 正式地址
     */
    public static final Uri UPDATE_URI = Uri.parse("https://app.vendor.example:8082/eky/current.json");

    /**
     * 测试地址
     */
    public static final Uri UPDATE_DEBUG_URI = Uri.parse("https://app.vendor.example:8082/eky/current.json");

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below so code they reach can already use getInstance.
        mobileApplication = this;

        Session.getInstance(getApplicationContext()).setVersionName("4.8.8");
        ImLibrary.init(this);
        ImImageCache.getInstance(getApplicationContext()).init();
        Settings.getInstance(this).init(194);
        Settings instance = Settings.getInstance(this);
        // Feeds the stored test mode back into setTestMode, so that setter runs on every start.
        instance.setTestMode(instance.getTestMode());

        registerActivityLifecycleCallbacks(SimpleActivityLifecycle.instance());
        AppInitialManager.initThirdLib(this);
        AppInitialManager.initAppModule(this);

        // On Android 8 and later the service must call startForeground shortly after starting.
        ContextCompat.startForegroundService(this, new Intent(this, RestAuthService.class));
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageCache.getInstance().clear();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);
    }

    public static ThisApplication getInstance() {
        return mobileApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files load on older platforms.
        MultiDex.install(base);
    }
}
