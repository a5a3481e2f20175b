/*
 * Shows a note's web page inside a container activity and bridges the page to the app.
 * buildViewIntent packs the note JSON and flags into a bundle, and onCreate reads them back and
 * sets up the WeChat API. onViewCreated configures the WebView, installs the URL, page and
 * progress callbacks, the long-press image handler and the "jsbridge" object, then loads the note
 * URL, adding an Authorization header when needed. A long press on an image tries to decode a QR
 * code and opens a choice screen whose answer comes back through onActivityResult. The share
 * buttons send the note URL to WeChat, and onDestroyView destroys the WebView before unbinding
 * views.
 */
package cn.zenrorel.eky.fragment.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.KFHelper;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.camera.BitmapLuminanceSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/profile/StudyViewPostFragment")
public class StudyViewPostFragment extends FragmentX implements OnBackPressListener {

  /**
   * These keys are the bundle argument names read in onCreate and in the URL and JavaScript
   * handlers.
   */
  public static final String ARG_JSON = "json";
  public static final String ARG_IS_FAV = "fav";
  /**
   * No builder below writes ARG_IS_IN_MAIN, so it reads false unless a caller passes its own
   * bundle to buildViewIntent(Context, Bundle).
   */
  public static final String ARG_IS_IN_MAIN = "main";
  public static final String ARG_NEED_ACTION = "bar";
  public static final String ARG_TRAN_DATA = "data";
  TextView _centerView;
  View _rootView;
  String _tranData;

  static class Data {
  }

  Data _data = new Data();

  /**
   * The shorter overloads fill in defaults: isInFav true, action bar true, tranData "".
   */
  public static Intent buildViewIntent(Context context, String noteJson) {
    return buildViewIntent(context, noteJson, true);
  }

  public static Intent buildViewIntent(Context context, String noteJson, boolean isInFav) {
    return buildViewIntent(context, noteJson, isInFav, true);
  }

  public static Intent buildViewIntent(Context context, String noteJson, boolean isInFav, boolean actionBar) {
    return buildViewIntent(context, noteJson, "", isInFav, actionBar);
  }

  public static Intent buildViewIntent(Context context, String noteJson, String tranData, boolean isInFav, boolean isNeedActionBar) {
    Bundle bundle = new Bundle();
    bundle.putString(StudyViewPostFragment.ARG_JSON, noteJson);
    bundle.putBoolean(StudyViewPostFragment.ARG_IS_FAV, isInFav);
    bundle.putBoolean(StudyViewPostFragment.ARG_NEED_ACTION, isNeedActionBar);
    bundle.putString(StudyViewPostFragment.ARG_TRAN_DATA, tranData);
    return ContainerActivity.buildIntent(context, StudyViewPostFragment.class, bundle, R.string.note_detail);
  }

  /**
   * Passes the bundle through unchanged, so the caller must supply ARG_JSON itself or onCreate
   * ends up with a null note.
   */
  public static Intent buildViewIntent(Context context, Bundle bundle) {
    return ContainerActivity.buildIntent(context, StudyViewPostFragment.class, bundle, R.string.note_detail);
  }


  @Bind(R.id.error_view)
  View _errorView;
  @Bind(R.id._webview)
  WebView _webView;
  @Bind(R.id.loading)
  View _loading;
  /**
   * JavaScript interface calls do not arrive on the UI thread, so bridge methods post view updates
   * through this handler.
   */
  Handler _handler = new Handler();
  @TargetApi(Build.VERSION_CODES.M)
  @Override protected View addActionBarLeftView() {
    ImageView back = new ImageView(getContext());
    back.setImageResource(R.drawable.ic_back_blue);
    return back;
  }


  @TargetApi(Build.VERSION_CODES.M)
  @Override protected View addActionBarCenterView() {
    _centerView = new TextView(getContext());
    _centerView.setText("详情");
    // The activity title is set once here; page titles later change only _centerView.
    getActivity().setTitle(_centerView.getText());
    _centerView.setSingleLine();
    _centerView.getPaint().setFakeBoldText(true);
    _centerView.setTextSize(16);
    _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
    return _centerView;
  }

