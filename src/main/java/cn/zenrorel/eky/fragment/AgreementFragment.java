/*
 * Fragment that shows one web page in a WebView. buildIntent puts the URL into the argument bundle
 * and has ContainerActivity host this fragment under the given title. Once the view exists, the
 * fragment binds the WebView, reads the URL back and loads it through the analytics helper, which
 * only happens when the URL is non-empty.
 */
package cn.zenrorel.eky.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AgreementFragment extends FragmentX {

    @Bind(R.id.webview)
    WebView _webView;

    static String ARG_URL = "url";

    public static Intent buildIntent(Context context, String title, String url){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        return ContainerActivity.buildIntent(context, AgreementFragment.class, bundle, title);
    }

    @Override
    protected void reloading() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agreement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The empty default means a missing argument leaves the page blank rather than loading
        // anything.
        String url = Utils.getArgumentString(this, ARG_URL, "");
        if(!TextUtils.isEmpty(url)){
            SensorsDataAutoTrackHelper.loadUrl(_webView, url);
        }
    }
}
