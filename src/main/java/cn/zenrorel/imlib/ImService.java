/*
 * Runs the IM socket in a foreground service: onCreate starts a worker HandlerThread, creates the
 * conversation center on its looper and begins a tick loop that repeats every 20 seconds on that
 * thread. Each tick asks for an access token, resets messages stuck in sending, and either
 * reconnects or pings the socket. reConnect builds a new ImClient only when an access token and a
 * connected network exist, taking the URL from ImCache when set. The client reports connects and
 * disconnects back here, where disconnects reschedule the tick with a growing delay until retries
 * run out.
 */
package cn.zenrorel.imlib;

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

/**
 * 《--------------  需要原地保活，避免系统回收 -----------》
 * im 服务类
 * 守护进程中
 *       1、定时启动后台进程
 *       2、if后台进程突然关闭，每20s，再重新打开
 */
public class ImService extends Service implements ImClient.ImClientListener{
    public static final int SERVICE_ID = 1118210;

    private static final String IM_NOTIFICATION_CHANNEL = "Im_Channel";
    public String Url="ws://203.0.113.10:1024/websocket";
    Handler _mHandler;
    HandlerThread _mThread = new HandlerThread("ImThread");

    ImClient _client;
    /**
     * Set true on connect and set false only when reconnect retries run out; retryTickClientIfNeed
     * checks it.
     */
    private boolean mIsClientConnected = false;
    private int mClientReconnectCount = 0;
    private static final int CLIENT_RECONNECT_COUNT_MAX = 3;
    /**
     * The delay before retry n is entry n-1: 10 s after the first disconnect, 30 s after the
     * second, 60 s after the third.
     */
    private static final int CLIENT_RECONNECT_DELAY[] = { 10 * 1000, 30 * 1000, 60 * 1000};

    ImConversationCenter _imConversationCenter;

    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels and this Notification.Builder constructor exist from Android O;
        // older versions skip the block and run without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(IM_NOTIFICATION_CHANNEL, "微信咨询消息通知", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this, IM_NOTIFICATION_CHANNEL)
                    .setContentTitle("")
                    .setContentText("")
                    .build();

                startForeground(SERVICE_ID, notification);
            }
        }

        //开启线程
        _mThread.start();
        _mHandler = new Handler(_mThread.getLooper());

        //创建业务管理服务
        _imConversationCenter = new ImConversationCenter(getApplicationContext(), _client, this, _mThread.getLooper());
        // This assignment is what makes getInstance return non-null; it happens on each service
        // creation.
        ImConversationCenter._conversationCenter = _imConversationCenter;
        _imConversationCenter.init();

        // The first tick runs directly on the main thread; later ticks run on ImThread through
        // _mHandler.
        tickClient();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    };

    @Override
    public void onDestroy() {
        // Closes the socket, drops pending ticks and then stops the thread, so no tick is left
        // queued on a stopped looper.
        disConnect();
        _mHandler.removeCallbacksAndMessages(null);
        _mThread.quit();
        super.onDestroy();
    }

    public void disConnect(){
        if(_client != null){
            _client.close();
        }
    }

    public void reConnect() {
        //没有token或网络断开时不连接
        Log.v("LC_IM_WEI", "reConnect  im token set = " + !TextUtils.isEmpty(ImCache.getInstance().getToken()) + "\nurl = " + ImCache.getInstance().getImUrl());
        // Returns without a client when no access token is cached or no network is connected; the
        // next tick tries again.
        if(TextUtils.isEmpty(ImCache.getInstance().getToken()) ||!isNetworkAvailable()){
            return;
        }

        if(!TextUtils.isEmpty(ImCache.getInstance().getImUrl())){
            Url = ImCache.getInstance().getImUrl();
        }
        // Each call builds a fresh client and replaces the reference to the previous one.
        _client = new ImClient(URI.create(Url), new Draft_6455());
        _client.setImClientListener(this);
        _client._imService = this;
        _client.connect();

    }
    public void retryTickClientIfNeed() {

        // Acts while no connect has been reported or after retries have run out; removing the
        // pending tick first keeps a single tick loop.
        if(!mIsClientConnected){
            _mHandler.removeCallbacks(tickRunnable);
            tickClient();
        }
    }

    public void tickClient() {
        Log.v("LC_IM_WEI", "tickClient...");
        // Exceptions and AssertionErrors are printed and swallowed so the next tick below is still
        // posted after such a failure.
        try {
            _imConversationCenter.requestToken();
            _imConversationCenter.resetAllsendingMessage();

            if (_client != null) {
                //tick
                if (!_client._isConnecting) {
                    reConnect();
                }else{
                    _client.ping();
                }
            } else {
                reConnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }catch (AssertionError e) {
            e.printStackTrace();
        }

        postTickRunnable(20 * 1000);
    }

    private void postTickRunnable(int delay) {
        _mHandler.postDelayed(tickRunnable, delay);
    }

    /**
     * One shared Runnable instance, so removeCallbacks cancels the ticks posted through
     * postTickRunnable.
     */
    private Runnable tickRunnable = this::tickClient;

    @Override
    public void onConnect() {
        mIsClientConnected = true;
        mClientReconnectCount = 0;
    }

    @Override
    public void onDisConnect() {
        // The regular 20 s tick is cancelled and replaced by one delayed tick from the retry
        // table.
        _mHandler.removeCallbacks(tickRunnable);

        mClientReconnectCount++;
        // E.g. the fourth disconnect in a row makes the count 4, over the maximum of 3, so no tick
        // is posted and the loop stops until retryTickClientIfNeed; a connect resets the count to
        // 0.
        if (mClientReconnectCount <= CLIENT_RECONNECT_COUNT_MAX) {
            postTickRunnable(CLIENT_RECONNECT_DELAY[mClientReconnectCount - 1]);
        } else {
            // 超过最大重连次数，不再重连
            mIsClientConnected = false;
            mClientReconnectCount = 0;
            return;
        }
    }

    /**
     * 监听网络断开时，触发事件
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        /**
         * Logs Wi-Fi state and disconnections; none of the branches changes the connection.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // wifi连接状态
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Log.e("TAG", "wifiState:" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
            }
            // wifi连接状态
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelableExtra != null) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        //wifi连接上了
                    }
                }
            }
            // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可以使用的通知
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // 获取联网状态的NetworkInfo 对象
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    // 判断当前网络是否已经连接
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            //WIFI已连接
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            //移动数据已连接
                        }
                    } else {
                        Log.i("TAG", getConnectionType(networkInfo.getType()) + "断开");
                    }
                }
            }
        }

        /**
         * Returns an empty string for types other than mobile and Wi-Fi.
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

    //获取网络状态，bool值
    public boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        // 获取网络连接管理的对象
        NetworkInfo[] info = connMgr.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

}
