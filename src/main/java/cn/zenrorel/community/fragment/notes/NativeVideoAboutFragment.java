/*
 * Shows a web page, whose address comes from the "url" argument, in a nested-scroll WebView, and
 * connects it to native screens. loadUrl configures the WebView with JavaScript, DOM storage, an
 * app cache and a user agent suffix. It also decides how links are handled and registers
 * InJavaScriptLocalObj as "jsbridge", so page scripts can open tag, user and training screens or a
 * teacher dialog by passing JSON. A load error shows _errorView. Lifecycle overrides report
 * fragment visibility to the SensorsData helper.
 */
package cn.zenrorel.community.fragment.notes;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import cn.zenrorel.community.fragment.trainingservice.TrainingDetailFragment;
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

/**
 * 原生的视频介绍
 */
public class NativeVideoAboutFragment extends Fragment {

    String _url;
    View _errorView;
    NestedScrollWebView _webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty string is the default when no "url" argument was passed.
        _url = Utils.getArgumentString(this, "url", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_native_video_about, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _errorView = view.findViewById(R.id.error_view);
        _webView = (NestedScrollWebView) view.findViewById(R.id.nestedscrollwebview);

        // Called after both views are found, because loadUrl and its WebViewClient use _webView
        // and _errorView.
        loadUrl();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    void loadUrl() {
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setDomStorageEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // App cache limit of 8 × 1024 × 1024 = 8,388,608 bytes, stored in the app's cache
        // directory.
        _webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCacheDir);
        _webView.getSettings().setAllowFileAccess(true);

        // Appends ";Ares/" plus the app version name to the default user agent, so the page can
        // tell it is running in the app.
        String ua = _webView.getSettings().getUserAgentString() + ";Ares/" + Session.getInstance(getContext()).getVersionName();
        _webView.getSettings().setUserAgentString(ua);

        //网页页面自适应
        _webView.getSettings().setUseWideViewPort(true);
        _webView.getSettings().setSupportZoom(true); //是否支持x方向和y方向放大缩小的功能，默认为false
        _webView.getSettings().setLoadWithOverviewMode(true); // 加载到WebView屏幕的模式

        // From API 21, compatibility mode lets an https page load some http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        _webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块

        _webView.setWebChromeClient(new WebChromeClient() {/*辅助 WebView 处理Javascript 的对话框 ，网站图标，网站标题等等。*/});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        _webView.setWebChromeClient(new WebChromeClient() {
        /*辅助 WebView 处理Javascript 的对话框 ，网站图标，网站标题等等。*/
        });

        _webView.setWebViewClient(new WebViewClient() {
            boolean isLoadUrl = false; // 是否重定向了url，原页面停留在webview中

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Any resource error reported here shows the error view, and nothing in this class
                // hides it again.
                _errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Uri uri = Uri.parse(url);
                // For http(s) links, the boolean from openOtherHostInBrowser is returned as is:
                // true keeps the WebView from loading the link, and false lets it load in place.
                if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
                    // 打开的网页所在主机用WebView加载，别的主机交给浏览器
                    return NavigationUtil.openOtherHostInBrowser(getContext(), _url, url);
                } else {
                    // 非http(s)链接交给应用内导航处理
                    NavigationUtil.handle(getContext(), uri);
                    // Returning true stops the WebView from trying to load a non-web scheme
                    // itself.
                    return true;
                }
            }
        });
        // The user data string is read once here, so getUserData returns this snapshot for the
        // life of the bridge.
        _webView.addJavascriptInterface(new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext())), "jsbridge");

        // A WebView holds a single WebChromeClient, so this one replaces the two set earlier.
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        //SensorsData load
        SensorsDataAutoTrackHelper.loadUrl(_webView, _url);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports hide and show changes to the analytics helper after the default handling.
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


    /**
     *  自定义js桥接
     */
    final class InJavaScriptLocalObj {
        /**
         * Stays empty when the no-argument constructor is used.
         */
        String _data = "";

        public InJavaScriptLocalObj() {
        }

        public InJavaScriptLocalObj(String userData) {
            _data = userData;
        }

        @JavascriptInterface
        public void jsInvokeJava(String result) {}

        @JavascriptInterface
        public String getUserData() {
            return _data;
        }

        @JavascriptInterface
        public void jsUpdateSelCourse(String json) {
            Toast.makeText(getContext(), "jsUpdateSelCourse = " + json, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void nativeGetTagDetail(final String json) {
            // JavaScript interface methods run on a WebView background thread; the JSON is parsed
            // into an Item and used to start the tag screen.
            Item item = (Item) RestHelper.getInstanceByJSON(json, Item.class);
            startActivity(LabelHomeFragment.buildPickIntent(getContext(), item));
        }

        @JavascriptInterface
        public void nativeGetSponsorDetail(final String json) {
            User user = (User) RestHelper.getInstanceByJSON(json, User.class);
            startActivity(UserDetail2Fragment.buildPickIntent(getContext(), user));
        }

        @JavascriptInterface
        public void nativeGetRecommendTrainDetail(final String json) {
            PostV2 postBean = (PostV2) RestHelper.getInstanceByJSON(json, PostV2.class);
            // Only the parsed post's id is passed to the training detail screen.
            startActivity(TrainingDetailFragment.buildPickIntent(getContext(), postBean.getId()));
        }

        @JavascriptInterface
        public void nativeViewTeacherIntroduce(final String json) {
            Teacher teacher = (Teacher) RestHelper.getInstanceByJSON(json, Teacher.class);
            // Posting to _webView shows the dialog on the UI thread, not on the bridge thread.
            _webView.post(() -> new TrainingDescDialog().show(getFragmentManager(), TrainingDescDialog.class.getName(), teacher));
        }
    }
}
