/*
 * Hosts a custom web view that loads a URL from the fragment arguments, and lets the page call
 * back into the app through LoadListener for titles, share data, navigation, clipboard, photo
 * picking and posting. Share data sent by the page is kept in mShareDetail and drives two overlay
 * share panels. Their buttons send a WeChat webpage message through the IWXAPI created in
 * onCreate. onCreate reads the arguments and registers the API. onViewCreated then binds the
 * views, sets up the web view and only then loads the URL, and onActivityResult returns picked
 * photos to the web view. Back presses first step back through the web view's history.
 */
package cn.zenrorel.eky.fragment.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import cn.zenrorel.community.ShareWbActivity;
import cn.zenrorel.community.fragment.notes.ReleaseNoteV3Fragment;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CustomWebViewL;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.CommunityPostEventBuilder;
import cn.zenrorel.service.util.NavigationUtil;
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

@Route(path = "/profile/WebViewFragmentL")
public class WebViewLFragment extends FragmentX implements OnBackPressListener {

    /**
     * Despite the name, this argument carries the URL to load; onCreate reads it into _url.
     */
    public static final String ARG_JSON = "json";
    /**
     * Selects whether the action bar is shown. buildViewIntent defaults it to true, but onCreate
     * reads a missing argument as false.
     */
    public static final String ARG_SHOWNAG = "showNag";

    /**
     * Request code for the photo picker started by the image-choose listener, and the only code
     * onActivityResult handles.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;

    private static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";

    @Bind(R.id.custom_webview)
    CustomWebViewL _customWebViewL;

    String _title = "";

    TextView _centerView;
    /**
     * Starts GONE and is made visible only after the page sends share info through
     * webViewShareInfo, and onActionBarRightClick does nothing while it is hidden.
     */
    ImageView mRightView;

    private String _url;

    private boolean _showNag = false;

    @Bind(R.id.ll_share_wrap)
    View _llShareWrap;

    @Bind(R.id.ll_share_wrap2)
    View _llShareWrap2;

    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;


    public static Intent buildViewIntent(Context context, String json){
        return buildViewIntent(context, json, true);
    }

