package cn.zenrorel.testing;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Retrofit tells Android by the VM name ("Dalvik"), which the test JVM lacks, so it would run callbacks on
 * OkHttp's threads: on a device they run on the main thread, as the app's callbacks (LiveData.setValue) expect.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
