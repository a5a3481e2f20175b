/*
 * Background IntentService that fetches the app's base information for each intent it receives and
 * stores the result in RestHelper.sAppBaseInfo for other code to read. onCreate builds a
 * token-free PresetService client and, on Android O and later, moves the service to the
 * foreground; onHandleIntent then runs the request synchronously.
 */
package cn.zenrorel.service.rest;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cn.zenrorel.service.bean.AppBaseInfo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.preset.PresetService;

import retrofit2.Response;

public class RestAuthService extends IntentService {

    private PresetService mConfigService = null;

    public RestAuthService() {
        super("RestAuthService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mConfigService = Creator.getInstance(this).createWithoutToken(PresetService.class);
        // From Android O, a service started in the background must call startForeground soon after
        // it starts, which needs a channel; the channel and the blank notification exist only for
        // that call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("RestAuthChannel", "认证服务", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, "RestAuthChannel")
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            startForeground(9527, notification);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // execute() blocks, which works here because onHandleIntent runs on the IntentService
            // worker thread. Any failure, including a null body, is swallowed and leaves
            // sAppBaseInfo unchanged.
            Response<ResponseData<AppBaseInfo>> response = mConfigService.getBaseInfo().execute();
            RestHelper.sAppBaseInfo = response.body().getData();
        } catch (Exception e) {
            // ignored
        }

    }
}
