/*
 * Keeps ImService running: from construction on, it checks every 20 seconds whether the service
 * appears among the running services and starts it as a foreground service if not.
 */
package cn.zenrorel.imlib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.List;

public class ImDaemon {

    /**
     * Created without a looper, so checks run on the thread that builds the daemon, which needs a
     * Looper.
     */
    Handler handler = new Handler();
    Context _context;
    public ImDaemon(Context context){
        _context = context;
        serviceStatus();

    }

    public void serviceStatus() {
        Log.v("LC_IM_WEI", "isMyServiceRunning() = " + isMyServiceRunning());
        if (!isMyServiceRunning()) {
            Intent intent = new Intent();
            intent.setClass(_context, ImService.class);
            ContextCompat.startForegroundService(_context, intent);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                serviceStatus();
            }
        }, 20 * 1000);
    }

    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by a fully qualified class name string, so moving or renaming ImService means
        // changing the literal below.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if ("cn.zenrorel.imlib.ImService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
