/*
 * Shows the configured points page in a WebView and lets that page read the signed-in user's data,
 * or close the screen, through a JavaScript bridge named jsbridge. onViewCreated binds the views,
 * configures the WebView, installs the bridge and clients, then loads the point URL with an
 * Authorization header. The WebViewClient records each page URL in _pageUrl and hides the content,
 * and the chrome client shows it again when progress reaches 100. The bridge hands out user data
 * only while the current page shares scheme, host and port with _pointUrl.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class IntegralFragment extends FragmentX implements OnBackPressListener {

    /**
     * When false, progress below 100 leaves the loading view as it is; at 100 the loading view is
     * hidden either way.
     */
    boolean _isNeedLoading = true;

    /**
     * Written by onPageStarted on the UI thread and read by bridge calls, which WebView runs on
     * its own thread; volatile makes the latest URL visible there.
     */
    volatile String _pageUrl;

    /**
     * Stays null until onViewCreated finds a point entry in the config; while it is null,
     * isPointPage is false and getUserData returns an empty string.
     */
    volatile String _pointUrl;

    /**
     * Compares origins and ignores path and query. Against an https point URL, an https page on
     * the same host in a different letter case matches and an http page does not. An explicit port
     * 443 fails against no port, because getPort gives -1 when none is written. A null URL on
     * either side, or a page without a scheme or host, gives false.
     */
    private boolean isPointPage(String url) {
        // Copied to a local so the null check and the parse see the same value even if the field
        // changes meanwhile.
        String pointUrl = _pointUrl;
        if (pointUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri point = Uri.parse(pointUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(point.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(point.getHost())
                && page.getPort() == point.getPort();
    }

    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context,
                IntegralFragment.class,
                new Bundle(),"");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("牙银中心");
        getActivity().setTitle(tv.getText());
        tv.setSingleLine();
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Closes the screen without setting a result, unlike nativeCompleteUserTask.
        getActivity().finish();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intgral,null);
    }
    @Bind(R.id._webview)
    WebView _webView;


    @Bind(R.id.error_view)
    View _errorView;
    @Bind(R.id.loading)
    View _loading;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Must run before any use of _webView, _errorView or _loading, which stay null until they
        // are bound.
        ButterKnife.bind(this,view);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setDomStorageEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        _webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCachePath);
        _webView.getSettings().setAllowFileAccess(true);
        String ua = _webView.getSettings().getUserAgentString();
        // Appends the app version after ";Ares/". The bridge builds its own string with the same
        // suffix from the system http.agent property.
        ua = ua + ";Ares/" + Session.getInstance(getContext()).getVersionName();
        _webView.getSettings().setUserAgentString(ua);
        _webView.getSettings().setUseWideViewPort(true);
        _webView.getSettings().setSupportZoom(true);
        _webView.getSettings().setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        _webView.setHorizontalScrollBarEnabled(false);
        _webView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        _webView.setWebChromeClient(new WebChromeClient() {

        });
        // The bridge is built here, so the user data it holds is captured once each time the view
        // is created.
        _webView.addJavascriptInterface(new InJavaScriptLocalObj(getContext()), "jsbridge");
        _webView.setWebViewClient(new WebViewClient() {

            boolean isLoadUrl = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded first, so bridge calls made by the new page are checked against the new
                // page's URL.
                _pageUrl = url;
                super.onPageStarted(view, url, favicon);
                _errorView.setVisibility(View.GONE);
                // Both views stay hidden until onProgressChanged reports 100, or until a
                // main-frame error shows the error view.
                _webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The next onPageStarted hides the error view again. A failed image or script of
                // a loaded page does not show it.
                if (request.isForMainFrame()) {
                    _errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        _webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page is shown and the spinner hidden. Any lower value shows the
                // spinner if _isNeedLoading is set and does not hide the page.
                if (newProgress == 100){
                    _webView.setVisibility(View.VISIBLE);
                    _loading.setVisibility(View.GONE);
                }else {
                    if (_isNeedLoading) {
                        _loading.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        setHasOptionsMenu(true);
        Map<String,String> map = new HashMap<String,String>();
        // Sends the session access token as the Authorization header of the point page request.
        map.put("Authorization",Session.getInstance(getContext()).getAccessToken());
        Config config = Session.getInstance(getContext()).getConfig();
        // Without a point entry nothing is loaded and _pointUrl stays null, so the bridge never
        // returns user data.
        if (config.point != null) {
            _pointUrl = config.point.url;
            SensorsDataAutoTrackHelper.loadUrl(_webView, config.point.url, map);
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
       return false;
    }

    final class InJavaScriptLocalObj {

        String _data = "";

        /**
         * Builds the JSON user data once from the session. Later session changes are not reflected
         * until a new bridge object is created.
         */
        public InJavaScriptLocalObj(Context context) {
            SassUser sassUser = Session.getInstance(context).getSassUser();
            User user = Session.getInstance(context).getCore().getUser();
            JSONObject jsonObject = new JSONObject();
            String userAgent = System.getProperty("http.agent") + ";Ares/" + Session.getInstance(context).getVersionName();
            Timber.d("userAgent " + userAgent);
            try {
                jsonObject.put("officeId", sassUser.getOfficeId());
                jsonObject.put("tenantId", sassUser.getTenantId());
                jsonObject.put("tenantUserId", sassUser.getId());
                jsonObject.put("type", sassUser.getType());
                jsonObject.put("token", Session.getInstance(context).getAccessToken());
                jsonObject.put("userId", user.getId());
                jsonObject.put("user-agent", userAgent);
                jsonObject.put("version", Session.getInstance(context).getVersionName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            _data = jsonObject.toString();
        }

        @JavascriptInterface
        public String getUserData() {
            // Pages on any origin other than the point URL's scheme, host and port get an empty
            // string instead of the data and token.
            if (!isPointPage(_pageUrl)) {
                return "";
            }
            return _data;
        }

        @JavascriptInterface
        public void nativeCompleteUserTask(String location) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

        @JavascriptInterface
        public void showSource(String html) {
            // Shows the text the page passes in a short toast; a null argument displays as "null".
            Toast.makeText(getContext(), "" +html, Toast.LENGTH_SHORT).show();
        }
    }


}
