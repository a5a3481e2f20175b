/*
 * Shows a shareable poster built from a ShareDetail passed in as JSON, and lets the user save it
 * to the gallery or send it to a WeChat chat, WeChat Moments or Weibo. buildPickIntent serializes
 * the detail into the fragment arguments, and onViewCreated parses it back, binds the buttons and
 * fills the poster through updateView. Every save or share path first renders the poster
 * ScrollView into a bitmap with getScrollViewBitmap, so the poster must be laid out before a
 * button is pressed. The WeChat API object is created and registered in onCreate and reused by
 * shareTo, while Weibo sharing goes through an SSO authorization whose result arrives via
 * onActivityResult.
 */
package cn.zenrorel.community.fragment.notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.community.R;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@Route(path = "/community/ShareWebPosterFragment")
public class ShareWebPosterFragment extends FragmentX implements AppCompatActivityX.WbAuth, WbShareCallback {
    /**
     * Bundle key for the ShareDetail JSON; onViewCreated reads the same literal rather than this
     * constant, so the two must stay equal.
     */
    private static final String ARG_POST = "ARG_POST";
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Kept in a field so onActivityResult can hand the authorization result back to it; null until
     * the Weibo button is first pressed.
     */
    private SsoHandler mSsoHandler;
    private View _save;
    private View _shareToFriend;
    private View _shareToFriends;
    private View _shareToCommunity;
    private View _cancel;
    private ImageView _iv;
    private ImageView _qrcode;
    private TextView _code;
    private TextView _tvName;
    private ScrollView _viewShare;
    private IWXAPI _api;
    private String _title;
    private PostV2.ShareDetail _shareDetail;


    /**
     * The detail travels as JSON because the fragment is hosted by ContainerActivity and receives
     * it only through its argument bundle; a null detail throws here.
     */
    public static Intent buildPickIntent(Context context, PostV2.ShareDetail detail) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POST, detail.toJsonString());
        return ContainerActivity.buildIntent(context, ShareWebPosterFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with the app id has to happen before shareTo calls sendReq on this object;
        // it is built from the application context.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), WX_APPID, false);
        _api.registerApp(WX_APPID);
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_web_poster_share_layout, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invisibleActionBar();
        // The "{}" default means the parser always receives a JSON object, even when no argument
        // was passed.
        String json = Utils.getArgumentString(this, "ARG_POST", "{}");
        _shareDetail = (PostV2.ShareDetail) RestHelper.getInstanceByJSON(json, PostV2.ShareDetail.class);
        _tvName = view.findViewById(R.id.name);
        _viewShare = view.findViewById(R.id.view_share);
        _save = view.findViewById(R.id.save);
        _shareToFriend = view.findViewById(R.id.share_to_friend);
        _shareToFriends = view.findViewById(R.id.share_to_circle);
        _shareToCommunity = view.findViewById(R.id.share_to_community);
        _cancel = view.findViewById(R.id.cancel);
        _iv = view.findViewById(R.id.iv);
        _qrcode = view.findViewById(R.id.qrcode);
        _code = view.findViewById(R.id.code);
        _save.setOnClickListener(v -> {
            saveLocal();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _cancel = view.findViewById(R.id.cancel);
        _shareToFriend.setOnClickListener(v -> {
            shareTo(SendMessageToWX.Req.WXSceneSession);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _shareToFriends.setOnClickListener(v -> {
            shareTo(SendMessageToWX.Req.WXSceneTimeline);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _shareToCommunity.setOnClickListener(v -> {
            shareToWeibo();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _cancel.setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        updateView();
    }

    public void updateView() {
        try {
            // Each step has its own try, so a failing image load or QR step still leaves the
            // invite code and name set.
            Glide.with(this.getContext()).load(_shareDetail.getShare_back()).
                    error(R.drawable.__picker_ic_broken_image_black_48dp)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(null)
                    .centerCrop()
                    .into(_iv);
        } catch (Exception e) {
        }
        try {
            // The QR code encodes the share link at 82 dp converted to pixels; any exception while
            // encoding leaves the QR image view empty.
            Bitmap bt = BitmapUtil.createQRCode(_shareDetail.getShare_link(), DimenUtils.dip2px(this.getContext(), 82));
            BitmapDrawable drawable = new BitmapDrawable(bt);
            _qrcode.setImageDrawable(drawable);
        } catch (Exception e) {
        }
        try {
            _code.setText(_shareDetail.getInvite_code());
        } catch (Exception e) {
        }
        try {
            Session session = Session.getInstance(this.getContext());
            // The nickname comes from the current session's user and fills the %s; if any step of
            // that chain throws, the name view keeps its layout text.
            _tvName.setText(String.format("%s邀请你参与活动 ", session.getCore().getUser().getNickname()));
        } catch (Exception e) {
        }
    }


    void saveLocal() {
        SaveImageRunnable runnable = new SaveImageRunnable(getContext(), "");
        runnable.saveImageToGallery(getScrollViewBitmap(_viewShare, true));
    }

    /**
     * Renders the whole scroll content, including parts scrolled out of view, by summing the
     * children's heights and drawing the view into a bitmap that tall. For example, one child 1800
     * px tall in a 1080 px wide view gives a 1080 by 1800 ARGB_8888 bitmap, about 7.8 MB at 4
     * bytes per pixel. If the view has not been laid out, the width or height is 0 and
     * Bitmap.createBitmap throws IllegalArgumentException.
     */
    public Bitmap getScrollViewBitmap(ScrollView scrollView, boolean isContainBg) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, scrollView.getWidth(), h);
        return bitmap;
    }

    /**
     * type is the WeChat scene, WXSceneSession for a single chat or WXSceneTimeline for Moments,
     * as passed by the two share buttons.
     */
    void shareTo(int type) {
        Bitmap bmp = getScrollViewBitmap(_viewShare, true);
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.title = _shareDetail.getShare_title();
        msg.description = _shareDetail.getShare_content();
        // The thumbnail is the poster scaled to 50 by 50 and then compressed, which keeps
        // thumbData small; the full-size source is recycled right after scaling.
        Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
        bmp.recycle();
        msg.thumbData = Utils.bmpToByteArray(BitmapUtil.compressImage(resizeBmp), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;
        _api.sendReq(req);
    }

    void shareToWeibo() {
        // Each press creates a new SsoHandler that replaces the previous one, so onActivityResult
        // forwards to the latest authorization.
        mSsoHandler = new SsoHandler(getActivity());
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                WbShareHandler mShareHandler = new WbShareHandler(getActivity());
                mShareHandler.registerApp();
                WeiboMultiMessage message = new WeiboMultiMessage();
                TextObject textObj = new TextObject();
                textObj.text = _shareDetail.getWeiboContent();
                textObj.title = _shareDetail.getShare_title();
                textObj.actionUrl = _shareDetail.getShare_link();
                message.textObject = textObj;

                Bitmap bmp = getScrollViewBitmap(_viewShare, true);
                Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                bmp.recycle();

                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(resizeBmp);
                message.imageObject = imageObject;
                mShareHandler.shareMessage(message, false);
                // Passes the activity's own intent so the share handler can report back to this
                // fragment's WbShareCallback methods, which are all empty.
                mShareHandler.doResultIntent(getActivity().getIntent(), ShareWebPosterFragment.this);
            }

            // A cancelled or failed authorization ends the flow with no share attempted.
            @Override
            public void cancel() {

            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only RESULT_OK results, and only once shareToWeibo has created the handler;
        // other results never reach authorizeCallBack.
        if (resultCode == Activity.RESULT_OK && mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWbShareSuccess() {

    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }
}
