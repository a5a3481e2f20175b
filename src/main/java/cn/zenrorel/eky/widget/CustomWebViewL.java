/*
 * Wraps a WebView in a FrameLayout that adds a loading overlay, a failure overlay, a JavaScript
 * bridge named jsbridge, full-screen video support and file-chooser handling. Each constructor
 * inflates the layout, configures WebSettings, and then installs a WebViewClient and a
 * WebChromeClient. Their callbacks share the _loadFailed flag, which decides which overlay is
 * shown and what OnLoadListener is told. loadUrl records _url, which later decides whether a link
 * stays in this view and whether a page may get the device location. The host sets its listeners
 * after construction, setOnLoadListener also hands its listener to the bridge object, and chosen
 * images come back through setCallBackUris.
 */
package cn.zenrorel.eky.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebViewL extends FrameLayout {
    WebView _webView;
    /**
     * Both overlays come from layout_my_web_view, and the progress and error callbacks switch them
     * so that showing one always hides the other.
     */
    View _loading, _loadFail;
    OnLoadListener _onLoadListener;
    /**
     * Set by onReceivedError and cleared in onPageStarted. It is read at progress 100 and in
     * onPageFinished, so a failed main-frame load never reports success.
     */
    boolean _loadFailed;
    Context _context;
    /**
     * Updated when onReceivedTitle fires, then overwritten with the view's title in
     * onPageFinished.
     */
    public  String _title;
    /** 应用自己让这个网页打开的地址；别的主机的链接交给浏览器，定位只给这个主机 */
    String _url;
    /**
     * These match-parent params are shared by the video view inside the holder and by the holder
     * inside the root view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * A non-null value means a full-screen custom view is showing. showCustomView and
     * hideCustomView both check it before acting.
     */
    private View _customView;
    private FrameLayout _fullscreenContainer;
    private WebChromeClient.CustomViewCallback _customViewCallback;
    /**
     * The single-Uri form is filled by the openFileChooser overloads and the array form by
     * onShowFileChooser. setCallBackUris answers whichever is pending and then clears both.
     */
    private ValueCallback<Uri> mUploadMessage;//图片上传
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    OnImageChooseListener onImageChooseListener;
    /**
     * The object page scripts reach as jsbridge. It is public so the host can call setData on it.
     */
    public InJavaScriptLocalObj inJavaScriptLocalObj;

    /**
     * The listener is asked to start picking an image each time the page opens a file chooser. Its
     * result must be fed back through setCallBackUris.
     */
    public void setOnImageChooseListener(OnImageChooseListener onImageChooseListener) {
        this.onImageChooseListener = onImageChooseListener;
    }

    /**
     * Constructor for use from code. It inflates the layout into this view, looks up the WebView
     * and overlays, then applies settings and clients. The findViewById calls must follow inflate,
     * or the fields stay null.
     */
    public CustomWebViewL(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_web_view, this);
        this._context = getContext();
        _webView = findViewById(R.id.webview);
        _loading = findViewById(R.id.loading_ing);
        _loadFail = findViewById(R.id.loading_fail);
        WebSettings set = _webView.getSettings();
        //设置适应Html5
        _webView.getSettings().setJavaScriptEnabled(true);
        //是否允许js自动打开窗口
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        _webView.setHorizontalScrollBarEnabled(false);

        //使用支持DomStorage的Api
        _webView.getSettings().setDomStorageEnabled(true);

        //设置缓存
        _webView.getSettings().setAppCacheMaxSize(1024 * 8192);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCachePath);
        _webView.getSettings().setAllowFileAccess(true);

        // This is a static switch, so it applies to every WebView in the process, not just this
        // one.
        WebView.setWebContentsDebuggingEnabled(true);

        set.setDatabaseEnabled(true);

        //清缓存
        _webView.clearCache(true);
        _webView.clearHistory();

        // Geolocation decisions are stored in the app-private "database" directory; mode 0 is
        // Context.MODE_PRIVATE.
        set.setGeolocationDatabasePath(getContext().getDir("database", 0).getPath());
        // 设置是否启用地理定位
        set.setGeolocationEnabled(true);

        final String defaultUserAgent = _webView.getSettings().getUserAgentString();
        // The user agent becomes the default string followed by ";Ares/" and the app's version
        // name, so pages can read the app version from it.
        final String userAgent = defaultUserAgent + ";Ares/" + Session.getInstance(getContext()).getVersionName();
        _webView.getSettings().setUserAgentString(userAgent);
        //使用宽视口
        _webView.getSettings().setUseWideViewPort(true);
        //是否是支持缩放
        _webView.getSettings().setSupportZoom(true);
        // 自适应屏幕
        _webView.getSettings().setLoadWithOverviewMode(true);

        //在安卓5.0 明文问题适配
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images
            // and media, instead of blocking them all.
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        _webView.setHorizontalScrollBarEnabled(false);//水平不显示
        _webView.setWebChromeClient(new WebChromeClient() {
        });
        // At this point _onLoadListener has not been assigned, so the bridge starts without a
        // listener. setOnLoadListener supplies one later.
        inJavaScriptLocalObj = new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext()), _onLoadListener);
        // Page scripts call this as window.jsbridge.method(...). setJsbridge registers another
        // object under the same name.
        _webView.addJavascriptInterface(inJavaScriptLocalObj, "jsbridge");
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new navigation resets the flag so that an error on a previous page does not
                // mark this load as failed.
                _loadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the url itself and leaves it to
                // openOtherHostInBrowser. Otherwise the default false keeps the navigation inside
                // this view.
                return NavigationUtil.openOtherHostInBrowser(getContext(), _url, url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  //拒绝无效证书
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                _title = view.getTitle();
                // Success is reported only when no main-frame error was seen since onPageStarted.
                // A failed load has already reported false from the request-based onReceivedError.
                if (_onLoadListener != null && !_loadFailed)
                    _onLoadListener.loadFinish(true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for images, scripts and other subresources are ignored, so one broken
                // asset does not show the failure overlay.
                if (!request.isForMainFrame()) {
                    return;
                }
                _loadFailed = true;
                _loading.setVisibility(GONE);
                _loadFail.setVisibility(VISIBLE);
                if (_onLoadListener != null)
                    _onLoadListener.loadFinish(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                _loadFailed = true;
                _loading.setVisibility(GONE);
                _loadFail.setVisibility(VISIBLE);
            }
        });
        _webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the spinner shows and the failure view hides. For example, 40 shows
                // loading, while 100 after an error shows the failure view instead of the page.
                if (newProgress == 100) {
                    //加载完毕
                    _loading.setVisibility(GONE);
                    _loadFail.setVisibility(_loadFailed ? VISIBLE : GONE);
                } else {
                    //加载中
                    _loadFail.setVisibility(GONE);
                    _loading.setVisibility(VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public View getVideoLoadingProgressView() {

                // While a video buffers, an empty full-size frame is shown instead of the
                // platform's default progress view.
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only when the requesting origin has the same host as _url.
                // The false argument stops WebView from remembering the answer, so every prompt is
                // decided again.
                callback.invoke(origin, NavigationUtil.isSameHost(_url, origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                _title = title;
                if (_onLoadListener != null)
                    _onLoadListener.onReceivedTitle(title);
            }

            // These openFileChooser overloads are not part of the public WebChromeClient API, so
            // they carry no @Override. Older WebView versions call them by signature. Each one
            // stores the single-Uri callback and asks the listener to pick an image.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }
            }

            // Returning true tells WebView that the app will answer filePathCallback.
            // setCallBackUris must then be called, even with null, before the page can open
            // another chooser.
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
                mUploadCallbackAboveL = filePathCallback;

                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }

                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }
            }

            // 拦截js alert，不弹出原生对话框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The script continues as if the alert had been dismissed, and its message is
                // dropped.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Every confirm() call in the page resolves to false, because the dialog is
                // cancelled without ever being shown.
                result.cancel();
                return true;
            }

        });
    }

    /**
     * The object registered last under "jsbridge" is the one page scripts see, normally from the
     * next page load onward.
     */
    @SuppressLint("JavascriptInterface")
    public void setJsbridge(Object jsbridge) {
        _webView.addJavascriptInterface(jsbridge, "jsbridge");
    }

    //配置文件html加载框架
    public CustomWebViewL(Context context, AttributeSet attrs) {
        // Constructor used when this view is inflated from XML. It repeats the one-argument setup
        // step for step, so any change to settings or clients has to be made in both constructors.
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_web_view, this);
        this._context = getContext();
        _webView = findViewById(R.id.webview);
        _loading = findViewById(R.id.loading_ing);
        _loadFail = findViewById(R.id.loading_fail);
        WebSettings set = _webView.getSettings();
        //设置适应Html5
        _webView.getSettings().setJavaScriptEnabled(true);
        //是否允许js自动打开窗口
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        _webView.setHorizontalScrollBarEnabled(false);

        //使用支持DomStorage的Api
        _webView.getSettings().setDomStorageEnabled(true);

        //设置缓存
        _webView.getSettings().setAppCacheMaxSize(1024 * 8192);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCachePath);
        _webView.getSettings().setAllowFileAccess(true);

        WebView.setWebContentsDebuggingEnabled(true);

        set.setDatabaseEnabled(true);

        //清缓存
        _webView.clearCache(true);
        _webView.clearHistory();

        set.setGeolocationDatabasePath(getContext().getDir("database", 0).getPath());
        // 设置是否启用地理定位
        set.setGeolocationEnabled(true);


        final String defaultUserAgent = _webView.getSettings().getUserAgentString();
        final String userAgent = defaultUserAgent + ";Ares/" + Session.getInstance(getContext()).getVersionName();
        _webView.getSettings().setUserAgentString(userAgent);
        //使用宽视口
        _webView.getSettings().setUseWideViewPort(true);
        //是否是支持缩放
        _webView.getSettings().setSupportZoom(true);
        // 自适应屏幕
        _webView.getSettings().setLoadWithOverviewMode(true);

        //在安卓5.0 明文问题适配
        if (Build.VERSION.SDK_INT >= 21) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        _webView.setHorizontalScrollBarEnabled(false);//水平不显示
        _webView.setWebChromeClient(new WebChromeClient() {
        });
        // As in the other constructor, _onLoadListener is still unset here, and setOnLoadListener
        // fills it in on the bridge later.
        inJavaScriptLocalObj = new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext()), _onLoadListener);
        _webView.addJavascriptInterface(inJavaScriptLocalObj, "jsbridge");
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                _loadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same routing rule as the other constructor: a target that openOtherHostInBrowser
                // takes over is not loaded here.
                return NavigationUtil.openOtherHostInBrowser(getContext(), _url, url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  //拒绝无效证书
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                _title = view.getTitle();
                if (_onLoadListener != null && !_loadFailed)
                    _onLoadListener.loadFinish(true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                _loadFailed = true;
                _loading.setVisibility(GONE);
                _loadFail.setVisibility(VISIBLE);
                if (_onLoadListener != null)
                    _onLoadListener.loadFinish(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                _loadFailed = true;
                _loading.setVisibility(GONE);
                _loadFail.setVisibility(VISIBLE);
            }
        });
        _webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    //加载完毕
                    _loading.setVisibility(GONE);
                    _loadFail.setVisibility(_loadFailed ? VISIBLE : GONE);
                } else {
                    //加载中
                    _loadFail.setVisibility(GONE);
                    _loading.setVisibility(VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public View getVideoLoadingProgressView() {

                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is again limited to origins on the host of _url, with no remembered
                // decision.
                callback.invoke(origin, NavigationUtil.isSameHost(_url, origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                _title = title;
                if (_onLoadListener != null)
                    _onLoadListener.onReceivedTitle(title);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }
            }

            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
                mUploadCallbackAboveL = filePathCallback;

                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }

                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }
            }

            // 拦截js alert，不弹出原生对话框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

        });
    }

    /**
     * 显示自定义视图
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view can show at a time. A second request is refused at once by telling
        // WebView it is already hidden.
        if (_customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The cast requires an Activity context. The holder is added to the RelativeLayout with id
        // root_view found in the window's decor view, so it covers the screen.
        Activity activity = (Activity) getContext();
        activity.getWindow().getDecorView();
        RelativeLayout decor = activity.getWindow().getDecorView().findViewById(R.id.root_view);
        _fullscreenContainer = new CustomWebViewL.FullscreenHolder(getContext());
        // The video goes in first and layout_video_frame is stacked on top of it. The back button
        // in that overlay leaves full screen through hideCustomView.
        _fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        _fullscreenContainer.addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_video_frame, null), params);
        _fullscreenContainer.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                hideCustomView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        decor.addView(_fullscreenContainer, COVER_SCREEN_PARAMS);
        // The view and callback are stored only after the holder is attached. hideCustomView uses
        // them to detach it and to notify WebView.
        _customView = view;
        _customViewCallback = callback;
    }

    /**
     * 图片回调
     *
     * @param uris
     */
    public void setCallBackUris(Uri[] uris) {

        // A null argument cancels the pick, and both pending callbacks receive null. Otherwise the
        // single-Uri callback gets only the first element, so two images yield uris[0] and an
        // empty array yields null. The array callback is used only when no single-Uri callback is
        // pending.
        if (uris == null) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(uris);
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
        } else {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(uris.length > 0 ? uris[0] : null);
            } else if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(uris);
            }
        }
        // Both are cleared so that a callback is never answered twice.
        mUploadMessage = null;
        mUploadCallbackAboveL = null;
    }

    /**
     * 隐藏视图
     */
    private void hideCustomView() {
        // When no custom view is showing, the call is ignored, so repeated back presses and
        // onHideCustomView calls do nothing.
        if (_customView == null) {
            return;
        }

        Activity activity = (Activity) getContext();
        RelativeLayout decor = activity.getWindow().getDecorView().findViewById(R.id.root_view);
        decor.removeView(_fullscreenContainer);
        _fullscreenContainer = null;
        _customView = null;
        // The holder is removed and the fields are cleared before WebView is told the custom view
        // is gone.
        _customViewCallback.onCustomViewHidden();
        _webView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置是否显示状态栏
     */
    private void setStatusBarVisibility(boolean visible) {
        Activity activity = (Activity) getContext();
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void goBack() {
        _webView.goBack(); // goBack()表示返回webView的上一页面
    }

    public boolean canGoBack() {
        return _webView.canGoBack();
    }

    public void loadUrl(String url)
    {
        // _url is stored before loading, so the link and geolocation checks compare against it.
        // The load goes through the tracking helper rather than straight to the WebView.
        _url = url;
        SensorsDataAutoTrackHelper.loadUrl(_webView,url);
    }
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
    {
        // The extra headers apply to this request only. _url is stored the same way as in the
        // one-argument form.
        _url = url;
        SensorsDataAutoTrackHelper.loadUrl(_webView,url,additionalHttpHeaders);
    }
    public void destroy() {
        _webView.destroy();
    }

    /**
     * loadFinish and onReceivedTitle are called from the clients above. All the other methods are
     * relayed from page JavaScript by InJavaScriptLocalObj.
     */
    public interface OnLoadListener {
        void loadFinish(boolean isSuccess);

        void onReceivedTitle(String title);

        /**
         * 关闭原生
         */
        void backToAppHome();

        void refreshData();

        /**
         * 打开app内应用
         */
        void openAppWebView(String url);

        /**
         * 打开post
         */
        void openPostDetail(long postId);

        void copyAndToWechat(String data);

        /**
         * zoom分享
         */
        void zoomShare(String data);

        /**
         * zoom小程序分享
         */
        void zoomShareMini(long postId);

        /**
         * Receives only the "type" field taken from the page's JSON, or an empty string.
         */
        void publishZoomPost(String data);

        /**
         * 聊聊分享
         */
        void webViewShareInfo(PostV2.ShareDetail shareDetail);
    }

    /**
     * No callback reaches the host until this is called. It sets both this view's field and the
     * bridge's field, because the bridge was built before any listener existed.
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this._onLoadListener = onLoadListener;
        inJavaScriptLocalObj._onLoadListener = onLoadListener;
    }

    /**
     * A black full-screen container. onTouchEvent returns true, so touches that reach it are
     * consumed and never fall through to the views underneath.
     */
    class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundResource(android.R.color.black);
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    public static class InJavaScriptLocalObj {
        /**
         * Starts empty, and both getUserData forms return it unchanged.
         */
        String _data = "";
        Context _context;
        OnLoadListener _onLoadListener;

        public InJavaScriptLocalObj() {
        }

        public InJavaScriptLocalObj(String data, OnLoadListener onLoadListener) {
            _data = data;
            _onLoadListener = onLoadListener;
        }

        public void setData(String data) {
            _data = data;
        }

        @JavascriptInterface
        public String getUserData() {
            return _data;
        }

        @JavascriptInterface
        public String getUserData(String data) {
            // The argument is ignored; both overloads return the same _data.
            return _data;
        }

        @JavascriptInterface
        public void backToAppHome() {
            if (_onLoadListener != null) {
                _onLoadListener.backToAppHome();
            }
        }

        @JavascriptInterface
        public void webViewShareInfo(String data) {
            // The JSON is parsed into a ShareDetail before the listener check, so parsing happens
            // even when no listener is set.
            PostV2.ShareDetail shareDetail = (PostV2.ShareDetail) RestHelper.getInstanceByJSON(data, PostV2.ShareDetail.class);
            if (_onLoadListener != null) {
                _onLoadListener.webViewShareInfo(shareDetail);
            }
        }

        @JavascriptInterface
        public void openAppWebView(String url) {
            if (_onLoadListener != null) {
                _onLoadListener.openAppWebView(url);
            }
        }

        @JavascriptInterface
        public void goToVerify() {
            Session.getInstance(_context).getCore().getUser();
            // Opens the identity edit screen directly, without going through the listener.
            FragmentHelpProfile.startIdentityEditFragment();
        }

        @JavascriptInterface
        public String getCertificationStatus() {
            return Session.getInstance(_context).getCore().getUser().getStatus().getCertification();
        }

        @JavascriptInterface
        public void copyAndToWechat(String data) {
            if (_onLoadListener != null) {
                _onLoadListener.copyAndToWechat(data);
            }
        }

        @JavascriptInterface
        public void zoomShare(String data) {
            if (_onLoadListener != null) {
                _onLoadListener.zoomShare(data);
            }
        }

        @JavascriptInterface
        public void refreshData() {
            if (_onLoadListener != null) {
                _onLoadListener.refreshData();
            }
        }

        @JavascriptInterface
        public void publishZoomPost(String data) {
            if (_onLoadListener != null) {
                // Only the "type" field reaches the listener. For example, {"type":"x"} passes
                // "x", while a missing key or malformed JSON passes "".
                String type = getValue(data, "type", "");
                _onLoadListener.publishZoomPost(type);
            }
        }

        @JavascriptInterface
        public void openPostDetail(String data) {
            if (_onLoadListener != null) {
                // {"postId":42} gives 42, and so does the string "42". A missing key, malformed
                // JSON or a non-numeric value gives 0.
                long postId = getLongValue(data, "postId");
                _onLoadListener.openPostDetail(postId);
            }
        }

        @JavascriptInterface
        public void zoomShareMini(String data) {
            if (_onLoadListener != null) {
                long postId = getLongValue(data, "postId");
                _onLoadListener.zoomShareMini(postId);
            }
        }


    }

    /**
     * 获取json字段value值,没有返回默认值
     *
     * @param json
     * @param key
     * @param defaultValue
     * @param <T>
     * @return
     */
    private static <T> T getValue(String json, String key, T defaultValue) {
        try {
            JSONObject data = new JSONObject(json);
            if (data.has(key)) {
                return (T) data.get(key);
            }
        } catch (JSONException e) {
            // 解析失败时返回默认值
        }
        return defaultValue;
    }

    /**
     * optLong falls back to 0, and a parse failure also returns 0, so a post id of 0 cannot be
     * told apart from "not found".
     */
    private static long getLongValue(String json, String key) {
        try {
            return new JSONObject(json).optLong(key, 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Gives callers the inner WebView for calls this wrapper does not forward. Replacing its
     * clients would switch off the overlay, listener and file-chooser logic above.
     */
    public WebView getWebView() {
        return _webView;
    }

    /**
     * take receives no arguments. The implementer must later call setCallBackUris with the chosen
     * Uris, or with null to cancel.
     */
    public interface OnImageChooseListener {
        void take();
    }
}
