/*
 * Wraps a WebView in a FrameLayout with loading and failure overlays, and sets it up for
 * JavaScript pages with a "jsbridge" object through which script reads user data and asks the app
 * to act. Link taps are routed in a fixed order: preview links and non-http schemes go to
 * NavigationUtil.handle, links ending in "pdf" go to OnPdfClick, and the rest go to
 * openOtherHostInBrowser, compared against the URL last given to loadUrl. The shared flag
 * _loadFailed is cleared when a page starts and set by errors. The progress, title and finish
 * callbacks read it, so the listener hears loadFinish(true) only while no error has been seen.
 * File chooser requests store the WebView's callback and ask OnImageChooseListener to pick, and
 * the host must later return the result through setCallBackUris. Fullscreen video is shown by
 * attaching a holder to the activity's root_view and is removed on hide or by its back button.
 */
package cn.zenrorel.eky.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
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

import cn.zenrorel.eky.ImagePreviewActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Both constructors run the same setup, so a change to WebView configuration or callbacks has to
 * be made in each of them.
 */
public class CustomWebView extends FrameLayout {

    /**
     * Receives the decoded bitmap of a long-pressed image; when null, the long press still starts
     * a Glide download whose result is then dropped.
     */
    OnImageLongClickResult onImageLongClickResult;

    public void setOnSignListener(OnSignListener onSignListener) {
        this.onSignListener = onSignListener;
    }

    /**
     * Notified only when page script calls jsbridge.createCASignSuccess; when null that call does
     * nothing.
     */
    OnSignListener onSignListener;

    public void setOnImageLongClickResult(OnImageLongClickResult onImageLongClickResult) {
        this.onImageLongClickResult = onImageLongClickResult;
    }

    public void setOnPdfClick(OnPdfClick onPdfClick) {
        this.onPdfClick = onPdfClick;
    }

    /**
     * When null, links ending in pdf are still intercepted and swallowed, so the WebView never
     * navigates to them.
     */
    OnPdfClick onPdfClick;

    public void setOnImageChooseListener(OnImageChooseListener onImageChooseListener) {
        this.onImageChooseListener = onImageChooseListener;
    }

    /**
     * Asked to start picking whenever the page opens a file chooser; when null, the stored upload
     * callback stays pending until setCallBackUris is called.
     */
    OnImageChooseListener onImageChooseListener;

    /**
     * The inner WebView inflated from layout_my_web_view; every navigation method of this class
     * delegates to it.
     */
    WebView _webView;

