/*
 * Shows a URL from the fragment arguments in a CustomWebView hosted by ContainerActivity,
 * optionally under an action bar titled with the showNag text. buildViewIntent packs the URL and
 * title into arguments, and onCreate reads them into @State fields. onViewCreated binds the views
 * and picks the action bar's visibility. It then wires web view callbacks for sharing, PDF
 * download, signing and going home, clears the cache and history, and loads the URL. Both the back
 * key and the left action bar button step back through the web view's history first, and finish
 * the activity only when no history is left.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.alibaba.android.arouter.facade.annotation.Route;

import icepick.State;

@Route(path = "/profile/CustomerWebViewFragment")
public class CustomerWebViewFragment extends FragmentX implements OnBackPressListener {
    /**
     * Argument keys shared by buildViewIntent, which writes them, and onCreate, which reads them.
     */
    public static final String ARG_URL = "url";
    public static final String ARG_SHOWNAG = "showNag";
    @State
    String _url;
    @State
    String _showNag;
    @Bind(R.id.custom_webview)
    CustomWebView _customWebView;
    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;
    TextView _centerView;

    /**
     * An empty showNag makes onViewCreated hide the action bar, and any other text becomes the
     * bar's title.
     */
    public static Intent buildViewIntent(Context context, String url, String showNag) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        bundle.putString(ARG_SHOWNAG, showNag);
        return ContainerActivity.buildIntent(context, CustomerWebViewFragment.class, bundle, "");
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
        {
            // onBackPressed returns true when the web view used the press to go back, so the
            // activity closes only when there is no page to return to.
            if (!onBackPressed(getActivity())) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActionBarRightClick() {
        _shareContentVrap.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        // The title starts empty and onViewCreated later writes _showNag into this view, so that
        // code depends on this field having been assigned here.
        _centerView = new TextView(getContext());
        _centerView.setText("");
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
        // Both values use an empty string as the default when the argument is absent.
        _url = Utils.getArgumentString(this, ARG_URL, "");
        _showNag = Utils.getArgumentString(this, ARG_SHOWNAG, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's XML layout parameters are not
        // applied at this point.
        return inflater.inflate(R.layout.fragment_web_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because every statement below dereferences _customWebView or
        // _shareContentVrap.
        ButterKnife.bind(this, view);
        if (!TextUtils.isEmpty(_showNag)) {
            visibleActionBar();
            _centerView.setText(_showNag);
        } else {
            invisibleActionBar();
        }
        // User data from NavigationUtil is handed to the web view's object before loadUrl below,
        // so it is already in place when the page starts loading.
        _customWebView.inJavaScriptLocalObj.setData(NavigationUtil.getUserData(getContext()));
        _customWebView.setOnLoadListener(new CustomWebView.OnLoadListener() {
            @Override
            public String callBack(String message) {
                return null;
            }

            @Override
            public void shareTo(final String type, final String title, final String content) {
                // The share callback may arrive off the main thread, so the share panel is made
                // visible through runOnUiThread.
                getActivity().runOnUiThread(() -> _shareContentVrap.setVisibility(View.VISIBLE));
            }

            @Override
            public void loadFinish(boolean isFinish) {

            }

            @Override
            public void backToAppHome() {
                getActivity().finish();
            }

            @Override
            public void onMenuShareAppMessage(String title, String desc, String link, String imgUrl) {

            }
        });
        _customWebView.setOnPdfClick(pdfUrl -> {
            DownLoadDialogFragment downLoadDialogFragment = new DownLoadDialogFragment();
            downLoadDialogFragment.show(getFragmentManager(), "tag", pdfUrl);
        });
        _customWebView.setOnSignListener(new CustomWebView.OnSignListener() {
            @Override
            public void createCASignSuccess() {
                // RESULT_OK tells the activity that launched this screen that signing succeeded,
                // and the screen then closes.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        // Clearing the cache and history before loading makes every open start fresh, and
        // canGoBack in onBackPressed then counts only pages visited in this session.
        _customWebView.getWebView().clearCache(true);
        _customWebView.getWebView().clearHistory();
        _customWebView.loadUrl(_url);
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        if (_customWebView.canGoBack()) {
            _customWebView.goBack();
            return true;
        } else {
            return false;
        }
    }
}