  private TextView rightView;
  @TargetApi(Build.VERSION_CODES.M)
  @Override protected View addActionBarRightView() {
    if (_isFavEdit) {
      return null;
    } else {
      return null;
    }
  }

  @Override public void onActionBarRightClick() {
    if (_isFavEdit) {
    } else {
    }
  }

  void updateFav(boolean isInFav) {
    int resId = !isInFav ? R.string.add_to_fav : R.string.remove_from_fav;
    rightView.setText(resId);
  }

  /**
   * Steps back through the page history first and finishes the activity only when none is left.
   */
  @Override public void onActionBarLeftClick() {
    if (_webView.canGoBack()) {
      _webView.goBack();
    } else {
      getActivity().finish();
    }
  }


  boolean _isFavEdit;
  boolean _isInFav;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Any exception in this block, including a bad note JSON, is caught and leaves _note null,
      // and onViewCreated then finishes the activity.
      _note = (Note) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, ""), Note.class);
      _isFavEdit = Utils.getArgumentBoolean(this, ARG_IS_FAV, true);
      _isNeedActionBar = Utils.getArgumentBoolean(this, ARG_NEED_ACTION, true);
      _tranData = Utils.getArgumentString(this, ARG_TRAN_DATA, "");
    } catch (Exception e) {
      e.printStackTrace();
      _note = null;
    }

    /** 获得IWXAPI对象 */
    _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WX_APP_ID", false);
    _api.registerApp("YOUR_WX_APP_ID");
  }

  @Override protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The root view is inflated once and kept, so a recreated fragment view reuses the same
    // WebView and page state.
    if (_rootView == null) {
      _rootView = inflater.inflate(R.layout.fragment_study_view_post, null);
    }
    ViewGroup parent = (ViewGroup) _rootView.getParent();
    // A view can have only one parent, so the kept root is detached from its old container before
    // it is returned.
    if (parent != null) {
      parent.removeView(_rootView);
    }
    return _rootView;
  }

  boolean _isNeedActionBar = true;

  @SuppressLint("JavascriptInterface")
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (_isNeedActionBar) {
      visibleActionBar();
    }

    // If no Data was stored, a fresh one is created and saved so later restores find it.
    _data = (Data) restoreInstanceData();
    if (_data == null) {
      _data = new Data();
      saveInstanceData(_data);
    }
    ButterKnife.bind(this, view);
    if (_note == null) {
      getActivity().finish();
    } else {
      _webView.getSettings().setJavaScriptEnabled(true);
      _webView.getSettings().setDomStorageEnabled(true);
      _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

      //适用于H5 AppCache
      _webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
      String appCacheDir = getContext().getCacheDir().getAbsolutePath();
      _webView.getSettings().setAppCachePath(appCacheDir);
      _webView.getSettings().setAllowFileAccess(true);

      // Appends ";Ares/" and the app's version name to the default user agent so pages can tell
      // they run inside this app.
      String UA = _webView.getSettings().getUserAgentString() + ";Ares/" + Session.getInstance(getContext()).getVersionName();
      _webView.getSettings().setUserAgentString(UA);

      //自适应屏幕
      _webView.getSettings().setUseWideViewPort(true);
      _webView.getSettings().setSupportZoom(true);
      _webView.getSettings().setLoadWithOverviewMode(true);
      //android 5.0 以上
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      }
      _webView.setHorizontalScrollBarEnabled(false);
      _webView.setWebChromeClient(new WebChromeClient() {});

      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      }
      _webView.setWebChromeClient(new WebChromeClient() {});
      // The bridge starts from the user data JSON; addParmas below can add keys to it before the
      // page loads.
      _inJavaScriptLocalObj = new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext()));
      _webView.addJavascriptInterface(_inJavaScriptLocalObj, "jsbridge");

      _webView.setWebViewClient(new WebViewClient() {
        boolean isLoadUrl = false;


        // Returning true stops the WebView from loading the URL itself, and returning false lets
        // it load in this page.
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
          Uri uri = Uri.parse(url);

          // For http and https, hosts ending in ".alipay.com" always return false and stay in the
          // WebView; any other host gets openOtherHostInBrowser's answer.
          if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
            // 支付宝收银台仍在本页打开（onPageStarted 为它隐藏标题栏）
            return !(uri.getHost() != null && uri.getHost().endsWith(".alipay.com"))
                && NavigationUtil.openOtherHostInBrowser(getContext(), _note.getUrl(), url);
          } else if ("eky".equals(uri.getScheme()) && BACK_FROM_SHOPPING.equals(uri.getLastPathSegment())) {
            if (!Utils.getArgumentBoolean(StudyViewPostFragment.this, ARG_IS_IN_MAIN, false)) {
              getActivity().finish();
            }
            return true;
          } else {
            // Every other scheme goes to the app's navigation handler and never loads in the
            // WebView.
            NavigationUtil.handle(getContext(), uri);
            return true;
          }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
          // Each new page hides the error view left over from a failed load.
          _errorView.setVisibility(View.GONE);
          // The check matches "alipay" anywhere in the URL, including the path, and hides the bar
          // even when the fragment asked for one.
          if (url.contains("alipay")) {
            invisibleActionBar();
          } else if (!_isNeedActionBar) {
            invisibleActionBar();
          } else {
            visibleActionBar();
          }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
          // Failures of subresources such as images or scripts are ignored; only a failed main
          // page shows the error view.
          if (!request.isForMainFrame()) {
            return;
          }
          _isNeedLoading = true;
          _errorView.setVisibility(View.VISIBLE);
        }

      });
      // This client replaces the ones set above, so the progress and title handling here is what
      // takes effect.
      _webView.setWebChromeClient(new WebChromeClient() {
        @Override public void onProgressChanged(WebView view, int newProgress) {
          // At 100 the progress bar and loading view are hidden and the WebView shown; at 40, say,
          // the bar is made visible if needed and set to 40.
          if (newProgress == 100) {
            _bar.setVisibility(View.GONE);
            _webView.setVisibility(View.VISIBLE);
            _isNeedLoading = false;
            _loading.setVisibility(View.GONE);
          } else {
            if (View.GONE == _bar.getVisibility()) {
              _bar.setVisibility(View.VISIBLE);
            }
            if (_isNeedLoading) {

            }
            _bar.setProgress(newProgress);
          }
          super.onProgressChanged(view, newProgress);
        }

        @Override public void onReceivedTitle(WebView view, String title) {
          super.onReceivedTitle(view, title);
          // Pages that report a title overwrite the center text; the bridge's showSource can also
          // set it.
          _centerView.setText(title);
        }
      });

      _webView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
          WebView.HitTestResult result = ((WebView) v).getHitTestResult();
          // Only image hits are handled; getExtra then holds the image URL, which Glide loads as a
          // bitmap before the QR check.
          if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            String extra = result.getExtra();
            Glide.with(getContext()).load(extra).asBitmap().into(new SimpleTarget<Bitmap>() {
              @Override
              public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                onHitTestResult(extra, bitmap);
              }
            });
          }
          // Returning false leaves the long press unconsumed, so the WebView's default handling
          // still runs.
          return false;
        }
      });

      setHasOptionsMenu(true);
      Map<String, String> extraHeaders = new HashMap<>();
      extraHeaders.put("Authorization", Session.getInstance(getContext()).getAccessToken());

      // Any URL containing "verification" passes its last path segment on, e.g.
      // ".../verification/12345" gives verificationCode "12345", along with the SaaS token.
      if (!TextUtils.isEmpty(_note.getUrl()) && _note.getUrl().contains("verification")) {
        String uriPath = Uri.parse(_note.getUrl()).getLastPathSegment();
        _inJavaScriptLocalObj.addParmas("verificationCode", uriPath);

        String code = Session.getInstance(getContext()).getSassToken();
        _inJavaScriptLocalObj.addParmas("token", code);
      }

      // The Authorization header is sent only when Utils.isWebNeedToken accepts the URL; otherwise
      // the page loads without it.
      if (Utils.isWebNeedToken(_note.getUrl())) {
        SensorsDataAutoTrackHelper.loadUrl(_webView, _note.getUrl(), extraHeaders);
      } else {
        SensorsDataAutoTrackHelper.loadUrl(_webView, _note.getUrl());
      }
    }
  }

  private IWXAPI _api;

  String _imageUrl;

  /**
   * The image URL is stored before the empty check so a later save uses the most recent
   * long-pressed image.
   */
  public void onHitTestResult(String imageUrl, Bitmap bitmap) {
    _imageUrl = imageUrl;
    if (TextUtils.isEmpty(imageUrl)) {
      return;
    }
    // 二维码扫码
    Map<DecodeHintType, Object> hints = new HashMap<>();
    hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    final BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
    BinaryBitmap image_ = new BinaryBitmap(new HybridBinarizer(source));
    QRCodeReader qrCodeReader = new QRCodeReader();
    Result result = null;
    try {
      // A failed decode leaves result null, which drops the QR option from the menu below.
      result = qrCodeReader.decode(image_, hints);
    } catch (Exception e) {
      e.printStackTrace();
    }
    _result = result;
    ArrayList<String> texts = new ArrayList<>();
    ArrayList<Integer> ids = new ArrayList<>();
    texts.add("保存图片");
    // Menu ids: 1 saves the image and 2 recognizes the QR code, which is offered only when
    // decoding succeeded; request code 1 ties the answer to onActivityResult.
    ids.add(REQUEST_CORE_BITMAP);
    if (result != null) {
      texts.add("识别二维码");
      ids.add(2);
    }
    startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), texts, ids), 1);
  }

  static final int REQUEST_CORE_BITMAP = 1;

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The WebView is destroyed before unbind, because unbind nulls _webView.
    _webView.removeAllViews();
    _webView.destroy();
    ButterKnife.unbind(this);
  }

  Note _note;

  /**
   * Returns true when it consumed the back press by going back in page history, and false to let
   * the activity handle it.
   */
  @Override public boolean onBackPressed(Activity activity) {
    if (_webView.canGoBack()) {
      _webView.goBack();
      return true;
    }
    return false;
  }

  Result _result;
  static final String BACK_FROM_SHOPPING = "back_from_shopping_mall";

  @Override public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
    // Only the choice screen's request code 1 with RESULT_OK is handled; cancelling does nothing.
    if (resultCode == Activity.RESULT_OK && requestCode == 1) {
      final Integer id = (Integer) data.getSerializableExtra("data");
      // The chosen action runs through scheduleOnResume, not directly in this callback.
      scheduleOnResume(new Runnable() {
        @Override
        public void run() {
          // 2: 识别二维码, 1: 保存图片
          if (id == 2) {
            // Uses the decode kept in _result from the last long press; text that cannot be turned
            // into an intent shows a toast.
            if (_result != null && !TextUtils.isEmpty(_result.getText())) {
              String result = _result.getText();
              try {
                Intent intent = NavigationUtil.buildSchemaIntent(context, result);
                startActivity(intent);
              } catch (Exception e) {
                Toast.makeText(context, "未能识别的二维码", Toast.LENGTH_SHORT).show();
              }
            }
          } else if (id == REQUEST_CORE_BITMAP) {
            // The image is saved on a new thread so the download and write stay off the UI thread.
            SaveImageRunnable imageRunnable = new SaveImageRunnable(getContext(), _imageUrl);
            Thread t = new Thread(imageRunnable);
            t.start();
          }
        }
      });
    }
  }

  @OnClick(R.id.share_content_wrap)
  void onShareContentWrap() {
    _shareContentVrap.setVisibility(View.GONE);
  }

  @OnClick(R.id.share_to_circle)
  void shareToCircleClicked() {
    // Each share button sends the request and then hides the share panel.
    shareTo(SendMessageToWX.Req.WXSceneTimeline);
    _shareContentVrap.setVisibility(View.GONE);
  }

  @OnClick(R.id.share_to_friend)
  void shareToFirendClicked() {
    shareTo(SendMessageToWX.Req.WXSceneSession);
    _shareContentVrap.setVisibility(View.GONE);
  }

  @Bind(R.id.share_content_wrap)
  View _shareContentVrap;

  void shareTo(int scene) {
    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = _note.getUrl();
    WXMediaMessage msg = new WXMediaMessage(webpage);
    // The title comes from _title, which only the bridge's showSource sets.
    msg.title = "" + _title;
    msg.description = "";

    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
    msg.setThumbImage(bmp);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The current time in milliseconds serves as the transaction id, so each request gets a new
    // one.
    req.transaction = String.valueOf(System.currentTimeMillis());
    req.message = msg;
    req.scene = scene;
    _api.sendReq(req);
  }

  @OnClick(R.id.reload)
  void onReloadClicked() {
    // Reloading uses no extra headers, even for URLs that were first loaded with Authorization.
    SensorsDataAutoTrackHelper.loadUrl(_webView, _note.getUrl());
    if (!_isNeedActionBar) {
      invisibleActionBar();
    }
  }

  boolean _isNeedLoading = true;
  String _title;
  InJavaScriptLocalObj _inJavaScriptLocalObj;

  @Bind(R.id.progressBar)
  ProgressBar _bar;


  final class InJavaScriptLocalObj {
    String _data = "";

    public InJavaScriptLocalObj(String data) {
      _data = data;
    }

    @JavascriptInterface
    public String getUserData() {
      return _data;
    }

    /**
     * Re-parses the current JSON, replaces the key and stores the result, e.g. {"a":1} with
     * ("token","x") becomes {"a":1,"token":"x"}; if _data isn't valid JSON it is left unchanged.
     */
    public void addParmas(String key, String value) {
      try {
        JSONObject object = new JSONObject(_data);
        object.remove(key);
        object.put(key, value);
        _data = object.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @JavascriptInterface
    public void showSource(String html) {
      // Empty text is ignored, so a blank page title never overwrites the last one.
      if (TextUtils.isEmpty(html)) {
        return;
      }
      _title = html;
      _handler.post(new Runnable() {
        @Override
        public void run() {
          _centerView.setText(_title);
        }
      });
    }

    @JavascriptInterface
    public void goBack() {
      // Same rule as the back_from_shopping_mall URL: finishes unless the fragment was opened with
      // ARG_IS_IN_MAIN.
      if (!Utils.getArgumentBoolean(StudyViewPostFragment.this, ARG_IS_IN_MAIN, false)) {
        getActivity().finish();
      }
    }

    @JavascriptInterface
    public void wakeUpCustomerService() {
      _handler.post(new Runnable() {
        @Override
        public void run() {
          KFHelper.startKF(getActivity());
        }
      });
    }

    @JavascriptInterface
    public void invisibleActionBar() {
      StudyViewPostFragment.this.invisibleActionBar();
    }

    @JavascriptInterface
    public void visibleActionBar() {
      // The action bar change is run on the UI thread because bridge calls arrive on another
      // thread.
      getActivity().runOnUiThread(() -> StudyViewPostFragment.this.visibleActionBar());
    }

    @JavascriptInterface
    public void goneActionBar() {
      // Despite its name this hides the bar the same way invisibleActionBar does, but it runs the
      // call on the UI thread.
      getActivity().runOnUiThread(() -> StudyViewPostFragment.this.invisibleActionBar());
    }

    @JavascriptInterface
    public void backToAppHome() {
      getActivity().finish();
    }

    @JavascriptInterface
    public void goToRedPackage() {
      FragmentHelpAccount.startFragment("/newAccount/MyRedEnvelopesFragment");
    }
  }

}