    /**
     * The arguments travel inside a ContainerActivity intent, which hosts this fragment class.
     */
    public static Intent buildViewIntent(Context context,String json, boolean showNag){
        Bundle args = new Bundle();
        args.putString(ARG_JSON, json);
        args.putBoolean(ARG_SHOWNAG, showNag);
        return ContainerActivity.buildIntent(context, WebViewLFragment.class, args,"");
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_blue);
        return img;
    }

    /**
     * Acts like a back press: it steps back in the web history and finishes the activity only when
     * there is no page to go back to.
     */
    @Override
    public void onActionBarLeftClick() {
        if (!onBackPressed(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    protected View addActionBarRightView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_more);
        mRightView=img;
        mRightView.setVisibility(View.GONE);
        return img;
    }

    /**
     * Opens the first share panel, with the first button row shown and the second hidden, the
     * reverse of what zoomShare shows.
     */
    @Override
    public void onActionBarRightClick() {
        if (mRightView.getVisibility()==View.VISIBLE){
            _shareContentVrap.setVisibility(View.VISIBLE);
            _llShareWrap.setVisibility(View.VISIBLE);
            _llShareWrap2.setVisibility(View.GONE);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        // The fixed initial text is also set as the activity title, but loadFinish and
        // onReceivedTitle later replace only this TextView's text.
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
        _showNag = Utils.getArgumentBoolean(this, ARG_SHOWNAG, false);

        // Created and registered once here, so every later shareTo call sends through the same
        // registered instance.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), WEIXIN_APP_ID, false);
        _api.registerApp(WEIXIN_APP_ID);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_web_viewl, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the _customWebViewL calls below, which would otherwise hit a
        // null field.
        ButterKnife.bind(this, view);

        if (_showNag) {
            visibleActionBar();
        } else {
            invisibleActionBar();
        }


        // The user data is handed to the page's JavaScript object before loadUrl, so it is already
        // set when the page starts.
        _customWebViewL.inJavaScriptLocalObj.setData(NavigationUtil.getUserData(getContext()));

        _customWebViewL.setOnLoadListener(new LoadListener(this));

        // The URL is loaded only after the listener is attached, so loadFinish and the other page
        // callbacks reach this fragment.
        _customWebViewL.loadUrl(_url);

        // Let the web page pick photos, once camera and storage permissions are granted
        WebViewLFragment mWebViewLFragment = WebViewLFragment.this;
        // If either permission request does not succeed, null is handed to the web view's callback
        // instead of starting the picker.
        _customWebViewL.setOnImageChooseListener(()->{
            if (!SystemUtils.requestCamera(mWebViewLFragment.getActivity()) || !SystemUtils.requestStore(mWebViewLFragment.getActivity())){
                _customWebViewL.setCallBackUris(null);
                return ;
            }
            PhotoPickerIntent intent = new PhotoPickerIntent(mWebViewLFragment.getContext());
            // Allows up to six photos, offers a camera tile and hides GIFs.
            intent.setPhotoCount(6);
            intent.setShowCamera(true);
            intent.setShowGif(false);
            mWebViewLFragment.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
        });

        // Cached for the analytics events logged by the share and poster handlers.
        _userId = Session.getInstance(getContext()).getCore().getUser().getId();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK each picked path becomes a file Uri in the same order, so two paths give a
        // two-element array. Any other result hands null, which means the web view gets a callback
        // in both cases.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (resultCode == Activity.RESULT_OK){
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                Uri[] fileUris = new Uri[photos.size()];
                for (int i = 0;i<photos.size();i++){
                    File file = new File(photos.get(i));
                    fileUris[i] =  Uri.fromFile(file);
                }
                _customWebViewL.setCallBackUris(fileUris);
            }else{
                _customWebViewL.setCallBackUris(null);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only pages whose current URL contains "apply-statue" are reloaded on return, so that
        // status page refreshes while other pages keep their state.
        String url = _customWebViewL.getWebView().getUrl();
        if (url != null && url.contains("apply-statue")) {
            _customWebViewL.getWebView().reload();
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returning true consumes the press, and false lets the caller close the screen.
        if (_customWebViewL.canGoBack()) {
            _customWebViewL.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Filled by webViewShareInfo or zoomShare from the page, and read by every share and poster
     * action.
     */
    PostV2.ShareDetail mShareDetail;

    @OnClick(R.id.share_content_wrap)
    void onShareContentWrap() {
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * The first-row buttons send to the timeline or to a chat session and then hide the panel.
     */
    @OnClick(R.id.share_to_circle)
    void shareToCircleClicked() {
        shareTo(SendMessageToWX.Req.WXSceneTimeline);
        _shareContentVrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_friend)
    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession);
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * The second-row buttons also log a share event with the share resource and a channel label
     * before hiding the panel.
     */
    @OnClick(R.id.share_to_circle2)
    void shareToCircleClicked2() {
        shareTo(SendMessageToWX.Req.WXSceneTimeline);

        CommunityPostEventBuilder.Freegiftshare(_userId,mShareDetail.getResource(),"朋友圈");

        _shareContentVrap.setVisibility(View.GONE);

    }

    @OnClick(R.id.share_to_friend2)
    void shareToFirendClicked2() {
        shareTo(SendMessageToWX.Req.WXSceneSession);

        CommunityPostEventBuilder.Freegiftshare(_userId,mShareDetail.getResource(),"微信");

        _shareContentVrap.setVisibility(View.GONE);

    }

    /**
     * Opens the poster screen for the current share data with request code 1000, a code
     * onActivityResult here does not handle.
     */
    @OnClick(R.id.tv_poster)
    void tvPosterClick() {
        CommunityPostEventBuilder.Freegiftshare(_userId,mShareDetail.getResource(),"生成海报");

        FragmentHelpCommunity.startShareWebPosterFragment(this, "", mShareDetail, 1000);
    }

    @OnClick(R.id.share_content_wrap_v2)
    void shareViewClick() {
        dismissShareView();
    }

    /**
     * Uses the _postId stored by zoomShareMini, so this button reflects the post the page last
     * asked to share.
     */
    @OnClick(R.id.tv_poster_v2)
    void tvPosterV2Click() {

        Intent intent = new Intent(getActivity(), ShareWbActivity.class);
        intent.putExtra("id", _postId);
        intent.putExtra("use_new", true);
        startActivity(intent);
    }

    @OnClick(R.id.share_to_friend_v2)
    void shareToFriendV2Click() {
        shareTo(SendMessageToWX.Req.WXSceneSession);
        dismissShareView();
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        dismissShareView();
    }

    //分享
    private IWXAPI _api;

    /**
     * Builds a webpage message from mShareDetail's link, title and content, with the bundled icon
     * as its thumbnail. With no share image it sends right away. Otherwise Glide loads the image
     * as a 180x180 center-cropped bitmap and sends once it is ready, falling back to the bundled
     * icon on failure, so exactly one request is sent in either outcome.
     */
    void shareTo(int scene) {

        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareDetail.getShare_link();
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareDetail.getShare_title();
        msg.description = mShareDetail.getShare_content();
        Bitmap ic_logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
        msg.setThumbImage(ic_logo);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        if (TextUtils.isEmpty(mShareDetail.getShare_image())) {
            this._api.sendReq(req);
        } else {
            Glide.with(getContext()).load(mShareDetail.getShare_image()).asBitmap().override(180, 180)
                    .centerCrop().into(new SimpleTarget<Bitmap>() {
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
                    Bitmap ic_logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                    msg.setThumbImage(ic_logo);
                    _api.sendReq(req);
                }
            });
        }

    }


    @Bind(R.id.share_content_wrap_v2)
    View _shareContentWrap;

    /**
     * Posts to the UI thread, so the visibility change happens on the main thread whichever thread
     * the web view's zoomShareMini callback arrives on. The null check covers a call made after
     * the view fields are cleared.
     */
    final void toggleShareView() {
        getActivity().runOnUiThread(() -> {
            if (_shareContentWrap == null) return;

            if (_shareContentWrap.getVisibility() == View.GONE) {
                _shareContentWrap.setVisibility(View.VISIBLE);
            } else {
                _shareContentWrap.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Unlike toggleShareView, this changes visibility directly, so it suits the click handlers,
     * which already run on the UI thread.
     */
    private void dismissShareView() {
        if (_shareContentWrap == null) return;

        _shareContentWrap.setVisibility(View.GONE);
    }

    private long _userId;

    long _postId;

    /**
     * A static nested class with an explicit fragment reference, through which every page callback
     * reaches the fragment's fields.
     */
    static class LoadListener implements CustomWebViewL.OnLoadListener {
        final WebViewLFragment fragment;

        LoadListener(WebViewLFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void loadFinish(boolean success) {
            // The title is copied from the web view's own field once loading ends, success or not.
            fragment._title = fragment._customWebViewL._title;
            fragment._centerView.setText(fragment._title);
        }

        @Override
        public void backToAppHome() {
            fragment.getActivity().finish();
        }

        @Override
        public void webViewShareInfo(PostV2.ShareDetail shareDetail) {
            fragment.mShareDetail = shareDetail;
            // Share data is stored at once, but the more button is revealed on the UI thread.
            fragment.getActivity().runOnUiThread(() -> fragment.mRightView.setVisibility(View.VISIBLE));
        }

        @Override
        public void openAppWebView(String url) {

            // Only an exact removeLast=true query, as in "...?removeLast=true", finishes the
            // current activity before NavigationUtil opens the URL. Any other value or a missing
            // parameter keeps this screen.
            boolean isRemoveLast = "true".equals(Uri.parse(url).getQueryParameter("removeLast"));
            if (isRemoveLast) {
                fragment.getActivity().finish();
            }
            NavigationUtil.handle(fragment.getContext(), url);
        }

        @Override
        public void copyAndToWechat(String wxInfno) {
            // Copies the text under a fixed label, confirms with a toast, then hands off to
            // WeChat.
            ClipboardManager cmb = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", wxInfno));
            ToastUtil.setToast(fragment.getActivity(), "已复制");
            Tools.jumpToWeiXin(fragment.getActivity());
        }

        @Override
        public void zoomShare(String shareBean) {

            // The JSON is parsed into share data before the second share row is shown, so the
            // buttons there read the new data.
            fragment.mShareDetail = (PostV2.ShareDetail) RestHelper.getInstanceByJSON(shareBean, PostV2.ShareDetail.class);

            fragment.getActivity().runOnUiThread(() -> {
                fragment._shareContentVrap.setVisibility(View.VISIBLE);
                fragment._llShareWrap2.setVisibility(View.VISIBLE);
                fragment._llShareWrap.setVisibility(View.GONE);
            });
        }

        @Override
        public void publishZoomPost(String shareBean) {

            // Opens the note composer with the page's share JSON passed through unchanged.
            Intent intent = ReleaseNoteV3Fragment.buildPickIntent(fragment.getContext(), "", 1, "all", shareBean);

            fragment.startActivity(intent);

        }

        @Override
        public void openPostDetail(long postId) {
            // Only the id is set, so the detail screen works from the id alone.
            PostV2 noteBean = new PostV2<>();
            noteBean.setId(postId);
            FragmentHelpCommunity.startNoteDetailNativeFragment(noteBean);
        }

        @Override
        public void zoomShareMini(long postId) {
            // The id is stored before toggling, so tvPosterV2Click sees the post the page just
            // named.
            fragment._postId=postId;
            fragment.toggleShareView();
        }

        @Override
        public void refreshData() {

        }

        @Override
        public void onReceivedTitle(String title) {
            // A title the page reports replaces the action bar text directly, without updating
            // _title.
            fragment._centerView.setText(title);
        }
    }
}
