/*
 * Registered under the route /profile/InvoicingWebViewFragment, it shows a URL from the fragment
 * arguments in a custom web view with a JavaScript bridge. onCreate reads the URL; onViewCreated
 * binds the view, hides the action bar, appends a timestamp fragment and loads the page. Back
 * presses and the left action bar button step back through web history, finishing the activity
 * only when no history is left. The bridge gives the page user data, working-office info as JSON,
 * link handling and a way to close the screen.
 */
package cn.zenrorel.eky.fragment.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CustomWebViewL;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/profile/InvoicingWebViewFragment")
public class BossBoardWebViewFragment extends FragmentX implements OnBackPressListener {
    public static final String ARG_JSON = "url";
    @Bind(R.id.custom_webview)
    CustomWebViewL _customWebViewL;

    private String _title = "";
    private String _url;

    public static Intent buildViewIntent(Context context, String url) {
        return buildViewIntent(context, url, true);
    }

    public static Intent buildViewIntent(Context context, String url, boolean needWrapper) {
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, url);
        // The URL travels as the single bundle argument under ARG_JSON; ContainerActivity builds
        // the hosting intent.
        return ContainerActivity.buildIntent(context, BossBoardWebViewFragment.class, bundle, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView left = new ImageView(getContext());
        left.setImageResource(R.drawable.ic_back_blue);
        return left;
    }

    @Override
    public void onActionBarLeftClick() {
        // Closes the activity only after onBackPressed finds no earlier page to return to.
        if (!onBackPressed(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    protected View addActionBarRightView() {
        ImageView right = new ImageView(getContext());
        right.setImageResource(R.drawable.ic_more);
        return right;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument becomes an empty string; this runs before the view exists.
        _url = Utils.getArgumentString(this, ARG_JSON, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_viewl, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        invisibleActionBar();
        // timestamp fragment makes every load a distinct URL
        String url = new StringBuilder()
                .append(_url).append("#").append(System.currentTimeMillis())
                .toString();
        // The bridge is set before loadUrl so the page's scripts can find it from the start.
        _customWebViewL.setJsbridge(new InJavaScriptLocalObj());
        _customWebViewL.loadUrl(url);
    }

    @Override
    public boolean onBackPressed(Activity ctx) {
        if (_customWebViewL.canGoBack()) {
            _customWebViewL.goBack();
            return true;
        } else {
            return false;
        }
    }

    class InJavaScriptLocalObj extends CustomWebViewL.InJavaScriptLocalObj {
        @Override
        @JavascriptInterface
        public String getUserData() {
            return NavigationUtil.getUserData(getContext());
        }

        @Override
        @JavascriptInterface
        public void openAppWebView(String url) {
            NavigationUtil.handle(getContext(), url);
        }

        @JavascriptInterface
        public String getOfficesInfo() {
            // Converts the working-office tree from the session's getSassUser provider into a JSON
            // string, since the bridge hands the page text.
            return GSONUtil.toJsonString(Session.getInstance(getContext()).getSassUser()
                    .getProvider().getTreeWorkingOffices());
        }

        @Override
        @JavascriptInterface
        public void backToAppHome() {
            // Ends the host activity instead of navigating within the web view.
            getActivity().finish();
        }
    }
}
