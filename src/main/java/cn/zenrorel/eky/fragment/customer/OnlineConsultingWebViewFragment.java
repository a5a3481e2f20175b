/*
 * Shows an online-consulting web page for one customer inside a container activity.
 * buildViewIntent stores the customer id under ARG_JSON_ID, and onCreate reads it back.
 * onViewCreated binds the views, gives the page's JavaScript object the user data, wires the load
 * and PDF listeners, and then loads the URL built from the id. System back presses and the left
 * action-bar button both step back through the web history first; the activity finishes only when
 * no history is left. The right button and the page's shareTo callback both reveal the share
 * panel.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Utils;

import icepick.State;

/**
 * 在线咨询view
 */
public class OnlineConsultingWebViewFragment extends FragmentX implements OnBackPressListener {
    /**
     * Whatever value state restore puts here, onCreate reassigns it from the arguments after
     * super.onCreate returns.
     */
    @State
    Long _customerId;
    /**
     * Argument key that is shared by buildViewIntent, which writes it, and onCreate, which reads
     * it.
     */
    public static final String ARG_JSON_ID = "json_id";

    @Bind(R.id.custom_webview)
    CustomWebView _customWebView;
    /**
     * Not bound from the layout; it is created in addActionBarCenterView.
     */
    TextView _centerView;
    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;

    /**
     * 构建在线咨询Intent
     */
    public static Intent buildViewIntent(Context context, Long customerId) {
        Bundle bundle = new Bundle();
        // putLong takes a primitive long, so a null customerId is unboxed here and throws a
        // NullPointerException.
        bundle.putLong(ARG_JSON_ID, customerId);

        return ContainerActivity.buildIntent(context, OnlineConsultingWebViewFragment.class, bundle
                , R.string.note_detail);
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView v = new ImageView(getContext());
        v.setImageResource(R.drawable.ic_back_blue);
        return v;
    }

    @Override
    public void onActionBarLeftClick() {
        // onBackPressed returns true only when the web view went back a page; otherwise the button
        // closes the activity.
        if(!onBackPressed(getActivity())) {
            getActivity().finish();
        }

    }

    @Override
    protected View addActionBarRightView() {
        ImageView v = new ImageView(getContext());
        v.setImageResource(R.drawable.ic_more);
        return v;
    }

    @Override
    public void onActionBarRightClick() {
        _shareContentVrap.setVisibility(View.VISIBLE);
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("在线咨询");
        // Uses the same text as the action-bar title, so the activity title and the centre view
        // match.
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16f);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to 0 when the argument is absent, and that 0 then goes into the consult URL.
        _customerId = Utils.getArgumentLong(this, ARG_JSON_ID, 0l);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root are not turned into
        // layout params at inflate time.
        View root = inflater.inflate(R.layout.fragment_web_view, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the lines below, because _customWebView is null until binding.
        ButterKnife.bind(this, view);
        // The user data is handed to the page's JavaScript object before loadUrl, so it is already
        // set when the page loads.
        _customWebView.inJavaScriptLocalObj.setData(NavigationUtil.getUserData(getContext()));
        _customWebView.setOnLoadListener(new CustomWebView.OnLoadListener() {
            @Override
            public void loadFinish(boolean success) {

            }

            @Override
            public void backToAppHome() {
                getActivity().finish();
            }

            @Override
            public String callBack(String scanData) {
                return null;
            }

            @Override
            public void onMenuShareAppMessage(String title, String desc, String link, String imgUrl) {

            }

            @Override
            public void shareTo(String title, String desc, String link) {
                // The visibility change is posted to the UI thread, so this callback works even
                // when it is invoked off the main thread.
                getActivity().runOnUiThread(() ->
                        _shareContentVrap.setVisibility(View.VISIBLE));
            }
        });
        // Each PDF click opens a new download dialog for that URL.
        _customWebView.setOnPdfClick(url -> new DownLoadDialogFragment().show(getFragmentManager(), "tag", url));
        // Loading comes last, after the listeners and data above are in place, so page callbacks
        // find them set.
        _customWebView.loadUrl(ConstantUrls.getOnlineConsultUrl(getContext(), _customerId));

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Web history takes priority: one back step per press until no history is left.
        if (_customWebView.canGoBack()) {
            _customWebView.goBack();
            return true;
        }
        return false;
    }
}
