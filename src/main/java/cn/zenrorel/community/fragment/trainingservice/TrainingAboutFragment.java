/*
 * Shows the page named by the "url" argument in a WebView, routes its link clicks and exposes a
 * JavaScript bridge named jsbridge. onCreate reads the URL, and onViewCreated finds the views and
 * calls loadUrl. loadUrl configures the settings and clients and registers the bridge before it
 * starts the load, so the page can call the bridge while it loads. onPageStarted records each
 * page's URL in _pageUrl, and the bridge hands out user data only while that URL has the same host
 * and scheme as the start URL. The other bridge calls parse JSON into beans and open native
 * screens or a dialog.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.UserDetail2Fragment;
import cn.zenrorel.community.fragment.label.LabelHomeFragment;
import cn.zenrorel.community.view.TrainingDescDialog;
import cn.zenrorel.core.widget.NestedScrollWebView;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.training.Teacher;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrainingAboutFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument gives an empty string, whose host is null, so isOwnPage then returns
        // false for every page.
        _url = Utils.getArgumentString(this, "url", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_native_video_about, null);
        return v;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _errorView = view.findViewById(R.id.error_view);
        _webView = (NestedScrollWebView) view.findViewById(R.id.nestedscrollwebview);
        loadUrl();

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    String _url;
    /**
     * Written by the WebView client and read by bridge methods, which WebView runs on its own
     * background thread; volatile makes the latest page URL visible to that thread.
     */
    volatile String _pageUrl;
    NestedScrollWebView _webView;
    View _errorView;

    /**
     * Compares the host case-insensitively and the scheme exactly. E.g. a start URL over https and
     * a page on the same host over http give false, as does a page on another host; a null URL on
     * either side also gives false.
     */
    private boolean isOwnPage(String pageUrl) {
        if (pageUrl == null || _url == null) {
            return false;
        }
        Uri base = Uri.parse(_url);
        Uri page = Uri.parse(pageUrl);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme());
    }
    void loadUrl() {
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setDomStorageEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // 8 MB: 1024*1024*8 is 8,388,608 bytes, kept under the app cache directory that is set
        // next.
        _webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCachePath);
        _webView.getSettings().setAllowFileAccess(true);
        String ua = _webView.getSettings().getUserAgentString();
        // Pages see the normal WebView agent followed by a semicolon, "Ares/" and the app's
        // version name.
        ua += ";Ares/" + Session.getInstance(getContext()).getVersionName();
        _webView.getSettings().setUserAgentString(ua);
        _webView.getSettings().setUseWideViewPort(true);
        _webView.getSettings().setSupportZoom(true);
        _webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // 设置混合模式.
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them.
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        _webView.setHorizontalScrollBarEnabled(false);
        _webView.setWebChromeClient(new WebChromeClient() {
        });

        if (Build.VERSION.SDK_INT >= 21) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        _webView.setWebChromeClient(new WebChromeClient() {});
        _webView.setWebViewClient(new WebViewClient() {
            boolean isLoadUrl = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded when each page starts, including navigations inside the WebView, so
                // getUserData judges the page that is loading now.
                _pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is called only from API 23, and for any failed resource (image,
                // iframe), not just the main page, so only a main page failure shows the view.
                if (request.isForMainFrame()) {
                    _errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String _url) {
                // The parameter shadows the _url field, so the start URL is reached as
                // TrainingAboutFragment.this._url.
                Uri uri = Uri.parse(_url);
                // If url is http and https on the start url's host,goes inside the web page to load web page
                if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
                    // Other hosts open in the phone's browser. Other schemes go to NavigationUtil,
                    // and returning true cancels the WebView load.
                    return NavigationUtil.openOtherHostInBrowser(TrainingAboutFragment.this.getContext(), TrainingAboutFragment.this._url, _url);
                } else {
                    NavigationUtil.handle(TrainingAboutFragment.this.getContext(), uri);
                    return true;
                }
            }
        });

        // Registered before the load starts. The object is built with the current user data, which
        // getUserData withholds from pages that fail isOwnPage.
        _webView.addJavascriptInterface(new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext())), "jsbridge");

        // WebView holds a single chrome client, so this one, set last, replaces the two set above.
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Starts loading the start URL through the analytics helper, after all clients and the
        // bridge are in place.
        SensorsDataAutoTrackHelper.loadUrl(_webView, _url);
    }

    final class InJavaScriptLocalObj {
        String _data = "";

        public InJavaScriptLocalObj() {
        }

        public InJavaScriptLocalObj(String data) {
            this._data = data;
        }

        @JavascriptInterface
        public void jsInvokeJava(final String data) {
        }

        @JavascriptInterface
        public void jsUpdateSelCourse(final String data) {
            Toast.makeText(getContext(), "jsUpdateSelCourse = " + data, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void nativeGetTagDetail(final String data) {
            // The JSON is mapped onto the bean class and the resulting tag opens through
            // LabelHomeFragment; the sponsor and training methods below follow the same pattern
            // with their own beans and screens.
            Item item = (Item) RestHelper.getInstanceByJSON(data, Item.class);
            startActivity(LabelHomeFragment.buildPickIntent(getContext(), item));
        }

        @JavascriptInterface
        public void nativeGetSponsorDetail(final String data) {
            User user = (User) RestHelper.getInstanceByJSON(data, User.class);
            startActivity(UserDetail2Fragment.buildPickIntent(getContext(), user));
        }

        @JavascriptInterface
        public void nativeGetRecommendTrainDetail(final String data) {
            PostV2 postV2 = (PostV2) RestHelper.getInstanceByJSON(data, PostV2.class);
            startActivity(TrainingDetailFragment.buildPickIntent(getContext(), postV2.getId()));
        }

        @JavascriptInterface
        public void nativeViewTeacherIntroduce(final String data) {
            Teacher teacher = (Teacher) RestHelper.getInstanceByJSON(data, Teacher.class);
            // Posted to the WebView so the dialog is shown on the main thread rather than on the
            // bridge thread.
            _webView.post(() -> new TrainingDescDialog().show(getFragmentManager(), TrainingDescDialog.class.getName(), teacher));
        }

        @JavascriptInterface
        public String getUserData() {
            // Only a page that passes isOwnPage gets the user data; any other page gets an empty
            // string.
            return isOwnPage(_pageUrl) ? _data : "";
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This and the two lifecycle overrides below do their usual work and also report the
        // fragment's visibility changes to the analytics helper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
