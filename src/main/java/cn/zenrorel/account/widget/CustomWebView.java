/*
 * Wraps a WebView with a loading view and a failure view, sets it up for script-driven pages, and
 * exposes a JavaScript bridge named jsbridge; both constructors perform the same setup. The
 * WebViewClient and WebChromeClient share the _loadFailed flag. A page start clears it and a
 * main-frame error sets it. Progress 100 and onPageFinished read it to choose the visible view and
 * the listener's result. Link clicks are routed by scheme, with http and https judged against the
 * _url that loadUrl records. Long-pressed images and bridge commands go to optional callbacks.
 */
package cn.zenrorel.account.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.zenrorel.account.R;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Map;

public class CustomWebView extends FrameLayout {

    WebView _webView;
    View _loading;
    View _loadFail;
    /**
     * May be null; it receives true from onPageFinished unless a main-frame error occurred, and
     * false from the newer error callback.
     */
    OnLoadListener _onLoadListener;
    OnImageLongClickResult onImageLongClickResult;
    InvokeJavaListener onInvokeJavaListener;
    /**
     * Cleared by onPageStarted, set by either error callback, and read when progress reaches 100
     * and when the page finishes.
     */
    boolean _loadFailed;
    /** 应用自己让这个网页打开的地址；别的主机的链接交给浏览器 */
    String _url;

    public void setOnImageLongClickResult(OnImageLongClickResult onImageLongClickResult) {
        this.onImageLongClickResult = onImageLongClickResult;
    }

    public void setOnInvokeJavaListener(InvokeJavaListener givenListener) {
        onInvokeJavaListener = givenListener;
    }

