/*
 * Shows a store page in a WebView. onCreate reads the Note and flags from the arguments and
 * appends a per-instance trace id to the page URL. onViewCreated configures the WebView and
 * registers the jsbridge object. It then either loads the URL at once, when an EtradeConfig
 * argument exists, or asks CustomerAccountFetcher for a token first, and onData loads the page
 * once the token arrives. The bridge's JSON is shared state that pages read through getUserData.
 * Upload requests from the page park their callbacks in fields until onActivityResult returns
 * URIs. Long-pressed images can be saved or scanned as QR codes.
 */
package cn.zenrorel.eky.fragment.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.EtradeConfig;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.CustomerAccountFetcher;
import cn.zenrorel.service.fetcher.NetLogUtil;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.KFHelper;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.camera.BitmapLuminanceSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城控制器
 */
@SuppressLint("JavascriptInterface")
@Route(path = "/profile/StoreViewFragment")
public class StoreViewFragment extends FragmentX implements OnBackPressListener, Fetcher.View<DataWrapper> {
    /**
     * Last path segment of an eky-scheme URL that asks this screen to leave the store; checked in
     * shouldOverrideUrlLoading.
     */
    static final String BACK_FROM_SHOPPING = "back_from_shopping_mall";
    private String TAG = StoreViewFragment.class.getName();
    /**
     * Argument keys read in onCreate and in the WebView callbacks; the stored key strings differ
     * from the constant names, e.g. ARG_NEED_ACTION is "bar" and ARG_IS_IN_MAIN is "main".
     */
    public static final String ARG_ETRADE_CONFIG = "etrade_config";
    public static final String ARG_JSON = "json";
    public static final String ARG_IS_FAV = "fav";
    public static final String ARG_IS_IN_MAIN = "main";
    public static final String ARG_NEED_ACTION = "bar";
    public static final String ARG_TRAN_DATA = "data";
    public static final String ARG_IS_FORCE_USE_PERSONAL_STORE = "is_force_use_personal_store";

    @Bind(R.id.error_view)
    View _errorView;

    @Bind(R.id._webview)
    WebView _webView;
    @Bind(R.id.progressBar)
    ProgressBar _bar;

    @Bind(R.id.loading)
    View _loading;
    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;

    /**
     * Parsed page description; null when reading the arguments fails, in which case onViewCreated
     * finishes the activity.
     */
    Note _note;
    boolean _isFavEdit;
    boolean _isInFav;
    String _title;
    String _tranData;
    View _rootView;
    TextView _centerView;
    /**
     * Bound to the looper of the thread that creates the fragment; the bridge methods post their
     * view and WebView work through it.
     */
    Handler _handler = new Handler();
    InJavaScriptLocalObj _inJavaScriptLocalObj;
    /**
     * QR decode result of the last long-pressed image, or null when none was found; read when the
     * user picks action 2.
     */
    Result _result;
    /**
     * URL of the last long-pressed image, used by the save action.
     */
    String _imageUrl;
    /**
     * Read from ARG_NEED_ACTION; it also decides in the bridge's goBack whether running out of
     * history may finish the activity.
     */
    boolean _isNeedActionBar = true;
    /**
     * True while the loading overlay may be shown; cleared at 100% progress and set again after a
     * main-frame error, so a reload shows the overlay again.
     */
    boolean _isNeedLoading = true;
    /**
     * Pending multi-URI upload callback from onShowFileChooser; answered through setCallBackUris
     * or by the cancel branch of onActivityResult.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Pending single-URI callback stored by the openFileChooser overloads.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request codes for startActivityForResult; 1 is also the literal code onHitTestResult uses
     * for the image action chooser, so that result is handled under REQUEST_CORE_BITMAP.
     */
    private final static int REQUEST_CORE_BITMAP = 1;
    private final static int REQUEST_PHOTO = 2;
    private final static int REQUEST_VIDEO = 3;
    private final static int REQUEST_CHOOSE_PHOTO = 4;
    /**
     * Optional argument; when present its token is used directly, and no token is fetched.
     */
    private EtradeConfig _etradeConfig;
    CustomerAccountFetcher mFetcher;
    private IWXAPI _api; // 到微信分享用的

