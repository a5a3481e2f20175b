/*
 * Runs the chat connection as a service on its own HandlerThread. On creation it goes foreground
 * on API 26+, builds the ImConversationCenter on that thread's looper, publishes it statically and
 * starts a tick loop. Every 10 seconds the tick requests a token, resets sending messages, and
 * either pings the websocket client or reconnects using the token and URL from ImCache.
 * Destruction closes the client and stops the loop and thread.
 */
package cn.zenrorel.cmlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.net.URI;

import org.java_websocket.drafts.Draft_6455;

public class ImService extends Service {

    /**
     * Default endpoint; reConnect overwrites it whenever ImCache holds a non-empty URL.
     */
    public String Url = "ws://203.0.113.10:1024/websocket";

    ImClient _client;

    ImConversationCenter _imConversationCenter;

    Handler _mHandler;

    /**
     * Created at field initialization but only started in onCreate, which must happen before its
     * looper is read.
     */
    HandlerThread _mThread = new HandlerThread("ImThread");

    public static final int SERVICE_ID = 0x111001;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ImDaemon uses startForegroundService on API 26+, so the service must call
        // startForeground with a notification on its channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // Create the Foreground Service
            NotificationChannel channel = new NotificationChannel("ImService", "ImService", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification notification = new Notification.Builder(this, "ImService")
                    .setSmallIcon(getApplicationInfo().icon)
                    .build();
            startForeground(SERVICE_ID, notification);
        }

        _mThread.start();
        _mHandler = new Handler(_mThread.getLooper()) ;

        // _client is still null here, because only reConnect assigns it.
        _imConversationCenter = new ImConversationCenter(getApplicationContext(), _client, this, _mThread.getLooper());
        // Publishing the instance statically lets other code reach the center created by this
        // service.
        ImConversationCenter._conversationCenter = _imConversationCenter;
        _imConversationCenter.init();
        // Starts the 10-second loop; the first tick runs immediately on the calling thread and
        // later ticks on ImThread.
        tickClient();

    }

    @Override
    public void onDestroy() {
        disConnect();
        if (_mHandler != null) {
            // Removing all pending callbacks stops the tick loop before the thread's looper is
            // quit.
            _mHandler.removeCallbacksAndMessages(null);
        }
        _mThread.quit();
        super.onDestroy();
    }

    public void disConnect() {
        if (_client == null) return;
        _client.close();
    }

    public void reConnect() {
        Log.v("LC_IM_CM","reConnect  im token = " + ImCache.getInstance().getToken() + "\nurl = " + ImCache.getInstance().getImUrl());
        // Without a token or any connected network nothing happens; the next tick, 10 seconds
        // later, tries again.
        if (TextUtils.isEmpty(ImCache.getInstance().getToken()) || !isNetworkAvailable()) return;
        if (!TextUtils.isEmpty(ImCache.getInstance().getImUrl())) {
            Url = ImCache.getInstance().getImUrl();
        }

        // Each reconnect builds a fresh client over RFC 6455 and replaces the field; the
        // back-reference lets the client reach this service.
        _client = new ImClient(URI.create(Url), new Draft_6455());
        _client._imService = this;
        _client.connect();

    }

    public void tickClient() {
        try {
            this._imConversationCenter.requestToken();
            _imConversationCenter.resetAllsendingMessage();
            if (_client != null) {
                // A client that exists but is not connecting is rebuilt; a connecting one is only
                // pinged.
                if (!_client._isConnecting) {
                    this.reConnect();
                } else {
                    _client.ping();
                }
            } else {
                this.reConnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        _mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tickClient();
            }
        }, 10000);
    }

    public boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        // True as soon as any network reports CONNECTED, whatever its type.
        NetworkInfo[] info = mgr.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Handles Wi-Fi state, Wi-Fi network and connectivity broadcasts; of these, only a
     * connectivity change to a state other than connected and available produces output, a log
     * line.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                }
            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;

                    if (isConnected) {
                    } else {
                    }
                }
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    NetworkInfo.State state = info.getState();

                    if (NetworkInfo.State.CONNECTED == state && info.isAvailable()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                        }
                    } else {
                        // Logs the network label followed by a word for disconnected.
                        Log.i("TAG", getConnectionType(info.getType()) + "断开");
                    }

                }
            }
        }

        /**
         * Maps mobile and Wi-Fi types to readable labels; any other type yields an empty string.
         */
        private String getConnectionType(int type) {
            String connType = "";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "3G网络数据";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "WIFI网络";
            }
            return connType;
        }
    }
}
