/*
 * Shows a web page and lets the user share it to WeChat as a chat message or a timeline post.
 * onCreate reads the page address and the script data from the arguments and creates and registers
 * the WeChat API object. onViewCreated must run after that, because it loads _url and hands
 * _h5JSON to the page. Callbacks from the page fill _title, _desc, _path and _shareUrl, and the
 * share buttons pass these fields to shareTo, which sends the request. onDestroy posts a
 * WebViewDestroyEvent on the default EventBus.
 */
package cn.zenrorel.eky.fragment.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.WebViewDestroyEvent;
import cn.zenrorel.eky.fragment.dlg.DownLoadDialogFragment;
import cn.zenrorel.eky.widget.CustomWebView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/profile/WebViewFragment")
public class WebViewFragment extends FragmentX implements OnBackPressListener {

    /**
     * buildViewIntent does not put this key, so it stays empty unless the caller's arguments carry
     * it.
     */
    public static final String ARG_H5_JSON = "h5JSON";
    public static final String ARG_SHARE = "share";
    public static final String ARG_JSON = "json";
    @Bind(R.id.custom_webview)
    CustomWebView _customWebView;
    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;
    /**
     * Holds the string passed under ARG_JSON. That string is loaded as the page address and also
     * serves as the default share link.
     */
    private String _url;
    TextView _centerView;
    /**
     * These share fields start empty. The page callbacks overwrite them, and the share buttons
     * read them when sending.
     */
    String _title = "";
    String _desc = "";
    String _path = "";
    String _shareUrl = "";

    /**
     * Created and registered in onCreate; every share request is sent through this object.
     */
    private IWXAPI _api;

    public static Intent buildViewIntent(Context context, String json) {
        // Sharing is allowed by default.
        return buildViewIntent(context, json, true);
    }

    public static Intent buildViewIntent(Context context, String articleJSON, boolean share) {
        Bundle args = new Bundle();
        args.putString(ARG_JSON, articleJSON);
        args.putBoolean(ARG_SHARE, share);
        return ContainerActivity.buildIntent(context, WebViewFragment.class, args, R.string.note_detail);
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    public void onActionBarLeftClick() {
        if (!onBackPressed(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    protected View addActionBarRightView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_more);
        return iv;
    }

    @Override
    public void onActionBarRightClick() {
        Bundle args = getArguments();
        // The overlay stays hidden only when ARG_SHARE is explicitly false. If the arguments or
        // the key are missing, the default of true shows it.
        if (args != null && !args.getBoolean(ARG_SHARE, true)) return;
        _shareContentVrap.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {

        // The activity title takes this initial label only once; later, loadFinish replaces the
        // text of the centre view with the page title.
        _centerView = new TextView(getContext());
        _centerView.setText("详情");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _url = Utils.getArgumentString(this, ARG_JSON, "");
        // The same id is used to create the API object and to register the app, and both happen
        // before any share can be sent.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        _api.registerApp("YOUR_WECHAT_APP_ID");
        _h5JSON = Utils.getArgumentString(this, ARG_H5_JSON, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();

        _customWebView.inJavaScriptLocalObj
                .setData(_h5JSON);
        _customWebView.setOnLoadListener(new CustomWebView.OnLoadListener() {
            @Override
            public void loadFinish(boolean isSuccess) {
                // isSuccess is not checked, so the title the web view reports replaces both _title
                // and the centre label on every finished load.
                _title = _customWebView._title;
                _centerView.setText(_title);
            }

            @Override
            public void shareTo(String shareTitle, String shareContent, String sharePicUrl) {
                _title = shareTitle;
                _desc = shareContent;
                // The picture address goes into _path, which shareTo uses as the thumbnail
                // address. _shareUrl is left unchanged, so the link stays as it was.
                _path = sharePicUrl;
                getActivity().runOnUiThread(() -> {
                    _shareContentVrap.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onMenuShareAppMessage(String title, String desc, String path, String url) {
                // Unlike shareTo, this sets the link as well and does not open the overlay; the
                // user still has to tap a share button.
                _title = title;
                _desc = desc;
                _path = path;
                _shareUrl = url;
            }

            @Override
            public void backToAppHome() {
                getActivity().finish();
            }

            @Override
            public String callBack(String json) {
                return null;
            }
        });
        // A PDF link opens a download dialog for that address instead of loading it in the page.
        _customWebView.setOnPdfClick(url -> {
            DownLoadDialogFragment df = new DownLoadDialogFragment();
            df.show(getFragmentManager(), "tag", url);
        });

        // The loaded address is the share link until the page supplies its own through
        // onMenuShareAppMessage.
        _shareUrl = _url;
        _customWebView.loadUrl(_url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, so subscribers are told this web screen has been torn
        // down.
        EventBus.getDefault().post(new WebViewDestroyEvent());
    }

    public boolean onBackPressed(Activity activity) {
        if (_customWebView.canGoBack()) {
            _customWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @OnClick(R.id.share_content_wrap)
    void onShareContentWrap() {
        _shareContentVrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_friend)
    void shareToFirendClicked() {
        // WXSceneSession sends to a chat; shareToCircleClicked uses WXSceneTimeline for the
        // timeline. Both close the overlay right after starting the send.
        shareTo(SendMessageToWX.Req.WXSceneSession, _title, _desc, _path, _shareUrl);
        _shareContentVrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_circle)
    void shareToCircleClicked() {
        shareTo(SendMessageToWX.Req.WXSceneTimeline, _title, _desc, _path, _shareUrl);
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * Builds a webpage message and sends it to the given scene. An empty title falls back to the
     * web view's title; for example, title "" and a web view title "Notes" give msg.title "Notes".
     * The bundled icon is set as the thumbnail first. With no picUrl the request goes out at once.
     * Otherwise it is sent only after Glide has loaded the picture. The current time in
     * milliseconds becomes the transaction string, which labels the request.
     */
    void shareTo(int to, String title, String description, String picUrl, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(title)) {
            sb.append(_customWebView._title);
        } else {
            sb.append(title);
        }

        msg.title = sb.toString();
        msg.description = description;

        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = to;

        if (TextUtils.isEmpty(picUrl)) {
            _api.sendReq(req);
        } else {
            // The image is scaled and centre-cropped to 180 by 180 pixels before it replaces the
            // icon. The send happens inside these callbacks, so it waits for the download to
            // finish.
            Glide.with(getContext())
                    .load(picUrl)
                    .asBitmap()
                    .override(180, 180)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            dismissProgressDialog();
                            msg.setThumbImage(resource);
                            _api.sendReq(req);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            dismissProgressDialog();
                            // If the download fails, the bundled icon is set again, so the share
                            // is still sent, just without the page's picture.
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                            msg.setThumbImage(thumb);
                            _api.sendReq(req);
                        }
                    });

        }
    }


    /**
     * Starts empty, and onCreate overwrites it from the arguments before onViewCreated passes it
     * to the page.
     */
    private String _h5JSON = "";

}
