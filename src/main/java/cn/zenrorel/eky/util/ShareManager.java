/*
 * Shares an image with a caption to WeChat or Weibo from an Activity. The WeChat path needs
 * initWxApi to run before wxShare, because wxShare uses _api, which stays null until then. The
 * Weibo path starts SSO authorization and shares only in its success callback. The activity has to
 * pass its result to authWeibo so that the SsoHandler created in weiboShare can finish the
 * authorization.
 */
package cn.zenrorel.eky.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.zenrorel.service.util.Utils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareManager {

    private Activity _context;

    private IWXAPI _api;

    private SsoHandler _ssoHandler;


    public ShareManager(Activity act) {
        _context = act;
    }

    public void initWxApi() {
        // The same id is given both when creating the API object and when registering the app.
        _api = WXAPIFactory.createWXAPI(_context, "YOUR_WECHAT_APP_ID", false);
        _api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * The caller's scene value picks the WeChat destination, such as a chat or the moments
     * timeline. The thumbnail is sent as bytes, while the full bitmap travels in the image object.
     */
    public void wxShare(int scene, String msg, Bitmap bmp, Bitmap thumbBitmap) {
        WXImageObject _imgObj = new WXImageObject(bmp);
        WXMediaMessage msgBody = new WXMediaMessage();
        msgBody.mediaObject = _imgObj;
        msgBody.title = msg;
        byte[] thumbData = Utils.bmpToByteArray(thumbBitmap,true);
        msgBody.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags this request so that its response can be matched
        // to it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgBody;
        req.scene = scene;
        _api.sendReq(req);
    }

    public void weiboShare(final String msg, final Bitmap bmp) {
        // Each call replaces the previous handler, so authWeibo forwards results only to the
        // latest authorization.
        _ssoHandler = new SsoHandler(_context);
        _ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                //平台授权成功
                WbShareHandler shareHandler = new WbShareHandler(_context);
                shareHandler.registerApp();
                WeiboMultiMessage message = new WeiboMultiMessage();
                TextObject text = new TextObject();
                text.text = msg;
                message.textObject = text;
                ImageObject image = new ImageObject();
                image.setImageObject(bmp);
                message.imageObject = image;
                shareHandler.shareMessage(message, false);

            }

            @Override
            public void cancel() {

            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

            }
        });
    }

    public void authWeibo(int requestCode, int resultCode, Intent data){
        // Does nothing if weiboShare was never called, because no handler exists yet.
        if (_ssoHandler != null) {
            _ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


}