    private FrameLayout _fullscreenContainer;
    /**
     * A non-null _customView marks fullscreen video as active; showCustomView refuses a second
     * view while it is set, and hideCustomView returns early while it is null.
     */
    private View _customView;
    /**
     * One static params object is reused both for the video view inside the holder and for the
     * holder inside root_view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private WebChromeClient.CustomViewCallback _customViewCallback;

    /**
     * The single-Uri callback comes from the openFileChooser overloads and the array callback from
     * onShowFileChooser. Neither is cleared after a result is delivered, so once mUploadMessage
     * has been set, setCallBackUris keeps sending results to it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Hands the picker result to the pending upload callback, checking the single-Uri one first. A
     * null result cancels the request by passing null. For an array the legacy callback gets only
     * the first element, e.g. {a, b} delivers a, while the array callback receives the whole
     * array.
     */
    public void setCallBackUris(Uri[] result) {
        if (result == null) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            } else if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(result);
            }
            return;
        }
        if (mUploadMessage != null) {
            // An empty array leaves the legacy callback unanswered, whereas the array callback
            // would receive the empty array.
            if (result.length > 0) {
                mUploadMessage.onReceiveValue(result[0]);
            }
        } else if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result);
        }
    }

    /**
     * Receives load results and the page's share, home and callHandler requests; when null, those
     * bridge calls do nothing and callHandler returns an empty string.
     */
    OnLoadListener _onLoadListener;
    /**
     * Set by either error callback and cleared in onPageStarted; it decides whether the failure
     * overlay stays visible at 100% progress and blocks loadFinish(true).
     */
    boolean _loadFailed;

    /**
     * Black backdrop for fullscreen video; onTouchEvent returns true so touches that reach it are
     * consumed rather than passed on to views beneath.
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

    /**
     * Refreshed from the WebView on each title and page-finished callback, so it holds the latest
     * page title once those have fired.
     */
    public String _title;
    /** 应用自己让这个网页打开的地址；别的主机的链接交给浏览器，定位只给这个主机 */
    String _url;

    /**
     * Spinner and failure overlays inside the inflated layout, shown or hidden only by the
     * progress and error callbacks.
     */
    View _loading;
    View _loadFail;

    /**
     * Programmatic constructor, doing the same setup as the attribute-set constructor below.
     */
    public CustomWebView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_web_view, this);
        _webView = (WebView) findViewById(R.id.webview);
        _loading = findViewById(R.id.loading_ing);
        _loadFail = findViewById(R.id.loading_fail);
        WebSettings sett = _webView.getSettings();

        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        _webView.setHorizontalScrollBarEnabled(false);

        _webView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes caps the application cache stored under the app's
        // cache directory.
        _webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCacheDir);
        _webView.getSettings().setAllowFileAccess(true);
        _webView.setWebContentsDebuggingEnabled(true);

        sett.setDatabaseEnabled(true);
        // getDir creates or opens a private "app_database" directory, where the WebView keeps
        // geolocation permission data.
        String databasePath = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        sett.setGeolocationDatabasePath(databasePath);
        sett.setGeolocationEnabled(true);

        String ua = _webView.getSettings().getUserAgentString();
        // Appends ";Ares/" plus the app version to the default user agent, so for version 3.2.1
        // requests carry "...;Ares/3.2.1" at the end.
        ua += ";Ares/" + Session.getInstance(getContext()).getVersionName();
        _webView.getSettings().setUserAgentString(ua);

        //h5页面自适应屏幕大小
        _webView.getSettings().setUseWideViewPort(true);
        _webView.getSettings().setSupportZoom(true);
        _webView.getSettings().setLoadWithOverviewMode(true);

        // setMixedContentMode needs API 21; in compatibility mode an HTTPS page may still load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        _webView.setHorizontalScrollBarEnabled(false);
        // This plain client is replaced by the custom one set below, because only the last
        // setWebChromeClient call takes effect.
        _webView.setWebChromeClient(new WebChromeClient());
        //添加用户信息
        inJavaScriptLocalObj = new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext()));
        // Script reaches the object as window.jsbridge, and only methods marked
        // JavascriptInterface are callable.
        _webView.addJavascriptInterface(inJavaScriptLocalObj, "jsbridge");

        _webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new navigation clears the failure flag so an earlier error no longer hides the
                // result of this load.
                _loadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing eky-preview, whatever its scheme or host, is handed to
                // NavigationUtil.handle before any other check.
                if (!TextUtils.isEmpty(url) && url.contains("eky-preview")) {
                    Uri uri = Uri.parse(url);
                    NavigationUtil.handle(getContext(), uri);
                    return true;
                }

                Uri uri = Uri.parse(url);
                // A URL with no scheme gives null from getScheme, so it is handed off here too.
                if (!"https".equals(uri.getScheme()) && !"http".equals(uri.getScheme())) {
                    NavigationUtil.handle(getContext(), uri);
                    return true;
                }
                // The match is case-sensitive and needs no dot, so ".PDF" falls through to the
                // host check while a path ending in "getpdf" is intercepted.
                if (url.endsWith("pdf")) {
                    if (onPdfClick != null) {
                        onPdfClick.callBack(url);
                    }
                    return true;
                }
                // Compares the target with _url; a false return lets the WebView load the link
                // itself.
                return NavigationUtil.openOtherHostInBrowser(getContext(), _url, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Together with onReceivedTitle this can report loadFinish(true) more than once
                // for the same page.
                super.onPageFinished(view, url);
                _title = view.getTitle();
                if (_onLoadListener != null && !_loadFailed) {
                    _onLoadListener.loadFinish(true);
                }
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
                if (_onLoadListener != null) {
                    _onLoadListener.loadFinish(false);
                }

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
                // Exactly 100 ends loading, and the failure view then follows _loadFailed. Any
                // lower value, e.g. 40, shows the spinner and hides the failure view, even after
                // an error reported during the load.
                if (newProgress == 100) {
                    _loading.setVisibility(GONE);
                    _loadFail.setVisibility(_loadFailed ? VISIBLE : GONE);
                } else {
                    _loadFail.setVisibility(GONE);
                    _loading.setVisibility(VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(CustomWebView.this.getContext());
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
                // Grants location only when origin shares the host of _url; the false retain
                // argument means the answer is asked again on later requests.
                callback.invoke(origin, NavigationUtil.isSameHost(_url, origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title can arrive before the page finishes, so the listener may get
                // loadFinish(true) here first.
                _title = view.getTitle();
                if (_onLoadListener != null && !_loadFailed) {
                    _onLoadListener.loadFinish(true);
                }
            }

            // Platforms without onShowFileChooser call one of these overloads by name; each one
            // stores the callback for setCallBackUris and asks the host to pick.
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


            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                mUploadCallbackAboveL = filePathCallback;
                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
        });

        // Returning false lets the WebView's own long-press handling continue after the image
        // check.
        _webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                handerLongClickImage(hitTestResult);
                return false;
            }
        });
    }

    /**
     * Acts only on IMAGE_TYPE hits, whose extra holds the image URL; images inside links report a
     * different type and are ignored. Glide downloads the bitmap asynchronously, and the listener
     * gets URL and bitmap once it is ready.
     */
    void handerLongClickImage(WebView.HitTestResult hitTestResult) {
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            final String url = hitTestResult.getExtra();
            Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (onImageLongClickResult != null) {
                        onImageLongClickResult.callBack(url, resource);
                    }
                }
            });

        }
    }

    /**
     * Registers another object under the same "jsbridge" name, replacing the built-in bridge for
     * pages loaded afterwards; the inJavaScriptLocalObj field still points to the old object.
     */
    public void setJavaScriptObj(Object inJavaScriptLocalObj) {
        _webView.addJavascriptInterface(inJavaScriptLocalObj, "jsbridge");
    }

    public InJavaScriptLocalObj inJavaScriptLocalObj;

    /**
     * Bridge methods run on a WebView background thread, not the UI thread, so listeners called
     * from here must switch threads before touching views.
     */
    public final class InJavaScriptLocalObj {
        /**
         * Starts empty so getUserData returns "" rather than null when the no-arg constructor is
         * used.
         */
        String _data = "";

        public InJavaScriptLocalObj() {
        }

        public InJavaScriptLocalObj(String userData) {
            _data = userData;
        }

        public void setData(String userData) {
            _data = userData;
        }

        @JavascriptInterface
        public String getUserData() {
            return _data;
        }

        /**
         * The name argument is ignored; every call returns the same whole user-data string.
         */
        @JavascriptInterface
        public String getUserData(String name) {
            return _data;
        }

        @JavascriptInterface
        public void jsInvokeJava(String url) {
            List<Imaging> list = new ArrayList<>();
            Imaging me = new Imaging();
            me.setFullImageUrl(url);
            me.setThumbnailUrl(url);
            list.add(me);
            Intent intent = ImagePreviewActivity.buildIntent(getContext(), list, 0, new View(getContext()), new Appointment(), false);
            getContext().startActivity(intent);
        }

        @JavascriptInterface
        public void shareTo(String title, String desc, String backUrl) {
            if (_onLoadListener != null) {
                _onLoadListener.shareTo(title, desc, backUrl);
            }
        }

        @JavascriptInterface
        public void onMenuShareAppMessage(String title, String desc, String backUrl, String url) {
            if (_onLoadListener != null) {
                _onLoadListener.onMenuShareAppMessage(title, desc, backUrl, url);
            }
        }

        @JavascriptInterface
        public void goToRedPackage() {
            // Opens the fragment path directly, without going through _onLoadListener.
            FragmentHelpAccount.startFragment("/newAccount/MyRedEnvelopesFragment");
        }

        @JavascriptInterface
        public String callHandler(final String action) {
            if (_onLoadListener != null) {
                return _onLoadListener.callBack(action);
            }
            return "";
        }

        @JavascriptInterface
        public void backToAppHome() {
            if (_onLoadListener != null) {
                _onLoadListener.backToAppHome();
            }
        }

        @JavascriptInterface
        public void createCASignSuccess() {
            if (onSignListener != null) {
                onSignListener.createCASignSuccess();
            }
        }
    }


    /**
     * Set through setOnSignListener and called from the bridge's createCASignSuccess.
     */
    public interface OnSignListener {
        void createCASignSuccess();
    }

    public interface OnLoadListener {
        /**
         * Must return a string because callHandler passes the result straight back to page script.
         */
        String callBack(final String action);

        void backToAppHome();

        /**
         * Called with true from the title and page-finished callbacks when no error was seen, and
         * with false from main-frame errors in the request-based error callback.
         */
        void loadFinish(boolean isFinish);

        void shareTo(String title, String desc, String url);

        void onMenuShareAppMessage(String title, String desc, String backUrl, String url);
    }

    /**
     * Implementers open a picker and must answer through setCallBackUris, including with null on
     * cancel.
     */
    public interface OnImageChooseListener {
        void take();
    }

    public interface OnPdfClick {
        void callBack(String url);
    }

    public interface OnImageLongClickResult {
        /**
         * Called from Glide's completion callback with the long-pressed image URL and its decoded
         * bitmap.
         */
        void callBack(String url, Bitmap bamp);
    }

    /**
     * Constructor used when the view is inflated from XML; apart from the attributes passed to
     * super, its setup matches the one above.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_web_view, this);
        _webView = (WebView) findViewById(R.id.webview);
        _loading = findViewById(R.id.loading_ing);
        _loadFail = findViewById(R.id.loading_fail);
        WebSettings sett = _webView.getSettings();

        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        _webView.setHorizontalScrollBarEnabled(false);

        _webView.getSettings().setDomStorageEnabled(true);
        _webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCacheDir);
        _webView.getSettings().setAllowFileAccess(true);
        _webView.setWebContentsDebuggingEnabled(true);

        sett.setDatabaseEnabled(true);
        String databasePath = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        sett.setGeolocationDatabasePath(databasePath);
        sett.setGeolocationEnabled(true);

        String ua = _webView.getSettings().getUserAgentString();
        ua += ";Ares/" + Session.getInstance(getContext()).getVersionName();
        _webView.getSettings().setUserAgentString(ua);

        //h5页面自适应屏幕大小
        _webView.getSettings().setUseWideViewPort(true);
        _webView.getSettings().setSupportZoom(true);
        _webView.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= 21) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        _webView.setHorizontalScrollBarEnabled(false);
        _webView.setWebChromeClient(new WebChromeClient());
        //添加用户信息
        inJavaScriptLocalObj = new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext()));
        _webView.addJavascriptInterface(inJavaScriptLocalObj, "jsbridge");

        _webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                _loadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same routing order as the other constructor: preview marker, then scheme, then
                // pdf suffix, then host.
                if (!TextUtils.isEmpty(url) && url.contains("eky-preview")) {
                    Uri uri = Uri.parse(url);
                    NavigationUtil.handle(getContext(), uri);
                    return true;
                }

                Uri uri = Uri.parse(url);
                if (!"https".equals(uri.getScheme()) && !"http".equals(uri.getScheme())) {
                    NavigationUtil.handle(getContext(), uri);
                    return true;
                }
                if (url.endsWith("pdf")) {
                    if (onPdfClick != null) {
                        onPdfClick.callBack(url);
                    }
                    return true;
                }
                return NavigationUtil.openOtherHostInBrowser(getContext(), _url, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                _title = view.getTitle();
                if (_onLoadListener != null && !_loadFailed) {
                    _onLoadListener.loadFinish(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource errors are skipped here too, so only a failed main document shows
                // the failure view.
                if (!request.isForMainFrame()) {
                    return;
                }
                _loadFailed = true;
                _loading.setVisibility(GONE);
                _loadFail.setVisibility(VISIBLE);
                if (_onLoadListener != null) {
                    _onLoadListener.loadFinish(false);
                }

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
                // A progress of 100 with _loadFailed still true leaves the failure view showing
                // after the spinner hides.
                if (newProgress == 100) {
                    _loading.setVisibility(GONE);
                    _loadFail.setVisibility(_loadFailed ? VISIBLE : GONE);
                } else {
                    _loadFail.setVisibility(GONE);
                    _loading.setVisibility(VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(CustomWebView.this.getContext());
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
                // Location is granted only to the host of the URL last passed to loadUrl.
                callback.invoke(origin, NavigationUtil.isSameHost(_url, origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                _title = view.getTitle();
                if (_onLoadListener != null && !_loadFailed) {
                    _onLoadListener.loadFinish(true);
                }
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


            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                mUploadCallbackAboveL = filePathCallback;
                if (onImageChooseListener != null) {
                    onImageChooseListener.take();
                }
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Cancelling makes confirm() return false without showing any dialog.
                result.cancel();
                return true;
            }
        });

        _webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                handerLongClickImage(hitTestResult);
                return false;
            }
        });
    }

    /**
     * Puts the video view and the layout_video_frame overlay into a FullscreenHolder and adds it
     * over the activity's root_view. Requires the context to be an Activity whose decor view has a
     * RelativeLayout with id root_view, or the casts fail.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (_customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        Activity ac = (Activity) getContext();
        View decor = ac.getWindow().getDecorView();
        RelativeLayout frameLayout = (RelativeLayout) ac.getWindow().getDecorView().findViewById(R.id.root_view);
        _fullscreenContainer = new FullscreenHolder(getContext());
        // The video goes in first and the overlay second, so the overlay and its back button are
        // drawn on top.
        _fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_frame, null);
        _fullscreenContainer.addView(v, params);
        // The back button goes through hideCustomView as well, so it resets the same state as the
        // WebView's own hide request.
        _fullscreenContainer.findViewById(R.id.back).setOnClickListener(v1 -> {
            hideCustomView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        });
        frameLayout.addView(_fullscreenContainer, COVER_SCREEN_PARAMS);
        // State is recorded only after the holder is attached, and it is what marks fullscreen as
        // active.
        _customView = view;
        _customViewCallback = callback;
    }

    /**
     * Returns early when nothing is shown, so the back button and onHideCustomView can both call
     * it safely in either order.
     */
    private void hideCustomView() {
        if (_customView == null) {
            return;
        }
        Activity ac = (Activity) (getContext());
        RelativeLayout frameLayout = (RelativeLayout) ac.getWindow().getDecorView().findViewById(R.id.root_view);
        frameLayout.removeView(_fullscreenContainer);
        _fullscreenContainer = null;
        // Clearing _customView before the callback lets a later showCustomView succeed again.
        _customView = null;
        // Tells the WebView its fullscreen view is gone so it can leave fullscreen playback.
        _customViewCallback.onCustomViewHidden();
        _webView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // The mask form of setFlags changes only FLAG_FULLSCREEN: visible true clears it, false
        // sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Activity ac = (Activity) getContext();
        ac.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public void goBack() {
        _webView.goBack();
    }


    /**
     * Reflects only the inner WebView's back history.
     */
    public boolean canGoBack() {
        return _webView.canGoBack();
    }


    /**
     * Records url as _url before loading; the link-routing and geolocation host checks read it, so
     * pages loaded through getWebView directly leave it unchanged. The load itself is passed to
     * SensorsDataAutoTrackHelper with the WebView and URL.
     */
    public void loadUrl(String url) {
        _url = url;
        SensorsDataAutoTrackHelper.loadUrl(_webView, url);
    }

    /**
     * Same as loadUrl(String), with the extra headers passed along for this request.
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        _url = url;
        SensorsDataAutoTrackHelper.loadUrl(_webView, url, additionalHttpHeaders);
    }

    /**
     * After this the inner WebView must not be used again.
     */
    public void destroy() {
        _webView.destroy();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        _onLoadListener = onLoadListener;
    }

    /**
     * Direct access bypasses the _url tracking that loadUrl performs.
     */
    public WebView getWebView() {
        return _webView;
    }
}