    /**
     * Random per-instance id. It is appended to the page URL as contextTraceId, put into the
     * bridge as contextId when a config argument exists, and passed to each NetLogUtil.info call
     * in this file.
     */
    String logId = UUID.randomUUID().toString();
    private static final String CONTEXT_TRACE_ID = "contextTraceId";
    private boolean isForceUsePersonalStore;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    private TextView rightView;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        // Kept in a field so showSource from JavaScript can later replace this default title.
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
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        if (_isFavEdit) { //收藏
        }
        return null;
    }

    @Override
    public void onActionBarRightClick() {
        if (_isFavEdit) { //收藏
        }
    }

    void updateFav(boolean state) {
        int resId = state ? R.string.remove_from_fav : R.string.add_to_fav;
        rightView.setText(resId);
    }

    /**
     * The back arrow walks WebView history first and closes the activity only when there is no
     * earlier page.
     */
    @Override
    public void onActionBarLeftClick() {
        if (_webView.canGoBack()) {
            _webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while reading the arguments, such as a missing or malformed note JSON,
        // leaves _note null; the flags keep whatever was read before the failure, and
        // onViewCreated then finishes the activity.
        try {
            String json = Utils.getArgumentString(this, ARG_JSON, "");
            _note = (Note) RestHelper.getInstanceByJSON(json, Note.class);
            // Adds the trace id to the note URL unless it is already present; see processUrl.
            _note.setUrl(processUrl(_note.getUrl()));
            _isFavEdit = Utils.getArgumentBoolean(this, ARG_IS_FAV, true);
            _isNeedActionBar = Utils.getArgumentBoolean(this, ARG_NEED_ACTION, true);
            _tranData = Utils.getArgumentString(this, ARG_TRAN_DATA, "");
            // May be null, which selects the token-fetch path in onViewCreated.
            _etradeConfig = (EtradeConfig) Utils.getArgumentSerializable(this, ARG_ETRADE_CONFIG);
            isForceUsePersonalStore = Utils.getArgumentBoolean(this, ARG_IS_FORCE_USE_PERSONAL_STORE, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            _note = null;
        }
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "WECHAT_APP_ID_PLACEHOLDER", false);
        //将应用的appId注册到微信
        _api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        // takeView in onResume and onPause attaches and detaches this fragment as the fetcher's
        // receiver.
        mFetcher = new CustomerAccountFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the keyboard hidden on entry and resizes the window when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (_rootView == null) {
            _rootView = inflater.inflate(R.layout.fragment_study_view_post, null);
        }
        // The root view is cached and reused across view recreation; it is detached from any
        // former parent first, because a view can belong to only one parent.
        ViewGroup parent = (ViewGroup) _rootView.getParent();
        if (parent != null) {
            parent.removeView(_rootView);
        }
        return _rootView;
    }

    static class Data {

    }

    Data _data = new Data();

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (_isNeedActionBar) {
            visibleActionBar();
        }
        // Reuses the retained Data instance, or stores a new empty one when none exists.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data();
            saveInstanceData(_data);
        }
        // Binding has to come before any use of _webView, _errorView or _loading below.
        ButterKnife.bind(this, view);
        // Argument parsing failed in onCreate, so there is no page to show.
        if (_note == null) {
            getActivity().finish();
            return;
        }
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setDomStorageEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        _webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String UA = _webView.getSettings().getUserAgentString();
        String dir = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(dir);
        _webView.getSettings().setAllowFileAccess(true);
        // Appends ";Ares/" and the app's version name to the default user agent string.
        _webView.getSettings().setUserAgentString(
                UA + ";Ares/" + Session.getInstance(getContext()).getVersionName());
        _webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        _webView.getSettings().setAllowContentAccess(true);
        _webView.getSettings().setSupportZoom(true);    //是否可以缩放
        _webView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        _webView.getSettings().setAppCacheEnabled(false);
        _webView.getSettings().setTextZoom(100);
        _webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Lets HTTPS pages load HTTP subresources under the platform's compatibility rules.
        _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        _webView.setHorizontalScrollBarEnabled(false);//水平不显示
        // The NavigationUtil user data JSON seeds the bridge; the token fields are added later,
        // either below or in onData, before the page loads.
        _inJavaScriptLocalObj = new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext(), isForceUsePersonalStore));
        // Clearing before the first load means canGoBack reflects only pages visited in this
        // fragment.
        _webView.clearCache(true);
        _webView.clearHistory();
        // Pages reach this object as window.jsbridge, and only its @JavascriptInterface methods
        // can be called from script.
        _webView.addJavascriptInterface(_inJavaScriptLocalObj, "jsbridge");

        _webView.setWebViewClient(new WebViewClient() {
            boolean isLoadUrl = false;

            // http and https links go to NavigationUtil.openOtherHostInBrowser together with the
            // store URL, and its boolean result decides whether the WebView skips them. Other
            // schemes are never loaded in the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NetLogUtil.info(TAG, logId, "shouldOverrideUrlLoading: " + url);
                Log.e(TAG, "shouldOverrideUrlLoading: " + url);
                Uri uri = Uri.parse(url);
                if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
                    return NavigationUtil.openOtherHostInBrowser(getContext(), _note.getUrl(), url);
                } else {
                    if ("eky".equals(uri.getScheme()) && BACK_FROM_SHOPPING.equals(uri.getLastPathSegment())) {
                        if (!Utils.getArgumentBoolean(StoreViewFragment.this, ARG_IS_IN_MAIN, false)) {
                            getActivity().finish();
                        }
                        return true;
                    }
                    NavigationUtil.handle(getContext(), uri);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hides the error view at the start of each load, so a reload after a failure
                // clears it.
                _errorView.setVisibility(View.GONE);
                NetLogUtil.info(TAG, logId, "onPageStarted: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                NetLogUtil.info(TAG, logId, "onPageFinished: " + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NetLogUtil.info(TAG, logId, "onReceivedError: " + error.getDescription());
                } else {
                    NetLogUtil.info(TAG, logId, "onReceivedError lower 23 : " + error.getDescription());

                }
                // A failed subresource, such as one image, is only logged; only a main-frame
                // failure blanks the page and shows the error view.
                if (!request.isForMainFrame()) {
                    return;
                }
                // about:blank replaces the failed page, and resetting _isNeedLoading lets the
                // overlay show again during the next load.
                SensorsDataAutoTrackHelper.loadUrl(view, "about:blank");
                _isNeedLoading = true;
                _errorView.setVisibility(View.VISIBLE);


            }

        });
        _webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the overlay hides, and it stays hidden for later loads until an error
                // sets _isNeedLoading again. Below 100 it shows only while that flag is true. For
                // example, after the first page finishes, a later navigation at 30% shows no
                // overlay.
                if (newProgress == 100) {
                    _isNeedLoading = false; // 到100%则隐藏掉
                    _loading.setVisibility(View.GONE);
                } else {
                    if (_isNeedLoading)
                        _loading.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // These overloads carry no @Override because WebChromeClient's public API does not
            // declare them. Each one stores the single-URI callback, then records video when the
            // accept type mentions video and otherwise opens the photo picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                if (acceptType != null && acceptType.contains("video")) {
                    recordVideo();
                } else {
                    selectImage();
                }
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                if (acceptType != null && acceptType.contains("video")) {
                    recordVideo();
                } else {
                    selectImage();
                }
            }

            // This overload has no accept type and opens the photo picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                selectImage();
            }

            // For Android  >= 5.0
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the chooser is handled here, so the stored
                // callback has to be answered later.
                mUploadCallbackAboveL = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes[0].contains("video")) {
                    recordVideo();
                } else {
                    if (fileChooserParams.isCaptureEnabled()) {
                        takePicture();
                    } else {
                        selectImage();
                    }
                }
                return true;
            }

            // Alerts are confirmed at once without a dialog, so page scripts waiting on alert
            // continue.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
        // A long press on an image loads it as a bitmap with Glide and then offers actions through
        // onHitTestResult; returning false leaves the long click to default handling.
        _webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    final String url = result.getExtra();
                    Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            onHitTestResult(url, bitmap);
                        }
                    });
                }
                return false;
            }
        });

        // With no config argument, the loading state is shown and the token is fetched; onData
        // loads the page when the token arrives.
        if (_etradeConfig == null) {
            NetLogUtil.info(TAG, logId, "getStoreToken: ");
            loading();
            mFetcher.getDynUserConfig(NavigationUtil.isPersonal(getContext(), isForceUsePersonalStore));
        } else {
            NetLogUtil.info(TAG, logId, "customerAccountToken: "
                    + (_etradeConfig.customerAccountToken != null ? "***" : "null"));
            try {
                // These values go into the bridge JSON before loadUrl, so the page's first
                // getUserData call already sees them.
                _inJavaScriptLocalObj._data.put("customerAccountToken", _etradeConfig.customerAccountToken);
                _inJavaScriptLocalObj._data.put("isNeedCheckPayorder", _etradeConfig.isNeedCheckPayorder);
                _inJavaScriptLocalObj._data.put("appUserId", _etradeConfig.appUserId);
                _inJavaScriptLocalObj._data.put("contextId", logId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // URLs that Utils.isWebNeedToken accepts get the session access token as an
            // Authorization header.
            if (Utils.isWebNeedToken(_note.getUrl())) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", Session.getInstance(getContext()).getAccessToken());
                NetLogUtil.info(TAG, logId, "header _note.getUrl(): " + _note.getUrl());
                SensorsDataAutoTrackHelper.loadUrl(_webView, _note.getUrl(), headers);
            } else {
                NetLogUtil.info(TAG, logId, "_note.getUrl(): " + _note.getUrl());
                SensorsDataAutoTrackHelper.loadUrl(_webView, _note.getUrl());
            }
        }

    }


    private Uri imageUri;

    /**
     * Starts camera capture for onShowFileChooser. No output URI is given, so the result arrives
     * as a bitmap in the "data" extra, which is handled under REQUEST_PHOTO.
     */
    public void takePicture() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    private void recordVideo() {
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 requests high quality, and the duration limit is 10 seconds.
        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(i, REQUEST_VIDEO);
    }

    private void selectImage() {
        // When either SystemUtils check returns false, the pending upload is answered with null so
        // the page's chooser ends instead of waiting.
        if (!SystemUtils.requestCamera(getActivity()) || !SystemUtils.requestStore(getActivity())) {
            setCallBackUris(null);
            return;
        }
        final PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
        // Allows up to 5 photos, shows a camera tile and hides GIFs.
        intent.setPhotoCount(5);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
    }

    /**
     * Remembers the URL for saving, then tries to decode a QR code from the bitmap. It opens a
     * single-choice screen whose item ids are 1 for save, always present, and 2 for scan, present
     * only when decoding succeeded. The choice returns under request code 1.
     */
    public void onHitTestResult(String url, Bitmap bitmap) {
        _imageUrl = url;
        if (TextUtils.isEmpty(url))
            return;
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapLuminanceSource bitmapLuminanceSource = new BitmapLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(bitmapLuminanceSource));
        QRCodeReader zxingCodeReader = new QRCodeReader();
        Result rawResult = null;
        try {
            // QRCodeReader throws when it finds no code; the exception is swallowed, and rawResult
            // stays null, which leaves out the scan option.
            rawResult = zxingCodeReader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        _result = rawResult;
        ArrayList<Integer> items = new ArrayList<>();
        ArrayList<String> options = new ArrayList<>();
        options.add("保存图片"); // 操作
        items.add(1);
        if (rawResult != null) {
            options.add("识别二维码"); // 操作
            items.add(2);
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), options, items), 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed here, and the cached root that contains it is dropped, so
        // initView inflates a fresh layout next time.
        _webView.removeAllViews();
        _webView.destroy();
        _rootView = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A missing wrapper or payload shows the failure state and loads nothing.
        if (data == null || data.data == null) {
            loadFail();
            return;
        }
        loadingOk();
        ResponseData responseData = (ResponseData) data.data;
        setHasOptionsMenu(true);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", Session.getInstance(getContext()).getAccessToken());
        try {
            // Takes the token from the EtradeConfig inside the ResponseData and adds it to the
            // bridge before the page loads; the Authorization header is sent only for URLs that
            // need it.
            _inJavaScriptLocalObj._data.put("customerAccountToken", ((EtradeConfig) responseData.getData()).customerAccountToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.isWebNeedToken(_note.getUrl())) {
            SensorsDataAutoTrackHelper.loadUrl(_webView, _note.getUrl(), headers);
        } else {
            SensorsDataAutoTrackHelper.loadUrl(_webView, _note.getUrl());
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // 检查一下webView中，是否能够返回，如果可以，则返回。
        if (_webView.canGoBack()) {
            // Returning true consumes the back press while the WebView has history; false lets the
            // host handle it.
            _webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are dispatched by request code; any other result answers both
        // pending upload callbacks with null and clears them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CORE_BITMAP) {   // 识别二维码和保存图片
                // The chooser returns the selected item id in the "data" extra. Id 2 opens the
                // decoded QR text as an app link, and id 1 saves the image on a new thread; both
                // run through scheduleOnResume.
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (id == 2) {
                            if (_result != null && !TextUtils.isEmpty(_result.getText())) {
                                String url = _result.getText();
                                try {
                                    Intent intent = NavigationUtil.buildSchemaIntent(context, url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(StoreViewFragment.this.context, "未能识别的二维码", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (id == 1) {
                            Runnable runnable = new SaveImageRunnable(getContext(), _imageUrl);
                            new Thread(runnable).start();
                        }
                    }
                });
            } else if (REQUEST_VIDEO == requestCode) {
                // With no intent the result is an empty array. Clip items are collected, but a
                // non-null data string replaces them with its single URI, e.g. a data string plus
                // two clip items gives one URI.
                Uri[] uriArray = null;
                if (data == null) {
                    uriArray = new Uri[0];
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        uriArray = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            uriArray[i] = uri;
                        }
                    }
                    if (dataString != null)
                        uriArray = new Uri[]{Uri.parse(dataString)};
                }
                setCallBackUris(uriArray);
            } else if (REQUEST_CHOOSE_PHOTO == requestCode) {
                // Picker paths become file URIs, e.g. two selected paths give an array of two.
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                Uri[] uriArray = new Uri[selectedPhotos.size()];
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    Uri uri = Uri.fromFile(new File(selectedPhotos.get(i)));
                    uriArray[i] = uri;
                }
                setCallBackUris(uriArray);
            } else if (REQUEST_PHOTO == requestCode) {
                // The camera result is ignored when no callback is waiting or no intent came back;
                // in that case the callback is not answered here.
                if (mUploadMessage == null && mUploadCallbackAboveL == null) return;
                if (data == null) return;
                Uri[] uriArray = new Uri[1];
                // The thumbnail bitmap from the camera extras is inserted into the media store
                // only when the intent carries no data URI, and the resulting content URI is used.
                Bitmap baseBitmap = (Bitmap) data.getExtras().get("data");
                if (data.getData() != null) {
                    imageUri = data.getData();
                } else {
                    String imageUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), baseBitmap, null, null);
                    Uri uri = Uri.parse(imageUrl);
                    imageUri = uri;
                }
                uriArray[0] = imageUri;
                setCallBackUris(uriArray);
            }
        } else {
            try {
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Answers whichever callback is pending. A null argument sends null to both callbacks.
     * Otherwise the single-URI callback takes precedence and gets the first element, or nothing
     * when the array is empty. If it is not set, the array callback gets all of them; e.g. [a, b]
     * gives a to the single-URI callback. The fields are not reset here.
     */
    public void setCallBackUris(Uri[] uris) {
        if (uris == null) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(uris);
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            return;
        }
        if (mUploadMessage != null) {
            if (uris.length > 0) {
                mUploadMessage.onReceiveValue(uris[0]);
            }
        } else if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(uris);
        }
    }

    /**
     * Object exposed to page scripts as jsbridge. Its JSON starts from the user data string, falls
     * back to an empty object when that string is not valid JSON, and is extended with token
     * fields by the fragment. Its methods run on a WebView background thread, so the ones that
     * touch views post to the main thread.
     */
    final class InJavaScriptLocalObj {
        JSONObject _data;

        public InJavaScriptLocalObj(String data) {
            Log.e("StoreJsBridge", "InJavaScriptLocalObj: " + data);
            try {
                _data = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                _data = new JSONObject();
            }
        }

        @JavascriptInterface
        public String getUserData() {
            String data = _data.toString();
            NetLogUtil.info(TAG, logId, "getUserData");
            return data;
        }

        @JavascriptInterface
        public void showSource(String val) {
            if (TextUtils.isEmpty(val))
                return;
            // The title is stored for sharing and shown in the center view on the main thread.
            _title = val;
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    _centerView.setText(_title);
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            // 收到H5 call，WebView 只能在主线程操作
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    // Goes back in history. At the first page it finishes the activity only when
                    // the action bar is shown and ARG_IS_IN_MAIN is not set.
                    if (_webView.canGoBack()) {
                        _webView.goBack();
                    } else {
                        if (_isNeedActionBar && !Utils.getArgumentBoolean(StoreViewFragment.this, ARG_IS_IN_MAIN, false)) {
                            getActivity().finish();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void wakeUpCustomerService() {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    KFHelper.startKF(getActivity());
                }
            });
        }

        @JavascriptInterface
        public void goneActionBar() {
            // goneActionBar and invisibleActionBar both call the fragment's invisibleActionBar on
            // the UI thread.
            getActivity().runOnUiThread(() -> getFragment().invisibleActionBar());
        }

        @JavascriptInterface
        public void invisibleActionBar() {
            getActivity().runOnUiThread(() -> getFragment().invisibleActionBar());
        }

        @JavascriptInterface
        public void backToAppHome() {
            getActivity().finish();
        }

        @JavascriptInterface
        public void goToRedPackage() {
            FragmentHelpAccount.startFragment("/newAccount/MyRedEnvelopesFragment");
        }

        private StoreViewFragment getFragment() {
            return StoreViewFragment.this;
        }
    }


    @OnClick(R.id.share_content_wrap)
    void onShareContentWrap() {
        // Tapping the overlay's background dismisses the share panel.
        _shareContentVrap.setVisibility(View.GONE);
    }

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


    void shareTo(int action) {
        WXWebpageObject webpage = new WXWebpageObject();
        // Shares the page URL with the page title and a bundled icon; action selects the timeline
        // or chat scene.
        webpage.webpageUrl = _note.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "" + _title;
        msg.description = "";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = action;
        _api.sendReq(req);
    }

    @OnClick(R.id.reload)
    void onReloadClicked() {
        // Reloads the note URL without headers, and hides the action bar again when this screen
        // runs without one.
        SensorsDataAutoTrackHelper.loadUrl(_webView, _note.getUrl());
        if (!_isNeedActionBar) {
            invisibleActionBar();
        }
    }

    /**
     * 对 url 增加logid
     *
     * @return url
     */
    private String processUrl(String url) {
        Uri uri = Uri.parse(url);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // 没有携带contextTrace的情况
        if (!queryParameterNames.contains(CONTEXT_TRACE_ID)) {
            if (queryParameterNames.isEmpty()) {
                url += "?" + CONTEXT_TRACE_ID + "=" + logId;
            } else { // 已有其他参数的情况
                url += "&" + CONTEXT_TRACE_ID + "=" + logId;
            }
        }
        return url;
    }
}
