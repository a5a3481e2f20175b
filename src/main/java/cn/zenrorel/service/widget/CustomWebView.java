/*
 * Wraps a MyWebView with a loading overlay and a load-failed overlay, and configures it for the
 * app's pages: JavaScript and DOM storage on, a user agent tagged with the app version, and a
 * jsbridge object exposing user data and callbacks to page scripts. The WebViewClient routes
 * links, clears _loadFailed when a page starts, sets it on errors, and reports success to
 * OnLoadListener at page finish only if no error was flagged. The WebChromeClient shows the
 * spinner while loading and, at 100 percent, shows the failure view only when _loadFailed is set.
 * loadUrl records _url, which the routing uses to decide which http links stay inside, and both
 * constructors run the same setup.
 */
package cn.zenrorel.service.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.zenrorel.service.R;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Map;

public class CustomWebView extends FrameLayout {

    MyWebView _webView;
    View _loading;
    View _loadFail;
    private FrameLayout _fullscreenContainer;
    private View _customView;
    private WebChromeClient.CustomViewCallback _customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    InvokeJavaListener onInvokeJavaListener;
    OnImageLongClickResult onImageLongClickResult;
    OnLoadListener _onLoadListener;
    /**
     * Set by either onReceivedError and cleared by onPageStarted; onPageFinished and
     * onProgressChanged read it, so the failure view survives the final progress update.
     */
    boolean _loadFailed;
    /** 应用自己让这个网页打开的地址；别的主机的链接交给浏览器 */
    String _url;

    public void setOnImageLongClickResult(OnImageLongClickResult onImageLongClickResult) {
        this.onImageLongClickResult = onImageLongClickResult;
    }

    public void setOnInvokeJavaListener(InvokeJavaListener onInvokeJavaListener) {
        this.onInvokeJavaListener = onInvokeJavaListener;
    }

    public void setOnScrollListener(MyWebView.ScrollListener scrollListener) {
        _webView.setOnScrollListener(scrollListener);
    }

