/*
 * Shows a satisfaction-survey web page and lets that page pass share content on to WeChat. Once
 * the view is created, a session that is not personal asks the CustomerAccountFetcher for a survey
 * token. onData then puts that token and session details into JSON, hands the JSON to the web
 * view's local script object and loads the survey URL. When the page calls shareTo, the share
 * fields are stored and the share panel is shown; its buttons send a WeChat webpage request.
 * Image-choose requests from the page open a photo picker, and the picked files go back through
 * setCallBackUris.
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

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dlg.DownLoadDialogFragment;
import cn.zenrorel.eky.widget.CustomWebView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.CustomerAccountFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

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

import org.json.JSONObject;

@Route(path = "/profile/NpsViewFragment")
public class NpsViewFragment extends FragmentX implements OnBackPressListener , Fetcher.View<DataWrapper> {
    public NpsViewFragment() {
        // Required empty public constructor
    }

    /**
     * Request code for the photo picker; onActivityResult only acts on results carrying this code.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Key under which buildViewIntent stores the page URL; onCreate reads it into _url, which
     * shareTo sends as the shared link.
     */
    public static final String ARG_JSON = "json";
    public static final String ARG_SHARE = "share";


    private String _url;
    TextView _centerView;
    /**
     * Created in onCreate; it delivers the token result to onData only while this fragment is
     * attached as its view.
     */
    CustomerAccountFetcher mFetcher;

    @Bind(R.id.custom_webview)
    CustomWebView _customWebView;

    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;


    /**
     * Shortcut that always passes showShare as true.
     */
    public static Intent buildViewIntent(Context context, String url) {

        return buildViewIntent(context, url, true);
    }

    public static Intent buildViewIntent(Context context, String url, boolean showShare) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_JSON, url);
        arguments.putBoolean(ARG_SHARE, showShare);
        return ContainerActivity.buildIntent(context, NpsViewFragment.class, arguments, R.string.note_detail);
    }


    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView leftBtn = new ImageView(getContext());
        leftBtn.setImageResource(R.drawable.ic_back_blue);
        return leftBtn;
    }

    /**
     * Back goes through the web history first; the activity finishes only when the web view has
     * nothing to go back to.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        if (!this.onBackPressed(getActivity())){
            getActivity().finish();
        }
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("满意度调查");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);

        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    /**
     * Share data filled by the page's shareTo callback; loadFinish also overwrites _title with the
     * web view's page title.
     */
    String _title = "";
    String _desc = "";
    String _path = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when the argument is missing, and that string becomes the
        // shared link.
        _url = Utils.getArgumentString(this, ARG_JSON, "");
        //微信分享

        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        _api.registerApp("YOUR_WECHAT_APP_ID");

        // Needs a context, so it is created here rather than at field declaration.
        mFetcher = new CustomerAccountFetcher(getContext());




    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the fetcher's view while it is resumed; onPause detaches it by
        // passing null.
        mFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_view, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the listeners below, because _customWebView and _shareContentVrap are
        // assigned by the binder.
        ButterKnife.bind(this, view);
        visibleActionBar();
        _customWebView.setOnLoadListener(new CustomWebView.OnLoadListener() {

            @Override
            public void onMenuShareAppMessage(String title, String desc, String path, String imgUrl) {

            }

            @Override
            public String callBack(String msg) {

                return "";
            }

            @Override
            public void shareTo(String title, String desc, String path) {
                _title = title;
                _desc =  desc;
                _path = path;
                // The panel's visibility is changed on the UI thread, since the page's callback is
                // not assumed to run there.
                getActivity().runOnUiThread(() ->{
                    _shareContentVrap.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void loadFinish(boolean isBackAble) {
                // Keeps the share title in step with the loaded page, so the share buttons have a
                // title even when the page never called shareTo.
                _title = _customWebView._title;
            }

            @Override
            public void backToAppHome() {
            }
        });

        NpsViewFragment _this = this;
        _customWebView.setOnImageChooseListener(()->{
            // Both camera and storage permission checks must pass; otherwise the web view gets a
            // null answer so its pending chooser is finished.
            if (SystemUtils.requestCamera(_this.getActivity())  && SystemUtils.requestStore(_this.getActivity())) {
                PhotoPickerIntent intent = new PhotoPickerIntent(_this.getContext());
                // The picker allows at most six photos, with a camera option and no GIFs.
                intent.setPhotoCount(6);
                intent.setShowCamera(true);
                intent.setShowGif(false);
                _this.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
            } else {
                _customWebView.setCallBackUris((Uri[])null);
            }
        });


        _customWebView.setOnPdfClick((url)->{
            // PDF links from the page open a download dialog for that URL instead of being shown
            // in the web view.
            new DownLoadDialogFragment().show(getFragmentManager(), "tag", url);
        });

        // Only non-personal sessions fetch a token, and only onData loads the page, so for a
        // personal session this code never loads the survey.
        if (!Session.getInstance(getContext()).isPersonal()) {
            //请求满意度调查的token
            mFetcher.getNpsToken();
            loading();
        }


    }

    /**
     * Returns true when it used the back press to go back in the web history, telling the caller
     * not to close the screen.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        if (_customWebView.canGoBack()) {
            _customWebView.goBack();
            return true;
        }
        return false;
    }

    private IWXAPI _api;


    @OnClick(R.id.share_content_wrap)
    void onShareContentWrap() {
        // Tapping the panel's wrapper dismisses it without sharing.
        _shareContentVrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_circle)
    void shareToCircleClicked() {
        // Timeline scene posts to the user's WeChat moments; the friend button below uses the chat
        // Session scene.
        shareTo(SendMessageToWX.Req.WXSceneTimeline, _title, _desc, _path);
        _shareContentVrap.setVisibility(View.GONE);

    }

    @OnClick(R.id.share_to_friend)
    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession, _title, _desc, _path);
        _shareContentVrap.setVisibility(View.GONE);


    }

    /**
     * The shared link is always _url; the url argument is only used as the address of the
     * thumbnail image. A blank title falls back to the web view's page title. The request is sent
     * only from the Glide callback, once the thumbnail has loaded or failed.
     */
    void shareTo(int sceneType, String title, String description, String url) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = _url;
        final WXMediaMessage message = new WXMediaMessage(webpageObject);
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(title)) {
            builder.append(_customWebView._title);
        } else {
            builder.append(title);
        }
        message.title = builder.toString();
        message.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
        // The default icon is set first, so the message already has a thumbnail before Glide is
        // called.
        message.setThumbImage(thumb);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a distinct transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = sceneType;
        // The thumbnail is loaded at 180 by 180 pixels, center-cropped. On either outcome the
        // progress dialog is dismissed and the same request is sent once.
        Glide.with(getContext()).load(url).asBitmap().override(180, 180).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                dismissProgressDialog();
                message.setThumbImage(resource);
                _api.sendReq(req);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                dismissProgressDialog();
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                message.setThumbImage(thumb);
                _api.sendReq(req);
            }
        });
    }

    /**
     * A null wrapper or null payload counts as a failed load. Otherwise the payload is cast to
     * ResponseData, and its data must be a String token.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (data != null && data.data != null) {
            loadingOk();
            ResponseData token = (ResponseData) data.data;
            NavigationUtil.getUserData(getViewContext());
            // The user data has to be set before loadUrl, so the page can read it from the local
            // script object when it loads.
            _customWebView.inJavaScriptLocalObj.setData(getUserData(getViewContext(), (String) token.getData()));
            _customWebView.loadUrl(ConstantUrls.getNPSPageUrl(getContext()));
        } else {
            loadFail();
        }
    }


    /**
     * Collects tenant, user, office, gateway, version, binding and role fields into a JSON string
     * for the survey page. Any exception while reading the session, for example a null user, SaaS
     * user, provider or office, is caught, and the method then returns an empty string rather than
     * partial JSON.
     */
    public String getUserData(Context context, String token) {
        JSONObject jsonObject = new JSONObject();
        Session session = Session.getInstance(context);
        try {
            User user = session.getCore().getUser();
            SassUser sassUser = session.getSassUser();
            int isPersonal = 0;
            // Flags are sent as 1 or 0 rather than booleans, for example 1 for a personal user.
            if (user.isPersonal()) {
                isPersonal = 1;
            }
            int isAuth = 0;
            if (ValidateUtil.isCertification(context)) {
                isAuth = 1;
            }
            jsonObject.put("tenantid", session.getSassUser().getTenantId());
            jsonObject.put("userid", session.getSassUser().getId());
            if (session.getSassUser().getProvider() != null) {
                jsonObject.put("job", session.getSassUser().getProvider().getJob());
            }
            // The gateway address depends on the test-mode setting.
            if (Settings.getInstance(context).getTestMode()) {
                jsonObject.put("gateWay", "http://gw.staging.example:8005");
            } else {
                jsonObject.put("gateWay", "https://api-gateway.example");
            }

            jsonObject.put("saasToken", session.getSassToken());

            jsonObject.put("core_userid", user.getId());
            jsonObject.put("userName", session.getSassUser().getProvider().getName());
            jsonObject.put("officeid", session.getCurrentOffice().getId());
            jsonObject.put("personal", isPersonal);
            jsonObject.put("authenciated", isAuth);
            jsonObject.put("token", token);
            jsonObject.put("appVersion", session.getVersionName());
            jsonObject.put("clinicName", session.getCurrentOffice().getName());
            jsonObject.put("env","kq");
            jsonObject.put("os","andriod");

            // When more than one mobile binding exists, the last one in the list overwrites the
            // earlier ones.
            if (user != null && user.getBindings() != null) {
                for (Binding binding : user.getBindings()) {
                    if ("mobile".equals(binding.getSource())) {
                        jsonObject.put("mobile", binding.getExternalId());
                    }
                }
            }
            if (!ListUtils.isEmpty(sassUser.getRoles())) {
                String roles = "";

                for (Role role : sassUser.getRoles()) {
                    // Every role name is followed by a comma, so roles A and B give "A,B,"; an
                    // empty role list leaves the key out.
                    roles += role.getName() + ",";
                }
                jsonObject.put("roles", roles);
            }

            if(user.getBindings() != null && !user.getBindings().isEmpty()) {
                for (Binding binding : user.getBindings()) {
                    // Only bindings whose source is accountCenter set customerid; with several,
                    // the last one wins.
                    if (TextUtils.equals(binding.getSource(), "accountCenter")) {
                        jsonObject.put("customerid", binding.getExternalId());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful pick turns each returned path into a file Uri, so two paths give a
        // two-element array. A cancelled or failed pick sends null so the web view's chooser is
        // still answered.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                Uri[] results = new Uri[selectedPhotos.size()];
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    results[i] = Uri.fromFile(new File(selectedPhotos.get(i)));
                }
                _customWebView.setCallBackUris(results);
            } else {
                _customWebView.setCallBackUris((Uri[])null);
            }
        }
    }
}
