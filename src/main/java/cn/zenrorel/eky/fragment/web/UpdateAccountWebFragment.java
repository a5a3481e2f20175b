/*
 * Shows a single web page inside a container activity and lets the user step back through its
 * history before leaving. In onViewCreated, after binding, it passes the user data to the page's
 * script object and registers load callbacks. It then clears the cache and loads the address from
 * getUpdateAccountUrl. An overlay view is shown by the right action-bar button or by a share
 * request from the page, and a tap on the overlay hides it. The back button and
 * onActionBarLeftClick both rely on onBackPressed to decide whether to close the activity.
 */
package cn.zenrorel.eky.fragment.web;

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
import cn.zenrorel.eky.widget.CustomWebView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Utils;

import icepick.State;

public class UpdateAccountWebFragment extends FragmentX implements OnBackPressListener {

  public static final String ARG_URL = "url";
  @Bind(R.id.custom_webview) CustomWebView _customWebView;
  @State String _url;
  @Bind(R.id.share_content_wrap) View _shareContentVrap;

  /**
   * The string is stored under ARG_URL, and onCreate reads it back into _url. The empty string is
   * passed as the container's title.
   */
  public static Intent buildViewIntent(Context context, String articleJSON) {
    Bundle args = new Bundle();
    args.putString(ARG_URL, articleJSON);
    return ContainerActivity.buildIntent(context, UpdateAccountWebFragment.class, args, "");
  }

  @TargetApi(Build.VERSION_CODES.M)
  protected View addActionBarLeftView() {
    ImageView iv = new ImageView(getContext());
    iv.setImageResource(R.drawable.ic_back_blue);
    return iv;
  }

  public void onActionBarLeftClick() {
    // onBackPressed returns false only when the web view has no earlier page, so the activity
    // closes only after the page history is used up.
    if (!onBackPressed(getActivity())) {
      getActivity().finish();
    }
  }

  @Override protected View addActionBarRightView() {
    ImageView iv = new ImageView(getContext());
    iv.setImageResource(R.drawable.ic_more);
    return iv;
  }

  @Override public void onActionBarRightClick() {
    _shareContentVrap.setVisibility(View.VISIBLE);
  }

  TextView _centerView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Falls back to an empty string when the argument is missing.
    _url = Utils.getArgumentString(this, ARG_URL, "");
  }

  @Override protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_web_view, null);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // A tap anywhere on the overlay dismisses it.
    _shareContentVrap.setOnClickListener(v -> _shareContentVrap.setVisibility(View.GONE));

    // The data is set before loadUrl, so it is already in place when the page is requested.
    _customWebView.inJavaScriptLocalObj
        .setData(NavigationUtil.getUserData(getContext()));

    _customWebView.setOnLoadListener(new CustomWebView.OnLoadListener() {
      @Override public void loadFinish(boolean isSuccess) {


      }

      @Override public void shareTo(String shareTitle, String shareContent, String sharePicUrl) {
        // Visibility changes are posted to the main thread because Android allows view changes
        // only there.
        getActivity().runOnUiThread(() -> {
          _shareContentVrap.setVisibility(View.VISIBLE);
        });
      }

      @Override public void onMenuShareAppMessage(String title, String desc, String path, String url) {
      }

      @Override public String callBack(String json) {
        return null;
      }

      // A page request to go home closes the whole activity, not just one step of history.
      @Override public void backToAppHome() {
        getActivity().finish();
      }
    });
    // clearCache(true) also deletes cached files on disk, so the page is fetched again instead of
    // being served from an earlier visit.
    _customWebView.getWebView().clearCache(true);
    _customWebView.loadUrl(getUpdateAccountUrl());
  }

  /**
   * 获取更新账号页面的地址
   */
  private String getUpdateAccountUrl() {
    return ConstantUrls.getBmsClewUrl(getContext());
  }

  public boolean onBackPressed(Activity activity) {
    // Returning true tells the caller the press was consumed by moving back one page in the web
    // view.
    if (_customWebView.canGoBack()) {
      _customWebView.goBack();
      return true;
    } else {
      return false;
    }
  }


}
