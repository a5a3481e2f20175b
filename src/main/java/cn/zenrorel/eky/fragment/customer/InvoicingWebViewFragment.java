/*
 * Shows a web page in a container activity. buildViewIntent stores the address in the arguments,
 * onCreate copies it into _url, and onViewCreated binds the views, hands user data to the web
 * view's script object, registers page and PDF callbacks, and finally loads _url. The back button
 * and the left action-bar button first step back through the web view's history and only close the
 * activity once there is none. The right action-bar button and share requests from the page both
 * reveal the share container.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dlg.DownLoadDialogFragment;
import cn.zenrorel.eky.widget.CustomWebView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Utils;

import icepick.State;

/**
 * 进销存周报
 */
public class InvoicingWebViewFragment extends FragmentX implements OnBackPressListener {

    @Bind(R.id.custom_webview)
    CustomWebView _customWebView;
    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;
    @State
    String _url;
    TextView _centerView;
    /**
     * Argument key written by buildViewIntent and read back in onCreate.
     */
    public static final String ARG_URL = "url";

    public static Intent buildViewIntent(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);

        // The same title text is also set by addActionBarCenterView, which puts it on both the
        // action bar and the activity.
        return ContainerActivity.buildIntent(context, InvoicingWebViewFragment.class, bundle, "进销存boss周报");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);

        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        // onBackPressed returns true when it moved back a page, so the activity closes only when
        // the web view has no history left.
        if (!onBackPressed(getActivity())) getActivity().finish();
    }

    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_more);

        return imageView;
    }

    @Override
    public void onActionBarRightClick() {
        _shareContentVrap.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("进销存boss周报");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));

        return _centerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument becomes an empty string, so loadUrl receives "" rather than null.
        _url = Utils.getArgumentString(this, ARG_URL, "");

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before every use of _customWebView and _shareContentVrap below; until
        // then both fields are null.
        ButterKnife.bind(this, view);

        // User data is handed over before the loadUrl call at the end of this method, so it is
        // already in place when the first page loads.
        _customWebView.inJavaScriptLocalObj.setData(NavigationUtil.getUserData(getContext()));
        _customWebView.setOnLoadListener(new CustomWebView.OnLoadListener() {

            @Override
            public void loadFinish(boolean success) {

            }

            @Override
            public void backToAppHome() {
                // The page can close the whole screen directly, bypassing the web history.
                getActivity().finish();
            }

            @Override
            public void shareTo(String title, String content, String linkUrl) {
                // The visibility change is posted to the main thread because views may only be
                // changed there. The title, content and link the page passes in are not used here.
                getActivity().runOnUiThread(() -> {
                    // 显示分享按钮
                    _shareContentVrap.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public String callBack(String str) {
                return null;
            }

            @Override
            public void onMenuShareAppMessage(String title, String desc, String link, String imgUrl) {

            }
        });
        _customWebView.setOnPdfClick((pdfUrl -> {
            // Each PDF link the web view reports opens a download dialog for that address.
            new DownLoadDialogFragment().show(getFragmentManager(), "tag", pdfUrl);
        }));

        _customWebView.loadUrl(_url);
    }

    /**
     * Returns true when the press was used to go back a page; false tells the caller to handle it,
     * for example by closing the screen.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        if (_customWebView.canGoBack()) {
            _customWebView.goBack();
            return true;
        }
        return false;
    }
}
