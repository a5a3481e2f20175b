/*
 * Shows a web page in a container screen and connects it to the app. The URL comes from the "json"
 * argument. On create the fragment registers the WX API, resets a session counter to zero and
 * posts an event. The fetcher is attached only between onResume and onPause, and its data injects
 * a token and reloads the page. The web view's load listener drives the rest: the page title,
 * share data that opens a share overlay, and JSON calls for auth, closing or downloading. Tapping
 * a share target builds a WX webpage message for the original URL and sends it once a thumbnail
 * has loaded or failed. The page's image chooser starts a photo picker, whose result comes back
 * through onActivityResult as file URIs.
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

import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.DiagnoseOnlineEvent;
import cn.zenrorel.eky.fragment.dlg.DownLoadDialogFragment;
import cn.zenrorel.eky.widget.CustomWebView;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.CustomerAccountFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.SaveImageRunnable;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/profile/DiagnoseOnlineFragment")
public class DiagnoseOnlineFragment extends FragmentX implements OnBackPressListener, Fetcher.View<DataWrapper> {

    /**
     * The value stored under this key is used as the page URL, both for loading and as the shared
     * link.
     */
    public static final String ARG_JSON = "json";
    /**
     * buildViewIntent writes this flag; the single-argument overload always sets it to true.
     */
    public static final String ARG_SHARE = "share";
    private String _url;
    TextView _centerView;
    @Bind(R.id.custom_webview)
    CustomWebView _customWebView;
    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;
    /**
     * Request code for the photo picker; onActivityResult handles only results carrying this code.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * _title, _desc and _path stay empty until the page calls shareTo; loadFinish also overwrites
     * _title with the web view's title.
     */
    String _title = "";
    String _desc = "";
    String _path = "";

    public static Intent buildViewIntent(Context context, String json) {

        return buildViewIntent(context, json, true);
    }

    /**
     * Packs the URL and share flag into a Bundle and asks ChatContainerActivity for an intent that
     * hosts this fragment under the note_detail title resource.
     */
    public static Intent buildViewIntent(Context context, String json, boolean share) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, json);
        bundle.putBoolean(ARG_SHARE, share);
        return ChatContainerActivity.buildIntent(context, DiagnoseOnlineFragment.class, bundle, R.string.note_detail);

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
        // onBackPressed steps back in the web history when it can and returns true; the activity
        // is finished only when there is no page to go back to.
        if (onBackPressed(getActivity())) return;
        getActivity().finish();

    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        // A fixed title string, also copied to the activity title on the next line.
        _centerView.setText("在线问诊");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));


        return _centerView;
    }

    /**
     * Created once in onCreate and reused by every shareTo call.
     */
    private IWXAPI _api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept separately so shareTo can share the URL originally passed in, not whatever page the
        // user has navigated to.
        _url = Utils.getArgumentString(this, ARG_JSON, "");
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WX_APP_ID", false);
        _api.registerApp("YOUR_WX_APP_ID");
        mFetcher = new CustomerAccountFetcher(getContext());
        // Resets the stored counter to 0, then posts a DiagnoseOnlineEvent so subscribers can
        // react to the reset.
        Session.getInstance(getViewContext()).setKeyDiagnoseOnlineNumber(0);
        EventBus.getDefault().post(new DiagnoseOnlineEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher gets this fragment as its view on resume and null on pause, so the pairing
        // follows the fragment's foreground lifetime.
        mFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the view is attached by the caller of initView.
        return inflater.inflate(R.layout.fragment_web_view, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before anything below, because every following step dereferences
        // _customWebView.
        ButterKnife.bind(this, view);
        _customWebView.setOnLoadListener(new CustomWebView.OnLoadListener() {
            @Override
            public void loadFinish(boolean success) {
                // The success flag is ignored; the web view's current title becomes the fallback
                // share title.
                _title = _customWebView._title;
            }

            @Override
            public void shareTo(String title, String desc, String path) {
                _title = title;
                _desc = desc;
                _path = path;
                // The visibility change is posted to the UI thread because this callback may
                // arrive on another thread, and views may only be changed on the UI thread.
                getActivity().runOnUiThread(() -> _shareContentVrap.setVisibility(View.VISIBLE));
            }

            @Override
            public String callBack(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String method = jsonObject.getString("method");
                    if (TextUtils.equals("getAuth", method)) {
                        JSONObject jsonData = new JSONObject();
                        try {
                            JSONObject jsonToken = new JSONObject();
                            jsonToken.put("token", Session.getInstance(getContext()).getSassToken());
                            jsonData.put("data", jsonToken);
                            if (jsonObject.has("uid")) {
                                jsonData.put("uid", jsonObject.getString("uid"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonData.toString();
                    } else if (TextUtils.equals("navigateBack", method)) {
                        getActivity().finish();
                    } else if (TextUtils.equals("download", method) && jsonObject.has("data")) {
                        String data = jsonObject.getString("data");
                        JSONObject object = new JSONObject(data);
                        if (object.has("url") && object.has("type")) {
                            SaveImageRunnable runnable = new SaveImageRunnable(getContext(), object.getString("url"), object.getInt("type"));
                            new Thread(runnable).start();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void backToAppHome() {
                getActivity().finish();
            }

            @Override
            public void onMenuShareAppMessage(String title, String desc, String path, String imgUrl) {

            }
        });

        _customWebView.setOnImageChooseListener(() -> {

            // The camera and storage requests must both succeed. Otherwise the callback is given
            // null URIs so the page's pending chooser is answered with nothing.
            if(SystemUtils.requestCamera(getActivity())&&SystemUtils .requestStore(getActivity())){
                PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
                // The picker allows up to 6 photos, with a camera entry and without GIFs.
                intent.setPhotoCount(6);
                intent.setShowCamera(true);
                intent.setShowGif(false);
                startActivityForResult(intent, FILECHOOSER_RESULTCODE);
            }else{
                _customWebView.setCallBackUris(null);
            }



        });

        _customWebView.setOnPdfClick(url -> {
            // PDF links open a download dialog rather than loading in the web view.
            new DownLoadDialogFragment().show(getFragmentManager(), "tag", url);
        });

        // First load of the page; onData later loads the same URL again after injecting the token.
        _customWebView.loadUrl(Utils.getArgumentString(this, ARG_JSON, ""));
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        if (_customWebView.canGoBack()) {
            _customWebView.goBack();
            return true;
        }
        return false;
    }

    @OnClick(R.id.share_content_wrap)
    void onShareContentWrap() {
        // Tapping the overlay background dismisses it without sharing.
        _shareContentVrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_circle)
    void shareToCircleClicked() {
        // Timeline and Session are the two WX target scenes; the overlay hides after either share
        // request is built.
        shareTo(SendMessageToWX.Req.WXSceneTimeline, _title, _desc, _path);
        _shareContentVrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_friend)
    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession, _title, _desc, _path);
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * Builds a webpage message for _url. The title falls back to the web view's title when the
     * page gave none. A bundled icon is set as the thumbnail first, then replaced by the Glide
     * image at path when it loads. The request is sent from both the ready and the failed
     * callback, so each load attempt sends it once.
     */
    void shareTo(int type, String title, String description, String path) {
        WXWebpageObject webObject = new WXWebpageObject();
        webObject.webpageUrl = _url;
        WXMediaMessage msg = new WXMediaMessage(webObject);
        StringBuilder builder = new StringBuilder();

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
        // The current time in milliseconds is the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;
        // The image is scaled and centre-cropped to 180x180 before it becomes the message
        // thumbnail.
        Glide.with(getContext()).load(path).asBitmap().override(180, 180).centerCrop().into(new SimpleTarget<Bitmap>() {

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
                // If loading fails, the bundled icon is decoded again and the share still goes
                // out.
                Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                msg.setThumbImage(temp);
                _api.sendReq(req);

            }
        });
    }

    CustomerAccountFetcher mFetcher;

    /**
     * A non-null DataWrapper whose data is non-null is treated as a ResponseData whose data is a
     * token string. That token is injected into the page's local JS object as JSON, and the page
     * is reloaded so it can read the token. Anything else marks loading as failed.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (data != null && data.data != null) {
            loadingOk();
            ResponseData object = (ResponseData) data.data;
            // A token of abc becomes the string {"token": "abc"}.
            _customWebView.inJavaScriptLocalObj.setData("{\"token\": \"" + (String) object.getData() + "\"}");
            _customWebView.loadUrl(Utils.getArgumentString(this, ARG_JSON, ""));
        } else {
            loadFail();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (resultCode == Activity.RESULT_OK
            ) {

                // The picker returns file paths under "SELECTED_PHOTOS"; each is turned into a
                // file Uri in the same order.
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");

                Uri[] uris = new Uri[photos.size()];


                for (int i = 0 ; i < photos.size() ; i ++){
                    uris[i]=Uri.fromFile(new File(photos.get(i)));

                }

                _customWebView.setCallBackUris(uris);
            } else {
                // A cancelled picker still answers the callback, with null.
                _customWebView.setCallBackUris(null);
            }
        }


    }
}
