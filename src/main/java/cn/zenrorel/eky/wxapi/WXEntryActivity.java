package cn.zenrorel.eky.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.zenrorel.eky.event.WeichatEvent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * WeChat's callback screen. Opened by the app itself (binding in settings) it asks WeChat for an
 * authorisation; opened by WeChat with the answer it trades the code for the user's token and
 * openid and posts them as a WeichatEvent, which the login and bind screens wait for.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private IWXAPI _api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        if (!_api.handleIntent(getIntent(), this)) {
            requestAuth();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        _api.handleIntent(intent, this);
    }

    void requestAuth() {
        if (!_api.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        _api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            new Thread(() -> postToken(code)).start();
        } else if (resp instanceof SendAuth.Resp) {
            Toast.makeText(this, "微信授权未完成", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /** WeChat's OAuth answer {access_token, openid, ...} becomes the event. */
    static void postToken(String code) {
        try {
            URL url = new URL("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                    + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                if (json.has("access_token")) {
                    WeichatEvent event = new WeichatEvent();
                    event.access_token = json.getString("access_token");
                    event.openId = json.getString("openid");
                    // the screens waiting for it handle it on the main thread
                    new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(event));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
