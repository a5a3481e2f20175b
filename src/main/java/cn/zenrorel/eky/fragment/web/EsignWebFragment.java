/*
 * Shows a web page in a ContainerActivity, with the URL taken from the "json" argument. Before
 * loading, it injects user data into the web view's local JS object. Afterwards the title bar
 * follows the page title. The right action-bar button opens a share overlay unless the share
 * argument is false. The page can supply title, description, thumbnail path and share URL through
 * its listener, and tapping a share target sends a WX webpage request built from those values.
 */
package cn.zenrorel.eky.fragment.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import cn.zenrorel.eky.fragment.dlg.DownLoadDialogFragment;
import cn.zenrorel.eky.widget.CustomWebView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class EsignWebFragment extends FragmentX implements OnBackPressListener{
    public static final String ARG_JSON = "json";
    /**
     * Read into _h5JSON in onCreate.
     */
    public static final String ARG_H5_JSON="h5JSON";
    public static final String ARG_SHARE= "share";
    private String _url;
    TextView _centerView;

    @Bind(R.id.custom_webview)
    CustomWebView _customWebView;
    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;

    /**
     * The single-argument overload enables sharing.
     */
    public static Intent buildViewIntent(Context context, String json) {

        return buildViewIntent(context , json, true);
    }

    public static Intent buildViewIntent(Context context, String json, boolean share) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, json);
        bundle.putBoolean(ARG_SHARE, share );
        return ContainerActivity.buildIntent(context, EsignWebFragment.class, bundle, R.string.note_detail);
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
        // Back first walks the web history; the activity finishes only when there is none.
        if (onBackPressed(getActivity())) return;
        getActivity().finish();

    }



    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_more);
        return imageView;
    }

    @Override
    public void onActionBarRightClick() {
        Bundle args = getArguments();
        // Missing arguments or a missing key count as sharing allowed; only an explicit false
        // keeps the overlay hidden.
        if (args != null && !args.getBoolean(ARG_SHARE, true)) return;
        _shareContentVrap.setVisibility(View.VISIBLE);
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("详情");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));


        return _centerView;
    }

    private IWXAPI _api;
    /**
     * Empty when the argument is absent.
     */
    private String _h5JSON = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _url = Utils.getArgumentString(this, ARG_JSON, "");
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WX_APP_ID", false);
        _api.registerApp("YOUR_WX_APP_ID");
        _h5JSON=Utils.getArgumentString(this, ARG_H5_JSON, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, null);

    }

    String _title = "";
    String _desc = "";
    String _path = "";
    /**
     * Set to _url in onViewCreated and replaced when the page sends a menu share message.
     */
    String _shareUrl="";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        // Set before the listener and loadUrl, so the data is in place when the page first loads.
        _customWebView.inJavaScriptLocalObj.setData(NavigationUtil.getUserData(getContext()));
        _customWebView.setOnLoadListener(new CustomWebView.OnLoadListener() {
            @Override
            public void loadFinish(boolean success) {
                _title = _customWebView._title;
                // The title bar shows the page's title after each load, whether or not the load
                // succeeded.
                _centerView.setText(_title);


            }

            @Override
            public void shareTo(String title, String desc, String path) {
                _title = title;
                _desc = desc;
                _path = path;
                // Views must be changed on the UI thread, so the overlay change is posted there.
                getActivity().runOnUiThread(() -> _shareContentVrap.setVisibility(View.VISIBLE));
            }

            @Override
            public void onMenuShareAppMessage(String title, String desc, String path, String shareUrl) {
                _title = title;
                _desc = desc;
                _path = path;
                _shareUrl=shareUrl;
            }

            @Override
            public String callBack(String json) {

                // No JSON calls are handled here; every call gets null.
                return null;
            }

            @Override
            public void backToAppHome() {
                getActivity().finish();
            }


        });

        _customWebView.setOnPdfClick( url -> {
            new DownLoadDialogFragment().show(getFragmentManager() , "tag" , url);
        });

        // The default share link is the URL being loaded.
        _shareUrl=_url;
        _customWebView.loadUrl( _url);

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        if (_customWebView.canGoBack() ) {
            _customWebView.goBack();
            return true;
        }
        return false;
    }


    @OnClick(R.id.share_content_wrap)
    void onShareContentWrap() {
        _shareContentVrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_circle)
    void shareToCircleClicked() {
        shareTo(SendMessageToWX.Req.WXSceneTimeline, _title, _desc, _path , _shareUrl);
        _shareContentVrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_friend)
    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession, _title, _desc, _path , _shareUrl);
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * Unlike the title, the link is the shareUrl argument, so a URL from the page's menu message
     * wins over the loaded URL.
     */
    void shareTo(int type, String title, String description, String path , String shareUrl) {
        WXWebpageObject webObject = new WXWebpageObject();
        webObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webObject);
        StringBuilder builder = new StringBuilder();

        // An empty title falls back to the web view's current title.
        if (TextUtils.isEmpty(title)) {
            builder.append(_customWebView._title);
        } else {
            builder.append(title);
        }

        msg.title = builder.toString();

        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;


        // With no thumbnail path the request goes out at once with the bundled icon. Otherwise
        // Glide loads a 180x180 centre-cropped image, and the request is sent from either the
        // ready or the failed callback.
        if (TextUtils.isEmpty(path)){
            _api.sendReq(req);
        }else{
            Glide.with(getContext()).load(path).asBitmap().override(180,180).centerCrop().into(new SimpleTarget<Bitmap>() {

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
                    Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                    msg.setThumbImage(temp);
                    _api.sendReq(req);
                }
            });
        }

    }


}