    /**
     * Programmatic constructor; the two-argument constructor below repeats this setup for XML
     * inflation, so a change to one has to be mirrored in the other.
     */
    public CustomWebView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_web_view, this);
        _webView = findViewById(R.id.webview);
        _loading = findViewById(R.id.loading_ing);
        _loadFail = findViewById(R.id.loading_fail);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        _webView.setHorizontalScrollBarEnabled(false);

        //webview要有一个数据库缓存数据的功能。
        _webView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 bytes = 8 MiB of application cache, stored under the app's cache
        // directory.
        _webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCachePath);
        _webView.getSettings().setAllowFileAccess(true);

        // Appends ";Ares/" plus the session's version name to the default user agent, so served
        // pages can see the app version.
        String userAgent = _webView.getSettings().getUserAgentString() + ";Ares/" + Session.getInstance(getContext())
                .getVersionName();
        _webView.getSettings().setUserAgentString(userAgent);

        _webView.getSettings().setUseWideViewPort(true);
        _webView.getSettings().setSupportZoom(true);//支持缩放
        _webView.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21; compatibility mode lets an https page
            // load some http subresources.
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        _webView.setHorizontalScrollBarEnabled(false);

        _webView.setWebChromeClient(new WebChromeClient() {
        });
        // Exposes InJavaScriptLocalObj to page scripts as jsbridge, seeded with the user data
        // string fetched once here; setJavaScriptObj can replace it under the same name.
        _webView.addJavascriptInterface(new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext())), "jsbridge");
        _webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                _loadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Routing order: any URL containing eky-preview goes to NavigationUtil.handle, and
                // so does any other non-http(s) scheme. http and https links return whatever
                // openOtherHostInBrowser decides given the loaded _url; true means the app handled
                // the link, false lets this WebView load it.
                if (!TextUtils.isEmpty(url) && url.contains("eky-preview")) {
                    //跳转其他的界面。
                    Uri uri = Uri.parse(url);
                    NavigationUtil.handle(getContext(), uri);
                    return true;
                } else {
                    Uri uri = Uri.parse(url);
                    if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
                    } else {
                        NavigationUtil.handle(getContext(), uri);
                        return true;
                    }
                    return NavigationUtil.openOtherHostInBrowser(getContext(), _url, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Skipped after a main-frame error, so a failed load is not also reported as
                // success.
                if (_onLoadListener != null && !_loadFailed) {
                    _onLoadListener.loadFinish(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Sub-resource failures, such as a missing image, are ignored, so only main-frame
                // failures switch the page to the failure view.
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

            // Older callback signature: it sets the flag and overlays like the one above but does
            // not call the load listener, and onPageFinished then stays silent because _loadFailed
            // is set.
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
            public void onHideCustomView() {
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the spinner shows and the failure view hides; at 100 the spinner hides
                // and the failure view appears only if an error was flagged, so progress 100 after
                // a main-frame error leaves the failure view visible.
                if (newProgress == 100) {
                    _loading.setVisibility(GONE);
                    _loadFail.setVisibility(_loadFailed ? VISIBLE : GONE);
                } else {
                    _loadFail.setVisibility(GONE);
                    _loading.setVisibility(VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Returns an empty full-size frame, so no loading indicator is drawn while a video
            // buffers.
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

        });
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_web_view, this);
        _webView = findViewById(R.id.webview);
        _loading = findViewById(R.id.loading_ing);
        _loadFail = findViewById(R.id.loading_fail);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        _webView.setHorizontalScrollBarEnabled(false);

        //webview要有一个数据库缓存数据的功能。
        _webView.getSettings().setDomStorageEnabled(true);
        _webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCachePath);
        _webView.getSettings().setAllowFileAccess(true);

        String userAgent = _webView.getSettings().getUserAgentString() + ";Ares/" + Session.getInstance(getContext())
                .getVersionName();
        _webView.getSettings().setUserAgentString(userAgent);

        _webView.getSettings().setUseWideViewPort(true);
        _webView.getSettings().setSupportZoom(true);//支持缩放
        _webView.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= 21) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        _webView.setHorizontalScrollBarEnabled(false);

        _webView.setWebChromeClient(new WebChromeClient() {
        });
        _webView.addJavascriptInterface(new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext())), "jsbridge");
        _webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                _loadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && url.contains("eky-preview")) {
                    //跳转其他的界面。
                    Uri uri = Uri.parse(url);
                    NavigationUtil.handle(getContext(), uri);
                    return true;
                } else {
                    Uri uri = Uri.parse(url);
                    if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
                    } else {
                        NavigationUtil.handle(getContext(), uri);
                        return true;
                    }
                    return NavigationUtil.openOtherHostInBrowser(getContext(), _url, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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
            public void onHideCustomView() {
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

        });
    }

    /**
     * Reports only IMAGE_TYPE hits, passing the image URL from getExtra and a null bitmap; other
     * hit types are ignored.
     */
    void handerLongClickImage(WebView.HitTestResult hitTestResult) {

        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            String saveImgUrl = hitTestResult.getExtra();
            if (onImageLongClickResult != null) {
                onImageLongClickResult.callBack(saveImgUrl, null);
            }
        }
    }

    /**
     * Registers under the same jsbridge name, replacing the constructor's InJavaScriptLocalObj;
     * WebView applies interface changes to pages loaded afterwards.
     */
    public void setJavaScriptObj(Object obj) {
        _webView.addJavascriptInterface(obj, "jsbridge");
    }

    public void goBack() {
        _webView.goBack();
    }

    public boolean canGoBack() {
        return _webView.canGoBack();
    }

    /**
     * Records the URL before loading so shouldOverrideUrlLoading compares later links against it;
     * the load itself goes through SensorsDataAutoTrackHelper.
     */
    public void loadUrl(String url) {
        _url = url;
        SensorsDataAutoTrackHelper.loadUrl(_webView, url);
    }

    public void loadUrl(String url, Map<String, String> header) {
        _url = url;
        SensorsDataAutoTrackHelper.loadUrl(_webView, url, header);
    }

    public void destroy() {
        _webView.destroy();
    }

    public interface OnImageLongClickResult {
        void callBack(String imgUrl, Bitmap qrCode);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this._onLoadListener = onLoadListener;
    }

    public interface OnLoadListener {
        void loadFinish(boolean isSuccess);
    }

    public WebView getWebView() {
        return _webView;
    }

    final class InJavaScriptLocalObj {
        String _data = "";

        public InJavaScriptLocalObj(String data) {
            this._data = data;
        }

        /**
         * Leaves _data as the empty string.
         */
        public InJavaScriptLocalObj() {

        }

        @android.webkit.JavascriptInterface
        public String getUserData() {
            return this._data;
        }

        /**
         * Opens the red-envelope screen by its path through FragmentHelpAccount.
         */
        @android.webkit.JavascriptInterface
        public void goToRedPackage() {
            FragmentHelpAccount.startFragment("/newAccount/MyRedEnvelopesFragment");
        }

        /**
         * Forwards the raw JSON string, unparsed, to the listener if one is set. The call still
         * runs on the WebView's bridge thread, so a listener that touches views must post to the
         * UI thread.
         */
        @android.webkit.JavascriptInterface
        public void jsInvokeJava(String json) {
            if (onInvokeJavaListener != null) {
                onInvokeJavaListener.invoke(json);
            }
        }
    }

    public interface InvokeJavaListener {
        public void invoke(String json);
    }
}
