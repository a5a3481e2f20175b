/*
 * Shows a page in a CustomWebView inside a container activity and lets the page share that page's
 * URL to WeChat. onCreate reads the URL, registers the WeChat API and creates a
 * CustomerAccountFetcher, which is given this fragment as its view only between onResume and
 * onPause. After the view is created, personal sessions load the URL at once. Other sessions first
 * request a token and load the URL in onData, after handing the token to the page's JavaScript
 * object. The page's shareTo callback stores a title, description and path and shows a share
 * panel, whose buttons send to the timeline or to a chat.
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

import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dlg.DownLoadDialogFragment;
import cn.zenrorel.eky.widget.CustomWebView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.CustomerAccountFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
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

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

@Route(path = "/profile/PlatformViewFragment")
public class PlatformViewFragment extends FragmentX implements OnBackPressListener, Fetcher.View<DataWrapper> {


    /**
     * Despite its key name, this argument carries the page URL; onCreate and onData both read it.
     */
    public static final String ARG_JSON = "json";
    public static final String ARG_SHARE = "share";

    /**
     * Sharing defaults to enabled.
     */
    public static Intent buildViewIntent(Context context, String url) {
        return buildViewIntent(context, url, true);
    }

    public static Intent buildViewIntent(Context context, String url, boolean share) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, url);
        bundle.putBoolean(ARG_SHARE, share);
        return ContainerActivity.buildIntent(context,
                PlatformViewFragment.class, bundle, R.string.note_detail);
    }

    @Bind(R.id.custom_webview)
    CustomWebView _customWebView;
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    /**
     * The back arrow first steps back through the web history. It finishes the activity only when
     * onBackPressed reports there is no earlier page.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        if (!onBackPressed(getActivity())) {
            getActivity().finish();
        }
    }

    TextView _centerView;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        // The same text also becomes the activity's title.
        _centerView = new TextView(getContext());
        _centerView.setText("增值服务");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16f);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    private String _url;
    private IWXAPI _api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument yields an empty URL.
        _url = Utils.getArgumentString(this, ARG_JSON, "");
        // The API object is built from the application context, not from the activity.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID",
                false);
        _api.registerApp("YOUR_WECHAT_APP_ID");
        // The fetcher exists from onCreate, so onResume can always attach to it.
        mFetcher = new CustomerAccountFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching in onResume and passing null in onPause ties data delivery to the resumed
        // state.
        mFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The layout is inflated without a parent.
        return inflater.inflate(R.layout.fragment_web_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before the listeners below, because they use _customWebView and
        // _shareContentVrap.
        ButterKnife.bind(this, view);
        visibleActionBar();
        _customWebView.setOnLoadListener(new CustomWebView.OnLoadListener() {
            @Override
            public void loadFinish(boolean success) {
                // The success flag is ignored; the page title is copied so shareTo can use it as a
                // fallback title.
                _title = _customWebView._title;
            }
            @Override
            public String callBack(String filePath) {
                return "";
            }
            @Override
            public void onMenuShareAppMessage(String title, String desc, String path, String imgUrl) {
            }

            @Override
            public void backToAppHome() {
            }

            @Override
            public void shareTo(String title, String desc, String path) {
                // The stored values are read later by the share buttons.
                _title = title;
                _desc = desc;
                _path = path;
                // Posting through runOnUiThread makes the visibility change run on the main
                // thread, whatever thread calls this callback.
                getActivity().runOnUiThread(()->{
                    _shareContentVrap.setVisibility(View.VISIBLE);
                });
            }
        });
        _customWebView.setOnImageChooseListener(()->{
            // Both camera and storage permissions must be granted; otherwise the web view receives
            // null instead of picked files.
            if (SystemUtils.requestCamera(getActivity()) && SystemUtils.requestStore(getActivity())) {
                PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
                // Up to six photos can be picked, with a camera entry and no GIFs.
                intent.setPhotoCount(6);
                intent.setShowCamera(true);
                intent.setShowGif(false);
                startActivityForResult(intent, FILECHOOSER_RESULTCODE);
            } else {
                _customWebView.setCallBackUris(null);
            }
        });

        // PDF links reported by the web view open a download dialog for that URL.
        _customWebView.setOnPdfClick(url->{
            DownLoadDialogFragment fm = new DownLoadDialogFragment();
            fm.show(getFragmentManager(), "tag", url );
        });

        // Non-personal sessions load the URL in onData once the token arrives. Personal sessions
        // load it here directly.
        if(!Session.getInstance(getContext()).isPersonal()){
            mFetcher.getToken();
            // The loading state lasts until onData calls either loadingOk or loadFail.
            loading();
        } else {
            _customWebView.loadUrl(_url);
        }
    }
    @Override
    public boolean onBackPressed(Activity activity) {
        // Returning true tells the caller that the press was consumed by going back in the web
        // history.
        if (_customWebView.canGoBack()) {
            _customWebView.goBack();
            return true;
        } else {
            return false;
        }
    }



    @OnClick(R.id.share_content_wrap)
    void onShareContentWrap() {
        // Tapping the panel's wrapper hides it without sharing.
        _shareContentVrap.setVisibility(View.GONE);
    }


    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;
    /**
     * These start empty, so sharing before the page calls shareTo falls back to the web view title
     * and an empty description.
     */
    String _title= "";
    String _desc = "";
    String _path = "";

    @OnClick(R.id.share_to_circle)
    void shareToCircleClicked() {
        // _path fills the imgUrl parameter, so the thumbnail is loaded from it.
        shareTo(SendMessageToWX.Req.WXSceneTimeline, _title, _desc, _path);
        _shareContentVrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_friend)
    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession, _title, _desc, _path);
        _shareContentVrap.setVisibility(View.GONE);
    }
    /**
     * The message always links to _url. If title is empty, the web view's title is used. The
     * bundled icon is set as the thumbnail first. The request is sent only from a Glide callback:
     * on success the fetched image, scaled and center-cropped to 180 by 180, replaces the icon; on
     * failure the icon is used. Sharing is therefore asynchronous.
     */
    void shareTo(int Scene, String title, String subTitle, String imgUrl) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = _url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        StringBuilder titleBuilder = new StringBuilder();
        if (TextUtils.isEmpty(title)) {
            titleBuilder.append(_customWebView._title);
        } else {
            titleBuilder.append(title);
        }
        msg.title = titleBuilder.toString();
        msg.description = subTitle;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_share_icon);
        msg.setThumbImage(thumb);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = Scene;

        Glide.with(getContext()).load(imgUrl).asBitmap().override(180, 180).centerCrop()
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
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_share_icon);
                        msg.setThumbImage(thumb);
                        _api.sendReq(req);
                    }
                });
    }

    /**
     * The same request code is used to start the photo picker and to match its result in
     * onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // A null wrapper or null payload ends in loadFail, and the page is never loaded.
        if (dataWrapper != null && dataWrapper.data != null) {
            loadingOk();
            ResponseData data = (ResponseData) dataWrapper.data;
            // The token is wrapped as a JSON object before loading, so the page can read it once
            // it loads; token abc becomes {"token": "abc"}.
            _customWebView.inJavaScriptLocalObj.setData("{\"token\": \""+ (String)data.getData() + "\"}");
            _customWebView.loadUrl(Utils.getArgumentString(this, ARG_JSON, ""));
        } else {
            loadFail();
        }

    }

    CustomerAccountFetcher mFetcher;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are passed to super only.
        if( requestCode == FILECHOOSER_RESULTCODE ) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                Uri[] uris = new Uri[photos.size()];
                // Each picked path becomes a file URI; picking two photos yields an array of two
                // URIs, in the order the picker returns them.
                for (int i = 0; i < photos.size(); i++) {
                    uris[i] = Uri.fromFile(new File(photos.get(i)));
                }
                _customWebView.setCallBackUris(uris);
            } else {
                // A cancelled or failed pick sends null to the web view, the same as a denied
                // permission.
                _customWebView.setCallBackUris(null);
            }
        }
    }
}
