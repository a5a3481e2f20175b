/*
 * Shows the course centre in a web view. Once the view exists, it shows the action bar with the
 * course title and loads the url passed in the arguments, falling back to the home url resource
 * when the url is missing or empty. As an OnBackPressListener, it lets back presses step through
 * the web history before the host handles them.
 */
package cn.zenrorel.community.fragment.xiaoe;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrorel.community.R;
import cn.zenrorel.community.widget.CustomWebView;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 在线课程（小鹅通）主页：XiaoEProxyAct 确认授权后打开。显示传入的课程页 url，没有时显示课程中心首页。
 */
@Route(path = "/xiaoe/XiaoeMainFragment")
public class XiaoeMainFragment extends FragmentX implements OnBackPressListener {

    CustomWebView _customWebView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xiaoe_main, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        setTitle(getString(R.string.xiaoe_title));
        _customWebView = view.findViewById(R.id.custom_webview);
        // The arguments bundle may be absent; both that case and a missing "url" key fall through
        // to the home url.
        String url = getArguments() == null ? null : getArguments().getString("url");
        _customWebView.loadUrl(TextUtils.isEmpty(url) ? getString(R.string.xiaoe_home_url) : url);
    }

    @Override
    public boolean onBackPressed(Activity host) {
        // Pages opened inside the course centre go back first; the screen closes from its first page.
        if (_customWebView != null && _customWebView.canGoBack()) {
            _customWebView.goBack();
            // Returning true consumes the press; returning false hands it back to the host.
            return true;
        }
        return false;
    }
}
