/*
 * Keeps the chat service alive. Constructing it checks whether ImService is among the running
 * services and starts it when absent, as a foreground service on API 26 and above. It then repeats
 * the check every 20 seconds through a Handler.
 */
package cn.zenrorel.cmlib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

public class ImDaemon {

    Context _context;
    public ImDaemon(Context context) {
        this._context=context;
        serviceStatus();
    }
    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor calls serviceStatus; it is bound to the constructing thread's looper.
     */
    Handler handler = new Handler();

    public void serviceStatus() {
        Log.v("LC_IM_CM","isMyServiceRunning() = " + isMyServiceRunning());
        if (!isMyServiceRunning()) {
            Intent intent = new Intent();
            intent.setClass(_context, ImService.class);
            if (Build.VERSION.SDK_INT >=26) {
                _context.startForegroundService(intent);
            }else
                _context.startService(intent);
        }

        // The repost is unconditional, so the check never stops, and each new ImDaemon starts
        // another loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                serviceStatus();
            }
        },20000);
    }


    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matching is by fully qualified class name string, so moving or renaming ImService
            // would make this always false.
            if ("cn.zenrorel.cmlib.ImService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