    public CustomWebView(Context context) {
        super(context);
        // Inflation must come before the lookups below, which search the views just attached to
        // this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_web_view, this);
        _webView = (WebView) findViewById(R.id.webview);
        _loading = findViewById(R.id.loading_ing);
        _loadFail = findViewById(R.id.loading_fail);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        _webView.setHorizontalScrollBarEnabled(false);
        _webView.getSettings().setDomStorageEnabled(true);
        // Caps the app cache at 8 MiB (1024 * 1024 * 8 = 8,388,608 bytes), stored in the app's
        // cache directory.
        _webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCachePath);
        _webView.getSettings().setAllowFileAccess(true);
        // Pages see the default user agent followed by ";Ares/" and the version name from Session.
        String ua = _webView.getSettings().getUserAgentString() + ";Ares/" + Session.getInstance(getContext()).getVersionName();
        _webView.getSettings().setUserAgentString(ua);
        _webView.getSettings().setUseWideViewPort(true);  //支持viewport
        _webView.getSettings().setSupportZoom(true);  //支持缩放
        // Combined with the wide viewport, pages load zoomed out to fit their content width.
        _webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets a secure page load some insecure
            // subresources, such as images, rather than blocking all of them.
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        _webView.setHorizontalScrollBarEnabled(false);
        _webView.setWebChromeClient(new WebChromeClient() {
        });
        // Exposes InJavaScriptLocalObj to page script as jsbridge, seeded with the user data
        // string from NavigationUtil; setJavaScriptObj can later register another object under the
        // same name.
        _webView.addJavascriptInterface(new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext())), "jsbridge");
        _webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page starts out unfailed, so an earlier page's error does not carry
                // over.
                _loadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing eky-preview goes to NavigationUtil.handle and is consumed,
                // even when its scheme is http. Other http or https links return whatever
                // openOtherHostInBrowser decides from the page _url, where true stops the WebView
                // from loading them. Any other scheme, for example tel, goes to
                // NavigationUtil.handle and is consumed.
                if (!TextUtils.isEmpty(url) && url.contains("eky-preview")) {
                    Uri uri = Uri.parse(url);
                    NavigationUtil.handle(getContext(), uri);
                    return true;
                } else {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if ("https".equals(scheme) || "http".equals(scheme)) {
                        return NavigationUtil.openOtherHostInBrowser(getContext(), _url, url);
                    } else {
                        NavigationUtil.handle(getContext(), uri);
                        return true;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reports success only if no error was flagged since onPageStarted; after a
                // main-frame failure, only the error callback reports.
                if (_onLoadListener != null && !_loadFailed) {
                    _onLoadListener.loadFinish(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for subresources such as images or scripts are ignored, so only a failed
                // main document shows the failure view and reports false.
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
                // Progress below 100 shows only the loading view; at 100 the loading view hides
                // and the failure view shows only if _loadFailed is set. Example: progress 35
                // shows loading; an error at 60 shows failure; a later update at 80 hides failure
                // again until progress reaches 100.
                if (newProgress == 100) {
                    _loading.setVisibility(GONE);// 网页加载完成
                    _loadFail.setVisibility(_loadFailed ? VISIBLE : GONE);
                } else {
                    _loadFail.setVisibility(GONE);
                    _loading.setVisibility(VISIBLE);// 开始加载
                }
                super.onProgressChanged(view, newProgress);

            }

            /**
             * WebChromeClient只有两次video方法被调用: 第一次进入全屏 第二次退出全屏(二次模式为setRequestedOrientation被调用)
             */

            @Override
            public void onHideCustomView() {
            }

            // Empty, so requests to show a full-screen custom view are ignored and the callback is
            // never invoked.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public View getVideoLoadingProgressView() {
                // Supplies an empty match-parent FrameLayout as the view shown while video
                // buffers.
                FrameLayout ls = new FrameLayout(getContext());
                ls.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return ls;

            }

        });

        _webView.setOnLongClickListener(new OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                // The hit test describes what lay under the press;
                                                // returning false leaves the long click unconsumed,
                                                // so default handling still runs.
                                                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                                                handerLongClickImage(result);
                                                return false;
                                            }
                                        }
        );
    }

    /**
     * Repeats the one-argument constructor's setup for XML inflation with attrs; each constructor
     * builds its own clients, so the two must be kept in step.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_web_view, this);
        _webView = (WebView) findViewById(R.id.webview);
        _loading = findViewById(R.id.loading_ing);
        _loadFail = findViewById(R.id.loading_fail);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        _webView.setHorizontalScrollBarEnabled(false);
        _webView.getSettings().setDomStorageEnabled(true);
        _webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCachePath);
        _webView.getSettings().setAllowFileAccess(true);
        String ua = _webView.getSettings().getUserAgentString() + ";Ares/" + Session.getInstance(getContext()).getVersionName();
        _webView.getSettings().setUserAgentString(ua);
        _webView.getSettings().setUseWideViewPort(true);  //支持viewport
        _webView.getSettings().setSupportZoom(true);  //支持缩放
        _webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        _webView.setHorizontalScrollBarEnabled(false);
        _webView.setWebChromeClient(new WebChromeClient() {
        });
        // Registers the same bridge, so jsbridge exists whichever constructor ran.
        _webView.addJavascriptInterface(new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext())), "jsbridge");
        _webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                _loadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same routing as above: eky-preview first, then http or https through
                // openOtherHostInBrowser, with every other scheme going to NavigationUtil.handle.
                if (!TextUtils.isEmpty(url) && url.contains("eky-preview")) {
                    Uri uri = Uri.parse(url);
                    NavigationUtil.handle(getContext(), uri);
                    return true;
                } else {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if ("https".equals(scheme) || "http".equals(scheme)) {
                        return NavigationUtil.openOtherHostInBrowser(getContext(), _url, url);
                    } else {
                        NavigationUtil.handle(getContext(), uri);
                        return true;
                    }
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
                // Here too, subresource errors leave the flag and views unchanged.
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
                // Same progress-to-view mapping as in the one-argument constructor.
                if (newProgress == 100) {
                    _loading.setVisibility(GONE);// 网页加载完成
                    _loadFail.setVisibility(_loadFailed ? VISIBLE : GONE);
                } else {
                    _loadFail.setVisibility(GONE);
                    _loading.setVisibility(VISIBLE);// 开始加载
                }
                super.onProgressChanged(view, newProgress);

            }

            /**
             * WebChromeClient只有两次video方法被调用: 第一次进入全屏 第二次退出全屏(二次模式为setRequestedOrientation被调用)
             */

            @Override
            public void onHideCustomView() {
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout ls = new FrameLayout(getContext());
                ls.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return ls;

            }

        });

        _webView.setOnLongClickListener(new OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                // Long presses on XML-inflated instances also reach
                                                // handerLongClickImage.
                                                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                                                handerLongClickImage(result);
                                                return false;
                                            }
                                        }
        );
    }

    /**
     * Forwards only IMAGE_TYPE hits, passing the extra (the image URL) with a null bitmap. Images
     * inside links report a different hit type and are skipped, and nothing happens when no
     * callback is set.
     */
    void handerLongClickImage(WebView.HitTestResult result) {
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            String extra = result.getExtra();
            if (onImageLongClickResult != null) {
                onImageLongClickResult.callBack(extra, null);
            }
        }
    }

    /**
     * Registers obj under jsbridge, the name InJavaScriptLocalObj uses, so it takes that object's
     * place; injected objects become visible to script only after the next page load.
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
     * _url is recorded before the load so shouldOverrideUrlLoading can pass it to
     * openOtherHostInBrowser as the page this view was told to open.
     */
    public void loadUrl(String url) {
        _url = url;
        SensorsDataAutoTrackHelper.loadUrl(_webView, url);
    }

    /**
     * Same as loadUrl(String), but sends the given extra headers with the request.
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        _url = url;
        SensorsDataAutoTrackHelper.loadUrl(_webView, url, additionalHttpHeaders);
    }

    /**
     * After this the wrapped WebView must not be used, since every other method here calls into
     * it.
     */
    public void destroy() {
        _webView.destroy();
    }

    private View _customView;
    private FrameLayout _fullscreenContainer;
    private WebChromeClient.CustomViewCallback _customViewCallback;

    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        _onLoadListener = onLoadListener;
    }

    /**
     * Callers who set a new WebViewClient or WebChromeClient on the returned view replace the
     * loading, error and routing behaviour set up in the constructors.
     */
    public WebView getWebView() {
        return _webView;
    }

    /**
     * Called with true after a page finishes without a main-frame error, and with false when the
     * main frame fails.
     */
    public interface OnLoadListener {
        public void loadFinish(boolean success);
    }

    /**
     * url is the long-pressed image's URL; bitmap is null when the call comes from
     * handerLongClickImage.
     */
    public interface OnImageLongClickResult {
        public void callBack(String url, Bitmap bitmap);
    }

    /**
     * Receives the raw command string a page passes to jsbridge.jsInvokeJava.
     */
    public interface InvokeJavaListener {
        void invoke(String command);
    }

    final class InJavaScriptLocalObj {

        /**
         * Returned to script by getUserData; the no-argument constructor leaves the initial value
         * in place.
         */
        String _data = "";

        public InJavaScriptLocalObj() {
        }

        public InJavaScriptLocalObj(String data) {
            _data = data;
        }

        @JavascriptInterface
        public String getUserData() {
            return _data;
        }

        @JavascriptInterface
        public void goToRedPackage() {
            // Opens the red envelopes fragment by its route path, called from the bridge thread.
            FragmentHelpAccount.startFragment("/newAccount/MyRedEnvelopesFragment");
        }

        @JavascriptInterface
        public void jsInvokeJava(String command) {
            // The listener is read at call time, so one set after the page loaded still receives
            // commands; with none set, the command is dropped.
            if (onInvokeJavaListener != null) {
                onInvokeJavaListener.invoke(command);
            }
        }

    }
}
