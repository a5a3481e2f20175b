/*
 * Shows a web page inside a ContainerActivity, loads it only after a token is fetched, and lets
 * the page offer sharing to WeChat. onCreate reads the page URL from the arguments and creates the
 * WeChat API and a MessageWebFetcher. onViewCreated binds the views, installs the web view's load
 * listener and requests the token. onData passes the token to the page's JavaScript object and
 * then loads the URL. When the page calls shareTo, the share panel appears, and its buttons send a
 * webpage message built by shareTo.
 */
package cn.zenrorel.eky.fragment.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import cn.zenrorel.eky.widget.CustomWebView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.fetcher.MessageWebFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

public class MessageWebFragment extends FragmentX implements OnBackPressListener, Fetcher.View<DataWrapper> {

    @Bind(R.id.custom_webview)
    CustomWebView _customWebView;
    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;
    TextView _centerView;

    public static final String ARG_JSON = "json";
    public static final String ARG_SHARE = "share";

    public static Intent buildViewIntent(Context context, String url) {
        // Delegates with share set to true.
        return buildViewIntent(context, url, true);
    }

    public static Intent buildViewIntent(Context context, String url, boolean share) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, url);
        bundle.putBoolean(ARG_SHARE, share);
        return ContainerActivity.buildIntent(context, MessageWebFragment.class, bundle, R.string.note_detail);
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The back arrow first steps back through the web history and finishes the activity only
        // when there is no page to go back to.
        if (!onBackPressed(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        // The title view starts with empty text; loadFinish fills it once a page finishes loading.
        _centerView = new TextView(getContext());
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    private IWXAPI _api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _url = Utils.getArgumentString(this, ARG_JSON, "");
        // Uses the application context so the API object does not keep a reference to the
        // activity.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        _api.registerApp("YOUR_WECHAT_APP_ID");
        mFetcher = new MessageWebFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with takeView(null) in onPause, so the fetcher holds this fragment only while it
        // is resumed.
        mFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFetcher.takeView(null);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout params from the XML are not
        // applied here.
        return inflater.inflate(R.layout.fragment_web_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because it fills _customWebView, which the next statement uses.
        ButterKnife.bind(this, view);
        visibleActionBar();

        _customWebView.setOnLoadListener(new CustomWebView.OnLoadListener() {
            @Override
            public void loadFinish(boolean success) {
                // Runs whether or not the load succeeded and overwrites any title that an earlier
                // shareTo call stored.
                _title = _customWebView._title;
                _centerView.setText(_title);
            }

            @Override
            public void onMenuShareAppMessage(String title, String desc, String url, String imgUrl) {

            }

            @Override
            public void shareTo(String title, String desc, String path) {
                _title = title;
                _desc = desc;
                _path = path;
                // The strings are stored right away, but the visibility change is posted to the UI
                // thread because views may only be changed there.
                getActivity().runOnUiThread((Runnable) () -> _shareContentVrap.setVisibility(View.VISIBLE));
            }

            @Override
            public void backToAppHome() {
                getActivity().finish();
            }

            @Override
            public String callBack(String json) {
                return "";
            }
        });

        // The token reply arrives in onData, which ends the loading state begun by loading() with
        // either loadingOk or loadFail.
        mFetcher.getMessageToken();
        loading();
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returning true tells the caller the back press was consumed by web navigation.
        if (_customWebView.canGoBack()) {
            _customWebView.goBack();
            return true;
        }
        return false;
    }

    String _title = "";
    String _desc = "";
    String _path = "";
    private String _url;

    @OnClick(R.id.share_content_wrap)
    void onShareContentWrap() {
        _shareContentVrap.setVisibility(View.GONE);
    }


    @OnClick(R.id.share_to_circle)
    void shareToCircleClicked() {
        // WXSceneTimeline posts to Moments, while the friend button below uses WXSceneSession for
        // a chat.
        shareTo(SendMessageToWX.Req.WXSceneTimeline, _title, _desc, _path);
        _shareContentVrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_friend)
    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession, _title, _desc, _path);
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * The shared link is always _url from the arguments; the url parameter (the page-supplied
     * _path) only supplies the thumbnail image. For example, if the page gave an empty title, the
     * message title falls back to the web view's current title.
     */
    void shareTo(int scene, String title, String desc, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = _url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        StringBuilder titleSb = new StringBuilder();
        if (TextUtils.isEmpty(title)) {
            titleSb.append(_customWebView._title);
        } else {
            titleSb.append(title);
        }

        msg.title = titleSb.toString();
        msg.description = desc;
        // A bundled icon is set first so the message already has a thumbnail; both Glide callbacks
        // replace it before sending.
        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        // The request is sent only from a Glide callback, so sharing completes asynchronously. The
        // image is scaled and center-cropped to 180×180 whether or not the load succeeds.
        Glide.with(getContext())
                .load(url)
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
                        // On a failed image load, the bundled icon is used, so the share still
                        // goes out.
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                        msg.setThumbImage(bmp);
                        _api.sendReq(req);
                    }
                });
    }

    MessageWebFetcher mFetcher;

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A missing wrapper or a null payload are both treated as a failed load.
        if (null == data || null == data.data) {
            loadFail();
            return;
        }
        loadingOk();
        // The token is wrapped as JSON, so a value of abc becomes {"token": "abc"}. It is set
        // before loadUrl so it is in place when the page starts loading.
        _customWebView.inJavaScriptLocalObj.setData("{\"token\": \"" + data.data + "\"}");
        // Reads the same argument that onCreate stored in _url.
        _customWebView.loadUrl(Utils.getArgumentString(this, ARG_JSON, ""));
    }


    /* 上传图片 */
    public static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Each selected path becomes a file Uri in the same order; two paths give a
                // two-element array.
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                Uri[] results = new Uri[photos.size()];
                for (int i = 0; i < photos.size(); i++) {
                    File file = new File(photos.get(i));
                    results[i] = Uri.fromFile(file);
                }
                _customWebView.setCallBackUris(results);
            } else {
                // Any result other than RESULT_OK passes null to the web view.
                _customWebView.setCallBackUris(null);
            }
        }
    }
}
